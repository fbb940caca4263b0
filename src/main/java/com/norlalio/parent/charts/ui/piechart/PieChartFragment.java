/*
 * Shows a pie chart of DataEntry values inside a fragment. A factory method packs the title, data,
 * description, colors, half-chart flag and optional run date into the arguments bundle.
 * onViewCreated reads them back, binds the views and draws the chart through initChart, with
 * PieChartViewModel turning the entries into chart data. Callers can later push new data through
 * initData, which redraws into the same views. They can also register an OnChartValueSelected
 * callback that receives the DataEntry behind a tapped slice.
 */
package com.norlalio.parent.charts.ui.piechart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norlalio.parent.R;
import com.norlalio.parent.charts.model.DataEntry;

import java.util.ArrayList;

public class PieChartFragment extends Fragment implements OnChartValueSelectedListener {

    /**
     * Rebuilt on each onViewCreated; it turns dataList and colors into PieData and supplies the
     * chart description.
     */
    private PieChartViewModel mViewModel;
    int[] colors;
    String title;
    String description;
    boolean halfChart;
    ArrayList<DataEntry> dataList;
    private View view;
    private PieChart chartPie;
    private ProgressBar progressBar;
    private TextView tvTitle, tvRunDate;
    private ImageButton ibInfo;
    String runDate;

    /**
     * Creates the fragment, the parameter list is as follows
     *
     * @param title       : Title of the chart
     * @param description : This is the description message to the user if not null the information button is visible
     * @param dataList    : Mandatory ArrayList<DataEntry> data of the chart
     * @param colors      : Required number of int colors for the Pie slices
     * @param halfChart   : If true the PieChart is displayed only half.
     */
    public static PieChartFragment newInstance(String title, ArrayList<DataEntry> dataList, String description, boolean halfChart, int[] colors) {
        // Arguments go into a Bundle so the framework can restore them when it recreates the
        // fragment. No run date key is stored here, so runDate reads back null and the date line
        // stays hidden.
        PieChartFragment fragment = new PieChartFragment();
        Bundle b = new Bundle();
        b.putString("BUNDLE_TITLE", title);
        b.putSerializable("BUNDLE_DATA_LIST", dataList);
        b.putSerializable("BUNDLE_DESCRIPTION", description);
        b.putBoolean("BUNDLE_HALF_CHART", halfChart);
        b.putIntArray("BUNDLE_COLORS", colors);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Same as above, additionally with a "Run Date" for the particular chart in String format
     */
    public static PieChartFragment newInstance(String title, ArrayList<DataEntry> dataList, String description, boolean halfChart, int[] colors, String runDate) {
        // Same as the other factory except for the run date key, which initChart shows under the
        // chart when it is not empty.
        PieChartFragment fragment = new PieChartFragment();
        Bundle b = new Bundle();
        b.putString("BUNDLE_TITLE", title);
        b.putSerializable("BUNDLE_DATA_LIST", dataList);
        b.putSerializable("BUNDLE_DESCRIPTION", description);
        b.putSerializable("BUNDLE_RUN_DATE", runDate);
        b.putBoolean("BUNDLE_HALF_CHART", halfChart);
        b.putIntArray("BUNDLE_COLORS", colors);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        return inflater.inflate(R.layout.pie_chart_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each value is read in its own try so a failure on one key leaves the others filled. A
        // missing key yields null, or false for the half-chart flag.
        Bundle b = getArguments();
        try {
            title = b.getString("BUNDLE_TITLE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            description = b.getString("BUNDLE_DESCRIPTION");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dataList = (ArrayList<DataEntry>) b.getSerializable("BUNDLE_DATA_LIST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            halfChart = b.getBoolean("BUNDLE_HALF_CHART");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            runDate = b.getString("BUNDLE_RUN_DATE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            colors = b.getIntArray("BUNDLE_COLORS");
        } catch (Exception e) {
            // Null colors make the view model fall back to its default palette.
            colors = null;
        }
        // initFragment needs both the view model and the stored view, so they are set before it
        // runs.
        mViewModel = new PieChartViewModel();
        this.view = view;
        initFragment();
    }


    /**
     * Call this method to refresh the "PieChart" with updated data. Provide the data as ArrayList<DataEntry>
     */
    public void initData(ArrayList<DataEntry> dataList) {
        // Relies on the views bound in initFragment, so it only works after onViewCreated has run.
        this.dataList = dataList;
        initChart();

    }

    /**
     * Call this method to refresh the "PieChart" with updated data and run date in string format
     */
    public void initData(ArrayList<DataEntry> dataList, String runDate) {
        this.dataList = dataList;
        // A null or empty runDate hides the date line on this redraw.
        this.runDate = runDate;
        initChart();

    }

    private void initChart() {
        // With no entries the chart is shown without data. Either way the progress bar is hidden
        // once this runs.
        if (dataList != null && dataList.size() > 0) {
            chartPie.setData(mViewModel.getPieData(dataList, colors));
            chartPie.setDescription(mViewModel.getDescription());
            chartPie.invalidate(); // refresh
            // The selection listener is attached only when there is data, so taps are reported
            // only after a non-empty list has been drawn.
            chartPie.setOnChartValueSelectedListener(this);
            chartPie.setEntryLabelColor(Color.BLACK);
            chartPie.animateY(1200);
            // The half view caps the sweep at 180 degrees, starts it at 180 degrees and disables
            // rotation so the user cannot spin the half circle out of place.
            if (halfChart) {
                chartPie.setRotationEnabled(false);
                chartPie.setMaxAngle(180f);
                chartPie.setRotationAngle(180);
            }
            progressBar.setVisibility(View.GONE);
            chartPie.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            chartPie.setVisibility(View.VISIBLE);
        }

        if (runDate != null && runDate.length() > 0) {
            tvRunDate.setText("From start of session to - " + runDate);
            tvRunDate.setVisibility(View.VISIBLE);
        } else {
            tvRunDate.setVisibility(View.GONE);
        }
    }

    private void initFragment() {
        chartPie = view.findViewById(R.id.chartPie);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        tvRunDate = view.findViewById(R.id.tvDate);
        progressBar = view.findViewById(R.id.progressBar);
        ibInfo = view.findViewById(R.id.ibInfo);
        // The info button appears only when a description was supplied; tapping it shows that text
        // in a long toast.
        if (description != null) {
            ibInfo.setVisibility(View.VISIBLE);
        } else {
            ibInfo.setVisibility(View.GONE);
        }
        ibInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), description, Toast.LENGTH_LONG).show();
            }
        });
        initChart();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (onChartValueSelected != null && dataList != null && dataList.size() > 0){
            // The highlight's x value is the slice index, and PieChartViewModel builds slices in
            // dataList order. Selecting the third slice (x = 2) therefore returns dataList.get(2).
            onChartValueSelected.onChartValueSelected(dataList.get((int) h.getX()));
        }
    }

    @Override
    public void onNothingSelected() {

    }

    // region ENHANCED FEATURES ------------------------------------------------
    
    public void setOnChartValueSelected(OnChartValueSelected onChartValueSelected){
        this.onChartValueSelected = onChartValueSelected;
    }

    /**
     * Null until setOnChartValueSelected is called; onValueSelected skips the callback while it is
     * null.
     */
    private OnChartValueSelected onChartValueSelected;

    public interface OnChartValueSelected {
        void onChartValueSelected(DataEntry dataEntry);
    } 

    // endregion
}
