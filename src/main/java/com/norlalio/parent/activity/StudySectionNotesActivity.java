/*
 * Loads the notes for one subject and lists them vertically. onCreate reads the "SubjectID" extra,
 * prepares the list and the no-data image, sets up the toolbar, then calls getSubjectApiCall,
 * which posts the user token and subject id. A "true" logout flag in the response is passed to
 * AwsHandler. Otherwise updateAdapter shows the no-data image for an empty list, or hides it and
 * attaches a SubjectNotesAdapter. A network error also shows the no-data image.
 */
package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.SubjectNotesAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.SubjectNotesBean;
import com.norlalio.parent.dto.SubjectNotesResponse;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudySectionNotesActivity extends AppCompatActivity {
    /**
     * Subject id taken from the "SubjectID" intent extra and sent to the server under the same
     * key.
     */
    String Subject;
    /**
     * Passed through unchanged to SubjectNotesAdapter as its third argument.
     */
    private String ClassID;
    RecyclerView wordRecyclerView;
    /**
     * Shown when the server returns no notes or the request fails, and hidden once notes are
     * displayed.
     */
    ImageView ivNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_section_notes);

        Subject = getIntent().getStringExtra("SubjectID");
        wordRecyclerView = findViewById(R.id.wordRecyclerView);
        ivNoData = findViewById(R.id.ivNoData);

        wordRecyclerView.setHasFixedSize(true);
        // The vertical layout manager is set up front, so the response callback only has to attach
        // an adapter.
        wordRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setUpToolbar();
        getSubjectApiCall();
    }

    private void setUpToolbar() {
        // getSupportActionBar returns null when the theme provides no action bar, so the toolbar
        // setup is skipped in that case.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Subject Notes");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than the up arrow go to the superclass; the up arrow finishes this activity
        // and returns to the previous screen.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    private void getSubjectApiCall() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken", (MyApplication.getInstance().getFromSharedPreference("user_token_of_app")));
            // If the extra was absent, Subject is null, and org.json's put with a null value
            // removes the key, so the request then carries no SubjectID.
            jsonObject.put("SubjectID", Subject);
            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(StudySectionNotesActivity.this);

            networkRequestUtil.postData("http://203.0.113.10:81/v4/syllabus/getSubjectNotes", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject array) {
                    if (array != null) {
                        SubjectNotesResponse studentsResponse = new Gson().fromJson(array.toString(), SubjectNotesResponse.class);
                        // A non-null logout field bypasses the list entirely; only "true" leads to
                        // logout, and any other value leaves the screen unchanged.
                        if (studentsResponse.getLogout() != null) {
                            if (studentsResponse.getLogout().equals("true")){
                                System.out.println("Data.............................");
                                new AwsHandler(StudySectionNotesActivity.this).getLogout();
                            }

                        }
                        else {
                            updateAdapter(studentsResponse.getSubjectNotes());
                        }

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // On failure only the no-data image is shown; no message is displayed.
                    ivNoData.setVisibility(View.VISIBLE);

                }
            });
        } catch (JSONException e) {
        }
    }

    private void updateAdapter(List<SubjectNotesBean> getSubjectNotes) {
        // An empty list shows the no-data image and returns before any adapter is attached.
        if (getSubjectNotes.size() == 0) {
            ivNoData.setVisibility(View.VISIBLE);
            return;
        }
        // Hidden explicitly so the image does not overlap the list when notes are present.
        ivNoData.setVisibility(View.GONE);
        SubjectNotesAdapter subjectNotesAdapter = new SubjectNotesAdapter(this, getSubjectNotes, ClassID);
        wordRecyclerView.setAdapter(subjectNotesAdapter);
    }
}
