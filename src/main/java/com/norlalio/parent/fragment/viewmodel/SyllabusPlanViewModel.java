/*
 * Holds two LiveData streams of SyllabusPlanClassData and turns subject rows into chart entries.
 * The init methods reset a stream to an empty state and return it. getSubjectAnalyticsFromWeb and
 * getSubjectAnalytics send the same POST with the class id and token from shared preferences. They
 * differ only in the listener, which decides whether the Gson-parsed reply lands in
 * studentAOLiveData or studentLiveData. getSubjectCount and getSubjectIncomplete group rows by
 * trimmed subject name, merge their percentages and return DataEntry lists sorted by
 * DataEntry.DataComparator.
 */
package com.norlalio.parent.fragment.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.charts.model.DataEntry;
import com.norlalio.parent.dto.SyllabusPlanClassData;
import com.norlalio.parent.dto.SyllabusPlanSubjectData;
import com.norlalio.parent.repository.WebApiRepository;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class SyllabusPlanViewModel extends ViewModel {
    MutableLiveData<DataState<SyllabusPlanClassData>> studentAOLiveData = new MutableLiveData<>();
    MutableLiveData<DataState<SyllabusPlanClassData>> studentLiveData = new MutableLiveData<>();

    /**
     * setValue applies at once and must run on the main thread. It replaces any earlier result, so
     * observers see the empty state first.
     */
    public MutableLiveData<DataState<SyllabusPlanClassData>> initStudentAcademicObservations() {
        studentAOLiveData.setValue(new DataState<SyllabusPlanClassData>(null, null));
        return studentAOLiveData;
    }

    public MutableLiveData<DataState<SyllabusPlanClassData>> initStudentSyllabus() {
        studentLiveData.setValue(new DataState<SyllabusPlanClassData>(null, null));
        return studentLiveData;
    }


    /**
     * Rows with a null subject name are skipped, and a null list returns an empty list. Repeated
     * subjects are merged by halving, not averaged. For example, Math rows of 80, 60 and 40 give
     * (80+60)/2=70, then (70+40)/2=55 rather than the mean of 60, so later rows weigh more.
     */
    public ArrayList<DataEntry> getSubjectCount(ArrayList<SyllabusPlanSubjectData> allList) {
        ArrayList<String> listStr = new ArrayList<>();
        ArrayList<Float> count = new ArrayList<>();
        ArrayList<DataEntry> dataEntryList = new ArrayList<>();

        if (allList != null) {
            for (int i = 0; i < allList.size(); i++) {
                if (allList.get(i).getSubjectName() != null) {
                    String className = allList.get(i).getSubjectName().trim();
                    if (!listStr.contains(className)) {
                        listStr.add(className);
                        try {
                            // A null or non-numeric percentage makes parseFloat throw. The first
                            // row of a subject then counts as 0, while an unparsable later row is
                            // skipped.
                            float con = Float.parseFloat(allList.get(i).getSubjectCompletePercentage());
                            count.add(con);
                        } catch (Exception e) {
                            count.add(0.0f);
                        }
                    } else {
                        int index = listStr.indexOf(className);
                        try {
                            float con = Float.parseFloat(allList.get(i).getSubjectCompletePercentage());
                            count.set(index, (count.get(index) + con) / 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // listStr and count grow together, one entry per distinct name, so both bounds are
            // equal. Each DataEntry pairs a merged value with its subject name.
            for (int i = 0; i < listStr.size() && i < count.size(); i++) {
                dataEntryList.add(new DataEntry(count.get(i), listStr.get(i)));
            }
            Collections.sort(dataEntryList, DataEntry.DataComparator);
        }
        return dataEntryList;
    }

    /**
     * Uses the same grouping and halving as getSubjectCount, applied to the incomplete percentage.
     * For example, rows of 20 and 40 for one subject give 30.
     */
    public ArrayList<DataEntry> getSubjectIncomplete(ArrayList<SyllabusPlanSubjectData> allList) {
        ArrayList<String> listStr = new ArrayList<>();
        ArrayList<Float> count = new ArrayList<>();
        ArrayList<DataEntry> dataEntryList = new ArrayList<>();

        if (allList != null) {
            for (int i = 0; i < allList.size(); i++) {
                if (allList.get(i).getSubjectName() != null) {
                    String className = allList.get(i).getSubjectName().trim();
                    if (!listStr.contains(className)) {
                        listStr.add(className);
                        try {
                            float con = Float.parseFloat(allList.get(i).getSubjectInCompletePercentage());
                            count.add(con);
                        } catch (Exception e) {
                            count.add(0.0f);
                        }
                    } else {
                        int index = listStr.indexOf(className);
                        try {
                            float con = Float.parseFloat(allList.get(i).getSubjectInCompletePercentage());
                            count.set(index, (count.get(index) + con) / 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            for (int i = 0; i < listStr.size() && i < count.size(); i++) {
                dataEntryList.add(new DataEntry(count.get(i), listStr.get(i)));
            }
            Collections.sort(dataEntryList, DataEntry.DataComparator);
        }
        return dataEntryList;
    }

    /**
     * The parsed reply goes to studentAOLiveData, and a null Gson result posts nothing. Errors are
     * posted even when the error is null.
     */
    WebApiRepository.OnReceiveDataFromWeb listner = new WebApiRepository.OnReceiveDataFromWeb() {
        @Override
        public void onReceiveData(JSONObject response) {
            SyllabusPlanClassData studentAO = new Gson().fromJson(response.toString(), SyllabusPlanClassData.class);
            if (studentAO != null) {
                DataState<SyllabusPlanClassData> state = new DataState<SyllabusPlanClassData>(studentAO, null);
                studentAOLiveData.postValue(state);
            }
        }

        @Override
        public void onError(VolleyError error) {
            DataState<SyllabusPlanClassData> state = new DataState<SyllabusPlanClassData>(null, error);
            studentAOLiveData.postValue(state);

        }
    };

    /**
     * Works like listner, but both replies and errors go to studentLiveData.
     */
    WebApiRepository.OnReceiveDataFromWeb Inlistner = new WebApiRepository.OnReceiveDataFromWeb() {
        @Override
        public void onReceiveData(JSONObject response) {
            SyllabusPlanClassData studentAO = new Gson().fromJson(response.toString(), SyllabusPlanClassData.class);
            if (studentAO != null) {
                DataState<SyllabusPlanClassData> state = new DataState<SyllabusPlanClassData>(studentAO, null);
                studentLiveData.postValue(state);
            }
        }

        @Override
        public void onError(VolleyError error) {
            DataState<SyllabusPlanClassData> state = new DataState<SyllabusPlanClassData>(null, error);
            studentLiveData.postValue(state);

        }
    };

    /**
     * The result reaches studentAOLiveData through listner. A JSONException while building the
     * request is printed, and nothing is sent or posted.
     */
    public void getSubjectAnalyticsFromWeb(Context context) {
        try {
            WebApiRepository api = WebApiRepository.getInstance();
            JSONObject requestJson = new JSONObject();
            requestJson.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            api.getDataFromWebPOST(context, requestJson, "/assignment/getPlanvsActual", listner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request as getSubjectAnalyticsFromWeb, but the result goes to studentLiveData
     * through Inlistner.
     */
    public void getSubjectAnalytics(Context context) {
        try {
            WebApiRepository api = WebApiRepository.getInstance();
            JSONObject requestJson = new JSONObject();
            requestJson.put("ClassID", MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            api.getDataFromWebPOST(context, requestJson, "/assignment/getPlanvsActual", Inlistner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
