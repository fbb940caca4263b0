// Stand-in for the android-providers library (not served by any registry): one row of the device
// calendar's reminders table.
package me.everything.providers.android.calendar;

public class Reminder {
    public long id;
}
