/*
 * Shows a titled line chart of a MultiDataEntry with an optional run-date line, inflated from
 * new_line_chart_layout and drawn through NewLineChartViewModel. newInstance stores title and data
 * in the arguments Bundle; onViewCreated reads them, binds views in initFragment and calls
 * initChart, which sets the view model's line data and then applies its legend, axis and
 * description settings to the chart. initData swaps the data, and optionally the run date, then
 * redraws once the view is bound. A tapped point's x, cast to int, is reported with the whole data
 * to a registered listener.
 */
package com.norlalio.parent.charts.ui.linechart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlalio.parent.R;
import com.norlalio.parent.charts.model.MultiDataEntry;

public class NewLineChart extends Fragment implements OnChartValueSelectedListener {
    private NewLineChartViewModel mViewModel;
    private LineChart chartLine;
    private String title;
    private String runDate;
    private MultiDataEntry dataEntry;
    private TextView tvTitle, tvRunDate;
    private ProgressBar progressBar;
    private OnChartValueSelected onChartValueSelected;
    private View view;

    /**
     * Only title and data are stored; the run date can come only through initData.
     */
    public static NewLineChart newInstance(String title, MultiDataEntry dataEntry) {
        NewLineChart fragment = new NewLineChart();
        Bundle b = new Bundle();
        b.putString("BUNDLE_TITLE", title);
        b.putSerializable("BUNDLE_DATA_LIST", dataEntry);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_line_chart_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Only callable after onViewCreated, since initChart uses the views bound in initFragment and
     * the view model made there.
     */
    public void initData(MultiDataEntry dataEntry) {
        this.dataEntry = dataEntry;
        initChart();
    }

    public void initData(MultiDataEntry dataEntry, String runDate) {
        this.dataEntry = dataEntry;
        this.runDate = runDate;
        initChart();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initFragment because initChart uses it right away.
        mViewModel = new NewLineChartViewModel();
        this.view = view;
        // Missing arguments make these reads throw; the exceptions are caught and title and data
        // stay null.
        Bundle b = getArguments();
        try {
            title = b.getString("BUNDLE_TITLE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dataEntry = (MultiDataEntry) b.getSerializable("BUNDLE_DATA_LIST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initFragment();
    }

    private void initFragment() {
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        tvRunDate = view.findViewById(R.id.tvDate);
        progressBar = view.findViewById(R.id.progressBar);
        chartLine = view.findViewById(R.id.chartLine);
        // Set once here; redraws from initData keep the same chart view and this listener.
        chartLine.setOnChartValueSelectedListener(this);
        initChart();
    }


    private void initChart() {
        // The outer list must hold at least one entry to draw; otherwise the chart is cleared and
        // shown empty with loading ended.
        if (dataEntry.getDataEntryList() != null && dataEntry.getDataEntryList().size() > 0) {
            chartLine.setData(mViewModel.getLineData(dataEntry));
            mViewModel.getLegend(chartLine.getLegend());
            mViewModel.setXAxis(chartLine.getXAxis());
            mViewModel.setYAxis(chartLine.getAxisLeft());
            chartLine.setDescription(mViewModel.getDescription());
            chartLine.invalidate();
            progressBar.setVisibility(View.GONE);
            chartLine.setVisibility(View.VISIBLE);
        } else {
            chartLine.clear();
            progressBar.setVisibility(View.GONE);
            chartLine.setVisibility(View.VISIBLE);
        }
        // A null or empty run date hides the date line.
        if (runDate != null && runDate.length() > 0) {
            tvRunDate.setText("From start of session to - " + runDate);
            tvRunDate.setVisibility(View.VISIBLE);
        } else {
            tvRunDate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (onChartValueSelected != null ) {
            if (dataEntry != null && dataEntry.getDataEntryList().size() > 0) {
                // The x value is truncated to an int, so 3.0 gives 3, and is passed with the whole
                // MultiDataEntry so the listener can find the point itself.
                onChartValueSelected.onChartValueSelected(dataEntry,  (int) e.getX());
            }
        }
    }

    @Override
    public void onNothingSelected() {

    }

    public void setOnChartValueSelected(OnChartValueSelected onChartValueSelected) {
        this.onChartValueSelected = onChartValueSelected;
    }

    /**
     * Callback receiving the full data and the integer x of the tapped point.
     */
    public interface OnChartValueSelected {
        void onChartValueSelected(MultiDataEntry data, int position);
    }

}
