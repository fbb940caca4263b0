/*
 * Turns a MultiDataEntry into an MPAndroidChart LineData with one line per inner list, and styles
 * that chart's legend and axes. getLineData stores the entry and chooses the palette. getLegend
 * and the x-axis formatter then read that stored entry and palette, so getLineData must run first;
 * getLegend dereferences the entry and throws if it is still null. Each point sits at its list
 * index, and the x-axis formatter maps that index back to a label taken from the first series.
 */
package com.norlalio.parent.charts.ui.linechart;

import android.graphics.Color;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norlalio.parent.charts.model.DataEntry;
import com.norlalio.parent.charts.model.MultiDataEntry;

import java.util.ArrayList;

public class NewLineChartViewModel {
    /**
     * Set by getLineData and read later by getLegend and MyAxisValueFormatter, so both see
     * whichever entry was passed last.
     */
    MultiDataEntry dataEntry;
    /**
     * Default palette. It is replaced when an entry supplies its own colors, and the replacement
     * stays for later calls on the same instance even when those pass no colors.
     */
    int[] color= ColorTemplate.JOYFUL_COLORS;

    public LineData getLineData(MultiDataEntry dataEntry) {
        this.dataEntry = dataEntry;
        // A null or empty color array keeps the current palette, which also keeps the modulo
        // lookups in getLineDataSets and getLegend from dividing by zero.
        if(dataEntry.getColors()!=null && dataEntry.getColors().length>0){
            color=dataEntry.getColors();
        }
        LineData lineData = new LineData(getLineDataSets());
        return lineData;
    }

    public Description getDescription() {
        Description description = new Description();
        description.setText("");
        return description;
    }

    private ArrayList<ILineDataSet> getLineDataSets() {
        ArrayList<ILineDataSet> lineDataSetsList = new ArrayList<>();

        // A null stored entry or an empty outer list yields an empty LineData rather than an
        // error.
        if (dataEntry != null && dataEntry.getDataEntryList().size() > 0) {
            for (int i = 0; i < dataEntry.getDataEntryList().size(); i++) {
                LineDataSet lineDataSet = new LineDataSet(getDataSets(dataEntry.getDataEntryList().get(i)), "");

                lineDataSet.setLineWidth(3f);
                // colors cycle when there are more data sets than colors
                lineDataSet.setColor(color[i%color.length]);
                lineDataSet.setDrawCircles(true);
                lineDataSet.setCircleHoleColor(Color.GRAY);
                lineDataSet.setCircleRadius(4f);
                lineDataSetsList.add(lineDataSet);
            }
        }

        return lineDataSetsList;
    }

    /**
     * Each point's x is its position in the list rather than a field of DataEntry, so the third
     * item sits at x = 2 and the axis formatter can find its label by index.
     */
    private ArrayList<Entry> getDataSets(ArrayList<DataEntry> deList) {
        ArrayList<Entry> list = new ArrayList<>();

        for (int i = 0; i < deList.size(); i++) {
            list.add(new Entry(i, (float) deList.get(i).getyAxis()));
        }
        return list;
    }

    public void getLegend(Legend legend) {
        legend.setEnabled(true);
        legend.setTextColor(Color.BLUE);
        legend.setTextSize(14);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(8f);
        // Legend entries are built by hand with the same index-modulo color lookup as the lines,
        // so label i gets the color of series i. Without labels the legend keeps its default
        // entries.
        if (dataEntry.getDataEntryLabel() != null && dataEntry.getDataEntryLabel().size() > 0) {
            LegendEntry[] legendEntry = new LegendEntry[dataEntry.getDataEntryLabel().size()];
            for (int i = 0; i < dataEntry.getDataEntryLabel().size(); i++) {
                LegendEntry entry = new LegendEntry();
                entry.formColor= color[i%color.length];
                entry.label = String.valueOf(dataEntry.getDataEntryLabel().get(i));
                legendEntry[i] = entry;
            }
            legend.setCustom(legendEntry);
            legend.setXEntrySpace(10);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        }
    }

    public void setXAxis(XAxis xAxis) {
        xAxis.setValueFormatter(new MyAxisValueFormatter());
        xAxis.setLabelRotationAngle(-75);
        xAxis.setTextColor(Color.BLUE);
        xAxis.setTextSize(12);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setGranularityEnabled(true);
        // This later rotation replaces the -75 set above, so labels are drawn at 315 degrees.
        xAxis.setLabelRotationAngle(315);
        xAxis.setDrawLimitLinesBehindData(true);
        // Half an axis unit of padding on each side keeps the first and last points, at x = 0 and
        // x = n - 1, off the chart edges.
        xAxis.setSpaceMax(0.5f);
        xAxis.setSpaceMin(0.5f);
    }

    public void setYAxis(YAxis yAxis) {
        yAxis.isDrawAxisLineEnabled();
        // The y axis always starts at zero, whatever the data values are.
        yAxis.setAxisMinimum(0f);
        yAxis.setDrawZeroLine(false);
        yAxis.setDrawLimitLinesBehindData(false);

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
                // Labels come only from the first series, read at the truncated x value; for
                // example, 2.0 reads item 2 of list 0.
                String data = dataEntry.getDataEntryList().get(0).get((int) value).getData();
                // A label of 15 or more characters becomes its first 12 characters plus "...", so
                // a 20-character label is shown as 15 characters.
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
