package com.norlalio.parent.charts.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of a chart with several lines: one list of entries per line, a label and a color per line.
 */
public class MultiDataEntry implements Serializable {
    private ArrayList<ArrayList<DataEntry>> dataEntryList;
    private ArrayList<String> dataEntryLabel;
    private int[] colors;

    public MultiDataEntry() {
    }

    public ArrayList<ArrayList<DataEntry>> getDataEntryList() {
        return dataEntryList;
    }

    public void setDataEntryList(ArrayList<ArrayList<DataEntry>> dataEntryList) {
        this.dataEntryList = dataEntryList;
    }

    public ArrayList<String> getDataEntryLabel() {
        return dataEntryLabel;
    }

    public void setDataEntryLabel(ArrayList<String> dataEntryLabel) {
        this.dataEntryLabel = dataEntryLabel;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
