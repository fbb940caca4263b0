/*
 * Shows two bar charts of syllabus progress, each fed by LiveData from a SyllabusPlanViewModel
 * scoped to this fragment. Once the view exists, each chart is set up in turn: its LiveData is
 * fetched from the view model, a load is requested, an observer is registered, and a
 * BarChartFragment is created with no data and placed in its container as a child fragment. The
 * observer turns the received result list into DataEntry rows through the view model and hands
 * them to the chart. Tapping a bar shows that entry's data in a toast.
 */
package com.norlalio.parent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.norlalio.parent.charts.ui.barchart.BarChartFragment;
import com.norlalio.parent.dto.SyllabusPlanClassData;
import com.norlalio.parent.dto.SyllabusPlanSubjectData;
import com.norlalio.parent.fragment.viewmodel.SyllabusPlanViewModel;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class StudentPlanActualFragment extends Fragment {

    private BarChartFragment chartSyllabusPlan, chartSyllabusIncomplete;

    private LiveData<DataState<SyllabusPlanClassData>> studentAOLiveData;
    private LiveData<DataState<SyllabusPlanClassData>> studentAOData;

    private SyllabusPlanViewModel mViewModel;

    /**
     * Stores the given bundle as the fragment's arguments, which the framework keeps when it
     * recreates the fragment.
     */
    public static StudentPlanActualFragment newInstance(Bundle b) {

        StudentPlanActualFragment fragment = new StudentPlanActualFragment();

        fragment.setArguments(b);

        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.syllabus_plan_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is scoped to this fragment, so both init methods share one instance, and
        // it outlives configuration changes.
        mViewModel = ViewModelProviders.of(this).get(SyllabusPlanViewModel.class);

        initGraphNonGradeWise();

        initIncompleteSyllabus();
    }

    private void initGraphNonGradeWise() {

        studentAOLiveData = mViewModel.initStudentAcademicObservations();
        mViewModel.getSubjectAnalyticsFromWeb(getContext());

        // Observer registration and chart creation happen only while the LiveData has no observer,
        // so a repeat call does not attach a second observer.
        if (!studentAOLiveData.hasObservers()) {
            // With this fragment as lifecycle owner, updates arrive only once it is at least
            // started, and by then chartSyllabusPlan has been assigned below.
            studentAOLiveData.observe(this, new Observer<DataState<SyllabusPlanClassData>>() {
                @Override
                public void onChanged(DataState<SyllabusPlanClassData> studentAODataState) {
                    if (studentAOLiveData != null) {
                        if(studentAODataState.getData() != null){
                            SyllabusPlanClassData stdAO = studentAODataState.getData();

                            // A state whose data has no result list leaves the chart unchanged.
                            if(stdAO.getResult()==null) {
                                return;
                            }
                            ArrayList<SyllabusPlanSubjectData> intentList = stdAO.getResult();

                            ArrayList<DataEntry> dataEntries = mViewModel.getSubjectCount(intentList);
                            chartSyllabusPlan.initData(dataEntries);
                        }else if (studentAODataState.getException() == null) {
                            ArrayList<DataEntry> dataEntries = new ArrayList<>();
                            chartSyllabusPlan.initData(dataEntries);
                        }
                    }
                }
            });
            String title = "Syllabus Complete";
            // Starts with an empty entry list and a null third argument; real entries arrive later
            // through initData in the observer.
            chartSyllabusPlan = BarChartFragment.newInstance(title, new ArrayList<DataEntry>(), null);
            chartSyllabusPlan.setOnChartValueSelected(new BarChartFragment.OnChartValueSelected() {
                @Override
                public void onChartValueSelected(DataEntry dataEntry) {
                    Toast.makeText(getContext(), dataEntry.getData(), Toast.LENGTH_LONG).show();
                }
            });
            // commitNow attaches the child chart synchronously, before the method returns.
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.chartSyllabusPlan, chartSyllabusPlan)
                    .commitNow();
        }
    }

    private void initIncompleteSyllabus() {
        studentAOData = mViewModel.initStudentSyllabus();
        mViewModel.getSubjectAnalytics(getContext());

        if (!studentAOData.hasObservers()) {
            // Same flow as the completed-syllabus chart, but results go through
            // getSubjectIncomplete into chartSyllabusIncomplete.
            studentAOData.observe(this, new Observer<DataState<SyllabusPlanClassData>>() {
                @Override
                public void onChanged(DataState<SyllabusPlanClassData> studentAODataState) {
                    if (studentAOData != null) {
                        if(studentAODataState.getData() != null){
                            SyllabusPlanClassData stdAO = studentAODataState.getData();

                            if(stdAO.getResult()==null) {
                                return;
                            }
                            ArrayList<SyllabusPlanSubjectData> intentList = stdAO.getResult();

                            ArrayList<DataEntry> dataEntries = mViewModel.getSubjectIncomplete(intentList);
                            chartSyllabusIncomplete.initData(dataEntries);
                        }else if (studentAODataState.getException() == null) {
                            // Clears this chart when the state has neither data nor an exception.
                            ArrayList<DataEntry> dataEntries = new ArrayList<>();
                            chartSyllabusIncomplete.initData(dataEntries);
                        }
                    }
                }
            });
            String title = "Syllabus Incomplete";
            chartSyllabusIncomplete = BarChartFragment.newInstance(title, new ArrayList<DataEntry>(), null);
            chartSyllabusIncomplete.setOnChartValueSelected(new BarChartFragment.OnChartValueSelected() {
                @Override
                public void onChartValueSelected(DataEntry dataEntry) {
                    Toast.makeText(getContext(), dataEntry.getData(), Toast.LENGTH_LONG).show();
                }
            });
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.chartSyllabusIncomplete, chartSyllabusIncomplete)
                    .commitNow();
        }
    }
}
