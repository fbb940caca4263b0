// Stand-in for MPAndroidChart (not served by any registry): a plain View that keeps a chart's data and
// settings (nothing is drawn). A tap selects the value under it and tells the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the chart's data, leaving it empty. */
    public void clear() {
        data = null;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null && data != null && getWidth() > 0 && getHeight() > 0) {
                Highlight h = highlightAt(event.getX(), event.getY());
                if (h == null) {
                    listener.onNothingSelected();
                } else {
                    listener.onValueSelected(entryFor(h), h);
                }
            }
            performClick();
        }
        return true;
    }

    /** The value under a touch point of this view, or null for none. */
    protected abstract Highlight highlightAt(float x, float y);

    /** The entry a highlight of this chart stands for. */
    protected abstract Entry entryFor(Highlight h);
}
