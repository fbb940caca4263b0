/*
 * Shows the gallery folders of one branch in a two-column grid. onViewCreated takes the branch id
 * from the arguments, or from shared preferences if reading the arguments throws. It then gets
 * GalleryFolderViewModel and calls setRecyclerView, which trims the id, asks the view model for
 * its LiveData and observes it on the view's lifecycle. Each non-null list the view model posts
 * replaces the grid's adapter. A state with no data but an exception shows the exception's message
 * in a toast.
 */
package com.norlalio.parent.fragment.galleryfolder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.norlalio.parent.adapter.GalleryFolderListAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.GalleryBean;

import java.util.ArrayList;


public class GalleryFolderFragment extends Fragment {

    private static final String TAG = GalleryFolderFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private RelativeLayout rootLayout;
    private String activity = "FragmentGalleryBranch";
    private GalleryFolderViewModel mViewModel;
    LiveData<DataState<ArrayList<GalleryBean>>> liveData;
    String branchId;

    public GalleryFolderFragment() {

    }


    public static GalleryFolderFragment newInstance() {
        GalleryFolderFragment fragment = new GalleryFolderFragment();
        return fragment;
    }

    /**
     * Callers place the branch id under "BUNDLE_BRANCH_ID". The no-argument newInstance leaves the
     * arguments null, which sends onViewCreated to the stored branch id.
     */
    public static GalleryFolderFragment newInstance(Bundle b) {
        GalleryFolderFragment fragment = new GalleryFolderFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_gallery_branch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // With null arguments, getString throws NullPointerException and the catch falls back to
        // the stored "BRANCH_ID". A bundle that lacks the key yields null without reaching the
        // fallback.
        try {
            branchId = arguments.getString("BUNDLE_BRANCH_ID");
        } catch (Exception e) {
            branchId = MyApplication.getInstance().getFromSharedPreference("BRANCH_ID");
        }

        // ViewModelProviders.of(this) scopes the view model to the fragment. It and its LiveData
        // therefore outlive a recreation of the fragment's view.
        mViewModel = ViewModelProviders.of(this).get(GalleryFolderViewModel.class);
        setRecyclerView(view);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void setRecyclerView(View upView) {


        rootLayout = upView.findViewById(R.id.rootLayout);
        recyclerView = upView.findViewById(R.id.recycleView);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Only the last six characters of the branch id are used as the prefix
        int length = branchId.length();
        // Example: a 12-character id "BR0012345678" becomes "345678". Ids of six characters or
        // fewer pass through unchanged.
        if (length > 6) {
            branchId = branchId.substring(length - 6, length);
        }
        // Every call sends a new request and immediately posts an empty state. The observer first
        // receives that state with neither data nor error and ignores it.
        liveData=mViewModel.getGalleryFolderListFromWeb(getContext(), branchId);
        // The observer is tied to the view's lifecycle. The check keeps a
        // single observer on the view model's LiveData when the view is created again.
        if (!liveData.hasObservers()){
            liveData.observe(getViewLifecycleOwner(), new Observer<DataState<ArrayList<GalleryBean>>>() {
                @Override
                public void onChanged(DataState<ArrayList<GalleryBean>> galleryBeanDataState) {
                    if (galleryBeanDataState != null) {
                        ArrayList<GalleryBean> details = galleryBeanDataState.getData();
                        if (details!=null) {
                            updateAdapter(details);
                        } else {
                            // A state holding neither data nor an exception, such as the initial
                            // placeholder, leaves the grid as it is.
                            if (galleryBeanDataState.getException() != null) {
                                Toast.makeText(getContext(), galleryBeanDataState.getException().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });
        }

    }


    private void updateAdapter(ArrayList<GalleryBean> list) {
        // branchId is already trimmed here, so the adapter receives the same prefix that was sent
        // in the request.
        GalleryFolderListAdapter notificationAdapter = new GalleryFolderListAdapter(getContext(), list, branchId);
        notificationAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(notificationAdapter);
    }
}
