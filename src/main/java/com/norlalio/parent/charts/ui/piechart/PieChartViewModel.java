/*
 * Converts a list of DataEntry items into MPAndroidChart PieData for PieChartFragment. getPieData
 * stores the list and colors in fields, then getPieDataSets and getDataSets read those fields to
 * build a single data set. The private helpers therefore depend on getPieData having stored them
 * first.
 */
package com.norlalio.parent.charts.ui.piechart;

import android.graphics.Color;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.norlalio.parent.charts.model.DataEntry;

import java.util.ArrayList;

public class PieChartViewModel {

    ArrayList<DataEntry> dataList;
    ArrayList<PieEntry> list;
    int[] colors;

    public PieChartViewModel() {
    }

    public PieData getPieData(ArrayList<DataEntry> dataList, int[] colors) {
        this.dataList = dataList;
        this.colors = colors;
        PieData pieData = new PieData(getPieDataSets());
        return pieData;
    }


    public Description getDescription() {
        Description description = new Description();
        // With empty text no description label is drawn, whatever the color and size.
        description.setText("");
        description.setTextColor(Color.BLUE);
        description.setTextSize(20f);
        return description;
    }


    private IPieDataSet getPieDataSets() {
        PieDataSet pieDataSet = new PieDataSet(getDataSets(), "");
        // Null or empty colors fall back to the library's JOYFUL_COLORS palette. Supplied colors
        // are reused in turn when there are more slices than colors.
        if (colors != null && colors.length > 0) {
            pieDataSet.setColors(colors);
        } else {
            pieDataSet.setColors(ColorTemplate.JOYFUL_COLORS);
        }
        // A selected slice is pushed out by 5 dp, and entry labels are placed outside their
        // slices.
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        return pieDataSet;

    }

    private ArrayList<PieEntry> getDataSets() {
        list = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                // Each DataEntry becomes one slice in list order, with getyAxis cast to float as
                // its value and getData as its label. An empty list yields a data set with no
                // slices.
                list.add(new PieEntry((float) dataList.get(i).getyAxis(), dataList.get(i).getData()));
            }
        }

        return list;
    }


}
