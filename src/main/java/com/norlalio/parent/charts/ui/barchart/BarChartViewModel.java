/*
 * Turns a DataEntry list into bar chart data and styles the axes. getBarData caches the list and
 * builds one data set with one bar per entry at x equal to its index. The cached list then drives
 * the x-axis label count and the label formatter, so getBarData must run before setXAxis.
 */
package com.norlalio.parent.charts.ui.barchart;

import android.graphics.Color;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norlalio.parent.charts.model.DataEntry;

import java.util.ArrayList;

public class BarChartViewModel {

    /**
     * Rebuilt on each getDataSets call; holds the bars from the last build.
     */
    ArrayList<BarEntry> list;
    ArrayList<DataEntry> dataList;

    public BarData getBarData(ArrayList<DataEntry> dataList) {
        this.dataList = dataList;
        BarData barData = new BarData(getBarDataSets());
        return barData;
    }

    public Description getDescription() {
        Description description = new Description();
        description.setText("");
        description.setTextColor(Color.BLUE);
        description.setTextSize(20);
        return description;
    }

    /**
     * Always a single data set with an empty label, colored from the library's JOYFUL_COLORS
     * palette.
     */
    private ArrayList<IBarDataSet> getBarDataSets()
    {
        ArrayList<IBarDataSet> BarDataSetsList = new ArrayList<IBarDataSet>();
        BarDataSet barDataSet = new BarDataSet(getDataSets(), "");
        barDataSet.setColors(ColorTemplate.JOYFUL_COLORS);
        BarDataSetsList.add(barDataSet);
        return BarDataSetsList;
    }

    private ArrayList<BarEntry> getDataSets() {
        list = new ArrayList<BarEntry>();
        // A null or empty list gives an empty data set instead of failing.
        if (dataList != null && dataList.size() > 0) {
            for (int i=0; i<dataList.size(); i++)
            {
                // x is the list index, not a value from the entry, so bars are evenly spaced in
                // list order and a bar's x leads back to its entry.
                list.add(new BarEntry(i, (float) dataList.get(i).getyAxis()));
            }
        }
        return list;
    }


    public void setXAxis(XAxis xAxis){
        xAxis.setValueFormatter(new MyAxisValueFormatter());
        xAxis.setLabelRotationAngle(-(Float.valueOf(90)));
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        // Granularity 1 with a label count equal to the list size asks for one label per bar; with
        // 8 entries that is 8 labels at x 0 to 7.
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(false);
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelCount(dataList.size());

    }

    public void setYAxis(YAxis yAxis){
        yAxis.setValueFormatter(new MyYAxisValueFormatter());
    }

    class MyYAxisValueFormatter implements IAxisValueFormatter {

        public MyYAxisValueFormatter() { }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return String.valueOf(value);
        }
    }
    class MyAxisValueFormatter implements IAxisValueFormatter {

        public MyAxisValueFormatter() { }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Labels of 15 or more characters become the first 12 plus "...", so "Monday morning
            // session" shows as "Monday morni..." and no label exceeds 15 characters. Any failure,
            // such as an x outside the list or a null label, gives an empty label.
            try {
                String data = dataList.get((int) value).getData();
                if (data.length() >= 15) {
                    return data.substring(0, 12) + "...";
                } else {
                    return data;
                }
            } catch (Exception e) {
                return "";
            }
        }
    }

}
