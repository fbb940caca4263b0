/*
 * Shows the current student's online assessments in a list fetched from the server when the screen
 * opens. getAssessmentListAPICall shows a loading dialog and posts the student id, token and
 * language through NetworkRequestUtil. On success it either logs out or hands the parsed list to
 * updateAdapter. The list is requested again when a result with request code 102 comes back OK,
 * and leaving the screen stops SaveService and SaveTimeService.
 */
package com.norlalio.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.SaveService;
import com.norlalio.parent.SaveTimeService;
import com.norlalio.parent.adapter.AssessmentAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.AssesmentListDto;
import com.norlalio.parent.dto.AssessmentBean;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentActivity extends AppCompatActivity {
    private ImageView ivImage;
    private RecyclerView recyclerView;
    private NetworkRequestUtil requestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment);
        requestUtil = new NetworkRequestUtil(this);
        setUpToolbar();
        setUpView();
        getAssessmentListAPICall();
    }

    private void setUpToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.nav_option_10));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpView() {
        ivImage = findViewById(R.id.ivImage);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    //API CALL FOR ASSESMENT LIST
    private void getAssessmentListAPICall() {
        // Declared outside the try, so both callbacks and the catch block can dismiss it,
        // whichever path ends the call.
        MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading), AssessmentActivity.this);
        try {
            loadingMessageDialog.show();
            // The body sends StudentID from the "user_ID" preference, userToken from
            // "user_token_of_app", and Language from LocalChanger.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonObject.put("Language", LocalChanger.getLanguage(this));

            requestUtil.postData("http://203.0.113.10:81/v4/teacher/GetOnlineAssesment"
                    , jsonObject
                    , new VolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            loadingMessageDialog.dismiss();
                            if (response != null) {
                                // optString returns "" when logout is missing and the value's text
                                // otherwise, so both a JSON true and the string "true" trigger
                                // logout and skip the list update.
                                if ("true".equals(response.optString("logout"))) {
                                    new AwsHandler(AssessmentActivity.this).getLogout();
                                    return;
                                }
                                Gson gson = new Gson();
                                AssesmentListDto assesmentListDto = gson.fromJson(response.toString(), AssesmentListDto.class);
                                // getMessage carries the assessment list; if it is null,
                                // updateAdapter treats it as empty and shows the placeholder.
                                updateAdapter(assesmentListDto.getMessage());
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            loadingMessageDialog.dismiss();
                            // On a failed request the placeholder image is shown and the current
                            // list is left in place.
                            ivImage.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (JSONException e) {
            loadingMessageDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for request code 102 with RESULT_OK triggers a fresh request; any other
        // result is ignored here.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            getAssessmentListAPICall();
        }
    }

    /**
     * A new adapter is built on every call, replacing the old one. The placeholder image is hidden
     * only when the list has at least one item, and null or empty shows it.
     */
    private void updateAdapter(List<AssessmentBean> items) {
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (items != null && items.size() != 0) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
        }

        AssessmentAdapter adapter = new AssessmentAdapter(this, items);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same two services are also stopped in onStop, so they are stopped whenever the
        // screen leaves view; stopping a service that is not running has no effect.
        Intent myService = new Intent(AssessmentActivity.this, SaveService.class);
        stopService(myService);
        Intent myTimeService = new Intent(AssessmentActivity.this, SaveTimeService.class);
        stopService(myTimeService);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Intent myService = new Intent(AssessmentActivity.this, SaveService.class);
        stopService(myService);
        Intent myTimeService = new Intent(AssessmentActivity.this, SaveTimeService.class);
        stopService(myTimeService);
    }

}
