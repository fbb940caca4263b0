/*
 * Holds the state that the academic observation screen renders and loads one unit test's marks
 * into it. The fragment first resets the state with the init methods and then calls
 * getStudentAcademicObservationsFromWeb. The reply or the error is posted as a DataState. When the
 * marks are turned into chart entries by getStudentAODataEntryList, the highest and lowest subject
 * names are posted to their own LiveData.
 */
package com.norlalio.parent.activity.student.studentacademicobservation;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.charts.model.DataEntry;
import com.norlalio.parent.dto.StudentAcademicObservations;
import com.norlalio.parent.repository.WebApiRepository;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentAcademicObservationViewModel extends ViewModel {
    /**
     * Every init method hands out this same instance, so an observer attached once keeps receiving
     * later values.
     */
    MutableLiveData<DataState<StudentAcademicObservations>> studentAOLiveData =
            new MutableLiveData<>();

    MutableLiveData<String> highestLD = new MutableLiveData<>();

    MutableLiveData<String> lowestLD = new MutableLiveData<>();


    public MutableLiveData<DataState<StudentAcademicObservations>> initStudentAcademicObservations() {
        // Null data with a null exception marks the empty state, which the fragment's observer
        // answers by clearing the chart.
        studentAOLiveData.setValue(new DataState<StudentAcademicObservations>(null, null));
        return studentAOLiveData;
    }

    public MutableLiveData<String> initHighestData() {
        // setValue runs synchronously and must be called on the main thread, as it is from the
        // fragment's listeners.
        highestLD.setValue(null);
        return highestLD;
    }


    public MutableLiveData<String> initLowestData() {
        lowestLD.setValue(null);
        return lowestLD;
    }


    public void getStudentAcademicObservationsFromWeb(Context context, String studentId,
                                                      String unitTestId) {
        try {
            WebApiRepository api = WebApiRepository.getInstance();
            JSONObject requestJson = new JSONObject();
            requestJson.put("StudentID", studentId);
            requestJson.put("UnitTestID", unitTestId);
            requestJson.put("userToken",
                            MyApplication.getInstance().getFromSharedPreference(
                                    "user_token_of_app"));

            // The reply comes back in a callback, so postValue is used to deliver it to observers
            // on the main thread whatever thread runs the callback.
            api.getDataFromWebPOST(context, requestJson, "/teacher/GetAcademicGradeInsights",
                                   new WebApiRepository.OnReceiveDataFromWeb() {
                                       @Override
                                       public void onReceiveData(JSONObject response) {
                                           StudentAcademicObservations studentAO = new Gson().fromJson(response.toString(),
                                                                                                       StudentAcademicObservations.class);

                                           // When Gson yields null, nothing is posted and
                                           // observers keep the reset state.
                                           if (studentAO != null) {
                                               DataState<StudentAcademicObservations> dataState = new DataState<>(studentAO, null);
                                               studentAOLiveData.postValue(dataState);
                                           }
                                       }

                                       @Override
                                       public void onError(VolleyError error) {
                                           // An error state carries the VolleyError with null
                                           // data; the fragment's observer then leaves the chart
                                           // unchanged.
                                           DataState<StudentAcademicObservations> dataState =
                                                   new DataState<>(null, error);
                                           studentAOLiveData.postValue(dataState);
                                       }
                                   });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes one bar per subject in list order and tracks the top and bottom marks in the same
     * pass. The i == 0 tests seed both extremes from the first subject, so negative or all-equal
     * marks still work. Ties keep the earlier subject, because only a strictly higher or lower
     * mark replaces it. For Math 70, Art 90, Music 90 and Science 55, the highest is Art and the
     * lowest is Science. An empty list gives no bars and posts null to both labels.
     */
    public ArrayList<DataEntry> getStudentAODataEntryList(ArrayList<StudentAcademicObservations.SubjectMarksBean> subjectMarksList) {
        ArrayList<DataEntry> dataEntries = new ArrayList<>();

        int marksHigh = 0, marksLow = 0;
        String subHighMarks = null, subLowMarks = null;
        for (int i = 0; i < subjectMarksList.size(); i++) {
            DataEntry de = new DataEntry(subjectMarksList.get(i).getObtainedMarks(),
                                         subjectMarksList.get(i).getSubjectName());

            dataEntries.add(de);

            if (i == 0 || marksHigh < subjectMarksList.get(i).getObtainedMarks()) {
                marksHigh = subjectMarksList.get(i).getObtainedMarks();
                subHighMarks = subjectMarksList.get(i).getSubjectName();
            }

            if (i == 0 || marksLow > subjectMarksList.get(i).getObtainedMarks()) {
                marksLow = subjectMarksList.get(i).getObtainedMarks();
                subLowMarks = subjectMarksList.get(i).getSubjectName();
            }

        }
        // postValue hands the names to the label observers on the main thread later, after the
        // caller has passed the entries to the chart.
        highestLD.postValue(subHighMarks);
        lowestLD.postValue(subLowMarks);

        return dataEntries;
    }

}
