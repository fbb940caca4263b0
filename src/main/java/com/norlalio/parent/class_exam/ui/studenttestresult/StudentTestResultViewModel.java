/*
 * Fetches one student's unit-test result from the web API and publishes it through a single
 * MutableLiveData as a DataState holding either the parsed list or the error. initStudentLiveData
 * resets that holder to an empty state and returns it, and getStudentsListFromServer then fills
 * it. The fetch shows a progress dialog, posts the request through WebApiRepository, and dismisses
 * the dialog in both the success and the error callback. Values are set with postValue, so
 * observers receive them on the main thread.
 */
package com.norlalio.parent.class_exam.ui.studenttestresult;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.class_exam.model.StudentResult;
import com.norlalio.parent.repository.WebApiRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentTestResultViewModel extends ViewModel {

    /**
     * Raw text of the reply's "message" array, kept between the JSON read and the Gson parse.
     */
    String  jsonData;
    /**
     * One holder shared by every fetch; each reply replaces the previous value for all observers.
     */
    MutableLiveData<DataState< ArrayList<StudentResult>>> studentMLiveData = new MutableLiveData<>();


    public MutableLiveData<DataState<  ArrayList<StudentResult>>>  initStudentLiveData() {
        // An empty state with no data and no error tells observers that nothing has arrived yet.
        DataState<ArrayList<StudentResult>> dataState = new DataState<>(null,null);
       studentMLiveData.postValue(dataState);
        return studentMLiveData;
    }


    public void getStudentsListFromServer(Context context, String unitTestId,String classID, String studentId) {

        // The dialog is built on the caller's context, so the context must be able to show a
        // dialog.
        MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog("Loading please wait", context);
        loadingMessageDialog.show();
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("UnitTestID", unitTestId);
            // The session token and branch come from shared preferences; the role is fixed to
            // "Student".
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("ClassID", classID);
            requestJson.put("StudentID", studentId);
            requestJson.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            requestJson.put("Role", "Student");

            WebApiRepository api = WebApiRepository.getInstance();
            api.getDataFromWebPOST(context, requestJson, "/teacher/getStudentUnitTestResult", new WebApiRepository.OnReceiveDataFromWeb() {
                @Override
                public void onReceiveData(JSONObject data) {
                    loadingMessageDialog.dismiss();
                    // A null reply posts nothing, so observers keep the empty state from
                    // initStudentLiveData.
                    if (data != null) {
                        Gson gson = null;
                        Type listType = null;
                        try {
                            // The reply must carry a JSON array under "message". Without it,
                            // the exception is posted, as on a network error.
                            jsonData = data.getJSONArray("message").toString();
                            gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic
                            // ArrayList<StudentResult> type, which Gson needs to build
                            // StudentResult elements instead of maps.
                            listType = new TypeToken<ArrayList<StudentResult>>() {
                            }.getType();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            studentMLiveData.postValue(new DataState<>(null, e));
                            return;
                        }

                        // An empty "message" array yields an empty list, which the fragment treats
                        // like no data.
                        ArrayList<StudentResult> Unittestlist = gson.fromJson(jsonData, listType);

                        DataState<ArrayList<StudentResult>> dataState = new DataState<>(Unittestlist,null);
                        studentMLiveData.postValue(dataState);
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    loadingMessageDialog.dismiss();
                    // Network errors are posted with null data, so observers that only check the
                    // data show nothing new.
                    studentMLiveData.postValue(new DataState<>(null, error));
                }
            });
        } catch (JSONException e) {

        }
    }

}
