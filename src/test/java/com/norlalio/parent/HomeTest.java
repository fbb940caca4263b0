/*
 * Tests the home dashboard and its menu for signed-in children: tiles and unread badges, the
 * calendar permission request, adding and switching children, logout, the splash's forced logout
 * of one child, the terms screen, and push taps that land on the splash. Several flows leave home
 * through the splash, so homeFromSplash checks the intent targets the splash, lets afterSplash run
 * it to its next intent and launches home from that. Each outcome is checked against shared
 * preferences, ProfileManagementUtil and the server's token table, so a test sees both what the
 * app stored and which child the server thinks is signed in.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norlalio.parent.activity.AddChildActivity;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.NotificationDetailActivity;
import com.norlalio.parent.activity.PaymentHistoryActivity;
import com.norlalio.parent.activity.SchoolCalendar;
import com.norlalio.parent.activity.SignInActivity;
import com.norlalio.parent.activity.SplashScreen;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.activity.TermsAndConditionActivity;
import com.norlalio.parent.activity.payment.KidzeePaymentHistory;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.util.ProfileManagementUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestSupport {

    private static MyApplication app() {
        return MyApplication.getInstance();
    }

    private static String name(HomeActivityNew home) {
        return ((TextView) home.findViewById(R.id.textViewStudentName)).getText().toString();
    }

    /**
     * A fresh menu is built through onCreateOptionsMenu on each call, so item visibility reflects
     * the active child at that moment.
     */
    private static Menu menu(HomeActivityNew home) {
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        return menu;
    }

    private static LinearLayout tiles(HomeActivityNew home) {
        return home.findViewById(R.id.tilesLayout);
    }

    private static String tileText(HomeActivityNew home, int i) {
        return ((TextView) tiles(home).getChildAt(i).findViewById(R.id.textViewTile)).getText().toString();
    }

    /** The splash the intent starts: its version check stores the active child's flags, then home opens. */
    private static HomeActivityNew homeFromSplash(Intent intent) {
        assertEquals(SplashScreen.class.getName(), intent.getComponent().getClassName());
        Intent next = afterSplash(intent);
        assertEquals(HomeActivityNew.class.getName(), next.getComponent().getClassName());
        return launch(HomeActivityNew.class, next);
    }

    /** The fee screen that home's Fees item opens for the active child. */
    private static String feesScreen(HomeActivityNew home) {
        // Asserting visibility first stops a hidden Fees item from passing through the shadow
        // click.
        assertTrue(menu(home).findItem(R.id.menu_fees).isVisible());
        shadowOf(home).clickMenuItem(R.id.menu_fees);
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void dashboardShowsTheChildsTilesWithUnreadCountsAndATileOpensItsTab() {
        signIn(AARAV);
        // The expected badge text is worked out before the count changes: the server's current
        // Assignment count plus the 3 set next.
        String unread = String.valueOf(server.unread(AARAV, "Assignment") + 3);
        server.core().setUnread(AARAV, "Assignment", 3);   // after sign-in: only the refresh brings it
        // Built through a controller rather than launch so the same home can be paused and resumed
        // later.
        ActivityController<HomeActivityNew> controller = Robolectric.buildActivity(HomeActivityNew.class, new Intent()).setup();
        HomeActivityNew home = controller.get();
        assertEquals("Aarav Deshpande", name(home));
        ImageView photo = home.findViewById(R.id.imageViewStudent);
        // An intrinsic width of 8 shows the downloaded photo has replaced whatever was shown
        // before.
        waitFor(() -> photo.getDrawable().getIntrinsicWidth() == 8);   // the child's 8x8 photo from S3
        assertEquals(9, tiles(home).getChildCount());
        assertEquals("Homework", tileText(home, 2));
        // Badges are found by the tag count_ plus the tile index; tile 2 is Homework, and its
        // badge follows the Assignment count.
        TextView badge = tiles(home).findViewWithTag("count_2");
        waitFor(() -> badge.getVisibility() == View.VISIBLE && unread.equals(badge.getText().toString()));
        assertEquals(0, server.unread(AARAV, "Transport"));
        // Transport has no unread items on the server, so tile 5's badge must be gone.
        assertEquals(View.GONE, tiles(home).findViewWithTag("count_5").getVisibility());
        server.core().setUnread(AARAV, "Assignment", 0);   // read elsewhere: home follows when it comes back
        // Pausing and resuming makes home fetch the counts again, so the badge must follow the
        // count set to 0.
        controller.pause().resume();
        waitFor(() -> String.valueOf(server.unread(AARAV, "Assignment")).equals(badge.getText().toString()));

        tiles(home).getChildAt(2).performClick();
        Intent tab = shadowOf(home).getNextStartedActivity();
        assertEquals(TabMenuActivity.class.getName(), tab.getComponent().getClassName());
        // The tile index reaches the tab screen as tab_selection_extra; tile 7 opens the school
        // calendar instead of a tab.
        assertEquals(2, tab.getIntExtra("tab_selection_extra", -1));
        tiles(home).getChildAt(7).performClick();
        assertEquals(SchoolCalendar.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeAsksForTheCalendarPermissionsTheCalendarEntriesNeed() {
        signIn(AARAV);
        shadowOf(app()).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        HomeActivityNew home = launch(HomeActivityNew.class, new Intent());
        // With both calendar permissions denied, home must request exactly these two, in this
        // order.
        assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void addASecondChildThenSwitchBetweenTheTwo() {
        signIn(AARAV);
        ActivityController<HomeActivityNew> controller = Robolectric.buildActivity(HomeActivityNew.class, new Intent()).setup();
        // With a single child the switch item is hidden; it shows once a second child is added.
        assertFalse(menu(controller.get()).findItem(R.id.menu_switch_child).isVisible());
        shadowOf(controller.get()).clickMenuItem(R.id.menu_add_child);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AddChildActivity.class.getName(), next.getComponent().getClassName());

        AddChildActivity addChild = launch(AddChildActivity.class, next);
        ((EditText) addChild.findViewById(R.id.username)).setText("siya.d");
        ((EditText) addChild.findViewById(R.id.password)).setText("siya@123");
        addChild.findViewById(R.id.btn_sign_in).performClick();
        waitFor(addChild::isFinishing);

        controller.pause().resume();   // back on home: through the splash, home opens for the added child with her settings
        HomeActivityNew home = homeFromSplash(waitForNextActivity(controller.get()));
        // Home finishes itself when it hands over to the splash.
        assertTrue(controller.get().isFinishing());
        assertEquals("Siya Deshpande", name(home));
        // Siya gets 7 tiles against Aarav's 9, and her menu hides exam results and student info.
        assertEquals(7, tiles(home).getChildCount());
        assertEquals(SIYA, app().getFromSharedPreference("user_ID"));
        // The server's token table must also map the stored token to SIYA, not only the local
        // user_ID.
        assertEquals(SIYA, server.core().studentForToken(app().getFromSharedPreference("user_token_of_app")).get("StudentID").getAsString());
        assertFalse(menu(home).findItem(R.id.menu_exam_results).isVisible());
        assertFalse(menu(home).findItem(R.id.menu_student_info).isVisible());
        assertEquals(KidzeePaymentHistory.class.getName(), feesScreen(home));   // pre-primary

        assertTrue(menu(home).findItem(R.id.menu_switch_child).isVisible());
        shadowOf(home).clickMenuItem(R.id.menu_switch_child);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the switch dialog is the child who signed in first.
        dialog.getListView().performItemClick(null, 0, 0);   // Aarav, signed in first
        home = homeFromSplash(waitForNextActivity(home));
        assertEquals("Aarav Deshpande", name(home));
        assertEquals(9, tiles(home).getChildCount());
        assertEquals(AARAV, app().getActiveProfile().getStudentId());
        // The application object and ProfileManagementUtil must agree on the active profile.
        assertEquals(AARAV, new ProfileManagementUtil(home).getActiveProfile().get(0).getStudentId());
        assertTrue(menu(home).findItem(R.id.menu_exam_results).isVisible());
        assertEquals(PaymentHistoryActivity.class.getName(), feesScreen(home));
    }

    @Test
    public void logoutOfOneChildThenOfTheLast() {
        signIn(AARAV);
        signIn(SIYA);
        // Siya signed in last and is active; her token is kept to check that the server drops it
        // on logout.
        String siyaToken = app().getFromSharedPreference("user_token_of_app");
        HomeActivityNew home = homeFromSplash(new Intent(app(), SplashScreen.class));
        assertEquals(KidzeePaymentHistory.class.getName(), feesScreen(home));
        shadowOf(home).clickMenuItem(R.id.menu_logout);
        home = homeFromSplash(waitForNextActivity(home));   // Aarav's settings follow him
        assertNull(server.core().studentForToken(siyaToken));
        assertEquals(AARAV, app().getFromSharedPreference("user_ID"));
        assertEquals(1, new ProfileManagementUtil(home).getProfileList().size());
        assertEquals("Aarav Deshpande", name(home));
        assertEquals(PaymentHistoryActivity.class.getName(), feesScreen(home));

        shadowOf(home).clickMenuItem(R.id.menu_logout);
        // Logging out the last child goes straight to sign-in, clears is_user_login and leaves no
        // profiles.
        Intent next = waitForNextActivity(home);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(app().getBooleanFromSharedPreference("is_user_login"));
        assertTrue(new ProfileManagementUtil(home).getProfileList().isEmpty());
    }

    @Test
    public void splashLogsOutOnlyTheFlaggedChildAndCarriesOnWithTheNext() {
        signIn(AARAV);
        signIn(SIYA);
        // LoginFlag True on Siya's server record makes the splash log out only her; it then asks
        // again as Aarav, whose reply leaves LOGIN_FLAG as False.
        server.core().student(SIYA).addProperty("LoginFlag", "True");
        launch(SplashScreen.class, new Intent());
        waitFor(() -> "False".equals(app().getFromSharedPreference("LOGIN_FLAG")));   // the recreated splash asked as Aarav
        assertEquals(AARAV, app().getFromSharedPreference("user_ID"));
        assertEquals(AARAV, server.core().studentForToken(app().getFromSharedPreference("user_token_of_app")).get("StudentID").getAsString());
        assertEquals(1, new ProfileManagementUtil(app()).getProfileList().size());
        assertTrue(app().getBooleanFromSharedPreference("is_user_login"));
    }

    @Test
    public void termsScreenShowsTheSchoolsTerms() {
        signIn(AARAV);
        TermsAndConditionActivity terms = launch(TermsAndConditionActivity.class, new Intent());
        TextView text = terms.findViewById(R.id.textViewTerms);
        waitFor(() -> text.getText().toString().startsWith("Terms and Conditions"));
        assertTrue(text.getText().toString().contains("must not be passed on"));
    }

    /**
     * The splash opened by a tap on a background push (its data keys as extras), up to the screen it opens.
     */
    private Intent pushAtTheSplash(String tile, String toId, String id) {
        // The push's data keys arrive as the extras tile, toId and id; the splash is settled and
        // given a push token before its next started activity is awaited.
        SplashScreen splash = launch(SplashScreen.class, new Intent().putExtra("tile", tile).putExtra("toId", toId).putExtra("id", id));
        settle();
        deliverPushToken();
        return waitForNextActivity(splash);
    }

    @Test
    public void pushAtTheSplashOpensTheDetailForItsChildOnly() {
        signIn(SIYA);
        signIn(AARAV);
        // A push for the active child opens home, and home then opens the notification detail with
        // the notice id and its text as extras.
        Intent next = pushAtTheSplash("Notification", AARAV, "60a1c2d3e4f5a6b7c8d94101");
        assertEquals(HomeActivityNew.class.getName(), next.getComponent().getClassName());
        HomeActivityNew home = launch(HomeActivityNew.class, next);
        Intent detail = waitForNextActivity(home);
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("60a1c2d3e4f5a6b7c8d94101", detail.getStringExtra("NOTIFICATION__CLICK_ID"));
        assertTrue(detail.getStringExtra("extra_notification").contains("Sports Day on Saturday"));

        // A push for SIYA while AARAV is active opens no detail; home instead shows a Current
        // Login dialog naming the active username.
        home = launch(HomeActivityNew.class, pushAtTheSplash("Notification", SIYA, "60a1c2d3e4f5a6b7c8d94201"));
        TextView title = waitForDialog("Current Login").findViewById(R.id.note_title);
        assertTrue(title.getText().toString().contains("aarav.d"));   // Siya's notice is not opened as Aarav
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
