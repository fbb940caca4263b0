/*
 * Shows a titled bar chart of DataEntry values with an optional info button and run-date line. A
 * factory packs title, description, list and optional run date into the arguments Bundle;
 * onViewCreated reads them back, binds views in initFragment and then draws through initChart,
 * which hands the list to BarChartViewModel for bars and x-axis labels. initData can later swap
 * the list and redraw, but only once the view is bound. Tapping a bar reports the matching
 * DataEntry to a registered OnChartValueSelected listener.
 */
package com.norlalio.parent.charts.ui.barchart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlalio.parent.R;
import com.norlalio.parent.charts.model.DataEntry;

import java.util.ArrayList;

public class BarChartFragment extends Fragment implements OnChartValueSelectedListener
{
    String title;
    String description;
    String runDate;
    ArrayList<DataEntry> dataList;

    private BarChartViewModel mViewModel;
    private BarChart chartBar;
    private TextView tvTitle, tvRunDate;
    private ImageButton ibInfo;
    private ProgressBar progressBar;
    private OnChartValueSelected onChartValueSelected;
    private View view;

    /**
     * Variant without a run date; onViewCreated then reads a null run date and the date line is
     * hidden.
     */
    public static BarChartFragment newInstance(String title, ArrayList<DataEntry> dataList, String description) {
        BarChartFragment fragment = new BarChartFragment();
        Bundle b = new Bundle();
        b.putString("BUNDLE_TITLE", title);
        b.putString("BUNDLE_DESCRIPTION", description);
        b.putSerializable("BUNDLE_DATA_LIST", dataList);
        fragment.setArguments(b);
        return fragment;
    }

    public static BarChartFragment newInstance(String title, ArrayList<DataEntry> dataList, String runDate, String description) {
        BarChartFragment fragment = new BarChartFragment();
        Bundle b = new Bundle();
        b.putString("BUNDLE_TITLE", title);
        b.putSerializable("BUNDLE_DATA_LIST", dataList);
        b.putString("BUNDLE_DESCRIPTION", description);
        b.putSerializable("BUNDLE_RUN_DATE", runDate);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bar_chart_fragment, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If no arguments were set, getArguments returns null and each read below throws, is
        // caught and leaves its field null, so the chart shows no data, no title and no info
        // button.
        Bundle b = getArguments();
        try {
            title = b.getString("BUNDLE_TITLE");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            description = b.getString("BUNDLE_DESCRIPTION");
        } catch (Exception e) {
            description = null;
        }
        try {
            dataList = (ArrayList<DataEntry>) b.getSerializable("BUNDLE_DATA_LIST");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try {

            runDate = b.getString("BUNDLE_RUN_DATE");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // A fresh view model per view; it caches whichever list was passed to its last getBarData
        // call.
        mViewModel = new BarChartViewModel();
        this.view = view;
        initFragment();
    }

    /**
     * Must be called after onViewCreated, since initChart uses chartBar, progressBar and
     * tvRunDate, which are only bound in initFragment.
     */
    public void initData(ArrayList<DataEntry> dataList){
        this.dataList = dataList;
        initChart();
    }

    /**
     * Also replaces the run date; passing null or an empty string hides the date line.
     */
    public void initData(ArrayList<DataEntry> dataList, String runDate){
        this.dataList = dataList;
        this.runDate = runDate;
        initChart();
    }

    private void initChart() {
        // With no list the progress bar is still hidden and the empty chart is shown, so a null
        // list ends the loading state.
        if (dataList != null) {
            chartBar.setDrawBarShadow(false);
            chartBar.setDrawValueAboveBar(true);
            chartBar.setMaxVisibleValueCount(50);
            chartBar.setPinchZoom(false);
            chartBar.setDrawGridBackground(true);
            // setXAxis must come after getBarData because it reads the list the view model cached
            // there for the label count and label text.
            chartBar.setData(mViewModel.getBarData(dataList));
            mViewModel.setXAxis(chartBar.getXAxis());
            chartBar.setDescription(mViewModel.getDescription());
            chartBar.invalidate();
            chartBar.setOnChartValueSelectedListener(this);
            // Each redraw replays the bar growth animation over 1200 ms.
            chartBar.animateY(1200);
            progressBar.setVisibility(View.GONE);
            chartBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            chartBar.setVisibility(View.VISIBLE);
        }
        if (runDate != null && runDate.length() > 0) {
            tvRunDate.setText("From start of session to - " + runDate);
            tvRunDate.setVisibility(View.VISIBLE);
        } else {
            tvRunDate.setVisibility(View.GONE);
        }
    }

    private void initFragment() {
        chartBar = view.findViewById(R.id.chartBar);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        ibInfo = view.findViewById(R.id.ibInfo);
        // The info button is shown only when a description was supplied; tapping it shows that
        // text in a long toast.
        if (description != null) { ibInfo.setVisibility(View.VISIBLE); } else { ibInfo.setVisibility(View.GONE); }
        ibInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(),description,Toast.LENGTH_LONG).show();
            }
        });
        tvRunDate = view.findViewById(R.id.tvDate);
        progressBar = view.findViewById(R.id.progressBar);
        // All views must be bound before this call because initChart uses each of them.
        initChart();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Bar x values are list indices set in BarChartViewModel, so a tap on the third bar has x
        // 2.0 and reports dataList.get(2).
        if (onChartValueSelected != null && dataList != null && dataList.size() > 0) {
            onChartValueSelected.onChartValueSelected(dataList.get((int) e.getX()));
        }
    }

    @Override
    public void onNothingSelected() {

    }

    public void setOnChartValueSelected(OnChartValueSelected onChartValueSelected) {
        this.onChartValueSelected = onChartValueSelected;
    }

    /**
     * Callback for bar taps, receiving the DataEntry behind the tapped bar.
     */
    public interface OnChartValueSelected {
        void onChartValueSelected(DataEntry data);
    }

}
