package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norlalio.parent.activity.NotificationDetailActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.db.domain.Notification;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.NoticeArea;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticesTest extends AppTestSupport {

    private static final String SPORTS_DAY = "60a1c2d3e4f5a6b7c8d94101"; // Aarav, Type3, unseen
    private static final String MEETING = "60a1c2d3e4f5a6b7c8d94102";    // Aarav, Type2, unseen

    @Test
    public void openNoticeMarksItSeenAndAddsItsEventFromTheButton() throws Exception {
        signIn(AARAV);
        NotificationDetailActivity activity = openDetail(SPORTS_DAY);
        assertEquals("Sports Day on Saturday", ((TextView) activity.findViewById(R.id.tv_noti_title)).getText().toString());
        waitFor(() -> "YES".equals(serverNotice(SPORTS_DAY, "IsSeen")) && localRow(SPORTS_DAY).getRead());

        Button add = activity.findViewById(R.id.addEventbtn);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertTrue(events("Sports Day on Saturday").isEmpty());
        add.performClick();
        assertFalse(add.isEnabled());
        List<long[]> events = events("Sports Day on Saturday");
        assertEquals(1, events.size());
        Date start = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).parse(serverNotice(SPORTS_DAY, "EventFromDate") + " 08:30 AM");
        assertEquals(start.getTime(), events.get(0)[1]);
        assertEquals(2, reminders(events.get(0)[0]));
        waitFor(() -> "YES".equals(serverNotice(SPORTS_DAY, "CalendarEventAdded")) && localRow(SPORTS_DAY).getCalendarEventAdded());
    }

    @Test
    public void typeTwoNoticeAddsItsEventAtOnce() {
        signIn(AARAV);
        NotificationDetailActivity activity = openDetail(MEETING);
        assertEquals(View.GONE, activity.findViewById(R.id.addEventbtn).getVisibility());
        assertEquals(1, events("Parent-Teacher Meeting").size());
        waitFor(() -> "YES".equals(serverNotice(MEETING, "CalendarEventAdded")) && "YES".equals(serverNotice(MEETING, "IsSeen")));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens a notice of the active child as its list row does, with the row the list keeps for it. */
    private NotificationDetailActivity openDetail(String id) {
        JsonObject dto = server.area(NoticeArea.class).notice(AARAV, id);
        new Notification(id, AARAV, dto.toString(), 0, false, false, false, false, null, new Date(),
                Json.str(dto, "CreatedBy"), Json.str(dto, "CreatedOn")).save();
        return launch(NotificationDetailActivity.class, new Intent().putExtra("extra_notification", dto.toString()));
    }

    private String serverNotice(String id, String key) {
        return Json.str(server.area(NoticeArea.class).notice(AARAV, id), key);
    }

    private static Notification localRow(String id) {
        return Notification.find(Notification.class, "notification_id = ? and student_id = ?", id, AARAV).get(0);
    }

    /** {id, dtstart} of the device calendar's events with this title. */
    private static List<long[]> events(String title) {
        List<long[]> list = new ArrayList<>();
        Cursor c = MyApplication.getInstance().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID, CalendarContract.Events.DTSTART}, CalendarContract.Events.TITLE + " = ?",
                new String[]{title}, null);
        while (c.moveToNext()) list.add(new long[]{c.getLong(0), c.getLong(1)});
        c.close();
        return list;
    }

    private static int reminders(long eventId) {
        Cursor c = MyApplication.getInstance().getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, null,
                CalendarContract.Reminders.EVENT_ID + " = ?", new String[]{String.valueOf(eventId)}, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
