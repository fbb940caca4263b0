/*
 * Robolectric tests that sign a student in against the stub server, open TabMenuActivity on a
 * chosen tab index and read the views of the fragment it shows. Helpers find that fragment by type
 * and force a RecyclerView to lay out at a fixed size so its view holders exist. Other helpers
 * recompute, from the server's AttendanceArea, the month percentages and calendar colours the
 * attendance tab should show. Most attendance tests follow the same order: set the
 * online-attendance preference, open tab 3, wait for the month list's adapter, then read its rows.
 * The last test calls FileHandler.getFileStructure directly on a hand-built listing.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.norlalio.parent.activity.BarChartActivity;
import com.norlalio.parent.activity.GalleryActivity;
import com.norlalio.parent.activity.GalleryBranchActivity;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.db.domain.Attendance;
import com.norlalio.parent.dto.GalleryBean;
import com.norlalio.parent.fragment.ResourcesFragment;
import com.norlalio.parent.fragment.TabAttendance;
import com.norlalio.parent.fragment.TabTransport;
import com.norlalio.parent.fragment.galleryfolder.GalleryFolderFragment;
import com.norlalio.parent.util.FileHandler;
import com.norlalio.parent.util.ProfileManagementUtil;
import com.norlalio.stub.server.AttendanceArea;
import com.norlalio.stub.server.StubServer;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The attendance, transport, gallery and resources tabs (inside TabMenuActivity) and the screens they open.
 */
public class AttendanceTest extends AppTestSupport {
    /**
     * Path of the attendance request, used both to replace its handler on the stub server and to
     * fetch the last request recorded for it.
     */
    private static final String URL_ATTENDANCE = "/attendance/GetAttendanceByStudentByDate";

    /**
     * Signs the student in before the launch, then passes the tab index in tab_selection_extra;
     * which screen an index opens is asserted by each test.
     */
    private TabMenuActivity openTab(String studentId, int tab) {
        signIn(studentId);
        return launch(TabMenuActivity.class, new Intent().putExtra("tab_selection_extra", tab));
    }

    /**
     * Returns the first attached fragment that is an instance of type. It fails the test with an
     * AssertionError naming the type when none is attached, for example when the view is read
     * before the tab is created.
     */
    private static <T extends Fragment> T fragment(TabMenuActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Measures and lays out the list at exactly 480 by 4000 pixels, so every row that fits that
     * height gets a bound view holder; without this, findViewHolderForAdapterPosition returns null
     * for the rows the tests read.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Needs the list laid out by list() first; a row beyond the 4000-pixel height has no
        // holder, and the call throws NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Statuses of the decorated days the calendar shows, after checking each day's colour against the server's rule. */
    private Set<String> checkCalendarMarks(MaterialCalendarView calendar, String studentId, LocalDate start) throws Exception {
        // Asks the stub server's area for the expected status of each day, so expectations follow
        // whatever data the server holds.
        AttendanceArea area = server.area(AttendanceArea.class);
        Set<String> seen = new HashSet<>();
        List<CheckedTextView> days = new ArrayList<>();
        // Every CheckedTextView under the calendar is treated as a day cell.
        collect(calendar, days);
        for (CheckedTextView day : days) {
            // The date is read through a reflective getDate call on each cell's class; a class
            // without a public getDate throws NoSuchMethodException and fails the test.
            Method getDate = day.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            CalendarDay d = (CalendarDay) getDate.invoke(day);
            // CalendarDay months count from 0, so 1 is added: month 5 becomes June.
            LocalDate date = LocalDate.of(d.getYear(), d.getMonth() + 1, d.getDay());
            // Only cells from the session start through today are checked; earlier days and future
            // days are skipped.
            if (date.isBefore(start) || date.isAfter(LocalDate.now())) continue;
            String status = area.status(studentId, date);
            // P and A each have their own expected colour; every other status, H included, expects
            // the third.
            int expected = status.equals("P") ? 0xff148a4c : status.equals("A") ? 0xffd91d21 : 0xff2d2c2c;
            // Only the last ForegroundColorSpan on the cell's text is compared, because a later
            // span decides the shown colour; a cell with no span fails with
            // ArrayIndexOutOfBoundsException.
            ForegroundColorSpan[] spans = ((Spanned) day.getText()).getSpans(0, day.getText().length(), ForegroundColorSpan.class);
            assertEquals(date + " " + status, expected, spans[spans.length - 1].getForegroundColor());
            // A status is added only after its colour matched, so the returned set holds only
            // statuses verified on screen.
            seen.add(status);
        }
        return seen;
    }

    private static void collect(View v, List<CheckedTextView> out) {
        // Depth-first, parent before children, so cells are collected in view-tree order.
        if (v instanceof CheckedTextView) out.add((CheckedTextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static LocalDate sessionStart() {
        LocalDate now = LocalDate.now();
        // Sessions start on 1 June: with today in March of year Y the start is 1 June of Y-1, and
        // from June onward it is 1 June of Y.
        return LocalDate.of(now.getMonthValue() < 6 ? now.getYear() - 1 : now.getYear(), 6, 1);
    }

    /**
     * Counts P and A days from first to last inclusive; other statuses count in neither total.
     * Example: 3 P and 1 A give 100.0 * 3 / 4, formatted as 75.00 %. With no P or A day it yields
     * 0.00 % instead of dividing by zero. Locale.US keeps the dot as the decimal separator.
     */
    private String percent(String studentId, LocalDate first, LocalDate last) {
        int present = 0, absent = 0;
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            String s = server.area(AttendanceArea.class).status(studentId, d);
            if (s.equals("P")) present++;
            if (s.equals("A")) absent++;
        }
        return String.format(Locale.US, "%.2f %%", present + absent == 0 ? 0 : 100.0 * present / (present + absent));
    }

    @Test
    public void attendanceTabMarksDaysListsMonthsAndMovesCalendarOnMonthTap() throws Exception {
        MyApplication.getInstance().addBooleanToSharedPreference("extra_intent_online_attendance", true); // TabMenuActivity's, online
        TabMenuActivity activity = openTab(AARAV, 3);
        View tab = fragment(activity, TabAttendance.class).getView();
        waitFor(() -> list(tab, R.id.recycleView).getAdapter() != null);
        RecyclerView months = list(tab, R.id.recycleView);
        LocalDate start = sessionStart(), today = LocalDate.now();
        // Months from June of the start year through the current month inclusive; with today in
        // March of the next year, 1 * 12 + 3 - 6 + 1 gives 10 rows.
        int count = (today.getYear() - start.getYear()) * 12 + today.getMonthValue() - 6 + 1;
        assertEquals(count, months.getAdapter().getItemCount());
        // Row 0 is the current month, so the list runs newest first; its percentage covers the
        // first of the month through today.
        assertEquals(today.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + today.getYear(), text(months, 0, R.id.month_tv));
        assertEquals(percent(AARAV, today.withDayOfMonth(1), today), text(months, 0, R.id.attendance_tv));
        // The last row is June of the start year; its range ends on 30 June, or on today while
        // today is still before the 30th.
        assertEquals("June " + start.getYear(), text(months, count - 1, R.id.month_tv));
        assertEquals(percent(AARAV, start, today.isBefore(start.withDayOfMonth(30)) ? today : start.withDayOfMonth(30)), text(months, count - 1, R.id.attendance_tv));

        MaterialCalendarView calendar = tab.findViewById(R.id.calendarView);
        // Checks the month shown on opening, then taps the June row and checks again; between the
        // two months all of P, A and H must appear.
        Set<String> seen = checkCalendarMarks(calendar, AARAV, start);
        months.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        // getMonth is 0-based, so 5 means the tap has moved the calendar to June.
        waitFor(() -> calendar.getCurrentDate().getMonth() == 5);
        assertEquals(start.getYear(), calendar.getCurrentDate().getYear());
        seen.addAll(checkCalendarMarks(calendar, AARAV, start));
        assertEquals(Set.of("P", "A", "H"), seen);
    }

    @Test
    public void attendanceMenuOpensTheChartOfTheListedMonths() {
        MyApplication.getInstance().addBooleanToSharedPreference("extra_intent_online_attendance", true);
        TabMenuActivity activity = openTab(AARAV, 3);
        View tab = fragment(activity, TabAttendance.class).getView();
        waitFor(() -> list(tab, R.id.recycleView).getAdapter() != null);
        RecyclerView months = list(tab, R.id.recycleView);
        // The bar_chart menu item must start BarChartActivity; the test launches that intent
        // itself to read the chart.
        shadowOf(activity).clickMenuItem(R.id.bar_chart);
        Intent chart = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarChartActivity.class.getName(), chart.getComponent().getClassName());
        IBarDataSet bars = ((BarChart) launch(BarChartActivity.class, chart).findViewById(R.id.chart)).getData().getDataSetByIndex(0);
        assertEquals(months.getAdapter().getItemCount(), bars.getEntryCount());
        // Bar i has x equal to i and a y that, formatted like the list, equals row i's percentage
        // text, so each bar and each row describe the same month in the same order.
        for (int i = 0; i < bars.getEntryCount(); i++) {
            assertEquals(i, bars.getEntryForIndex(i).getX(), 0f);
            assertEquals(text(months, i, R.id.attendance_tv), String.format(Locale.US, "%.2f %%", bars.getEntryForIndex(i).getY()));
        }
    }

    /** The attendance tab's month percentages, once its list is in. */
    private static List<String> percentages(TabMenuActivity activity) {
        // The first list() call sits inside the wait, so rows are read only once the adapter is
        // set; the result is one text per month row, in list order.
        View tab = fragment(activity, TabAttendance.class).getView();
        waitFor(() -> list(tab, R.id.recycleView).getAdapter() != null);
        RecyclerView months = list(tab, R.id.recycleView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < months.getAdapter().getItemCount(); i++) out.add(text(months, i, R.id.attendance_tv));
        return out;
    }

    /** After the server ended the session, the homework tab signs out; the attendance reply beside it, coming after, is not saved. */
    @Test
    public void attendanceArrivingAfterTheTabBesideItSignedOutIsNotSaved() throws Exception {
        MyApplication.getInstance().addBooleanToSharedPreference("extra_intent_online_attendance", true);
        TabMenuActivity online = openTab(AARAV, 3);
        // One online load stores an Attendance row for the student; its data is the copy that must
        // survive the late reply.
        percentages(online);
        online.finish();
        String saved = Attendance.find(Attendance.class, "student_id = ?", AARAV).get(0).getData();
        // Drops the student's tokens on the stub server, which is the ended session this test
        // describes.
        server.core().dropTokens(AARAV);
        // Keeps the original attendance handler so the replacement can delegate to it.
        StubServer.Handler attendance = server.route(URL_ATTENDANCE);
        CountDownLatch signedOut = new CountDownLatch(1);
        // The replacement holds each attendance request until signedOut is counted down or 10
        // seconds pass, then answers as before, so the reply is forced to arrive after the
        // sign-out.
        server.post(URL_ATTENDANCE, req -> {
            signedOut.await(10, TimeUnit.SECONDS);
            return attendance.handle(req);
        });
        // Tab 2 is opened so the homework request, not the held attendance request, meets the
        // ended session first.
        TabMenuActivity homework = launch(TabMenuActivity.class, new Intent().putExtra("tab_selection_extra", 2));
        waitForSignIn(homework);
        // The latch is released only after the sign-out has been observed, letting the held
        // attendance reply through.
        afterReply(URL_ATTENDANCE, signedOut::countDown);
        // The stored data still equals the earlier copy, so the late reply was not written.
        assertEquals(saved, Attendance.find(Attendance.class, "student_id = ?", AARAV).get(0).getData());
    }

    /** The homework and message tabs beside attendance both answer that the session ended: only that child is signed out. */
    @Test
    public void tabsOfAnEndedSessionSignOutOnlyThatChild() {
        // Two children are signed in, AARAV last; ending only AARAV's session must leave SIYA
        // signed in.
        signIn(SIYA);
        signIn(AARAV);
        server.core().dropTokens(AARAV);
        // The nested afterReply calls name the homework list and message list paths around the
        // launch of tab 3, whose neighbouring tabs make those requests.
        afterReply("/assignment/GetAllAssignmentList", () -> afterReply("/conversation/GetAllConversationMessageList",
                () -> launch(TabMenuActivity.class, new Intent().putExtra("tab_selection_extra", 3))));
        // The active user id is SIYA's and exactly one profile is left.
        assertEquals(SIYA, MyApplication.getInstance().getFromSharedPreference("user_ID"));
        assertEquals(1, new ProfileManagementUtil(MyApplication.getInstance()).getProfileList().size());
    }

    @Test
    public void attendanceOfflineReadsTheLatestSavedCopyWithoutCallingTheServer() throws Exception {
        MyApplication.getInstance().addBooleanToSharedPreference("extra_intent_online_attendance", true);
        TabMenuActivity online = openTab(AARAV, 3);
        List<String> first = percentages(online);
        online.finish();
        LocalDate day = LocalDate.now();   // the latest present day's date becomes an absent day of every month
        while (!server.area(AttendanceArea.class).status(AARAV, day).equals("P")) day = day.minusDays(1);
        // Adding that day-of-month to the absent days changes the percentage of the month holding
        // it, so the second online load must differ from the first.
        server.area(AttendanceArea.class).absentDaysOfMonth(AARAV).add(day.getDayOfMonth());
        TabMenuActivity again = launch(TabMenuActivity.class, new Intent().putExtra("tab_selection_extra", 3));
        List<String> latest = percentages(again);
        assertNotEquals(first, latest);
        again.finish();
        // Keeps the last recorded attendance request so an identity check at the end can show that
        // no new request was made.
        Object lastFetch = server.lastRequest(URL_ATTENDANCE);
        MyApplication.getInstance().addBooleanToSharedPreference("extra_intent_online_attendance", false); // TabMenuActivity's, offline
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network on the connectivity shadow, as if the device had no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        TabMenuActivity offline = launch(TabMenuActivity.class, new Intent().putExtra("tab_selection_extra", 3));
        // Offline shows latest rather than first, so the stored copy is the most recent online
        // reply.
        assertEquals(latest, percentages(offline));
        // The calendar colours are checked against the server's current statuses, which include
        // the added absent day.
        checkCalendarMarks(fragment(offline, TabAttendance.class).getView().findViewById(R.id.calendarView), AARAV, sessionStart());
        // assertSame: the same request object is still the last one, so the offline load made no
        // attendance request.
        assertSame(lastFetch, server.lastRequest(URL_ATTENDANCE));
    }

    @Test
    public void transportTabShowsItsNotices() {
        // Tab 5 for AARAV shows TabTransport; its list is read without waiting.
        TabMenuActivity activity = openTab(AARAV, 5);
        RecyclerView notices = list(fragment(activity, TabTransport.class).getView(), R.id.RecycleView);
        assertEquals(3, notices.getAdapter().getItemCount());
        // The first title keeps a trailing space, as the server's data gives it.
        assertEquals("Time Change Notice ", text(notices, 0, R.id.action_title_tv));
        assertTrue(text(notices, 0, R.id.action_contain_tv).startsWith("The timing for Shivaji Nagar stop"));
        assertEquals("22 Sep 2016", text(notices, 0, R.id.action_time_tv));
        assertEquals("Important notice", text(notices, 2, R.id.action_title_tv));
    }

    @Test
    public void galleryShowsFoldersThenAFoldersImagesThenOneFullScreen() {
        TabMenuActivity activity = openTab(AARAV, 6);
        View tab = fragment(activity, GalleryFolderFragment.class).getView();
        waitFor(() -> list(tab, R.id.recycleView).getAdapter() != null);
        RecyclerView folders = list(tab, R.id.recycleView);
        // Two folders are listed, in the order Annual Day then Sports Day.
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Annual Day", text(folders, 0, R.id.tvBranchName));
        assertEquals("Sports Day", text(folders, 1, R.id.tvBranchName));
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent branch = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryBranchActivity.class.getName(), branch.getComponent().getClassName());
        // The folder name is passed with its trailing slash.
        assertEquals("Annual Day/", branch.getStringExtra("BUNDLE_GALLERY_FILE_NAME"));

        GalleryBranchActivity folder = launch(GalleryBranchActivity.class, branch);
        // The folder screen's list sits inside its container view.
        waitFor(() -> list(folder.findViewById(R.id.container), R.id.RecycleView).getAdapter() != null);
        RecyclerView images = list(folder.findViewById(R.id.container), R.id.RecycleView);
        assertEquals(2, images.getAdapter().getItemCount());
        assertEquals("annual_day_prizes.png", text(images, 0, R.id.tvFileName));
        ImageView thumb = images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView);
        // Waits for the second thumbnail to load before tapping that row.
        waitFor(() -> thumb.getDrawable() != null);
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent full = shadowOf(folder).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), full.getComponent().getClassName());

        GalleryActivity viewer = launch(GalleryActivity.class, full);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on item 1, the image that was tapped.
        assertEquals(1, pager.getCurrentItem());
        // Passes only once the pager has both pages attached and every page's image has a
        // drawable.
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageView page = pager.getChildAt(i).findViewById(R.id.ivAttachment);
                if (page.getDrawable() == null) return false;
            }
            return pager.getChildCount() == 2;
        });
    }

    @Test
    public void resourcesTabListsTheBranchFilesAndOpensOne() {
        // Tab 5 for SIYA shows ResourcesFragment instead of the transport tab.
        TabMenuActivity activity = openTab(SIYA, 5);
        View tab = fragment(activity, ResourcesFragment.class).getView();
        waitFor(() -> list(tab, R.id.recycleView).getAdapter() != null);
        RecyclerView files = list(tab, R.id.recycleView);
        assertEquals(1, files.getAdapter().getItemCount());
        assertEquals("book_list_class_4.png", text(files, 0, R.id.tvFileName));
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), full.getComponent().getClassName());
        // The viewer receives the file's key under its branch's Resources folder as the first
        // entry of BUNDLE_URL_LIST.
        assertEquals("d90202/Resources/book_list_class_4.png", full.getStringArrayListExtra("BUNDLE_URL_LIST").get(0));
    }

    @Test
    public void galleryFolderStructureKeepsTheFirstLevel() {
        String prefix = "d90101/Gallery/Homepage/";
        ArrayList<GalleryBean> listing = new ArrayList<>();
        // The listing holds the prefix itself, a folder with one file, a file whose folder has no
        // entry of its own, and a top-level file; keys ending in / are DIR, all others FILE.
        for (String key : new String[]{prefix, prefix + "Annual Day/", prefix + "Annual Day/stage.png", prefix + "Sports Day/relay.png", prefix + "cover.png"}) {
            GalleryBean bean = new GalleryBean();
            bean.setPath(key);
            bean.setType(key.endsWith("/") ? GalleryBean.fileType.DIR : GalleryBean.fileType.FILE);
            listing.add(bean);
        }
        // Three first-level entries are expected, in input order: the Annual Day folder, a Sports
        // Day folder built from its file with the path prefix + Sports Day/ and type DIR, and
        // cover.png; the prefix entry and the deeper files are not listed.
        ArrayList<GalleryBean> top = FileHandler.getFileStructure(listing, prefix);
        assertEquals(3, top.size());
        assertEquals("Annual Day", FileHandler.getDirName(top.get(0).getPath()));
        assertEquals(prefix + "Sports Day/", top.get(1).getPath());
        assertEquals("Sports Day", top.get(1).getDirName());
        assertEquals(GalleryBean.fileType.DIR, top.get(1).getType());
        assertEquals(prefix + "cover.png", top.get(2).getPath());
    }
}
