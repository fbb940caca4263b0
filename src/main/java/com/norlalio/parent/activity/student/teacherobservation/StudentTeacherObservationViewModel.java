/*
 * Keeps one LiveData of teacher observations for a student and fills it from the web.
 * initStudentAcademicObservations resets it to a state with both fields null and returns it, and
 * the caller observes it. getStudentTeacherObservationsFromWeb sends StudentID and the stored user
 * token through WebApiRepository using the shared listner callback. The callback converts the JSON
 * reply with Gson and posts either the parsed data or the Volley error. postValue is used because
 * it may be called from any thread.
 */
package com.norlalio.parent.activity.student.teacherobservation;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.StudentTeacherObservation;
import com.norlalio.parent.repository.WebApiRepository;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentTeacherObservationViewModel extends ViewModel {

    MutableLiveData<DataState<StudentTeacherObservation>> studentTOLiveData = new MutableLiveData<>();

    public MutableLiveData<DataState<StudentTeacherObservation>> initStudentAcademicObservations(){

        // setValue delivers synchronously and must be called on the main thread, which is where
        // the fragment calls it.
        studentTOLiveData.setValue(new DataState<>(null, null));
        return studentTOLiveData;
    }

    public void getStudentTeacherObservationsFromWeb(Context context, String studentId) {
        try {
            WebApiRepository webApiRepository = WebApiRepository.getInstance();

            final JSONObject params = new JSONObject();
            params.put("StudentID", studentId);
            params.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));

            webApiRepository.getDataFromWebPOST(context, params, "/notification/getTeacherObservations", listner);

        } catch (JSONException e) {
            // If building the params throws, nothing is sent and the LiveData keeps the empty
            // state.
            e.printStackTrace();
        }
    }

    /**
     * One listener instance is shared by every request this ViewModel makes, and every result is
     * posted to the same LiveData.
     */
    WebApiRepository.OnReceiveDataFromWeb listner = new WebApiRepository.OnReceiveDataFromWeb() {
        @Override
        public void onReceiveData(JSONObject response) {

            Gson gson = new Gson();
            StudentTeacherObservation studentAO = gson.fromJson(response.toString(), StudentTeacherObservation.class);

            // A reply that Gson maps to null, or one without a message list, posts nothing, so
            // observers keep the state they last received.
            if (studentAO != null && studentAO.getMessage() != null) {

                DataState<StudentTeacherObservation> dataState = new DataState<>(studentAO, null);
                studentTOLiveData.postValue(dataState);
            }
        }

        @Override
        public void onError(VolleyError error) {

            DataState<StudentTeacherObservation> dataState = new DataState<>(null, error);
            studentTOLiveData.postValue(dataState);
        }
    };
}
