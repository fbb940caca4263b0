/*
 * Builds line chart data, legend and axis formatting from a MultiDataEntry. getLineData caches the
 * entry and its palette, then makes one LineDataSet per inner DataEntry list with point i at x =
 * i. getLegend and the x-axis formatter later read that cached entry, so getLineData must be
 * called first. Line j and legend entry j both use color index j modulo the palette length, so
 * colors match when labels are in series order.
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

public class LineChartViewModel {

    MultiDataEntry dataEntry;
    /**
     * Starts as the library palette and is replaced by the data's own colors when those are
     * non-empty; the replacement stays for later calls on this instance even if later data has no
     * colors.
     */
    int[] color = ColorTemplate.JOYFUL_COLORS;

    public LineData getLineData(MultiDataEntry dataEntry) {
        this.dataEntry = dataEntry;
        if (dataEntry.getColors() != null && dataEntry.getColors().length > 0) {
            color = dataEntry.getColors();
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
        ArrayList<ILineDataSet> lineDataSetsList = new ArrayList<ILineDataSet>();
        if (dataEntry != null && dataEntry.getDataEntryList().size() > 0) {
            LineDataSet lineDataSet;
            for (int j = 0; j < dataEntry.getDataEntryList().size(); j++) {
                lineDataSet = new LineDataSet(getDataSets(dataEntry.getDataEntryList().get(j)), "");
                lineDataSet.setLineWidth(3);
                lineDataSet.setColor(color[ j % color.length]);
                lineDataSet.setDrawCircles(true);
                lineDataSet.setCircleHoleColor(Color.GRAY);
                lineDataSet.setCircleRadius(4f);
                lineDataSetsList.add(lineDataSet);
            }
        }
        return lineDataSetsList;
    }

    private ArrayList<Entry> getDataSets(ArrayList<DataEntry> deList) {
        ArrayList<Entry> list = new ArrayList<Entry>();
        // Points use the list position as x, so all lines share x positions and line up by index
        // rather than by label.
        for (int i = 0; i < deList.size(); i++) {
            list.add(new Entry(i, (float) deList.get(i).getyAxis()));
        }
        return list;
    }

    public void getLegend(Legend legend) {
        legend.setEnabled(true);
        legend.setTextColor(Color.BLUE);
        legend.setTextSize(15f);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormSize(10);
        // Without labels the legend keeps the library's default entries; with labels it is
        // replaced by a custom legend, one entry per label, laid out horizontally at the bottom.
        if (dataEntry.getDataEntryLabel() != null && dataEntry.getDataEntryLabel().size() > 0) {
            LegendEntry[] legendEntry = new LegendEntry[dataEntry.getDataEntryLabel().size()];
            LegendEntry l;
            for (int i = 0; i < dataEntry.getDataEntryLabel().size(); i++) {
                l = new LegendEntry();
                l.formColor = color[ i % color.length];
                l.label = String.valueOf(dataEntry.getDataEntryLabel().get(i));
                legendEntry[i] = l;
            }
            legend.setCustom(legendEntry);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        }
    }

    /**
     * No granularity or label count is set, so the library picks the label positions, and a
     * fractional x reaching the formatter is truncated to an index.
     */
    public void setXAxis(XAxis xAxis) {
        xAxis.setValueFormatter(new MyAxisValueFormatter());
        xAxis.setLabelRotationAngle(-(Float.valueOf(90)));
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
    }

    public void setYAxis(YAxis yAxis) {
        yAxis.setValueFormatter(new MyYAxisValueFormatter());
    }

    /**
     * Shows the raw float, so 12.5 becomes "12.5" and 3 becomes "3.0".
     */
    class MyYAxisValueFormatter implements IAxisValueFormatter {

        public MyYAxisValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return String.valueOf(value);
        }
    }

    class MyAxisValueFormatter implements IAxisValueFormatter {

        public MyAxisValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            try {
                // Labels come only from the first inner list, so every line is labeled by series
                // 0's text; an x past that list or any other failure yields an empty label. Text
                // of 15 or more characters is cut to 12 characters plus "...".
                String data = dataEntry.getDataEntryList().get(0).get((int) value).getData();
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
