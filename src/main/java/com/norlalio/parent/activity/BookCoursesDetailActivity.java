/*
 * Shows the purchasable packages of one course and keeps track of which package the user ticks.
 * onCreate reads the "courseID" extra, sets up the list and calls getCoursesList. That method
 * posts the token and course ID and, unless the reply asks for logout, shows a no-data image or
 * binds the first course entry's data to a CourseDetailAdapter. The adapter reports ticks through
 * onItemCheckBoxClicked, which stores the package ID in packageId. getStudentMapping later sends
 * that ID with a payment transaction ID to save the subscription, so a package should be ticked
 * before it runs.
 */
package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.CourseDetailAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.CourseBean;
import com.norlalio.parent.dto.CoursesResponse;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BookCoursesDetailActivity extends AppBaseActivity implements CourseDetailAdapter.OnIntentReceived {

    RecyclerView recyclerView;
    private String courseID;
    String packageId;
    ImageView ivNoData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_courses_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Book Courses");
        // Null when the launching intent has no "courseID" extra; JSONObject.put then leaves the
        // CourseID key out of the request.
        courseID = getIntent().getStringExtra("courseID");
        recyclerView = findViewById(R.id.recyclerView);
        ivNoData = findViewById(R.id.ivNoData);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        getCoursesList();

    }

    private void getCoursesList() {
        try {
            JSONObject json = new JSONObject();
            json.put("userToken",MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            json.put("CourseID", courseID);

            NetworkRequestUtil requestUtil = new NetworkRequestUtil(this);
            requestUtil.postData("http://203.0.113.10:81/v4/syllabus/getAllPackages", json, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {

                        CoursesResponse coursesResponse = new Gson().fromJson(result.toString(), CoursesResponse.class);

                        // A non-null logout value other than "true" shows neither the list nor the
                        // no-data image.
                        if (coursesResponse.getLogout() != null) {
                            if (coursesResponse.getLogout().equals("true")) {
                                System.out.println("Data.............................");

                                AwsHandler awsHandler = new AwsHandler(BookCoursesDetailActivity.this);
                                awsHandler.getLogout();
                            }
                        } else {

                            // An empty list only reveals the no-data image; the recycler view gets
                            // no adapter.
                            if (coursesResponse.getCoursesList().size() == 0) {
                                ivNoData.setVisibility(View.VISIBLE);
                            } else {

                                // Only the first course bean's data is listed, because the request
                                // is for a single course ID.
                                CourseDetailAdapter courseDetailAdapter = new CourseDetailAdapter(BookCoursesDetailActivity.this,((CourseBean) coursesResponse.getCoursesList().get(0)).getData());
                                // Registers this activity so checkbox taps in the list reach
                                // onItemCheckBoxClicked.
                                courseDetailAdapter.setOnItemCheckBoxClickedListener(BookCoursesDetailActivity.this);
                                recyclerView.setAdapter(courseDetailAdapter);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError result) {

                }
            });
        } catch (Exception e) {
            // A failure while building the request is only logged, leaving an empty list with the
            // no-data image still hidden.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onItemCheckBoxClicked(String packageID) {
        // Each tap overwrites the stored ID, so only the most recently ticked package is sent by
        // getStudentMapping.
        packageId = packageID;
    }


    /**
     * Records the course subscription after payment. res is the payment result and must contain
     * "transaction_id".
     */
    private void getStudentMapping(JSONObject res) {
        JSONObject json = new JSONObject();
        MaterialDialog dialog = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading), this);

        try {
            dialog.show();
            json.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            json.put("StudentID", MyApplication.getInstance().getFromSharedPreference("user_ID"));
            json.put("CourseID", courseID);
            json.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            // getString throws a JSONException when "transaction_id" is missing, and the request
            // is then never sent.
            json.put("AggrepaymentID", res.getString("transaction_id"));
            json.put("PackageID", packageId);
            NetworkRequestUtil requestUtil = new NetworkRequestUtil(this);
            requestUtil.postData("http://203.0.113.10:81/v4/syllabus/saveStudentSubscriptionSubject", json, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    // The reply body is not inspected; success and error both just close the
                    // progress dialog.
                    dialog.dismiss();
                }

                @Override
                public void onError(VolleyError result) {
                    dialog.dismiss();
                }
            });
        } catch (JSONException e) {
        }

    }

}
