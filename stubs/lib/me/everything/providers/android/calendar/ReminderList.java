// Stand-in for the android-providers library (not served by any registry): the result of a reminders query.
package me.everything.providers.android.calendar;

import java.util.List;

public class ReminderList {
    private final List<Reminder> list;

    ReminderList(List<Reminder> list) {
        this.list = list;
    }

    public List<Reminder> getList() {
        return list;
    }
}
