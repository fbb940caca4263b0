/*
 * Fetches the signed-in user's course list from the server and shows it as a two-column grid.
 * onCreate sets up the action bar and the recycler view, then calls getCoursesList, which posts
 * the stored user token. The Volley callback either hands a "true" logout flag to AwsHandler or
 * turns the parsed CoursesResponse into a CourseAdapter. A failed request shows a toast, and the
 * up arrow acts as back.
 */
package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.CourseAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.CoursesResponse;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import org.json.JSONObject;

public class StudentCourseListActivity extends AppBaseActivity {
    /**
     * Set in onCreate before getCoursesList runs, so the response callback can attach its layout
     * manager and adapter to it.
     */
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_course_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Book Courses");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        getCoursesList();
    }

    private void getCoursesList() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The token comes from shared preferences under the key "user_token_of_app"; a
            // JSONException from put lands in the catch below and no request is sent.
            jsonObject.put("userToken", (MyApplication.getInstance().getFromSharedPreference("user_token_of_app")));
            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(StudentCourseListActivity.this);
            networkRequestUtil.postData("http://203.0.113.10:81/v4/syllabus/getAllCoursesList", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject array) {
                    if (array != null) {
                        // Gson maps the whole response object onto CoursesResponse, so field names
                        // in the JSON must match that class.
                        CoursesResponse coursesResponse = new Gson().fromJson(array.toString(), CoursesResponse.class);
                        // Any non-null logout value skips building the grid; only the exact string
                        // "true" triggers logout, so any other value leaves the screen empty.
                        if (coursesResponse.getLogout() != null) {
                            if (coursesResponse.getLogout().equals("true")){
                                System.out.println("Data.............................");
                                new AwsHandler(StudentCourseListActivity.this).getLogout();
                            }

                        }
                        else {
                            CourseAdapter courseAdapter = new CourseAdapter(StudentCourseListActivity.this,coursesResponse.getCoursesList());
                            // The layout manager is set only when data arrives, as a grid with 2
                            // columns per row.
                            recyclerView.setLayoutManager(new GridLayoutManager(StudentCourseListActivity.this,2));

                            courseAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(courseAdapter);
                        }

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(StudentCourseListActivity.this, "Unable to load courses. Please try again.", Toast.LENGTH_LONG).show();
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow reports android.R.id.home and is treated as a back press;
        // every other item goes to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
