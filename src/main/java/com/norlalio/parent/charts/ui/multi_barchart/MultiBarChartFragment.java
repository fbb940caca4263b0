/*
 * Shows a stacked bar chart inside a fragment and builds the chart data through
 * MultiBarChartViewModel. newInstance stores the title, data and stack labels in the fragment
 * arguments, and onViewCreated reads them back, creates the view model, finds the views and draws
 * once. initData can later replace the data, and optionally a run date, and redraw, but only after
 * the view exists, because it uses the chart and text views found in initFragment. Tapping a bar
 * hands the matching DataEntry to an optional listener.
 */
package com.norlalio.parent.charts.ui.multi_barchart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlalio.parent.R;
import com.norlalio.parent.charts.model.DataEntry;

import java.util.ArrayList;

public class MultiBarChartFragment extends Fragment implements OnChartValueSelectedListener {

    private BarChart chartBar;
    private TextView tvTitle,tvRunDate;
    private ImageButton ibInfo;
    private ProgressBar progressBar;
    private MultiBarChartViewModel mViewModel;
    private View view;
    String title;
    /**
     * Item i of this list becomes the bar at x position i, which onValueSelected relies on.
     */
    ArrayList<DataEntry> dataList;
    String[] labels;
    /**
     * Set only through the three-argument initData; the arguments bundle never carries it, so the
     * first draw from onViewCreated hides the date line.
     */
    String runDate;
    private OnChartValueSelected onChartValueSelected;

    /**
     * These bundle keys must match the ones read in onViewCreated, and the list travels as a
     * Serializable.
     */
    public static MultiBarChartFragment newInstance(String title, ArrayList<DataEntry> dataList, String[] labels) {
        MultiBarChartFragment fragment = new MultiBarChartFragment();
        Bundle b = new Bundle();
        b.putString("BUNDLE_TITLE", title);
        b.putSerializable("BUNDLE_DATA_LIST", dataList);
        b.putStringArray("BUNDLE_DATA_LABEL_LIST", labels);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bar_chart_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each read has its own try block, so a failure on one key leaves that field null and the
        // other keys are still read. A missing arguments bundle likewise only leaves all three
        // fields null.
        Bundle b = getArguments();
        try {
            title = b.getString("BUNDLE_TITLE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dataList = (ArrayList<DataEntry>) b.getSerializable("BUNDLE_DATA_LIST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            labels = b.getStringArray("BUNDLE_DATA_LABEL_LIST");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view model and the stored view must both exist before initFragment runs, since
        // initChart uses them.
        mViewModel = new MultiBarChartViewModel();
        this.view = view;
        initFragment();
    }

    /**
     * Replaces the data and redraws. Call it only after onViewCreated; before that, chartBar and
     * the other views are still null.
     */
    public void initData(ArrayList<DataEntry> dataList, String[] labels) {
        this.dataList = dataList;
        this.labels = labels;
        initChart();
    }

    public void initData(ArrayList<DataEntry> dataList, String runDate, String[] labels) {
        this.dataList = dataList;
        this.runDate = runDate;
        this.labels = labels;
        initChart();
    }

    private void initChart() {
        if (dataList != null && dataList.size() > 0) {
            chartBar.setDrawBarShadow(false);
            chartBar.setDrawValueAboveBar(true);
            chartBar.setMaxVisibleValueCount(50);
            chartBar.setPinchZoom(false);
            chartBar.setDrawGridBackground(true);

            // The data must be set before setXAxis, because the view model's setXAxis reads the
            // list that getBarData stored.
            BarData barData = mViewModel.getBarData(dataList, labels);
            chartBar.setData(barData);

            mViewModel.setXAxis(chartBar.getXAxis());

            chartBar.setDescription(mViewModel.getDescription());
            // invalidate forces the chart to redraw with the new data.
            chartBar.invalidate();
            chartBar.setOnChartValueSelectedListener(this);
            chartBar.animateY(500);

            progressBar.setVisibility(View.GONE);
            chartBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            chartBar.setVisibility(View.VISIBLE);
        }

        // The date line appears only for a non-empty run date and is hidden otherwise.
        if(runDate!=null && runDate.length()>0){
            tvRunDate.setText("From start of session to - "+runDate);
            tvRunDate.setVisibility(View.VISIBLE);
        }else{
            tvRunDate.setVisibility(View.GONE);
        }
    }

    private void initFragment() {
        chartBar = view.findViewById(R.id.chartBar);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        tvRunDate = view.findViewById(R.id.tvDate);
        ibInfo = view.findViewById(R.id.ibInfo);
        // The info button is always hidden in this fragment.
        ibInfo.setVisibility(View.GONE);

        progressBar = view.findViewById(R.id.progressBar);
        initChart();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (onChartValueSelected != null) {
            // Bar x positions equal list indices, so the selected entry's x picks the DataEntry it
            // was built from; tapping the third bar (x = 2) passes dataList.get(2).
            if (dataList != null && dataList.size() > 0)
                onChartValueSelected.onChartValueSelected(dataList.get((int) e.getX()));
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * The listener can be set at any time; while it is null, taps are ignored.
     */
    public void setOnChartValueSelected(OnChartValueSelected onChartValueSelected) {
        this.onChartValueSelected = onChartValueSelected;
    }

    public interface OnChartValueSelected {
        void onChartValueSelected(DataEntry dataEntry);
    }
}
