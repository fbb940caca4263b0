// Stand-in for MPAndroidChart (not served by any registry): pie chart view keeping its data and settings.
// Slices run clockwise from rotationAngle (degrees, 0 = 3 o'clock) over maxAngle, sized by value; a tap
// inside the circle selects the slice under it, with Highlight x = the slice index.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {
    private int entryLabelColor = Color.WHITE;
    private boolean rotationEnabled = true;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public int getEntryLabelColor() {
        return entryLabelColor;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /**
     * The angle is stored as given, whereas MPAndroidChart clamps it to between 90 and 360
     * degrees.
     */
    public void setMaxAngle(float angle) {
        maxAngle = angle;
    }

    public float getMaxAngle() {
        return maxAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        IPieDataSet set = getData().getDataSet();
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        // A tap counts if it lies within half the smaller view side of the view center, whereas
        // MPAndroidChart measures against the pie's radius after its offsets.
        if (set == null || Math.hypot(dx, dy) > Math.min(getWidth(), getHeight()) / 2f) return null;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - rotationAngle) % 360f + 720f) % 360f;
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getValue();
        float end = 0;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            end += set.getEntryForIndex(i).getValue() / total * maxAngle;
            if (angle < end) return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        return getData().getDataSet().getEntryForIndex((int) h.getX());
    }
}
