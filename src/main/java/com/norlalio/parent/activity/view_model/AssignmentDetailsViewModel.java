/*
 * Loads and updates one student's status for a notification through NetworkRequestUtil, sharing a
 * single LiveData between both operations. loadStudentAttendance posts the token, NotificationID
 * and StudentID, and returns the LiveData right after posting an empty state. On success it posts
 * the first StudentBean from the reply. updateAssignmentStatus shows a progress dialog and posts
 * either the student's current statuses or a new assignment level. When the reply is not a logout,
 * it calls loadStudentAttendance again, so whoever observes the returned LiveData receives the
 * refreshed student.
 */
package com.norlalio.parent.activity.view_model;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.AssignmentStatus;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentDetailsViewModel  extends ViewModel {

    /**
     * Both methods post into this one instance, which is the object loadStudentAttendance returns.
     */
    private MutableLiveData<DataState<AssignmentStatus.StudentBean>> mutableLiveData = new MutableLiveData<>();

    public MutableLiveData<DataState<AssignmentStatus.StudentBean>> loadStudentAttendance(Context context, String notificationId,String studentId){
        try {
            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonObject.put("NotificationID",notificationId);
            jsonObject.put("StudentID",studentId);
            networkRequestUtil.postData("http://203.0.113.10:81/v4/user/getStudentsStatusByNotificationID", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    if (data!=null){
                        Gson gson = new Gson();
                        AssignmentStatus assignmentStatus = gson.fromJson(data.toString(), AssignmentStatus.class);
                        // Only the first entry of the student list is used; a reply with three
                        // entries posts index 0. A null or empty list posts nothing from this
                        // callback.
                        if (assignmentStatus !=null && assignmentStatus.getStudent()!=null && assignmentStatus.getStudent().size()>0){
                            if (assignmentStatus.getStudent()!=null && assignmentStatus.getStudent().size()>0){
                                AssignmentStatus.StudentBean student = assignmentStatus.getStudent().get(0);
                                DataState<AssignmentStatus.StudentBean> dataState = new DataState<>(student, null);
                                mutableLiveData.postValue(dataState);
                                return;
                            }
                        }
                    }

                }



                // Request errors post nothing, so the last posted state remains.
                @Override
                public void onError(VolleyError error) {

                }
            });
        } catch (JSONException e) {

        }
        // This runs after the request is queued, and also when building the params throws. It
        // gives observers a state with both fields null.
        DataState<AssignmentStatus.StudentBean> dataState = new DataState<>(null, null);
        mutableLiveData.postValue(dataState);

        return mutableLiveData;
    }

    public void updateAssignmentStatus(Context context, String notificationId, AssignmentStatus.StudentBean  stdBean,int assignmentLevelUpdate){
        // A dialog is created for each call and is dismissed in both network callbacks.
        MaterialDialog progressDialog = MyApplication.getInstance().getProgressDialog("Loading please wait...", context);
        try {
            progressDialog.show();
            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonObject.put("NotificationID",notificationId);
            jsonObject.put("NotificationSentID",stdBean.getNotificationSentID());
            jsonObject.put("StudentID",stdBean.getStudentID());
            // -1 means "send the current statuses": StudentStatus and TeacherStatus are read from
            // stdBean.getStatus(). Any other value, such as 2, sends only AssignmentLevel=2.
            if (assignmentLevelUpdate==-1){
                jsonObject.put("StudentStatus",stdBean.getStatus().getStudentStatus());
                jsonObject.put("TeacherStatus",stdBean.getStatus().getTeacherStatus());
            }else {
                jsonObject.put("AssignmentLevel",assignmentLevelUpdate);
            }

            networkRequestUtil.postData("http://203.0.113.10:81/v4/user/updateStatusByNotificationID", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    progressDialog.dismiss();
                    // optString returns the value's string form, so a boolean true also matches
                    // "true". A logout reply signs the user out through AwsHandler and skips the
                    // reload.
                    if (data != null && "true".equals(data.optString("logout"))) {
                        new AwsHandler(context).getLogout();
                        return;
                    }
                    if (data!=null){
                        // The reload posts into the same LiveData, so its returned value can be
                        // ignored here.
                        loadStudentAttendance(context,notificationId,stdBean.getStudentID());
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    progressDialog.dismiss();
                }
            });
        } catch (JSONException e) {

        }
    }
}
