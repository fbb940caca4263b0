/*
 * Lists a child's unit tests. Once the view exists, it posts the stored token, student, class,
 * branch and language to the unit-test service and shows a loading dialog while it waits. It then
 * flattens every test's data entries into one list for a RecyclerView adapter, or shows a
 * no-records image when that list is empty. A server logout flag ends the session through the AWS
 * handler instead of showing data.
 */
package com.norlalio.parent.class_exam.ui.demoacitivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.BuildConfig;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.class_exam.adapter.UnitTestAdapter;
import com.norlalio.parent.class_exam.model.UnitResponse;
import com.norlalio.parent.class_exam.model.UnitTest;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unit tests of the active child's class; a tap opens the child's result of that test.
 */
public class DemoAcitivityFragment extends Fragment {

    private DemoAcitivityViewModel mViewModel;
    private RecyclerView rvUnitTest;
    private ImageView ivNoRecords;

    public static DemoAcitivityFragment newInstance() {
        return new DemoAcitivityFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.demo_acitivity_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(DemoAcitivityViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvUnitTest = view.findViewById(R.id.rvUnitTest);
        ivNoRecords = view.findViewById(R.id.ivNoRecords);
        // The layout manager is set before any adapter arrives, because a RecyclerView lays out
        // nothing without one.
        rvUnitTest.setLayoutManager(new LinearLayoutManager(getContext()));
        // Called here, after both views are bound, because the callback writes to them.
        getUnitTestList();
    }

    private void getUnitTestList() {
        // Final so the anonymous callback can close it; each path below dismisses it once:
        // success, null reply, logout, error, or a failed request build.
        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading...", getActivity());
        try {
            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            requestJson.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            requestJson.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            requestJson.put("Language", LocalChanger.getLanguage(getContext()));
            new NetworkRequestUtil(getActivity()).postData(BuildConfig.BASE_URL + AppConstants.URL_SERVICE_GET_UNIT_TEST_LIST, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    loadingMessageDialog.dismiss();
                    // A null body closes the dialog and leaves the list as it was.
                    if (response == null) {
                        return;
                    }
                    // Checked before parsing, so a forced logout never touches the views.
                    if ("true".equals(response.optString("logout"))) {
                        new AwsHandler(getActivity()).getLogout();
                        return;
                    }
                    // Gson maps the reply text onto UnitResponse. A null group list or null data
                    // list is skipped below, so groups holding 3 entries, null and 2 entries give
                    // 5 rows.
                    UnitResponse unitResponse = new Gson().fromJson(response.toString(), UnitResponse.class);
                    ArrayList<UnitTest.UnitData> unitTestList = new ArrayList<>();
                    if (unitResponse.getUnitTest() != null) {
                        for (UnitTest unitTest : unitResponse.getUnitTest()) {
                            if (unitTest.getDATA() != null) {
                                unitTestList.addAll(unitTest.getDATA());
                            }
                        }
                    }
                    // The adapter below is set even for an empty list, so rows from an earlier
                    // load are cleared while the image shows.
                    ivNoRecords.setVisibility(unitTestList.isEmpty() ? View.VISIBLE : View.GONE);
                    rvUnitTest.setAdapter(new UnitTestAdapter(unitTestList, getActivity()));
                }

                @Override
                public void onError(VolleyError error) {
                    // An error only closes the dialog; the list and the image keep their earlier
                    // state.
                    loadingMessageDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            // If the request body cannot be built, nothing is sent, so the dialog is closed here.
            loadingMessageDialog.dismiss();
        }
    }

}
