/*
 * Shows gallery images as a two-column grid of image URLs loaded through GalleryViewModel.
 * onViewCreated gets the view model and reads the gallery file name from the arguments before
 * setView runs, because the fetch started from setView needs both. The fetch sends that file name
 * and a branch id from shared preferences, and each list the observed LiveData delivers is bound
 * through a new GalleryAdapter.
 */
package com.norlalio.parent.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.adapter.ActionAdapterOld;
import com.norlalio.parent.adapter.GalleryAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.fragment.viewmodel.GalleryViewModel;

import java.util.ArrayList;

public class TabGallery extends Fragment {
    private RelativeLayout parentLayout;
    private ActionAdapterOld actionAdapter;
    private ProgressBar progressBar;
    ProgressDialog progressDialog;
    private static final String TAG = TabGallery.class.getSimpleName();
    private RecyclerView recyclerView;
    LiveData<DataState<ArrayList<String>>> liveData;

    private GalleryViewModel mViewModel;
    String fileName;

    public static TabGallery newInstance(Bundle b) {
        TabGallery fragment = new TabGallery();
        fragment.setArguments(b);
        return fragment;
    }

    public TabGallery() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the same view model is returned while the fragment lives.
        mViewModel = ViewModelProviders.of(this).get(GalleryViewModel.class);
        Bundle bb = this.getArguments();
        try {
            // If no arguments were set, the exception is printed and fileName stays null, and null
            // is passed on to the fetch.
            fileName = bb.getString("BUNDLE_GALLERY_FILE_NAME");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setView(view);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (actionAdapter != null)
            actionAdapter.notifyDataSetChanged();
    }

    private void setView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.RecycleView);
        // Two images per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        showProgressBar(false);

        // Starts the fetch as soon as the views are found, so the view model must already be
        // assigned.
        initAWS();

    }

    private void showProgressBar(boolean flag) {
        if (flag) {
            if (this.progressBar != null)
                this.progressBar.setVisibility(View.VISIBLE);
        } else {
            if (this.progressBar != null)
                this.progressBar.setVisibility(View.GONE);
        }
    }

    private void initAWS() {
        getFromAPI(getContext());
    }


    public void showProgressBar() {

    }

    public void hideProgress() {

    }


    public void getFromAPI(Context context) {

        showProgressBar();
        // The branch id must be non-null here, or length() throws.
        String branchId = MyApplication.getInstance().getFromSharedPreference("BRANCH_ID");
        int branchLength = branchId.length();

        // Keeps only the last six characters, e.g. "BR00123456" becomes "123456"; shorter ids pass
        // unchanged.
        if (branchLength > 6) {
            branchId = branchId.substring(branchLength - 6, branchLength);
        }

        liveData = mViewModel.getGalleryListFromWeb(getContext(), fileName, branchId);
        // Observing with the view's lifecycle owner stops updates once the view is destroyed, so
        // no adapter is set on a dead RecyclerView.
        liveData.observe(getViewLifecycleOwner(), new Observer<DataState<ArrayList<String>>>() {
            @Override
            public void onChanged(DataState<ArrayList<String>> studentList) {
                hideProgress();

                // A null state is ignored.
                if (studentList == null)
                    return;

                ArrayList<String> list = studentList.getData();
                // No list means failure: the exception message is shown as a toast if one exists,
                // and the grid keeps its previous adapter.
                if (list == null) {
                    if (studentList.getException() != null)
                        Toast.makeText(getContext(), studentList.getException().getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    setAdapter(list);
                }

            }

        });

    }

    // link of all images
    public void setAdapter(ArrayList<String> imgUrls) {
        // Each delivered list gets a new adapter, which replaces the previous grid contents
        // entirely.
        GalleryAdapter adapter = new GalleryAdapter(imgUrls, getContext());
        recyclerView.setAdapter(adapter);
    }

}
