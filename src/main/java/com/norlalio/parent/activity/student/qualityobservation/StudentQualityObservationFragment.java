/*
 * Shows a student's quality observation results as a pie chart with a performance statement.
 * onViewCreated gets the fragment-scoped view model and the student id. initFragment then resets
 * the view model's LiveData, starts the web request and observes the result. A result with no test
 * result hides the layout behind the no-records image; otherwise the qualities feed the chart and
 * the statements fill the text view. The chart is a child PieChartFragment placed in the
 * student_observation container, and tapping a slice toasts that entry's data.
 */
package com.norlalio.parent.activity.student.qualityobservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norlalio.parent.R;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.charts.model.DataEntry;
import com.norlalio.parent.charts.ui.piechart.PieChartFragment;
import com.norlalio.parent.dto.StudentQualityObservation;

import java.util.ArrayList;

public class StudentQualityObservationFragment extends Fragment {

    private View view ;
    private PieChartFragment studentQOChart;

    private LinearLayout rootLayout ;
    private ImageView ivNoRecords;

    private TextView tvPerformanceStatement;

    private String studentId ;
    /**
     * Scoped to this fragment, so it and its LiveData outlive a recreated view.
     */
    private StudentQualityObservationViewModel mViewModel;
    private LiveData<DataState<StudentQualityObservation>> studentQOLiveData;
    private LiveData<String> highestLD;
    private LiveData<String> lowestLD;

    public static StudentQualityObservationFragment newInstance(Bundle args) {
        StudentQualityObservationFragment fragment = new StudentQualityObservationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.student_quality_observation_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Obtained before the argument check so that it exists even when initFragment is skipped.
        mViewModel = ViewModelProviders.of(this).get(StudentQualityObservationViewModel.class);
        this.view = view;
        Bundle args = getArguments();
        try {
            // A null argument bundle throws here, and the catch then stops setup with a toast.
            studentId = args.getString("BUNDLE_STUDENT_ID");

        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.err_no_student_id_found), Toast.LENGTH_LONG).show();
            return;
        }
        initFragment();
    }

    private void initFragment() {

        tvPerformanceStatement = view.findViewById(R.id.tvPerformanceStatement);
        ivNoRecords = view.findViewById(R.id.ivNoRecords);
        rootLayout = view.findViewById(R.id.rootLayout);
        // Resets the stored state to one with no data and no error, so the observer ignores it
        // until the reply arrives.
        studentQOLiveData = mViewModel.initStudentAcademicObservations();

        // The request starts before the observer is attached; the reply is delivered through the
        // LiveData whenever it arrives.
        mViewModel.getStudentQualityObservationsFromWeb(getContext(), studentId);

        // Because the view model outlives the view, this check keeps a second setup from adding
        // another observer to the same LiveData.
        if (!studentQOLiveData.hasObservers()) {

            // LiveData delivers to this lifecycle-bound observer only once the fragment is
            // started, after studentQOChart has been assigned below.
            studentQOLiveData.observe(this, new Observer<DataState<StudentQualityObservation>>() {
                @Override
                public void onChanged(@Nullable DataState<StudentQualityObservation> studentAODataState) {

                    // States without data, such as the initial reset or an error, change nothing
                    // on screen.
                    if (studentAODataState != null && studentAODataState.getData()!= null) {
                        StudentQualityObservation stdAO = studentAODataState.getData();

                        // With no test result, the whole content layout is swapped for the
                        // no-records image.
                        if (stdAO.getStudentTestResult() == null) {
                            ivNoRecords.setVisibility(View.VISIBLE);
                            rootLayout.setVisibility(View.GONE);
                            return;
                        }
                        // For example, qualities with marks 8 and 5 become two slices, and the
                        // statement text replaces the previous one, or is cleared when absent.
                        if (stdAO.getStudentTestResult().getQualities() != null) {
                            ArrayList<DataEntry> dataEntries = mViewModel.getStudentQODataEntryList(stdAO.getStudentTestResult().getQualities());
                            studentQOChart.initData(dataEntries);

                            if (stdAO != null && stdAO.getStudentTestResult() != null && stdAO.getStudentTestResult().getStatements() != null) {
                                tvPerformanceStatement.setText(stdAO.getStudentTestResult().getStatements());
                            } else {
                                tvPerformanceStatement.setText("");
                            }
                        }else{
                            // When the qualities are missing and no error is recorded, the chart
                            // is cleared with an empty list instead of keeping old slices.
                            if (studentAODataState.getException() ==null) {
                                ArrayList<DataEntry> dataEntries = new ArrayList<>();
                                studentQOChart.initData(dataEntries);
                            }
                        }
                    }
                }
            });
        }

        // Starts empty; the observer later fills it through initData.
        studentQOChart = PieChartFragment.newInstance(getString(R.string.title_academic_observation), new ArrayList<DataEntry>(), null, false,null);
        studentQOChart.setOnChartValueSelected(new PieChartFragment.OnChartValueSelected() {
            @Override
            public void onChartValueSelected(DataEntry dataEntry) {
                Toast.makeText(getContext(), dataEntry.getData(), Toast.LENGTH_LONG).show();
            }
        });

        // commitNow attaches the chart synchronously, so it is in place before setup returns.
        getChildFragmentManager().beginTransaction().replace(R.id.student_observation, studentQOChart).commitNow();


    }
}
