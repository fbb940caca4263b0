// Stand-in for MPAndroidChart (not served by any registry): the legend settings and custom entries.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { LINE, CIRCLE }

    public enum LegendOrientation { HORIZONTAL }

    public enum LegendVerticalAlignment { BOTTOM }

    /**
     * This is null until setForm is called, whereas MPAndroidChart's legend starts with the SQUARE
     * form.
     */
    private LegendForm form;
    private float formSize = 8f;
    /**
     * This starts at 0, whereas MPAndroidChart starts it at 6.
     */
    private float xEntrySpace;
    private LegendEntry[] custom;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setCustom(LegendEntry[] entries) {
        custom = entries;
    }

    /** The entries given to setCustom, or null when none were. */
    public LegendEntry[] getEntries() {
        return custom;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }
}
