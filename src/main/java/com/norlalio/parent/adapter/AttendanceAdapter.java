/*
 * Lists monthly attendance rows and shows a single "no records" row when the list is empty. Each
 * row is a string split on "-" into month name, year and percentage. Tapping a row expands the app
 * bar and steps the shared MaterialCalendarView forward or back by the month distance between the
 * tapped month and the month held in TabAttendance's static fields. It then writes the tapped
 * month, year and position back into those fields. The constructor seeds those fields with the
 * current system month, so the first tap is measured from today's month and each later tap from
 * the previous one.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.norlalio.parent.R;
import com.norlalio.parent.fragment.TabAttendance;
import com.norlalio.parent.util.DateUtils;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = AttendanceAdapter.class.getSimpleName();
    /**
     * Row types: one data row per string, or a single placeholder row when there is no data.
     */
    private static final int VIEW_TYPE_DATA = 1;
    private static final int VIEW_TYPE_EMPTY = 2;
    private Context context;
    private ArrayList<String> list;
    private MaterialCalendarView calendarView;
    private AppBarLayout appBarLayout;

    /**
     * Every new adapter overwrites TabAttendance's selected month and year with the current month,
     * which resets the starting point for tap-to-scroll distances.
     */
    public AttendanceAdapter(ArrayList<String> list, Context context, MaterialCalendarView calendarView, AppBarLayout appBarLayout) {
        this.list = list;
        this.context = context;
        this.calendarView = calendarView;
        this.appBarLayout = appBarLayout;
        String[] currentData = getCurrentMonthName();
        TabAttendance.currentSelectedMonth = currentData[0];
        TabAttendance.currentSelectedYear = Integer.parseInt(currentData[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the attendance row for data and the no-records layout for any other type.
        if (viewType == VIEW_TYPE_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attendance, parent, false);
            return new AttendanceAdapter.AttendanceViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_records, parent, false);
            return new AttendanceAdapter.EmptyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder row has no data, so only data rows are bound.
        if (getItemViewType(position) == VIEW_TYPE_DATA) {
            AttendanceViewHolder viewHolder = (AttendanceViewHolder) holder;
            String attendance = list.get(position);
            viewHolder.bindData(attendance, position);
        }
    }

    @Override
    public int getItemCount() {
        // Reports one item for an empty list so the placeholder row appears instead of a blank
        // list.
        if (list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on position, so the two kinds
        // never appear together.
        if (list.size() == 0) {
            return VIEW_TYPE_EMPTY;
        } else {
            return VIEW_TYPE_DATA;
        }
    }

    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        TextView textViewMonth, textViewAttendance;
        LinearLayout linearLayout;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            textViewMonth = (TextView) itemView.findViewById(R.id.month_tv);
            textViewAttendance = (TextView) itemView.findViewById(R.id.attendance_tv);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.row_container);

        }

        /**
         * The percentage is parsed here and the year only on tap, so a non-numeric part throws
         * NumberFormatException at that point.
         */
        public void bindData(final String data, final int position) {
            String[] splitData = data.split("-");
            // Strings with fewer than three parts set no text and no listener, so the holder keeps
            // whatever it showed before.
            if (splitData.length > 2) {
                String monthName = splitData[0] + " " + splitData[1];
                textViewMonth.setText(monthName);
                String percentage = splitData[2];
                // Always two decimals and at least one integer digit: 87.5 shows as "87.50 %",
                // 0.333 as "0.33 %".
                DecimalFormat df = new DecimalFormat("####0.00");
                textViewAttendance.setText(df.format(Double.parseDouble(percentage)) + " %");

                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The distance is the tapped month minus the last selected month. Tapping
                        // March while June of the same year is selected gives 2 - 5 = -3, so the
                        // calendar moves back three months. Unrecognised month names count as
                        // January.
                        int stepToMove = getMonthDifference(getMonthAsInt(splitData[0]), Integer.parseInt(splitData[1]), getMonthAsInt(TabAttendance.currentSelectedMonth), TabAttendance.currentSelectedYear);
                        appBarLayout.setExpanded(true);
                        // Zero means the tapped month is already selected, so the calendar is left
                        // where it is.
                        if (stepToMove > 0) {
                            switchMonth("next", stepToMove);
                        } else if (stepToMove != 0) {
                            // Backward moves need a positive count because switchMonth loops that
                            // many times.
                            stepToMove = stepToMove * -1;
                            int ans = Math.abs(stepToMove);
                            switchMonth("prev", ans);
                        }
                        // Recording the tapped month makes it the base for the next tap's
                        // distance.
                        TabAttendance.currentPosition = position;
                        TabAttendance.currentSelectedMonth = splitData[0];
                        TabAttendance.currentSelectedYear = Integer.parseInt(splitData[1]);
                    }
                });
            }

        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /*Move the calendar forward or back by the given number of months*/
    private void switchMonth(String prevNext, int number) {
        // Any direction other than "next" or "prev" moves nothing.
        switch (prevNext) {
            case "next":
                // Runs number times. Each step is taken only if the calendar allows it, so steps
                // past its range are dropped rather than failing.
                for (int i = 0; i <= number - 1; i++) {
                    if (calendarView.canGoForward()) {
                        calendarView.goToNext();
                    }
                }
                break;
            case "prev":
                for (int i = 0; i <= number - 1; i++) {
                    if (calendarView.canGoBack()) {
                        calendarView.goToPrevious();
                    }
                }
                break;
        }

    }


    private void printLog(String message) {
    }

    /*Return current month name*/
    private String[] getCurrentMonthName() {
        // The month name comes from "MMMM" in the English locale. getMonthAsInt has to
        // recognise it for row clicks to measure their distance correctly.
        Date date = DateUtils.getSystemDate();
        String monthname = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date);
        // The four-digit "yyyy" string is parsed to an int by the constructor.
        String year = (String) DateFormat.format("yyyy", date);
        return new String[]{monthname, year};
    }

    /*Return month as integer*/
    public int getMonthAsInt(String name) {
        // Exact, case-sensitive English names map to zero-based indices matching Calendar.MONTH.
        // Any other string maps to 0, the same as January, and a null name throws because a String
        // switch dereferences it.
        switch (name) {
            case "January":
                return 0;
            case "February":
                return 1;
            case "March":
                return 2;
            case "April":
                return 3;
            case "May":
                return 4;
            case "June":
                return 5;
            case "July":
                return 6;
            case "August":
                return 7;
            case "September":
                return 8;
            case "October":
                return 9;
            case "November":
                return 10;

            case "December":
                return 11;

            default:
                return 0;

        }
    }

    /*Returns how many months behind or ahead*/
    private int getMonthDifference(int toMonth, int toYear, int fromMonth, int fromYear) {
        // Only day, month and year are replaced on each calendar, and the result uses just the
        // month and year fields, so the current time of day plays no part.
        final Calendar startCalendar = new GregorianCalendar();
        // First day of month so that setting a shorter month does not roll over
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        startCalendar.set(Calendar.MONTH, fromMonth);
        startCalendar.set(Calendar.YEAR, fromYear);
        final Calendar endCalendar = new GregorianCalendar();
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);
        endCalendar.set(Calendar.MONTH, toMonth);
        endCalendar.set(Calendar.YEAR, toYear);
        // The result is positive when the "to" month is later. For example, going from November
        // (10) of one year to February (1) of the next gives 1 * 12 + 1 - 10 = 3; swapping the
        // arguments gives -3.
        int diffYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        int diffMonth = diffYear * 12 + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
        return diffMonth;
    }
}
