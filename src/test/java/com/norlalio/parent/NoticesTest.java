/*
 * Drives the parent app's notice screens under Robolectric: the notices tab, the notice detail,
 * push routing on the home screen and the notice search. Each test signs in a seeded child with
 * inherited helpers, launches an activity and waits with waitFor until asynchronous loading
 * settles before asserting. What the app sent back is read from the stub server's NoticeArea and
 * from the local Notification table. Calendar checks query the CalendarContract provider directly,
 * so counts reflect exactly what the activities inserted. The helpers lay RecyclerViews out at
 * fixed sizes so that view holders exist before row text is read.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.NotificationDetailActivity;
import com.norlalio.parent.activity.SearchActivityNew;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.db.domain.Notification;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.NoticeArea;
import com.norlalio.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticesTest extends AppTestSupport {

    /**
     * serverNotice and localRow both look notices up under AARAV, so SPORTS_DAY and MEETING must
     * stay Aarav's notices, while REHEARSAL is used only in a push addressed to SIYA.
     */
    private static final String SPORTS_DAY = "60a1c2d3e4f5a6b7c8d94101"; // Aarav, Type3, unseen
    private static final String MEETING = "60a1c2d3e4f5a6b7c8d94102";    // Aarav, Type2, unseen
    private static final String REHEARSAL = "60a1c2d3e4f5a6b7c8d94201";  // Siya

    @Test
    public void noticeListShowsTheActiveChildsNoticesUnseenFirst() {
        // Siya's list must reach exactly two rows before the switch, so the later count of five
        // for Aarav shows the tab reloads for the newly active child instead of keeping Siya's
        // rows.
        signIn(SIYA);
        RecyclerView siyas = openTab();
        waitFor(() -> siyas.getAdapter() != null && siyas.getAdapter().getItemCount() == 2);
        signIn(AARAV);
        RecyclerView list = openTab();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // The two unseen notices lead the expected order and the seen ones follow, so this list
        // pins the ordering the adapter must keep.
        assertEquals(List.of("Sports Day on Saturday", "Parent-Teacher Meeting", "Science club: bring a magnifying glass",
                "Library books due back", "Winter uniform from Monday"), titles(list));
    }

    @Test
    public void openNoticeMarksItSeenAndAddsItsEventFromTheButton() throws Exception {
        signIn(AARAV);
        NotificationDetailActivity activity = openDetail(SPORTS_DAY);
        assertEquals("Sports Day on Saturday", ((TextView) activity.findViewById(R.id.tv_noti_title)).getText().toString());
        // The seen flag is expected on both sides, IsSeen set to YES on the server and the read
        // flag on the local row; both are checked in one waitFor because the updates arrive
        // asynchronously.
        waitFor(() -> "YES".equals(serverNotice(SPORTS_DAY, "IsSeen")) && localRow(SPORTS_DAY).getRead());

        Button add = activity.findViewById(R.id.addEventbtn);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertTrue(events("Sports Day on Saturday").isEmpty());
        add.performClick();
        // The button must be disabled as soon as it is clicked, which rules out a second tap
        // inserting a duplicate event.
        assertFalse(add.isEnabled());
        List<long[]> events = events("Sports Day on Saturday");
        assertEquals(1, events.size());
        // The expected start is the notice's EventFromDate with a fixed 08:30 AM appended, parsed
        // with the 12-hour pattern in the default time zone; a date D becomes D at 08:30 in the
        // morning, and its epoch millis must equal the event's DTSTART.
        Date start = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).parse(serverNotice(SPORTS_DAY, "EventFromDate") + " 08:30 AM");
        assertEquals(start.getTime(), events.get(0)[1]);
        // Index 0 of the pair is the event _ID, which reminders() uses to count that event's
        // Reminders rows; two are expected per inserted event.
        assertEquals(2, reminders(events.get(0)[0]));
        waitFor(() -> "YES".equals(serverNotice(SPORTS_DAY, "CalendarEventAdded")) && localRow(SPORTS_DAY).getCalendarEventAdded());
    }

    @Test
    public void typeTwoNoticeAddsItsEventAtOnce() {
        signIn(AARAV);
        NotificationDetailActivity activity = openDetail(MEETING);
        // For this notice type the add button is hidden, and the event must already exist once the
        // detail opens, with no click.
        assertEquals(View.GONE, activity.findViewById(R.id.addEventbtn).getVisibility());
        assertEquals(1, events("Parent-Teacher Meeting").size());
        waitFor(() -> "YES".equals(serverNotice(MEETING, "CalendarEventAdded")) && "YES".equals(serverNotice(MEETING, "IsSeen")));
    }

    /** Opened again from the list after its detail added its event, a notice does not add the event twice. */
    @Test
    public void typeTwoNoticeOpenedAgainFromTheListAddsItsEventOnce() {
        signIn(AARAV);
        // The tab is opened directly rather than through openDetail, so that the row's own click
        // builds the detail intent and the result flows back to the tab.
        TabMenuActivity tabs = launch(TabMenuActivity.class, new Intent().putExtra("tab_selection_extra", 0));
        RecyclerView list = tabs.findViewById(R.id.RecycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        for (int open = 0; open < 2; open++) {
            // The row's position is looked up by title on each pass because the list is refreshed
            // between the two openings.
            list.findViewHolderForAdapterPosition(titles(list).indexOf("Parent-Teacher Meeting")).itemView.findViewById(R.id.rootLayout).performClick();
            // Robolectric records an activity started for result without running it, so the detail
            // is launched by hand on the next line with the recorded intent.
            Intent detail = shadowOf(tabs).getNextStartedActivityForResult().intent;
            launch(NotificationDetailActivity.class, detail);
            waitFor(() -> localRow(MEETING).getCalendarEventAdded());
            // The result is delivered inside afterReply on the list endpoint, which ties the next
            // pass to the list refresh that the result sets off.
            afterReply("/notification/GetAllNotificationList", () -> shadowOf(tabs).receiveResult(detail, Activity.RESULT_OK, null));
        }
        // Two openings must leave only one event, so the second detail has to honour the
        // CalendarEventAdded flag that the first one stored.
        assertEquals(1, events("Parent-Teacher Meeting").size());
    }

    @Test
    public void noticePushOpensItsDetailForThisChildAndTheSwitchDialogForTheOther() {
        signIn(AARAV);
        // push() carries a TO_ID equal to the signed-in child, so the home screen is expected to
        // route straight on to the notice detail.
        HomeActivityNew home = launch(HomeActivityNew.class, push(SPORTS_DAY, AARAV));
        Intent next = waitForNextActivity(home);
        assertEquals(NotificationDetailActivity.class.getName(), next.getComponent().getClassName());
        NotificationDetailActivity detail = launch(NotificationDetailActivity.class, next);
        assertEquals("Sports Day on Saturday", ((TextView) detail.findViewById(R.id.tv_noti_title)).getText().toString());
        assertEquals("Notice By: Meera Kulkarni", ((TextView) detail.findViewById(R.id.tvNotifyByNotice)).getText().toString());

        // The second push is for the other child while Aarav is still signed in, so instead of a
        // detail a "Current Login" dialog must name the signed-in account and offer to switch.
        launch(HomeActivityNew.class, push(REHEARSAL, SIYA));
        Dialog dialog = waitForDialog("Current Login");
        assertTrue(((TextView) dialog.findViewById(R.id.note_title)).getText().toString().contains("aarav.d"));
        assertTrue(((TextView) dialog.findViewById(R.id.note_details)).getText().toString().startsWith("Switch login"));
        // The last detail request still carries SPORTS_DAY, which shows that the push for Siya
        // made no GetNotificationsDetails call.
        assertEquals(SPORTS_DAY, server.lastRequest("/notification/GetNotificationsDetails").str("NotificationID")); // nothing asked for Siya's
    }

    /** The list's spinner stops when the tab opens offline or its request fails; after a failed first request the list still pages. */
    @Test
    public void noticeSpinnerStopsOfflineOrOnAFailedRequestAndTheListStillPages() {
        signIn(AARAV);
        RecyclerView stored = openTab();
        waitFor(() -> stored.getAdapter() != null && stored.getAdapter().getItemCount() == 5);
        // Outstanding replies from the first load are drained before connectivity changes, so the
        // offline launch starts from a settled state.
        waitForReplies();
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current NetworkInfo is kept so it can be restored later; setting null makes the app
        // see no active network.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView offline = openTab();
        // Offline, the tab still has to show all five rows, which can only come from what the
        // first load stored locally.
        waitFor(() -> offline.getAdapter() != null && offline.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, spinner(offline).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The current route handler is saved here so that it can be put back after the 503 phase.
        StubServer.Handler notices = server.route("/notification/GetAllNotificationList");
        server.post("/notification/GetAllNotificationList", req -> StubServer.Reply.json(503, Json.obj("message", "busy")));
        RecyclerView failed = openTab();
        // Both conditions are required: the spinner is hidden and the generic error text is shown
        // somewhere in the tab.
        waitFor(() -> spinner(failed).getVisibility() == View.GONE
                && findText(failed.getRootView(), failed.getContext().getString(R.string.error_something_went_wrong)));
        server.post("/notification/GetAllNotificationList", notices);
        // At 1080x300 only a few rows fit, so scrolling 5000 pixels reaches the end of the list
        // and should make it request the next page even though the first request failed.
        failed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        failed.layout(0, 0, 1080, 300);
        failed.scrollBy(0, 5000);   // to the end of the list: the next page
        // Paging is detected by a SeenMinDate field in the body of the latest list request.
        waitFor(() -> server.lastRequest("/notification/GetAllNotificationList").body().has("SeenMinDate"));
    }

    @Test
    public void searchFindsNoticesByWordBetweenTwoDates() {
        signIn(AARAV);
        SearchActivityNew activity = launch(SearchActivityNew.class, new Intent().putExtra("search_extra", "Notification"));
        RecyclerView list = activity.findViewById(R.id.recycleView);
        ((EditText) activity.findViewById(R.id.editTextKeywords)).setText("Uniform");
        activity.findViewById(R.id.searchBtn).performClick();   // default dates: the last 15 days
        waitFor(() -> list.getAdapter() != null);
        // With the default window no notice matches "Uniform", so the adapter is set but holds no
        // rows.
        assertEquals(0, list.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.editTextFromDate)).setText(day(-30));
        activity.findViewById(R.id.searchBtn).performClick();
        // Moving the from-date thirty days back brings in exactly one match.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Winter uniform from Monday"), titles(list));
    }

    @Test
    public void toDateBeforeFromDateShowsTheError() {
        signIn(AARAV);
        SearchActivityNew activity = launch(SearchActivityNew.class, new Intent().putExtra("search_extra", "Notification"));
        ((EditText) activity.findViewById(R.id.editTextFromDate)).setText(day(-2));
        ((EditText) activity.findViewById(R.id.editTextToDate)).setText(day(-5));
        activity.findViewById(R.id.searchBtn).performClick();
        // The validation message is read from the most recently shown dialog, which is expected to
        // be a MaterialDialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_msg_date_is_greater), dialog.getContentView().getText().toString());
        // No search request may reach the server when the dates are reversed.
        assertNull(server.lastRequest("/SearchStudentApp"));
    }

    // ---------------------------------------------------------------- helpers

    /** The notices tab (the first tile of the seed children). */
    private static RecyclerView openTab() {
        return launch(TabMenuActivity.class, new Intent().putExtra("tab_selection_extra", 0)).findViewById(R.id.RecycleView);
    }

    /** The list's own spinner, beside it in the tab. */
    private static View spinner(RecyclerView list) {
        return ((View) list.getParent()).findViewById(R.id.progressbar);
    }

    /** What the splash hands the home screen for a notice push. */
    private static Intent push(String id, String toId) {
        return new Intent().putExtra("NOTIFIC_FLAG", "1").putExtra("Notific_Id", id).putExtra("TO_ID", toId);
    }

    /**
     * Returns today shifted by offset days as yyyy-MM-dd, the form typed into the search date
     * fields; an offset of -30 gives the day thirty days back, and 0 gives today.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    private static List<String> titles(RecyclerView list) {
        // The list is laid out 20000 pixels tall so that every adapter position has a bound view
        // holder; off-screen positions would return null from findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.note_title_tv)).getText().toString());
        }
        return titles;
    }

    /** Opens a notice of the active child as its list row does, with the row the list keeps for it. */
    private NotificationDetailActivity openDetail(String id) {
        // The DTO is taken from the server's own notice data, so the local row and the detail
        // intent carry what the server holds.
        JsonObject dto = server.area(NoticeArea.class).notice(AARAV, id);
        // The local row is saved before launch with its boolean arguments false, because the
        // detail updates this row and localRow reads it back afterwards.
        new Notification(id, AARAV, dto.toString(), 0, false, false, false, false, null, new Date(),
                Json.str(dto, "CreatedBy"), Json.str(dto, "CreatedOn")).save();
        return launch(NotificationDetailActivity.class, new Intent().putExtra("extra_notification", dto.toString()));
    }

    private String serverNotice(String id, String key) {
        // Always reads Aarav's copy of the notice, so ids passed here must be Aarav's.
        return Json.str(server.area(NoticeArea.class).notice(AARAV, id), key);
    }

    private static Notification localRow(String id) {
        // get(0) throws when no stored row exists, so this only works after openDetail or the list
        // has saved the notice for Aarav.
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
        // Only the number of rows matters here, so the projection is null and the cursor is closed
        // right after counting.
        Cursor c = MyApplication.getInstance().getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, null,
                CalendarContract.Reminders.EVENT_ID + " = ?", new String[]{String.valueOf(eventId)}, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
