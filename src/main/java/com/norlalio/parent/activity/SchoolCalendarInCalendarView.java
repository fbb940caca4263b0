package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.SchoolCalendarAdapter;
import com.norlalio.parent.dto.SchoolCalendar;
import com.norlalio.parent.dto.SchoolCalendarDto;
import com.norlalio.parent.dto.SchoolEventList;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.GlobalFunctions;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The school calendar (extra BUNDLE_SCHOOL_PLANNER: the /school/GetSchoolcalendar reply) on a month calendar:
 * days with events carry a dot, and the selected day's events are listed below.
 */
public class SchoolCalendarInCalendarView extends AppBaseActivity {
    private MaterialCalendarView calendarView;
    private ListView listView;
    private final HashMap<CalendarDay, ArrayList<SchoolEventList>> eventsByDay = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_school_calendar_view);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.nav_option_2));
        }
        calendarView = findViewById(R.id.calendarView);
        listView = findViewById(R.id.listView);

        SchoolCalendarDto dto = new Gson().fromJson(getIntent().getStringExtra(AppConstants.BUNDLE_SCHOOL_PLANNER), SchoolCalendarDto.class);
        if (dto != null && dto.getSchoolCalendar() != null) {
            for (SchoolCalendar sc : dto.getSchoolCalendar()) {
                Date date = GlobalFunctions.formatToDate(sc.getEventDate(), "yyyy-MM-dd");
                if (date == null) continue;
                CalendarDay day = CalendarDay.from(date);
                if (!eventsByDay.containsKey(day)) eventsByDay.put(day, new ArrayList<SchoolEventList>());
                eventsByDay.get(day).add(new SchoolEventList(sc.getEventDate(), sc.getEventName()));
            }
        }
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return eventsByDay.containsKey(day);
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new DotSpan(5, getResources().getColor(R.color.colorPrimary)));
            }
        });
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                showEvents(date);
            }
        });
        calendarView.setSelectedDate(CalendarDay.today());
        showEvents(CalendarDay.today());
    }

    private void showEvents(CalendarDay day) {
        ArrayList<SchoolEventList> events = eventsByDay.get(day);
        listView.setAdapter(new SchoolCalendarAdapter(this, events == null ? new ArrayList<SchoolEventList>() : events));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
