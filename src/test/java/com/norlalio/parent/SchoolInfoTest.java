/*
 * Exercises the contact-us, class timetable and school calendar screens, with Aarav signed in
 * before each test. Tests edit the stub server's core or SchoolInfoArea data before launching an
 * activity, to steer what it fetches, and then compare the rendered text, grid cells or adapter
 * contents. The offline cases null out the active network so the screen must use its stored copy,
 * and request counts show that nothing was fetched. Helpers read the TableFixHeaders grid, follow
 * a header tap to the day screen, find a calendar day cell by reflection and list event titles
 * from the device calendar provider.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.norlalio.parent.activity.ClassTimeTableActivity;
import com.norlalio.parent.activity.ContactUsActivity;
import com.norlalio.parent.activity.DayDetailsClassTimeTableActivity;
import com.norlalio.parent.activity.SchoolCalendar;
import com.norlalio.parent.activity.SchoolCalendarInCalendarView;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.db.domain.SchoolDetails;
import com.norlalio.parent.dto.SchoolEventList;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.SchoolInfoArea;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class SchoolInfoTest extends AppTestSupport {
    /**
     * Id of the branch record that the contact tests edit or remove on the server.
     */
    private static final String BANER = "60a1c2d3e4f5a6b7c8d90101";

    @Before
    public void signInAarav() {
        signIn(AARAV);
    }

    // ------------------------------------------------------------------ contact us

    @Test
    public void contactUsShowsTheBranchAndReloadsAChange() {
        ContactUsActivity activity = launch(ContactUsActivity.class, new Intent());
        waitFor(() -> "Vidyanchal Public School".equals(text(activity, R.id.textView_scholname)));
        assertEquals("baner.office@vidyanchal.example", text(activity, R.id.textView_email));
        // The seeded branch has no third phone number, so that field must be hidden rather than
        // shown empty.
        assertEquals(View.GONE, activity.findViewById(R.id.textView_phone3).getVisibility());

        // Phone1 is changed on the server before relaunching, so the new screen has to refresh
        // rather than reuse its stored copy.
        server.core().branch(BANER).addProperty("Phone1", "020-55501099");
        ContactUsActivity again = launch(ContactUsActivity.class, new Intent());
        waitFor(() -> "020-55501099".equals(text(again, R.id.textView_phone1)));
        // The refresh must replace the student's SchoolDetails row instead of adding a second one.
        assertEquals(1, SchoolDetails.find(SchoolDetails.class, "student_id = ?", AARAV).size());
    }

    @Test
    public void contactUsOfABranchWithoutDetailsShowsNoData() {
        // With the branch removed, the screen has no details to show and must fall back to the
        // no-data text.
        server.core().branches().remove(server.core().branch(BANER));
        ContactUsActivity activity = launch(ContactUsActivity.class, new Intent());
        waitFor(() -> findText(activity.getWindow().getDecorView(), activity.getString(R.string.no_data)));
    }

    // ------------------------------------------------------------------ timetable

    @Test
    public void timetableGridOpensADaysPeriods() {
        ClassTimeTableActivity activity = launch(ClassTimeTableActivity.class, new Intent());
        List<List<TextView>> grid = waitForGrid(activity);
        // The header row plus four period rows; grid.get(4) in the offline test is the fourth
        // period.
        assertEquals(5, grid.size());
        assertEquals("[Sr.No, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday]", texts(grid.get(0)).toString());
        assertEquals("[1, Maths, English, Maths, Science, Maths, Drawing]", texts(grid.get(1)).toString());

        ((View) grid.get(0).get(2).getParent()).performClick();
        RecyclerView periods = openDay(activity, "Tuesday");
        assertEquals(4, periods.getAdapter().getItemCount());
        View first = periods.getLayoutManager().findViewByPosition(0);
        assertEquals("English", ((TextView) first.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("08:00 AM - 08:40 AM", ((TextView) first.findViewById(R.id.tv_toTime)).getText().toString());
    }

    /** A class without Wednesday periods: every later day's subjects stay under their own day. */
    @Test
    public void timetableWithoutAWeekdayShowsEachDayUnderItsOwnColumn() {
        // Wednesday is dropped from the Days map of every slot in Aarav's class timetable.
        for (com.google.gson.JsonElement slot : server.area(SchoolInfoArea.class).timetable(Json.str(server.core().student(AARAV), "ClassID"))) {
            slot.getAsJsonObject().getAsJsonObject("Days").remove("Wednesday");
        }
        List<List<TextView>> grid = waitForGrid(launch(ClassTimeTableActivity.class, new Intent()));
        assertEquals("[Sr.No, Monday, Tuesday, Thursday, Friday, Saturday]", texts(grid.get(0)).toString());
        // Later columns shift left, and each one keeps its own day's subject, so Thursday still
        // reads Science.
        assertEquals("[1, Maths, English, Science, Maths, Drawing]", texts(grid.get(1)).toString());
    }

    @Test
    public void timetableOfflineShowsTheStoredOneAndItsDays() {
        waitForGrid(launch(ClassTimeTableActivity.class, new Intent()));
        // The network is cut only after the first load, so the stored timetable exists.
        shadowOf((ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Snapshot of the request count; any fetch while offline would change it.
        int requests = server.requests().size();

        ClassTimeTableActivity offline = launch(ClassTimeTableActivity.class, new Intent());
        List<List<TextView>> grid = waitForGrid(offline);
        // Row 4 ends in an empty cell because Saturday has no fourth period.
        assertEquals("[4, Marathi, EVS, English, Computer, Library, ]", texts(grid.get(4)).toString());
        ((View) grid.get(0).get(6).getParent()).performClick();
        assertEquals(3, openDay(offline, "Saturday").getAdapter().getItemCount());
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void timetableShowsOnceWhenTheNetworkReturns() {
        ClassTimeTableActivity activity = launch(ClassTimeTableActivity.class, new Intent());
        waitForGrid(activity);
        // A connectivity broadcast while the table is already shown must not add a second table to
        // the parent layout.
        MyApplication.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.parentLayout)).getChildCount());
    }

    // ------------------------------------------------------------------ school calendar

    @Test
    public void schoolCalendarByMonthOpensTheAskedMonth() {
        SchoolCalendar activity = launch(SchoolCalendar.class, new Intent().putExtra("KEY_SCHOOL_CALENDAR_MONTH", "August"));
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // Six month groups, with the August group at index 1 and expanded because the extra asked
        // for that month.
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        assertEquals("August", list.getExpandableListAdapter().getGroup(1));
        assertTrue(list.isGroupExpanded(1));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        // Child index 1 is the second of August's two events.
        assertEquals("Ganesh Chaturthi", ((SchoolEventList) list.getExpandableListAdapter().getChild(1, 1)).getEventName());
    }

    @Test
    public void calendarViewListsTheTappedDaysEvents() {
        SchoolCalendar planner = loadedCalendar();
        shadowOf(planner).clickMenuItem(R.id.calendar_view);
        Intent next = waitForNextActivity(planner);
        assertEquals(SchoolCalendarInCalendarView.class.getName(), next.getComponent().getClassName());

        SchoolCalendarInCalendarView activity = launch(SchoolCalendarInCalendarView.class, next);
        MaterialCalendarView calendar = activity.findViewById(R.id.calendarView);
        // The calendar is moved to the month holding the expected event, because dayView only
        // finds cells of the month on show.
        calendar.setCurrentDate(CalendarDay.from(2025, 7, 1));
        // waitFor is needed since the month's day cells render after setCurrentDate.
        waitFor(() -> dayView(calendar, CalendarDay.from(2025, 7, 15)) != null);
        dayView(calendar, CalendarDay.from(2025, 7, 15)).performClick();
        ListView events = activity.findViewById(R.id.listView);
        assertEquals(1, events.getAdapter().getCount());
        assertEquals("Independence Day", ((SchoolEventList) events.getAdapter().getItem(0)).getEventName());
    }

    @Test
    public void syncAddsTheEventsToTheDeviceCalendarOnce() {
        // The calendar write permission is granted so that the sync is able to insert events.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        SchoolCalendar planner = loadedCalendar();
        shadowOf(planner).clickMenuItem(R.id.menu_sync_planner);
        assertEquals(8, deviceEvents().size());
        assertTrue(deviceEvents().contains("Republic Day"));
        shadowOf(planner).clickMenuItem(R.id.menu_sync_planner);
        // A second sync must leave the count at eight, adding no duplicates.
        assertEquals(8, deviceEvents().size());
    }

    // ------------------------------------------------------------------ helpers

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(List<TextView> views) {
        List<String> out = new ArrayList<>();
        for (TextView v : views) out.add(v.getText().toString());
        return out;
    }

    /** The timetable cells once the table is shown: rows (the header first) of cell TextViews. */
    private static List<List<TextView>> waitForGrid(ClassTimeTableActivity activity) {
        LinearLayout parent = activity.findViewById(R.id.parentLayout);
        waitFor(() -> parent.getChildCount() > 0);
        // The grid is taken to be the layout's first child.
        TableFixHeaders table = (TableFixHeaders) parent.getChildAt(0);
        List<List<TextView>> rows = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup line = (ViewGroup) table.getChildAt(r);
            List<TextView> cells = new ArrayList<>();
            // Each cell's text lives in its android.R.id.text1 view.
            for (int c = 0; c < line.getChildCount(); c++) cells.add(line.getChildAt(c).findViewById(android.R.id.text1));
            rows.add(cells);
        }
        return rows;
    }

    /** Follows a header tap to the day screen and lays out its list. */
    private static RecyclerView openDay(Activity from, String day) {
        Intent next = waitForNextActivity(from);
        // The header tap passes the day's name to the day screen in the TableHader extra.
        assertEquals(day, next.getStringExtra("TableHader"));
        RecyclerView list = launch(DayDetailsClassTimeTableActivity.class, next).findViewById(R.id.recyclerView);
        // A fixed 480x800 layout gives the rows real views for findViewByPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private SchoolCalendar loadedCalendar() {
        SchoolCalendar activity = launch(SchoolCalendar.class, new Intent());
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        waitFor(() -> list.getExpandableListAdapter() != null);
        return activity;
    }

    /** The calendar's day cell of a date in the shown month, or null. */
    private static View dayView(View root, CalendarDay day) {
        // The cell class is matched by simple name, and only enabled, visible cells are accepted.
        if (root.getClass().getSimpleName().equals("DayView") && root.isEnabled() && root.getVisibility() == View.VISIBLE) {
            try {
                // getDate is called through reflection; any reflective failure becomes an
                // AssertionError, so the test fails with the cause attached.
                java.lang.reflect.Method getDate = root.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                if (day.equals(getDate.invoke(root))) return root;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Depth-first search over the children, returning the first matching cell.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = dayView(((ViewGroup) root).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Titles of the events in the stand-in device calendar. */
    private static List<String> deviceEvents() {
        List<String> titles = new ArrayList<>();
        // The events table is queried by a literal URI for its title column only, and
        // try-with-resources closes the cursor.
        try (Cursor c = MyApplication.getInstance().getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                new String[]{"title"}, null, null, null)) {
            while (c.moveToNext()) titles.add(c.getString(0));
        }
        return titles;
    }


}
