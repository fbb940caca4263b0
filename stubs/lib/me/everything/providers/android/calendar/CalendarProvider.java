// Stand-in for the android-providers library (not served by any registry): reads the device calendar's
// reminders through the ContentResolver (CalendarContract.Reminders).
package me.everything.providers.android.calendar;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

public class CalendarProvider {
    private final Context context;

    public CalendarProvider(Context context) {
        this.context = context;
    }

    /** The reminders of one event; an empty list when there are none or no calendar provider answers. */
    public ReminderList getReminders(long eventId) {
        List<Reminder> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders._ID},
                CalendarContract.Reminders.EVENT_ID + " = ?", new String[]{String.valueOf(eventId)}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Reminder reminder = new Reminder();
                reminder.id = cursor.getLong(0);
                list.add(reminder);
            }
            cursor.close();
        }
        return new ReminderList(list);
    }
}
