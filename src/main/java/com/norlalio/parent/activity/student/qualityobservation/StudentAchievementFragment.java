/*
 * Shows a student's achievements in a vertical list. Once the view exists, it reads the student id
 * from its arguments. It then posts the id, the stored user token and the current language to the
 * achievements endpoint, with a loading dialog shown until a reply or an error arrives. The reply
 * is parsed with Gson into AchievementResponse: a logout value of "true" ends the session through
 * AwsHandler, and any other reply without a logout value has its message list passed to
 * setAdapter, which reuses a single adapter across loads. An empty list or a failed request shows
 * the no-records image.
 */
package com.norlalio.parent.activity.student.qualityobservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentAchievementFragment extends Fragment {

    /**
     * Root view kept from onViewCreated so that initFragment can look up its children.
     */
    private View view ;
    private String studentId ;
    private RecyclerView rvTeacherObservation;
    private ImageView ivNoRecords;
    private TextView tvLabel;

    /**
     * Created on the first non-empty result, then reused by refilling it through initList.
     */
    StudentAchievementAdapter adapter ;

    private NetworkRequestUtil requestUtil ;

    public static StudentAchievementFragment newInstance(Bundle args) {
        StudentAchievementFragment fragment = new StudentAchievementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.student_teacher_observation_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.view = view;
        // Only a missing argument bundle throws below; a bundle without the key leaves studentId
        // null, and the request still runs.
        Bundle args = getArguments();
        try {
            studentId = args.getString("BUNDLE_STUDENT_ID");

        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.err_no_student_id_found), Toast.LENGTH_LONG).show();
            return;
        }
        // Runs only after studentId has been read, because the request body depends on it.
        initFragment();
    }

    private void initFragment() {

        requestUtil = new NetworkRequestUtil(getActivity());

        rvTeacherObservation = view.findViewById(R.id.rvTeacherObservation);
        ivNoRecords = view.findViewById(R.id.ivNoRecords);
        tvLabel = view.findViewById(R.id.tvLabel);
        // The shared layout's label is not used on this screen.
        tvLabel.setVisibility(View.GONE);

        // The RecyclerView needs a layout manager before it can lay out any rows.
        rvTeacherObservation.setLayoutManager(new LinearLayoutManager(getContext()));

        // Dismissed on success, on error and when building the JSON fails, so no path leaves it
        // showing.
        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading...", getActivity());

        try {
            loadingMessageDialog.show();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("StudentID", studentId);
            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonObject.put("Language", LocalChanger.getLanguage(getContext()));

            requestUtil.postData("http://203.0.113.10:81/v4/student/GetStudentAchievements", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    loadingMessageDialog.dismiss();
                    // A null reply only dismisses the dialog, and the screen stays as it was.
                    if (response != null) {
                        AchievementResponse studentsResponse = new Gson().fromJson(response.toString(), AchievementResponse.class);
                        // A "logout" flag in the response means the session is no longer valid
                        if (studentsResponse != null && studentsResponse.getLogout() != null) {
                            // Any non-null logout value skips the list, but only the exact string
                            // "true" triggers the logout, so a value such as "false" shows
                            // nothing.
                            if (studentsResponse.getLogout().equals("true")) {
                                System.out.println("Data.............................");
                                AwsHandler awsHandler = new AwsHandler(getActivity());
                                awsHandler.getLogout();
                            }
                        } else {
                        setAdapter(studentsResponse.getMessage());
                    }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    loadingMessageDialog.dismiss();
                    // A network or server error is shown the same way as an empty result.
                    ivNoRecords.setVisibility(View.VISIBLE);
                }
            });

        } catch (JSONException e) {
            // If building the request body fails, no request is sent, and only the dialog is
            // closed.
            loadingMessageDialog.dismiss();
        }

    }

    private void setAdapter(ArrayList<AchievementBean> message) {
        // Null and empty lists are treated alike; the list keeps whatever it showed before.
        if (message == null || message.size() == 0) {
            ivNoRecords.setVisibility(View.VISIBLE);
            return;
        }

        // On a later load the existing adapter is refilled and notified instead of being rebuilt.
        if (adapter != null) {
            adapter.initList(message);
            adapter.notifyDataSetChanged();
            // Re-attaches the adapter if the RecyclerView currently holds a different one.
            if (rvTeacherObservation.getAdapter() != adapter) {
                rvTeacherObservation.setAdapter(adapter);
            }
        }else {
            adapter = new StudentAchievementAdapter(message,getContext());
            rvTeacherObservation.setAdapter(adapter);
        }
    }
}
