// Stand-in for MPAndroidChart (not served by any registry): axis labels as percentages, one decimal.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Locale;

public class PercentFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
