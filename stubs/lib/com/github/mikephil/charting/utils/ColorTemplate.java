// Stand-in for MPAndroidChart (not served by any registry): color palettes and hex parsing.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {
            rgb("#c62828"), rgb("#ef6c00"), rgb("#f9a825"), rgb("#2e7d32"), rgb("#1565c0")
    };
    public static final int[] JOYFUL_COLORS = {
            rgb("#ec407a"), rgb("#ffa726"), rgb("#ffee58"), rgb("#66bb6a"), rgb("#42a5f5")
    };

    /** "#rrggbb" to an opaque color int. */
    public static int rgb(String hex) {
        return 0xFF000000 | Integer.parseInt(hex.replace("#", ""), 16);
    }
}
