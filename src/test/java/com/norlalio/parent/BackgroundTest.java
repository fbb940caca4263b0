/*
 * Robolectric tests for work done away from a visible screen. FCM pushes are fed to
 * MyFirebaseMassagingService. Marks made offline on a stored notice are sent by SyncService once
 * connectivity returns. CheckDataUpdateService's reply decides whether contact details are fetched
 * again. Helpers switch the shadow network on or off, drain the started-service queue to run a
 * chosen service as the system would, and read fields of the stub server's copy of one notice.
 * Checks compare the server's IsSeen and CalendarEventAdded fields with the stored Notification's
 * needSync flag.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.norlalio.parent.activity.ClassTimeTableActivity;
import com.norlalio.parent.activity.ContactUsActivity;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.NotificationDetailActivity;
import com.norlalio.parent.activity.SchoolCalendar;
import com.norlalio.parent.activity.SchoolCalendarInCalendarView;
import com.norlalio.parent.activity.SplashScreen;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.fcm.MyFirebaseMassagingService;
import com.norlalio.parent.services.CheckDataUpdateService;
import com.norlalio.parent.services.SyncService;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.NoticeArea;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Date;

/**
 * Push notifications, offline sync and the data-update check.
 */
public class BackgroundTest extends AppTestSupport {

    private static final String SPORTS_DAY = "60a1c2d3e4f5a6b7c8d94101"; // Aarav's unseen Type3 notice
    /**
     * Branch id whose Phone1 the contact test changes on the server.
     */
    private static final String BANER = "60a1c2d3e4f5a6b7c8d90101";

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void receivePush(Bundle data) {
        // Builds and creates a new service instance for each push and hands it a RemoteMessage
        // made from the bundle, the same method FCM calls.
        Robolectric.buildService(MyFirebaseMassagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void tappedPushOfTheActiveChildOpensTheNotice() {
        signIn(AARAV);
        Bundle data = new Bundle();
        // These gcm.* keys give the message a notification part with a title and body; the
        // data-only test leaves them out.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.notification.title", "Sports Day");
        data.putString("gcm.notification.body", "Sports Day on Saturday");
        data.putString("tile", "Notification");
        data.putString("toId", AARAV);
        data.putString("id", SPORTS_DAY);
        receivePush(data);

        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        // The tap is read as the PendingIntent's saved intent through the shadow; it must point at
        // SplashScreen.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tapped.getComponent().getClassName());
        // Splash forwards to HomeActivityNew, which then starts NotificationDetailActivity; the
        // last details request names the pushed id.
        Intent home = afterSplash(tapped);
        assertEquals(HomeActivityNew.class.getName(), home.getComponent().getClassName());
        Intent detail = waitForNextActivity(launch(HomeActivityNew.class, home));
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(SPORTS_DAY, server.lastRequest("/notification/GetNotificationsDetails").str("NotificationID"));
    }

    @Test
    public void dataOnlyPushShowsNothingAndDoesNotCrash() {
        signIn(AARAV);
        Bundle data = new Bundle();
        data.putString("tile", "Notification");
        data.putString("toId", AARAV);
        receivePush(data);
        // A push without a notification part must show nothing and not throw.
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected installs a Wi-Fi NetworkInfo in the CONNECTED state; disconnected installs
        // none.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the service the app last asked to start, as the system would. */
    private static void runStartedService(Class<? extends Service> type) {
        Intent started;
        // Pops started-service intents until one for type appears, discarding the others; an empty
        // queue leaves null, and the assert fails with type's name as the expected value.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(type.getName()));
        assertEquals(type.getName(), started == null ? null : started.getComponent().getClassName());
        // Builds the service with that intent, creates it and calls onStartCommand with flags 0
        // and start id 1.
        Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    private String serverNotice(String key) {
        // Reads one field from the server's current JSON for AARAV's SPORTS_DAY notice.
        return Json.str(server.area(NoticeArea.class).notice(AARAV, SPORTS_DAY), key);
    }

    /** With the network off, Aarav opens the stored sports-day notice and adds it to his calendar: marks to send later. */
    private void markTheNoticeOffline() {
        signIn(AARAV);
        JsonObject dto = server.area(NoticeArea.class).notice(AARAV, SPORTS_DAY);
        // Saves a local Notification row built from the server's JSON, including its CreatedBy and
        // CreatedOn, before the network goes off, so the detail screen has a stored notice to
        // mark.
        new com.norlalio.parent.db.domain.Notification(SPORTS_DAY, AARAV, dto.toString(), 0, false, false, false, false,
                null, new Date(), Json.str(dto, "CreatedBy"), Json.str(dto, "CreatedOn")).save();
        setNetwork(false);
        NotificationDetailActivity detail = launch(NotificationDetailActivity.class,
                new Intent().putExtra("extra_notification", dto.toString()));
        // Tapping add-event while offline records the marks locally for a later sync.
        detail.findViewById(R.id.addEventbtn).performClick();
    }

    @Test
    public void marksMadeOfflineReachTheServerWhenTheNetworkReturns() {
        markTheNoticeOffline();
        settle();
        // Nothing has been sent yet: the server still reads IsSeen as NO.
        assertEquals("NO", serverNotice("IsSeen"));

        setNetwork(true);
        // The connectivity broadcast is what makes the app queue SyncService; the test then runs
        // that service by hand.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        runStartedService(SyncService.class);
        waitFor(() -> "YES".equals(serverNotice("IsSeen")) && "YES".equals(serverNotice("CalendarEventAdded")));
        // Once the server has both marks, the local row's needSync flag must clear.
        waitFor(() -> !com.norlalio.parent.db.domain.Notification.find(com.norlalio.parent.db.domain.Notification.class,
                "notification_id = ?", SPORTS_DAY).get(0).getNeedSync());
    }

    /** After the server ended the session, the offline marks stay to be sent, and the data-update check's reply is read as no update. */
    @Test
    public void backgroundRepliesOfAnEndedSessionChangeNothing() {
        markTheNoticeOffline();
        server.core().dropTokens(AARAV);
        setNetwork(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idles the main looper so the broadcast's receiver runs and queues the sync service.
        shadowOf(Looper.getMainLooper()).idle();
        // The sync's reply comes from the ended session; the row keeps needSync and the server
        // still reads NO.
        afterReply("/student/SyncOfflineDateForStudent", () -> runStartedService(SyncService.class));
        assertTrue(com.norlalio.parent.db.domain.Notification.find(com.norlalio.parent.db.domain.Notification.class,
                "notification_id = ?", SPORTS_DAY).get(0).getNeedSync());
        assertEquals("NO", serverNotice("IsSeen"));

        // No assertion follows: the update check must handle its reply from the ended session
        // without throwing.
        afterReply("/student/GetUpdatedDataList", () -> Robolectric.buildService(CheckDataUpdateService.class).create().startCommand(0, 1));
    }

    /** The home screen starts the data-update check; the check's reply is stored for the child. */
    private static void startHomeAndCheckForUpdates() {
        launch(HomeActivityNew.class, new Intent());
        settle();
        // HomeActivityNew must have queued CheckDataUpdateService; runStartedService fails
        // otherwise.
        runStartedService(CheckDataUpdateService.class);
        settle();
    }

    private static String phone(ContactUsActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView_phone1)).getText().toString();
    }

    @Test
    public void dataUpdateFlagMakesContactDetailsReload() {
        signIn(AARAV);
        startHomeAndCheckForUpdates();
        ContactUsActivity first = launch(ContactUsActivity.class, new Intent());
        waitFor(() -> phone(first).length() > 0);
        String before = phone(first);

        // Changes the branch phone only on the server; without a new check the app keeps showing
        // what it stored.
        server.core().branch(BANER).addProperty("Phone1", "020-55501099");
        ContactUsActivity stored = launch(ContactUsActivity.class, new Intent());
        settle();
        assertEquals(before, phone(stored)); // no flag yet: the stored details show

        // A new check sees the change, so the next contact screen fetches again and shows the new
        // number.
        startHomeAndCheckForUpdates();
        ContactUsActivity reloaded = launch(ContactUsActivity.class, new Intent());
        waitFor(() -> "020-55501099".equals(phone(reloaded)));
    }

    /** With no change flagged, a timetable and a calendar never stored yet are still fetched on the first visit; the stored
     *  calendar of the next visit still opens its calendar view. */
    @Test
    public void firstTimetableAndCalendarLoadAfterTheDataUpdateCheck() {
        signIn(AARAV);
        startHomeAndCheckForUpdates();
        // Both screens fetch on their first visit, since nothing is stored yet.
        LinearLayout timetable = launch(ClassTimeTableActivity.class, new Intent()).findViewById(R.id.parentLayout);
        waitFor(() -> timetable.getChildCount() == 1);
        ExpandableListView calendar = launch(SchoolCalendar.class, new Intent()).findViewById(R.id.expandableListView);
        waitFor(() -> calendar.getExpandableListAdapter() != null);
        // A one-element array lets the lambda hand out the activity it launches.
        SchoolCalendar[] again = new SchoolCalendar[1];
        // This second calendar launch is wrapped in afterReply on the calendar path.
        afterReply("/school/GetSchoolcalendar", () -> again[0] = launch(SchoolCalendar.class, new Intent()));
        // From the stored calendar, the calendar_view menu item must open
        // SchoolCalendarInCalendarView.
        shadowOf(again[0]).clickMenuItem(R.id.calendar_view);
        assertEquals(SchoolCalendarInCalendarView.class.getName(), waitForNextActivity(again[0]).getComponent().getClassName());
    }
}
