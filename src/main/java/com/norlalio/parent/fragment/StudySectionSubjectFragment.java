package com.norlalio.parent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.StudentCourseListActivity;
import com.norlalio.parent.adapter.CoursePaymentDetailAdapter;
import com.norlalio.parent.adapter.SubjectSectionAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.CoursePaymentResponse;
import com.norlalio.parent.dto.SubjectSubscriptionBean;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudySectionSubjectFragment extends Fragment {

    RecyclerView wordRecyclerView;
    ImageView ivNoData;
    private NetworkRequestUtil requestUtil;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.study_section_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestUtil = new NetworkRequestUtil(getActivity());

        ivNoData = (ImageView) view.findViewById(R.id.ivNoData);
        wordRecyclerView =  (RecyclerView) view.findViewById(R.id.wordRecyclerView);

        wordRecyclerView.setHasFixedSize(true);
        wordRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        getWordAPICall();


    }

    /**
     * Initiate the contents of the Activity's standard options menu.  You
     * should place your menu items in to <var>menu</var>.  For this method
     * to be called, you must have first called {@link #setHasOptionsMenu}.  See
     * {@link Activity#onCreateOptionsMenu(Menu) Activity.onCreateOptionsMenu}
     * for more information.
     *
     * @param menu     The options menu in which you place your items.
     * @see #setHasOptionsMenu
     * @see #onPrepareOptionsMenu
     * @see #onOptionsItemSelected
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.conversation_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate).  You can use this method for any items
     * for which you would like to do processing without those other
     * facilities.
     *
     * <p>Derived classes should call through to the base class for it to
     * perform the default menu handling.</p>
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.start_conversation:
                startActivityForResult(new Intent(getActivity(), StudentCourseListActivity.class), 102);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getWordAPICall() {

        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading), getActivity());

        try {

            loadingMessageDialog.show();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonObject.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));

            new NetworkRequestUtil(getActivity()).postData("http://203.0.113.10:81/v4/syllabus/getAllPackages", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {

                    loadingMessageDialog.dismiss();

                    if (response != null) {

                        CoursePaymentResponse coursesResponse = new Gson().fromJson(response.toString(), CoursePaymentResponse.class);

                        if (coursesResponse != null) {

                            if (coursesResponse.getLogout() != null) {
                                if (coursesResponse.getLogout().equals("true")) {
                                    System.out.println("Data.............................");
                                    AwsHandler awsHandler = new AwsHandler(getActivity());
                                    awsHandler.getLogout();
                                }
                            } else {

                                if (coursesResponse.getCoursesList().size() == 0) {
                                    ivNoData.setVisibility(View.VISIBLE);
                                } else {
                                    CoursePaymentDetailAdapter adapter = new CoursePaymentDetailAdapter(getActivity(), coursesResponse.getCoursesList());
                                    wordRecyclerView.setAdapter(adapter);
                                }
                            }
                        }
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    loadingMessageDialog.dismiss();
                }
            });
        } catch (JSONException ignored) {
        }
    }

    private void updateAdapter(List<SubjectSubscriptionBean> subjectSubscriptionList, String classID) {

        if (subjectSubscriptionList.size() == 0) {
            ivNoData.setVisibility(View.VISIBLE);
        } else {
            ivNoData.setVisibility(View.GONE);

            SubjectSectionAdapter adapter = new SubjectSectionAdapter(getActivity(), subjectSubscriptionList, classID);
            wordRecyclerView.setAdapter(adapter);
        }
    }
}
