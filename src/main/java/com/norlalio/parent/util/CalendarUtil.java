/*
 * Reads the device calendar through the CalendarContract provider and adds school calendar entries
 * to calendar 1, skipping those already there. addEventToCalendar builds a key set from the
 * existing events of that calendar and calls syncEvent for each entry whose key is absent.
 * syncEvent writes the event and stores the school calendar id in its description, so later runs
 * produce the same key. getAllCalendarEvents works on its own and reads visible calendars only
 * when READ_CALENDAR is granted.
 */
package com.norlalio.parent.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.norlalio.parent.dto.SchoolCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarUtil {

    /**
     * Returns at once without READ_CALENDAR; otherwise it walks the visible calendars ordered by
     * _ID ascending, reading each row's id and name.
     */
    public static void getAllCalendarEvents(Context context) {
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.NAME,
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.ACCOUNT_TYPE};
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Cursor calCursor =
                context.getContentResolver().
                        query(CalendarContract.Calendars.CONTENT_URI,
                                projection,
                                CalendarContract.Calendars.VISIBLE + " = 1",
                                null,
                                CalendarContract.Calendars._ID + " ASC");
        if (calCursor.moveToFirst()) {
            do {
                long id = calCursor.getLong(0);
                String displayName = calCursor.getString(1);
            } while (calCursor.moveToNext());
        }
        calCursor.close();
    }

    public static void addEventToCalendar(Context context, ArrayList<SchoolCalendar> schoolCalendarList) {

        // The selection argument limits the query to events of calendar_id 1, the same calendar
        // that syncEvent writes into.
        String[] type = new String[]{
                "1"
        };

        String selection = "calendar_id" + " = ?";
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.android.calendar/events"), new String[]{"calendar_id", "title", "description",
                        "dtstart", "dtend", "eventLocation"}, selection, type, "dtstart");
        cursor.moveToFirst();
        ArrayList<String> eNameList = new ArrayList<>();
        // The cursor starts on its first row and the loop runs getCount times, advancing once per
        // pass, so an empty cursor is never read.
        for (int i = 0; i < cursor.getCount(); i++) {
            String sDateStr;
            try {
                sDateStr = cursor.getString(3);
                long epoch = Long.parseLong(sDateStr);
                Date sDate = new Date(epoch);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Existing events are keyed as title-description-start
            String eventString = cursor.getString(1) + "-" + cursor.getString(2) + "-" +
                    cursor.getString(3);
            eNameList.add(eventString);
            cursor.moveToNext();

        }
        cursor.close();
        for (SchoolCalendar sc : schoolCalendarList) {
            Date scDate = GlobalFunctions.formatToDate(sc.getEventDate(), "yyyy-MM-dd");
            if (scDate != null) {

                // The key lines up with the existing-event key: eventName with title,
                // schoolCalenderID with description, and the parsed date's millis with dtstart.
                // For example, name "Sports Day", id 12 and millis M give "Sports Day-12-M", which
                // is skipped if such an event exists. Entries whose date does not parse as
                // yyyy-MM-dd are skipped entirely.
                if (!eNameList.contains(sc.getEventName() + "-" + sc.getSchoolCalenderID() + "-" + scDate.getTime())) {
                    syncEvent(context, sc);
                }
            }
        }
        // Shown after the loop however many events were added, including none.
        Toast.makeText(context, "School Planner is sync with your calendar", Toast.LENGTH_LONG).show();
    }

    private static void syncEvent(Context context, SchoolCalendar sc) {
        // Re-parses the same string with the same pattern; the caller only calls this after that
        // parse succeeded.
        Date date = GlobalFunctions.formatToDate(sc.getEventDate(), "yyyy-MM-dd");
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        beginTime.setTime(date);
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, beginTime.getTimeInMillis());
        // Start and end are the same instant, so the event has zero length.
        values.put(CalendarContract.Events.DTEND, beginTime.getTimeInMillis());
        values.put(CalendarContract.Events.TITLE, sc.getEventName());
        values.put(CalendarContract.Events.DESCRIPTION, sc.getSchoolCalenderID());
        // Must match the calendar_id queried in addEventToCalendar, or inserted events would not
        // be found as duplicates on the next run.
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // Without WRITE_CALENDAR this returns silently; the caller's loop goes on and the toast is
        // still shown.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        // The last path segment of the returned URI is the new event's row id.
        long eventID = Long.parseLong(uri.getLastPathSegment());
    }
}
