// Stand-in for MPAndroidChart (not served by any registry): one custom legend row.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;
}
