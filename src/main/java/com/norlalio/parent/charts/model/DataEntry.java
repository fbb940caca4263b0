/*
 * Holds one chart point: a numeric y value, a text label in data, an optional id, and an optional
 * float array for several y values per label. It is Serializable so lists of it can be put into a
 * fragment's argument Bundle, and its two static comparators sort entries either by label text or
 * by y value.
 */
package com.norlalio.parent.charts.model;

import java.io.Serializable;
import java.util.Comparator;

public class DataEntry implements Serializable
{
    /**
     * Orders entries by the natural String order of the label, so sorting is case-sensitive and
     * "B" sorts before "a".
     */
    public static Comparator<DataEntry> DataComparator = new Comparator<DataEntry>()
    {
        public int compare(DataEntry obj1, DataEntry obj2)
        {
            return obj1.data.compareTo(obj2.data);
        }
    };
    public static Comparator<DataEntry> yAxisComparator = new Comparator<DataEntry>()
    {
        public int compare(DataEntry obj1, DataEntry obj2)
        {
            return Double.compare(obj1.getyAxis(), obj2.getyAxis());
        }
    };
    private double yAxis;
    private String data;
    private String id;
    private float[] yAxisArr;


    public DataEntry(double yAxis, String data, String id) {
        this.yAxis = yAxis;
        this.data = data;
        this.id = id;
    }

    /**
     * Leaves yAxis at 0.0 and id null; only the label and the array are set.
     */
    public DataEntry(String data, float... yAxisArr)
    {
        this.yAxisArr = yAxisArr;
        this.data = data;
    }

    public DataEntry(double yAxis, String data)
    {
        this.yAxis = yAxis;
        this.data = data;
    }

    public float[] getyAxisArr() {
        return yAxisArr;
    }

    public void setyAxisArr(float[] yAxisArr) {
        this.yAxisArr = yAxisArr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getyAxis() {
        return yAxis;
    }

    public void setyAxis(double yAxis) {
        this.yAxis = yAxis;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
