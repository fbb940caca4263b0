/*
 * Builds a single stacked bar data set from a list of DataEntry values and labels the chart's x
 * axis with each entry's text. getBarData stores the list and the labels, which setXAxis and the
 * axis formatter read afterwards, so getBarData must be called first. Before that the list is
 * null, and the size read in setXAxis throws.
 */
package com.norlalio.parent.charts.ui.multi_barchart;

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

public class MultiBarChartViewModel {

    /**
     * Colors for the stack segments, applied in turn by segment position, so a third segment
     * reuses the first color.
     */
    public static final int[] MATERIAL_COLORS = { ColorTemplate.rgb("#4caf50"), ColorTemplate.rgb("#f44336") };
    ArrayList<DataEntry> dataList;
    /**
     * Rebuilt on every getBarData call.
     */
    ArrayList<BarEntry> list;
    String[] labels;

    public BarData getBarData(ArrayList<DataEntry> dataList,String[] labels) {
        this.dataList = dataList;
        this.labels=labels;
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

    private ArrayList<IBarDataSet> getBarDataSets() {
        ArrayList<IBarDataSet> BarDataSetsList = new ArrayList<>();
        BarDataSet barDataSet = new BarDataSet(getDataSets(),"");
        barDataSet.setColors(MATERIAL_COLORS);
        // The stack labels name the segments in the same order as each entry's value array.
        barDataSet.setStackLabels(labels);
        BarDataSetsList.add(barDataSet);
        return BarDataSetsList;
    }

    private ArrayList<BarEntry> getDataSets() {
        list = new ArrayList<>();
        if(dataList!=null && dataList.size()>0) {
            for (int i = 0; i < dataList.size(); i++) {
                // Each entry's value array becomes one stacked bar at x = index.
                list.add(new BarEntry(i, dataList.get(i).getyAxisArr()));
            }
        }
        return list;
    }

    public void setXAxis(XAxis xAxis) {
        xAxis.setValueFormatter(new MyAxisValueFormatter());
        xAxis.setLabelRotationAngle(-90);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        // A granularity of 1 and a label count equal to the number of bars ask for one label per
        // bar, starting at the first bar at x = 0.
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(false);
        xAxis.setAxisMinimum(0);
        xAxis.setLabelCount(dataList.size());
    }

    public void setYAxis(YAxis yAxis) {
        yAxis.setValueFormatter(new MyYAxisValueFormatter());
    }

    class MyYAxisValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return String.valueOf(value);
        }
    }

    class MyAxisValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            try {
                // The x value is truncated to a list index. A name of 15 or more characters is cut
                // to 12 characters plus "...", and any failure, such as an out-of-range index,
                // yields a blank label.
                String name = dataList.get((int) value).getData();
                if (name.length() >= 15) {
                    return name.substring(0, 12) + "...";
                } else {
                    return name;
                }
            } catch (Exception e) {
                return "";
            }
        }
    }
}
