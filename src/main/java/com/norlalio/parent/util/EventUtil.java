package com.norlalio.parent.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Events and reminders in the device calendar (calendar 1, as CalendarUtil uses).
 */
public class EventUtil {

    private final Context context;

    public EventUtil(Context context) {
        this.context = context;
    }

    /**
     * The range the app looks at: one year back and one year ahead of today.
     */
    public ArrayList<Calendar> getMinMaxCalendarForYear() {
        ArrayList<Calendar> range = new ArrayList<>();
        Calendar min = DateUtils.getCalendarInstance();
        min.add(Calendar.YEAR, -1);
        Calendar max = DateUtils.getCalendarInstance();
        max.add(Calendar.YEAR, 1);
        range.add(min);
        range.add(max);
        return range;
    }

    /**
     * Events of that range: key "eventId-title", value the start date as new Date(String) reads it.
     */
    public HashMap<String, String> getEventForYear() {
        HashMap<String, String> events = new HashMap<>();
        ArrayList<Calendar> range = getMinMaxCalendarForYear();
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART},
                CalendarContract.Events.DTSTART + " >= ? AND " + CalendarContract.Events.DTSTART + " <= ?",
                new String[]{String.valueOf(range.get(0).getTimeInMillis()), String.valueOf(range.get(1).getTimeInMillis())}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                events.put(cursor.getLong(0) + "-" + cursor.getString(1), new Date(cursor.getLong(2)).toGMTString());
            }
            cursor.close();
        }
        return events;
    }

    /**
     * Adds a one-hour event at the given start and returns its id.
     */
    public long addEventNoReminder(Calendar beginTime, String title) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, beginTime.getTimeInMillis());
        values.put(CalendarContract.Events.DTEND, beginTime.getTimeInMillis() + 60 * 60 * 1000);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        return Long.parseLong(uri.getLastPathSegment());
    }

    /**
     * Adds an alert the given minutes before the event.
     */
    public void setReminder(ContentResolver cr, long eventId, int minutes) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values.put(CalendarContract.Reminders.MINUTES, minutes);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
    }

    public boolean isReminderForEvent(long eventId) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders._ID}, CalendarContract.Reminders.EVENT_ID + " = ?",
                new String[]{String.valueOf(eventId)}, null);
        if (cursor == null) {
            return false;
        }
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Adds the event, with a reminder the given minutes before it when needReminder is set; returns its id.
     */
    public long addEvent(Calendar beginTime, boolean needReminder, int minutes, String title) {
        long eventId = addEventNoReminder(beginTime, title);
        if (needReminder) {
            setReminder(context.getContentResolver(), eventId, minutes);
        }
        return eventId;
    }
}
