/*
 * Shows a student's attendance for the current school session as a decorated calendar and a
 * month-by-month list, with a bar chart reachable from the options menu. When the view is created,
 * a shared-preference flag decides whether to fetch from the server or to read the copy cached in
 * the local database. A server reply is saved to that cache first and then rendered the same way
 * as cached data. Rendering turns each month's day list into present, absent and holiday day lists
 * that drive three calendar decorators, while month summaries feed both the list adapter and the
 * bar chart extras. onAttach must run before the view is set up, because it supplies the host
 * activity and the helpers that every later step uses.
 */
package com.norlalio.parent.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.BarChartActivity;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.adapter.AttendanceAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.contracts.ConnectivityReceiverListener;
import com.norlalio.parent.custom.AttendanceDecorator;
import com.norlalio.parent.db.domain.Attendance;
import com.norlalio.parent.dto.AttendanceDto;
import com.norlalio.parent.dto.AttendanceRequestDto;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.GlobalFunctions;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.VolleyCallback;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the connectivity listener in onResume, so regaining a connection triggers a
 * fresh live fetch.
 */
public class TabAttendance extends Fragment implements ConnectivityReceiverListener {
    private static final String TAG = TabAttendance.class.getSimpleName();
    MaterialCalendarView calendarView;
    /**
     * Static, so every instance shares one value; setAdapter resets it to 0 each time a list is
     * bound.
     */
    public static int currentPosition = -1;
    RecyclerView recyclerView;
    private NetworkRequestUtil requestUtil;
    private ProgressBar progressBar;
    CoordinatorLayout rootLayout;
    NotificationUtil notificationUtil;
    private TabMenuActivity tabMenuActivity;
    /**
     * Becomes true once setAdapter receives at least one month; until then the bar chart menu item
     * shows a no-data dialog instead.
     */
    private boolean isAllowToChangeActivity = false;
    /**
     * Static defaults that stay in place until the calendar's month-changed listener replaces them
     * with the displayed month's year and English month name.
     */
    public static int currentSelectedYear = 2016;
    public static String currentSelectedMonth = "January";
    /**
     * Keyed by "Month-Year", e.g. "June-2023", in the order the server lists months; a repeated
     * key keeps its first position but takes the later day list.
     */
    private LinkedHashMap<String, ArrayList<AttendanceDto.Days>> attendanceMap;

    public static TabAttendance newInstance(Bundle b) {
        TabAttendance fragment = new TabAttendance();
        fragment.setArguments(b);
        return fragment;
    }

    public TabAttendance() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment's onCreateOptionsMenu is never invoked, and the bar chart
        // item would not appear.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.tab_attendance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a TabMenuActivity, otherwise this cast throws ClassCastException; the
        // stored activity is later used for the layout manager, the adapter and intents.
        this.tabMenuActivity = (TabMenuActivity) context;
        this.requestUtil = new NetworkRequestUtil(tabMenuActivity);
        notificationUtil = new NotificationUtil(tabMenuActivity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.attendance_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bar_chart:
                if (isAllowToChangeActivity) {
                    // Passes the same reversed "Month-Year-percent" strings that were bound to the
                    // list adapter.
                    startActivity(new Intent(tabMenuActivity, BarChartActivity.class).putExtra("intent_extra_bar_chart", barChartData));
                } else {
                    MyApplication.getInstance().showMessageDialog(getString(R.string.no_data_available), getContext());
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registered on every resume so that this fragment, rather than another screen,
        // receives the connectivity callbacks.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    private void setView(View view) {
        rootLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(tabMenuActivity, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        // The bar stays hidden until getAttendanceListFromServer starts a request.
        showProgressBar(false);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        // INVISIBLE keeps the calendar's layout space while hiding it; prepareCalendarView and
        // setValuesToCalendar make it visible once data arrives.
        calendarView.setVisibility(View.INVISIBLE);


        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.mCollapsingToolbarLayout);
        // Starts collapsed, so the calendar is not expanded over the list on first display.
        appBarLayout.setExpanded(false);


        // Session year title, the session starts in June
        TextView textViewYearTitle = (TextView) view.findViewById(R.id.yearTv);

        Calendar calendarNow = Calendar.getInstance();
        int year = getSessionStartYear();
        // For example, in March 2024 the start year is 2023, and the title reads "2023-2024".
        textViewYearTitle.setText(year + "-" + (year + 1));


        // The flag chooses between a live fetch (true) and the cached copy only (false).
        boolean loadOnlineData = MyApplication.getInstance().getBooleanFromSharedPreference("extra_intent_online_attendance");
        setServiceCall(loadOnlineData);
    }

    private int getSessionStartYear() {
        Calendar calendarNow = Calendar.getInstance();
        int monthNo = calendarNow.get(Calendar.MONTH);

        // Calendar.MONTH is zero-based, so 0 to 4 are January to May. For example, March 2024
        // gives 2023, while June 2024 gives 2024.
        if (monthNo >= 0 && monthNo < 5) {
            return calendarNow.get(Calendar.YEAR) - 1;
        } else {
            return calendarNow.get(Calendar.YEAR);
        }
    }


    /**
     * These three lists collect days across every month passed to prepareDecorators, and
     * setValuesToCalendar hands them to the decorators.
     */
    List<CalendarDay> dayListPresent = new ArrayList<>();
    List<CalendarDay> dayListAbsent = new ArrayList<>();
    List<CalendarDay> dayListHoliday = new ArrayList<>();
    /**
     * The calendar's minimum date; prepareStartCalendar moves it to the 1st of the first month
     * received.
     */
    Calendar calendarStart = DateUtils.getCalendarInstance();

    /**
     * The month is zero-based, and yr and day are decimal strings. clear() zeroes the time fields
     * so that days match by date alone. For example, (5, "2023", "7") gives 7 June 2023. A
     * non-numeric string throws NumberFormatException.
     */
    private CalendarDay getCalendarDay(int month, String yr, String day) {
        Calendar calendar = DateUtils.getCalendarInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(yr), month, Integer.parseInt(day));
        return CalendarDay.from(calendar);
    }

    private Date getCurrentDate() {
        Calendar calNow = DateUtils.getCalendarInstance();
        return (Date) calNow.getTime();
    }

    /**
     * Returns the current moment with only the month replaced; day and time of day are kept.
     */
    private Date getMonthDate(int month) {
        Calendar calToGo = Calendar.getInstance();
        calToGo.set(Calendar.MONTH, month);
        return (Date) calToGo.getTime();
    }


    private void showProgressBar(boolean flag) {
        if (flag) {
            if (this.progressBar != null)
                this.progressBar.setVisibility(View.VISIBLE);
        } else {
            if (this.progressBar != null)
                this.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Live data is requested only when asked for and the network is available. Offline, a snackbar
     * appears and the cache is used, and when no live data is requested the cache is read
     * directly.
     */
    private void setServiceCall(boolean needLiveData) {
        try {
            if (needLiveData) {
                if (MyApplication.getInstance().isNetworkAvailable()) {
                    getAttendanceListFromServer();
                } else {
                    notificationUtil.showSnackBar(rootLayout, getString(R.string.off_line_text));
                    loadAttendanceFromDB();
                }
            } else {
                loadAttendanceFromDB();
            }
        } catch (Exception e) {
            // Any failure in either path is only printed, so the screen stays as it was.
            e.printStackTrace();
        }

    }

    private void getAttendanceListFromServer() {
        showProgressBar(true);
        final AttendanceRequestDto attendanceRequestDto = new AttendanceRequestDto();
        StudentProfileDto profileDto = MyApplication.getInstance().getActiveProfile();
        Calendar calendarNow = DateUtils.getCalendarInstance();
        attendanceRequestDto.setStudentId(profileDto.getStudentId());
        // The year field is the current calendar year, not the session start year; the session
        // range goes in StartDate and EndDate below.
        attendanceRequestDto.setYear("" + calendarNow.get(Calendar.YEAR));
        try {
            JSONObject requestJson = new JSONObject(new Gson().toJson(attendanceRequestDto));
            Calendar startDate = Calendar.getInstance();
            int monthValue = startDate.get(Calendar.MONTH);
            // Same June rule as getSessionStartYear. For example, on 10 March 2024 the StartDate
            // is 2023-06-01 and the EndDate is 2024-03-10.
            if (monthValue < 5) {
                startDate.add(Calendar.YEAR, -1);
            }
            startDate.set(Calendar.MONTH, 5);
            startDate.set(Calendar.DAY_OF_MONTH, 1);
            Calendar endDate = Calendar.getInstance();
            requestJson.put("StartDate", GlobalFunctions.formatDate(startDate.getTime(), "yyyy-MM-dd"));
            requestJson.put("EndDate", GlobalFunctions.formatDate(endDate.getTime(), "yyyy-MM-dd"));
            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(getContext());
            networkRequestUtil.postData("http://203.0.113.10:81/v4/attendance/GetAttendanceByStudentByDate", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    Gson gson = new Gson();
                    StudentProfileDto active = MyApplication.getInstance().getActiveProfile();
                    // a reply for a child signed out meanwhile is saved under no one (nor under the next child)
                    if (response != null && active != null && active.getStudentId().equals(profileDto.getStudentId())) {
                        showProgressBar(false);
                        AttendanceDto attendanceDto = gson.fromJson(response.toString(), AttendanceDto.class);
                        saveDataInDb(attendanceDto);
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    // A failed request only hides the progress bar; the cache is not read here.
                    showProgressBar(false);
                }
            });

        } catch (JSONException e) {
            // Reached only if the request DTO cannot be turned into JSON; no request is sent.
            showProgressBar(false);
            e.printStackTrace();
        }
    }


    // Calendar View
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * Styles the widget and then builds the decorators and the list; any exception is printed and
     * leaves the calendar partly set up.
     */
    private void prepareCalendarView(ArrayList<AttendanceDto.Attendance> list) {
        try {
            calendarView.setVisibility(View.VISIBLE);
            calendarView.setSelectedDate(getCurrentDate());
            calendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);
            calendarView.setSelectionColor(ContextCompat.getColor(getContext(), R.color.atten_selected_date));
            calendarView.setTitleAnimationOrientation(MaterialCalendarView.VERTICAL);
            calendarView.setArrowColor(ContextCompat.getColor(getContext(), R.color.light_blue_A400));

            prepareDayDecoratorMap(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void prepareDayDecoratorMap(ArrayList<AttendanceDto.Attendance> list) {
        attendanceMap = new LinkedHashMap<>();

        ArrayList<String> attendanceList = new ArrayList<>();


        for (int i = 0; i < list.size(); i++) {
            AttendanceDto.Attendance attendance = list.get(i);
            // Only the first entry sets the calendar's minimum date, to the 1st of that entry's
            // month.
            if (i == 0) {
                prepareStartCalendar(getMonthAsInt(attendance.getMonthYear().getMonth()), attendance.getMonthYear().getYear());
            }

            String key = attendance.getMonthYear().getMonth() + "-" + attendance.getMonthYear().getYear();
            int monthToverify = getMonthAsInt(attendance.getMonthYear().getMonth());

            // Months after the current one are left out of the list and the chart, but their days
            // still reach the map and get decorated.
            if (!isGreaterThanCurrent(monthToverify, Integer.parseInt(attendance.getMonthYear().getYear()))) {
                // For example, "June-2023-95" when the month's attendance percent is 95.
                String item = key + "-" + attendance.getAttendancePercent();
                attendanceList.add(item);
            }

            // The month's days are keyed by its month and year.
            attendanceMap.put(key, attendance.getDayList());
        }
        prepareDecorators(attendanceMap);
        setAdapter(attendanceList);
    }

    /**
     * Both calendars keep today's day of month and have the hour, minute and second zeroed, so
     * mostly the month and year decide. For example, on 10 March 2024, (5, 2024) returns true and
     * (1, 2024) returns false.
     */
    private boolean isGreaterThanCurrent(int month, int yr) {
        Calendar calendarCurrent = DateUtils.getCalendarInstance();
        calendarCurrent.set(Calendar.HOUR_OF_DAY, 0);
        calendarCurrent.set(Calendar.SECOND, 0);
        calendarCurrent.set(Calendar.MINUTE, 0);

        Calendar calendarToCheck = DateUtils.getCalendarInstance();
        calendarToCheck.set(Calendar.MONTH, month);
        calendarToCheck.set(Calendar.YEAR, yr);

        calendarToCheck.set(Calendar.HOUR_OF_DAY, 0);
        calendarToCheck.set(Calendar.SECOND, 0);
        calendarToCheck.set(Calendar.MINUTE, 0);


        Date dtarg = calendarToCheck.getTime();
        Date dtarg2 = calendarCurrent.getTime();

        if (dtarg.after(dtarg2))
            return true;

        return false;
    }


    private void prepareStartCalendar(int month, String year) {
        // The day is always 1, so the whole first month stays reachable.
        calendarStart.set(Integer.parseInt(year), month, 1);
    }


    /**
     * Expects full English month names, matching getCurrentMonthName's output. Any other string
     * returns 0, the same value as January.
     */
    public int getMonthAsInt(String name) {
        int month = -1;
        switch (name) {
            case "January":
                month = 0;
                break;
            case "February":
                month = 1;
                break;
            case "March":
                month = 2;
                break;
            case "April":
                month = 3;
                break;
            case "May":
                month = 4;
                break;
            case "June":
                month = 5;
                break;
            case "July":
                month = 6;
                break;
            case "August":
                month = 7;
                break;
            case "September":
                month = 8;
                break;
            case "October":
                month = 9;
                break;
            case "November":
                month = 10;
                break;
            case "December":
                month = 11;
                break;
            default:
                month = 0;
                break;
        }

        return month;
    }

    private void prepareDecorators(LinkedHashMap<String, ArrayList<AttendanceDto.Days>> attendanceMap) {

        for (Map.Entry<String, ArrayList<AttendanceDto.Days>> entry : attendanceMap.entrySet()) {
            String monthYear = entry.getKey();
            // "June-2023" splits into ["June", "2023"].
            String[] dayYear = monthYear.split("-");
            int month = 0;
            String year = "";
            // A key with fewer than two parts falls back to month 0 and an empty year string.
            if (dayYear.length >= 2) {
                month = getMonthAsInt(dayYear[0]);
                year = dayYear[1];

            }
            ArrayList<AttendanceDto.Days> list = entry.getValue();


            for (int i = 0; i < list.size(); i++) {
                String attendanceStatus = list.get(i).getAttendanceStatus();
                String day = list.get(i).getDay();
                // Only the codes "P", "A" and "H" are collected; other statuses leave the day
                // undecorated.
                switch (attendanceStatus) {
                    case "P":
                        dayListPresent.add(getCalendarDay(month, year, day));
                        break;
                    case "A":
                        dayListAbsent.add(getCalendarDay(month, year, day));
                        break;
                    case "H":
                        dayListHoliday.add(getCalendarDay(month, year, day));
                        break;
                    default:
                        break;
                }
            }

        }

        // Runs once, after every month has been added to the lists.
        setValuesToCalendar();
    }

    private AttendanceDecorator decoratorPresent;
    private AttendanceDecorator decoratorAbsent;
    private AttendanceDecorator decoratorHoliday;

    private void setValuesToCalendar() {
        // Each decorator receives its status code and its day list.
        decoratorPresent = new AttendanceDecorator("P", dayListPresent);
        decoratorAbsent = new AttendanceDecorator("A", dayListAbsent);
        decoratorHoliday = new AttendanceDecorator("H", dayListHoliday);
        calendarView.setVisibility(View.VISIBLE);
        calendarView.setSelectedDate(getCurrentDate());

        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);

        // Limits navigation to the range from calendarStart to today.
        calendarView.state()
                .edit()
                .setMaximumDate(getCurrentDate())
                .setMinimumDate(calendarStart)
                .commit();


        calendarView.addDecorators(decoratorPresent, decoratorAbsent, decoratorHoliday);

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Records the month now displayed in the static fields, as an English month name
                // and a year number.
                currentSelectedMonth = getCurrentMonthName(date.getYear(), date.getMonth());
                currentSelectedYear = getCurrentYearName(date.getYear(), date.getMonth());
                printLog(currentSelectedMonth + "||" + currentSelectedYear);
            }
        });

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // Pushes the tapped date into all three decorators and invalidates them; without
                // invalidateDecorators the widget would keep its old decoration.
                decoratorPresent.setDate(date.getDate());
                decoratorAbsent.setDate(date.getDate());
                decoratorHoliday.setDate(date.getDate());
                widget.invalidateDecorators();
            }
        });


    }

    private ArrayList<String> barChartData = new ArrayList<>();

    private void setAdapter(ArrayList<String> list) {
        // Reverses in place, so both the chart copy and the adapter see the months in the opposite
        // order to the server.
        Collections.reverse(list);
        // Clearing first keeps only the latest list for the bar chart.
        barChartData.clear();
        barChartData.addAll(list);
        if (list.size() > 0) {
            isAllowToChangeActivity = true;
        }
        currentPosition = 0;
        // The adapter receives the calendar and the app bar along with the month strings.
        AttendanceAdapter adapter = new AttendanceAdapter(list, tabMenuActivity, calendarView, appBarLayout);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    private void printLog(String message) {
    }

    private void saveDataInDb(AttendanceDto attendanceDto) {
        // Saved under the profile active at save time; onSuccess has already checked that it
        // matches the requesting student.
        StudentProfileDto activeProfile = MyApplication.getInstance().getActiveProfile();
        Gson gson = new Gson();
        String data = gson.toJson(attendanceDto);
        // one row per student, the latest fetch (the offline calendar reads it)
        List<Attendance> saved = Attendance.find(Attendance.class, "student_id = ? ", activeProfile.getStudentId());
        // Reuses the student's first stored row if one exists, otherwise creates a new one, and
        // overwrites its data and entry date.
        Attendance attendance = saved.isEmpty() ? new Attendance() : saved.get(0);
        attendance.setEntryDate(DateUtils.getSystemDate());
        attendance.setStudentId(activeProfile.getStudentId());
        attendance.setData(data);
        attendance.save();
        // Renders from the freshly fetched DTO, not from the stored JSON.
        prepareCalendarView(attendanceDto.getAttendanceList());
    }

    private void loadAttendanceFromDB() {
        StudentProfileDto activeProfile = MyApplication.getInstance().getActiveProfile();
        // Uses the same per-student query as saveDataInDb.
        List<Attendance> attendanceList = Attendance.find(Attendance.class, "student_id = ? ", activeProfile.getStudentId());
        Gson gson = new Gson();
        if (attendanceList != null) {
            // With no cached row, nothing is drawn and no message is shown.
            if (attendanceList.size() > 0) {
                AttendanceDto attendanceDto = gson.fromJson(attendanceList.get(0).getData(), AttendanceDto.class);
                if (attendanceDto != null) {
                    prepareCalendarView(attendanceDto.getAttendanceList());
                } else {
                    notificationUtil.showSnackBar(rootLayout, getString(R.string.error_something_went_wrong));
                }
            }
        } else {
            notificationUtil.showSnackBar(rootLayout, getString(R.string.error_something_went_wrong));
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // A lost connection is ignored; only a restored one forces a live fetch.
        if (isConnected) {
            setServiceCall(true);
        }
    }


    /**
     * For example, (2023, 5) returns "June". Locale.ENGLISH keeps the name in the form
     * getMonthAsInt accepts.
     */
    private String getCurrentMonthName(int year, int month) {
        Calendar calDate = DateUtils.getCalendarInstance();
        calDate.set(Calendar.MONTH, month);
        calDate.set(Calendar.YEAR, year);
        String monthName = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(calDate.getTime());
        return monthName;
    }

    /**
     * Formats the year as "yyyy" and parses it back, e.g. (2023, 5) returns 2023.
     */
    private int getCurrentYearName(int year, int month) {
        Calendar calDate = DateUtils.getCalendarInstance();
        calDate.set(Calendar.MONTH, month);
        calDate.set(Calendar.YEAR, year);
        String yearName = (String) DateFormat.format("yyyy", calDate.getTime());
        return Integer.parseInt(yearName);
    }

}
