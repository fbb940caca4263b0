/*
 * Draws a bar chart from a list of strings passed in the launching intent under
 * "intent_extra_bar_chart". setup creates empty entry and label lists, and setValues fills them
 * with one bar per string at x positions 0, 1, 2 and so on, then styles the axes and draws. Bars
 * take the colours set in getBarDataSets, left-axis labels show a percent sign, and the right axis
 * and legend are hidden.
 */
package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norlalio.parent.R;

import java.util.ArrayList;

public class BarChartActivity extends AppBaseActivity {
    private final static String TAG = BarChartActivity.class.getSimpleName();
    BarChart barChart;
    BarData barData;
    ArrayList<BarEntry> barEntry;
    ArrayList<String> barEntryLabels;
    BarDataSet bardataset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bar_chart);
        setUpToolbar();
        setup();
    }

    private void setUpToolbar(){
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.attendance_statistic));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:{
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    private void setup() {
        barChart = (BarChart) findViewById(R.id.chart);
        barEntry = new ArrayList<>();
        barEntryLabels = new ArrayList<String>();
        setValues();
    }

    private void setValues() {
        try {
            // Without extras the loop is skipped, and the chart is given a data set with no
            // entries.
            if (getIntent().getExtras() != null) {
                ArrayList<String> rData = new ArrayList<>();

                rData = (ArrayList<String>) getIntent().getExtras().getStringArrayList("intent_extra_bar_chart");
                printLog("Chart Data:" + rData);
                for (int i = 0; i < rData.size(); i++) {
                    // Each string is split on "-": part 2 becomes the bar height and the first
                    // three characters of part 0 the x label. For example, "January-12-75.5" at
                    // index 0 gives a bar at x 0, height 75.5, labelled "Jan".
                    String[] AttData = rData.get(i).split("-");

                    float totalPresentInHour = Float.valueOf(AttData[2]);
                    barEntry.add(new BarEntry(i, totalPresentInHour));
                    barEntryLabels.add(AttData[0].substring(0, 3));

                }
            }

            bardataset = new BarDataSet(barEntry, "Months");
            // The chart data comes from getBarDataSets, which wraps the same entries in a single
            // data set coloured with JOYFUL_COLORS.
            barData = new BarData(getBarDataSets(barEntry));
            bardataset.setColors(ColorTemplate.COLORFUL_COLORS);
            barChart.setData(barData);
            // Bars grow vertically over 2000 milliseconds.
            barChart.animateY(2000);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // A granularity of 1 keeps one x label per whole index, so IndexAxisValueFormatter
            // maps each bar's index to its label.
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(barEntryLabels));
            YAxis yAxis = barChart.getAxisLeft();
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

            PercentFormatter percentFormatter = new PercentFormatter();
            // Left-axis values are shown with a percent sign.
            yAxis.setValueFormatter(percentFormatter);

            YAxis yAxisRight = barChart.getAxisRight();
            yAxisRight.setEnabled(false);
            Legend legend = barChart.getLegend();
            legend.setEnabled(false);
            // Redraws the chart with the data and styling set above.
            barChart.invalidate();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void printLog(String masg) {
    }

    /**
     * Wraps the entries in one unlabelled data set coloured with JOYFUL_COLORS and returns a list
     * holding just that set.
     */
    private ArrayList<IBarDataSet> getBarDataSets(ArrayList<BarEntry> barEntryList) {
        ArrayList<IBarDataSet> BarDataSetsList = new ArrayList<>();
        BarDataSet barDataSet = new BarDataSet(barEntryList, "");
        barDataSet.setColors(ColorTemplate.JOYFUL_COLORS);
        BarDataSetsList.add(barDataSet);
        return BarDataSetsList;
    }


}
