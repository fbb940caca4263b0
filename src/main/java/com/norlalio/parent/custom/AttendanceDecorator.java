/*
 * Marks calendar days that share one attendance status with a single style. The calendar asks
 * shouldDecorate about each day and calls decorate for the days that match. Each instance holds
 * one status code and a set of days, and every day in that set gets bold text in the colour for
 * that code. Showing absent, present and holiday days together takes one instance per status.
 */
package com.norlalio.parent.custom;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

/**
 * Colours the attendance days of the calendar by their status.
 **/
public class AttendanceDecorator implements DayViewDecorator {

    private String dayStatus;
    private static final int colorAbsent = Color.parseColor("#d91d21");
    private static final int colorPresent = Color.parseColor("#148a4c");
    private static final int colorHoliday = Color.parseColor("#2d2c2c");
    private static final String TAG = AttendanceDecorator.class.getSimpleName();
    private HashSet<CalendarDay> dates;
    private CalendarDay date;

    public AttendanceDecorator(String day, Collection<CalendarDay> dates) {
        this.dayStatus = day;
        // Copying into a HashSet makes each shouldDecorate call a hash lookup, and later changes
        // to the caller's collection do not change which days are coloured.
        this.dates = new HashSet<>(dates);
        date = CalendarDay.today();
    }

    public AttendanceDecorator() {

    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The codes "A", "P" and "H" select the absent, present and holiday colours; any other
        // code adds no span, so those days keep the calendar's default look.
        switch (dayStatus) {
            case "A":
                setAbsentDay(view);
                break;
            case "P":
                setPresentDay(view);
                break;
            case "H":
                setHoliday(view);
                break;
        }


    }

    private void setAbsentDay(DayViewFacade viewFacade) {
        // Bold weight and the status colour are both added; the three style methods differ only in
        // the colour constant they pass.
        viewFacade.addSpan(new StyleSpan(Typeface.BOLD));
        viewFacade.addSpan(new ForegroundColorSpan(colorAbsent));
    }

    private void setPresentDay(DayViewFacade viewFacade) {
        viewFacade.addSpan(new StyleSpan(Typeface.BOLD));
        viewFacade.addSpan(new ForegroundColorSpan(colorPresent));
    }

    private void setHoliday(DayViewFacade viewFacade) {
        viewFacade.addSpan(new StyleSpan(Typeface.BOLD));
        viewFacade.addSpan(new ForegroundColorSpan(colorHoliday));
    }

    public void setDate(Date date) {
        this.date = CalendarDay.from(date);
    }

    private void printLog(String message) {
    }


}
