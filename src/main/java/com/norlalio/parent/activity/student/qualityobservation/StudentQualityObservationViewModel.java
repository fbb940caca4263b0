/*
 * Holds one LiveData of DataState for a student's quality observations and fills it from the web.
 * initStudentAcademicObservations resets that LiveData to an empty state and returns it.
 * getStudentQualityObservationsFromWeb posts the student id and stored user token through
 * WebApiRepository, and its callback posts either the parsed result or the error.
 * getStudentQODataEntryList turns a list of qualities into chart entries.
 */
package com.norlalio.parent.activity.student.qualityobservation;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.charts.model.DataEntry;
import com.norlalio.parent.dto.StudentQualityObservation;
import com.norlalio.parent.repository.WebApiRepository;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentQualityObservationViewModel extends ViewModel {

    /**
     * The same instance is returned to the fragment and written by the web callback, so every
     * update reaches the current observer.
     */
    MutableLiveData<DataState<StudentQualityObservation>> studentQOLiveData = new MutableLiveData<>();

    public MutableLiveData<DataState<StudentQualityObservation>> initStudentAcademicObservations() {
        // setValue updates the value at once, which lets the fragment start from an empty state
        // before its request is sent.
        studentQOLiveData.setValue(new DataState<StudentQualityObservation>(null, null));
        return studentQOLiveData;
    }

    public void getStudentQualityObservationsFromWeb(Context context,String studentId) {
        try {
            WebApiRepository api = WebApiRepository.getInstance();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("studentId",studentId) ;
            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            api.getDataFromWebPOST(context,jsonObject, "/student/getStudentActivityDetails", listner);
        } catch (JSONException e) {
            // If the body cannot be built, no request is sent and the LiveData keeps its empty
            // state.
            e.printStackTrace();
        }

    }

    WebApiRepository.OnReceiveDataFromWeb listner = new WebApiRepository.OnReceiveDataFromWeb() {
        @Override
        public void onReceiveData(JSONObject jsonObject) {
            StudentQualityObservation studentAO = new Gson().fromJson(jsonObject.toString(), StudentQualityObservation.class);
            // Nothing is posted when parsing yields null, so the observer keeps its last state.
            if (studentAO != null) {
                DataState<StudentQualityObservation> dataState = new DataState<StudentQualityObservation>(studentAO, null);
                studentQOLiveData.postValue(dataState);
            }

        }

        @Override
        public void onError(VolleyError error) {
            // The error travels with null data; the fragment's observer ignores states whose data
            // is null.
            DataState<StudentQualityObservation> dataState = new DataState<StudentQualityObservation>(null, error);
            studentQOLiveData.postValue(dataState);
        }
    };

    public ArrayList<DataEntry> getStudentQODataEntryList(ArrayList<StudentQualityObservation.StudentTestResultBean.QualitiesBean> qualityList) {
        ArrayList<DataEntry> dataEntries = new ArrayList<>();

        // Entries keep the list's order, each pairing a quality's marks with its name; an empty
        // list gives an empty result, and callers pass only non-null lists.
        for (int i=0;i<qualityList.size();i++) {
            DataEntry de = new DataEntry(qualityList.get(i).getMarks(),qualityList.get(i).getQuality_name());
            dataEntries.add(de);
        }

        return dataEntries;
    }
}
