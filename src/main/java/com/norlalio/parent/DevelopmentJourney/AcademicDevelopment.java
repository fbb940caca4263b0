/*
 * Shows a line chart of subject percentages for a chosen class and gives a spinner to pick the
 * class. onViewCreated fills the spinner from a hard-coded class list and draws the chart for
 * "All". Each later selection calls initializeLineChart again. That method swaps in a fresh chart
 * fragment and observes the view model's LiveData. When a value arrives, the observer asks
 * DevelopmentViewModel for the chart data of that class and hands it to the chart.
 */
package com.norlalio.parent.DevelopmentJourney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norlalio.parent.R;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.charts.model.MultiDataEntry;
import com.norlalio.parent.charts.ui.linechart.NewLineChart;
import com.norlalio.parent.dto.SClass;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;

public class AcademicDevelopment extends Fragment {

    private DevelopmentViewModel mViewModel;
    MaterialSpinner spinnerStandard;
    ArrayList<SClass> SClassList = new ArrayList<>();
    /**
     * Spinner labels: "All" at position 0, then one standard-section label per SClassList entry,
     * such as "I-A". These are the exact strings DevelopmentViewModel matches on.
     */
    ArrayList<String> ClassArrayList = new ArrayList<>();
    String finalClassID,SelectedClass;
    /**
     * LiveData watched by the current chart's observer. It is kept so that observer can be removed
     * before the next chart is set up.
     */
    LiveData<DataState<SubjectsData>> liveDataSubjects;
    /**
     * Chart fragment shown in AcademicFrameLayout. It is replaced on every class change and read
     * by the observer when data arrives.
     */
    private NewLineChart chartSubjects;

    public static AcademicDevelopment newInstance(Bundle b) {
        AcademicDevelopment fragment = new AcademicDevelopment();
        fragment.setArguments(b);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_academic_development, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        spinnerStandard = (MaterialSpinner) view.findViewById(R.id.spinnerStandard);
        mViewModel = ViewModelProviders.of(this).get(DevelopmentViewModel.class);
        // The lists are fields of the fragment and outlive its view, so they are cleared first.
        // Without this, a recreated view would append duplicate classes and labels.
        SClassList.clear();
        ClassArrayList.clear();

        SClassList.add(
                new SClass("1111",
                        "I",
                        "A"));
        SClassList.add(
                new SClass("2222",
                        "II",
                        "A"));
        SClassList.add(
                new SClass("3333",
                        "III",
                        "A"));
        SClassList.add(
                new SClass("4444",
                        "IV",
                        "A"));
        // The lists were just cleared, so "All" always lands at position 0, ahead of the class
        // labels.
        if (!ClassArrayList.contains("All")) {
            ClassArrayList.add(0, "All");
        }

        // Each label joins standard and section with a dash, so "III" and "A" give "III-A".
        for(int i=0;(SClassList!=null && i < SClassList.size());i++){
            ClassArrayList.add(SClassList.get(i).getStandard() +"-"+SClassList.get(i).getSection());
        }

        if (ClassArrayList != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, ClassArrayList);
            spinnerStandard.setAdapter(adapter);
        }
        // Draws the combined chart for every class before the user has picked anything.
        initializeLineChart("All");
        spinnerStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                // Only non-negative positions rebuild the chart. The label text, not the position,
                // is passed on.
                if(i >= 0){
                    SelectedClass = String.valueOf(adapterView.getSelectedItem());
                    initializeLineChart(SelectedClass);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Fetches the view model's LiveData again and observes it for the view's lifecycle. The
     * posted value then fills the chart for this class.
     */
    private void initializeLineChart(String SelectedClass) {

        // Keeps exactly one observer on the shared LiveData: the one for the class passed to this
        // call.
        if (liveDataSubjects != null) {
            liveDataSubjects.removeObservers(getViewLifecycleOwner());
        }
        // initSubjects posts a new value and returns the same LiveData every time, so the observer
        // below gets a fresh change for this call.
        liveDataSubjects = mViewModel.initSubjects();
        liveDataSubjects.observe(getViewLifecycleOwner(), new Observer<DataState<SubjectsData>>() {
            @Override
            public void onChanged(@NonNull DataState<SubjectsData> sClassSubjectDataState) {
                // The parameter shadows the field of the same name, so the observer uses the class
                // passed to this call. A null or empty class leaves the chart empty.
                if (SelectedClass != null && SelectedClass.length() > 0) {
                    MultiDataEntry dataEntry = mViewModel.getSubjectsDataEntry(SelectedClass);
                    chartSubjects.initData(dataEntry);
                }
            }
        });
        // The chart starts with an empty MultiDataEntry. The posted value is delivered on a later
        // main-thread pass, after commitNow has attached this chart, so by then chartSubjects
        // refers to it.
        chartSubjects = NewLineChart.newInstance("Subject Wise Development", new MultiDataEntry());
        getChildFragmentManager().beginTransaction()
                .replace(R.id.AcademicFrameLayout, chartSubjects).commitNow();

    }
}
