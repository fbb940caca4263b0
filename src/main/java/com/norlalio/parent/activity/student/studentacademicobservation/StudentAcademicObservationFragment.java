/*
 * Shows one student's academic results as a bar chart that is picked through two linked spinners.
 * On view creation the fragment reads the student id from its arguments, binds its widgets and
 * requests the list of assessment years for the year spinner. Picking a year clears the chart and
 * the highest and lowest labels through the view model, then requests that year's unit tests for
 * the second spinner. Picking a unit test asks the view model to load that test's marks. The view
 * model's LiveData then feed the chart and the two subject labels, so the fragment only renders
 * what the view model publishes.
 */
package com.norlalio.parent.activity.student.studentacademicobservation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.adapter.AcademicObservationAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.charts.model.DataEntry;
import com.norlalio.parent.charts.ui.barchart.BarChartFragment;
import com.norlalio.parent.dto.AcademicData;
import com.norlalio.parent.dto.AcademicDataBean;
import com.norlalio.parent.dto.StudentAcademicObservations;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The LiveData handles below are the same objects the view model holds; keeping them lets each
 * observer be attached only once.
 */
public class StudentAcademicObservationFragment extends Fragment {

    private StudentAcademicObservationViewModel mViewModel;
    /**
     * Child chart fragment created and attached in initFragment; the unit-test observer pushes
     * entries into it through initData.
     */
    private BarChartFragment studentAOChart;
    private LiveData<DataState<StudentAcademicObservations>> studentAOLiveData;
    private LiveData<String> highestLD;
    private LiveData<String> lowestLD;

    MaterialSpinner spYear;
    MaterialSpinner spUnitTest;
    private ImageView ivNoRecords;
    private LinearLayout layout;
    private NetworkRequestUtil requestUtil;
    /**
     * Read from the BUNDLE_STUDENT_ID argument and sent with both the unit-test request and the
     * marks request.
     */
    private String studentId;
    private TextView tvHighestSubject;
    private TextView tvLowestSubject;
    private TextView tvPerformanceStatement;
    private View view;

    /**
     * The bundle should carry BUNDLE_STUDENT_ID. With no bundle at all, the lookup in
     * onViewCreated throws, an error toast is shown and nothing is set up; a bundle without that
     * key gives a null id instead.
     */
    public static StudentAcademicObservationFragment newInstance(Bundle b) {
        StudentAcademicObservationFragment fragment = new StudentAcademicObservationFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.student_academic_observation_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so its LiveData outlive a recreated view and keep their last
        // values.
        mViewModel = ViewModelProviders.of(this).get(StudentAcademicObservationViewModel.class);
        // Kept because initFragment finds every widget through this field.
        this.view = view;

        Bundle arguments = getArguments();
        try {
            studentId = arguments.getString("BUNDLE_STUDENT_ID");
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.err_no_student_id_found),
                           Toast.LENGTH_LONG).show();
            return;
        }

        // Reached only when reading the id did not throw.
        initFragment();
    }

    /**
     * Binds the widgets and sends the year request, then installs both spinner listeners, the
     * chart and the label observers; later replies and selections rely on all of these being in
     * place.
     */
    private void initFragment() {

        tvHighestSubject = view.findViewById(R.id.tvHighestSubject);
        requestUtil = new NetworkRequestUtil(getActivity());
        spYear = view.findViewById(R.id.spYear);
        spUnitTest = view.findViewById(R.id.spUnitTest);
        layout = view.findViewById(R.id.layout);
        ivNoRecords = view.findViewById(R.id.ivNoRecords);
        tvLowestSubject = view.findViewById(R.id.tvLowestSubject);
        tvPerformanceStatement = view.findViewById(R.id.tvPerformanceStatement);
        getAcademicObservationAPICall();

        spYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0) return; // the hint row (-1) holds no year

                spUnitTest.setVisibility(View.VISIBLE);
                mViewModel.initStudentAcademicObservations();   // the other year's test leaves the chart
                // Resetting these pushes null to the label observers, which blanks the highest and
                // lowest subject text.
                mViewModel.initHighestData();
                mViewModel.initLowestData();
                // The year adapter holds plain strings, so the selected item is the year text
                // itself and is sent as AssessmentYear.
                String selectedSubject = (String) parent.getSelectedItem();
                System.out.println("---------------------------------- Academic ------------------------------------------------------------");
                getAcademicUnitTestAPICall(selectedSubject);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spUnitTest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0) return; // the hint row (-1) holds no unit test
                // The unit-test adapter is built from AcademicData items, and _id is what
                // identifies the test to the server.
                AcademicData academicData = (AcademicData) parent.getSelectedItem();
                System.out.println("---------------------------------- Academic ------------------------------------------------------------");
                // Setting the empty state first makes the observer below clear the chart while the
                // new test's marks are still loading.
                studentAOLiveData = mViewModel.initStudentAcademicObservations();
                mViewModel.getStudentAcademicObservationsFromWeb(getContext(), studentId,
                        academicData.get_id());
                // initStudentAcademicObservations returns the same LiveData every time, so without
                // this check each unit-test pick would add another observer.
                if (!studentAOLiveData.hasObservers()) {
                    studentAOLiveData.observe(getViewLifecycleOwner(),
                                              new Observer<DataState<StudentAcademicObservations>>() {
                                                  @Override
                                                  public void onChanged(
                                                          DataState<StudentAcademicObservations> studentAODataState) {

                                                      if (studentAODataState != null) {
                                                          // A state with data turns its message list into
                                                          // bars. A state whose data has no message list
                                                          // leaves the chart unchanged.
                                                          if (studentAODataState.getData()
                                                                  != null) {
                                                              StudentAcademicObservations stdAO =
                                                                      studentAODataState.getData();
                                                              if (stdAO.getMessage() == null) {
                                                                  return;
                                                              }
                                                              // Building the entries also posts the highest and
                                                              // lowest subject names, so this one call updates
                                                              // both the labels and the chart.
                                                              ArrayList<DataEntry> dataEntries =
                                                                      mViewModel
                                                                              .getStudentAODataEntryList(
                                                                                      stdAO.getMessage());
                                                              studentAOChart.initData(
                                                                      dataEntries);

                                                          } else if (studentAODataState
                                                                  .getException() == null) {
                                                              // Null data with no exception is the reset state, so
                                                              // the chart is emptied. An error state, with null
                                                              // data and an exception, leaves the chart as it was.
                                                              ArrayList<DataEntry> dataEntries =
                                                                      new ArrayList<>();
                                                              studentAOChart.initData(
                                                                      dataEntries);
                                                          }
                                                      }
                                                  }
                                              });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts with no entries; bars arrive only through initData from the unit-test observer.
        studentAOChart = BarChartFragment.newInstance(
                getString(R.string.title_academic_observation), new ArrayList<DataEntry>(), null);

        // commitNow attaches the chart at once instead of on a later frame, so it is in place when
        // the listener below is set.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.student_observation, studentAOChart)
                .commitNow();

        // Resets the label to null and returns the shared LiveData. Because of the hasObservers
        // check it is observed at most once, with the fragment itself as owner.
        highestLD = mViewModel.initHighestData();

        if (!highestLD.hasObservers()) {
            highestLD.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    tvHighestSubject.setText(s);
                }
            });
        }

        lowestLD = mViewModel.initLowestData();

        if (!lowestLD.hasObservers()) {
            lowestLD.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    tvLowestSubject.setText(s);
                }
            });
        }

        // Tapping a bar shows that entry's data text in a toast.
        studentAOChart.setOnChartValueSelected(new BarChartFragment.OnChartValueSelected() {
            @Override
            public void onChartValueSelected(DataEntry dataEntry) {
                Toast.makeText(getContext(), dataEntry.getData(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the server for the class's assessment years, sending the class id and user token from
     * shared preferences and the current app language, and fills the year spinner with the
     * returned message array. If the request cannot be built or the call fails, the year spinner
     * gets no items.
     */
    private void getAcademicObservationAPICall() {


        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("ClassID",
                            MyApplication.getInstance().getFromSharedPreference("USER_CLASS_ID"));
            requestJson.put("userToken",
                            MyApplication.getInstance().getFromSharedPreference(
                                    "user_token_of_app"));
            requestJson.put("Language", LocalChanger.getLanguage(getContext()));
            requestUtil.postData("http://203.0.113.10:81/v4/teacher/GetAcademicGradeInsights", requestJson,
                                 new VolleyCallback() {
                                     @Override
                                     public void onSuccess(JSONObject response) {
                                         if (getActivity() == null) return;   // the screen was left before the reply
                                         try {
                                             if (response != null) {
                                                 // TypeToken keeps the generic ArrayList<String> type
                                                 // that Gson needs in order to read the message array
                                                 // as strings.
                                                 Type listType = new TypeToken<ArrayList<String>>() {
                                                 }.getType();
                                                 // If the reply has no message array, getJSONArray
                                                 // throws, and the catch below leaves the spinner
                                                 // unchanged.
                                                 ArrayList housesList =
                                                         new Gson().fromJson(
                                                                 response.getJSONArray("message")
                                                                         .toString(), listType);

                                                 ArrayAdapter<String> adapter;
                                                 adapter = new ArrayAdapter<String>(
                                                         getActivity(),
                                                         android.R.layout.simple_list_item_1,
                                                         housesList);
                                                 adapter.setDropDownViewResource(
                                                         android.R.layout.simple_spinner_dropdown_item);
                                                 // From here on, each year the user picks triggers
                                                 // the year listener, which loads that year's unit
                                                 // tests.
                                                 spYear.setAdapter(adapter);

                                             } else {
                                                 // A null reply shows a dismissible alert instead of
                                                 // filling the spinner.
                                                 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                 builder.setTitle("oops..!");
                                                 builder.setMessage("Oops data not found....");
                                                 builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                     public void onClick(DialogInterface dialog, int which) {
                                                         dialog.dismiss();
                                                     }
                                                 });

                                                 AlertDialog alertDialog = builder.create();
                                                 alertDialog.show();
                                             }
                                         } catch (JSONException e) {

                                         }
                                     }

                                     @Override
                                     public void onError(VolleyError error) {

                                     }
                                 });
        } catch (JSONException e) {

        }


    }
    /**
     * Requests this student's unit tests for the given year and fills the unit-test spinner with
     * them. A reply without a message list leaves the spinner as it is. A null reply shows the
     * same alert as the year request.
     */
    private void getAcademicUnitTestAPICall(String year) {

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("StudentID", studentId);
            requestJson.put("AssessmentYear", year);
            requestJson.put("userToken",
                            MyApplication.getInstance().getFromSharedPreference(
                                    "user_token_of_app"));
            requestJson.put("Language", LocalChanger.getLanguage(getContext()));
            requestUtil.postData("http://203.0.113.10:81/v4/teacher/GetAcademicGradeInsights", requestJson,
                                 new VolleyCallback() {
                                     @Override
                                     public void onSuccess(JSONObject response) {
                                         if (getActivity() == null) return;   // the screen was left before the reply
                                         if (response != null) {
                                             // Gson maps the whole reply onto AcademicDataBean;
                                             // its message list holds the AcademicData items that
                                             // the unit-test listener reads.
                                             AcademicDataBean academicDataBean =
                                                     new Gson().fromJson(
                                                             response.toString(),
                                                             AcademicDataBean.class);
                                             if (academicDataBean.getMessage() != null) {
                                                 AcademicObservationAdapter academicObservationAdapter =
                                                         new AcademicObservationAdapter(
                                                                 getActivity(),
                                                                 R.layout.item_spinner,
                                                                 academicDataBean.getMessage());
                                                 // Replacing the adapter drops the previous year's
                                                 // tests from the spinner.
                                                 spUnitTest.setAdapter(
                                                         academicObservationAdapter);


                                             }


                                         } else {
                                             AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                             builder.setTitle("oops..!");
                                             builder.setMessage("Oops data not found....");
                                             builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     dialog.dismiss();
                                                 }
                                             });

                                             AlertDialog alertDialog = builder.create();
                                             alertDialog.show();
                                         }

                                     }

                                     @Override
                                     public void onError(VolleyError error) {

                                     }
                                 });
        } catch (JSONException e) {

        }


    }

}
