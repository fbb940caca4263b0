/*
 * Robolectric tests that drive the parent app's student insights tabs, exam result screens and
 * rules pages against the test server, then check chart values, list rows, view visibility and the
 * request bodies the server recorded. Replies arrive off the main flow, so every check that
 * depends on one goes through waitFor polling rather than a single read. The helpers chain
 * together: home signs a child in and opens the home screen, fromMenu follows a menu item to the
 * screen it starts, tab selects an insights tab and waits for that fragment's view, and values and
 * labels read the first data set of a chart.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.tabs.TabLayout;
import com.norlalio.parent.DevelopmentJourney.AcademicDevelopment;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.RulesAndRegulationsActivity;
import com.norlalio.parent.activity.SignInActivity;
import com.norlalio.parent.activity.StudentInsightsActivity;
import com.norlalio.parent.activity.student.qualityobservation.StudentAchievementFragment;
import com.norlalio.parent.activity.student.qualityobservation.StudentQualityObservationFragment;
import com.norlalio.parent.activity.student.studentacademicobservation.StudentAcademicObservationFragment;
import com.norlalio.parent.activity.student.teacherobservation.StudentTeacherObservationFragment;
import com.norlalio.parent.class_exam.DemoAcitivity;
import com.norlalio.parent.class_exam.StudentTestResultActivity;
import com.norlalio.parent.dto.AcademicData;
import com.norlalio.parent.fragment.StudentPlanActualFragment;
import com.norlalio.stub.server.InsightsArea;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.StubServer;

import fr.ganfra.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The tall screen lets the RecyclerView lay out all of its rows at once, which list() depends on
 * because it waits for the laid-out child count to equal the item count, and getChildAt(i) then
 * reaches the last row.
 */
@Config(qualifiers = "w360dp-h1200dp") // room for every row of the lists
public class InsightsTest extends AppTestSupport {

    // ------------------------------------------------------------------ helpers

    /** Signs the child in, starts home from the splash (which stores the school's flags) and returns it. */
    private HomeActivityNew home(String studentId) {
        // The sign-in has to come first, because the home screen reads the signed-in child when it
        // starts.
        signIn(studentId);
        return launch(HomeActivityNew.class, afterSplash(new Intent()));
    }

    /** Picks a menu item of home and starts the screen it opens. */
    private static <T extends Activity> T fromMenu(HomeActivityNew home, int item, Class<T> type) {
        // The click only records the request to start a screen, and waitForNextActivity returns
        // that intent.
        shadowOf(home).clickMenuItem(item);
        Intent next = waitForNextActivity(home);
        // Checking the class here makes a wrong menu item fail at this point, not later as a
        // missing view.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The target is launched with the recorded intent, so any extras home put on it reach the
        // new screen.
        return launch(type, next);
    }

    /** Selects a tab of the insights screen and returns its fragment once its view is there. */
    private static <T extends Fragment> T tab(StudentInsightsActivity activity, int index, Class<T> type) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        // A fragment can be attached before its view is created, so the wait needs both conditions
        // before callers may use getView().
        waitFor(() -> fragment(activity, type) != null && fragment(activity, type).getView() != null);
        return fragment(activity, type);
    }

    /**
     * Returns the first attached fragment of the given type, or null while none is attached yet;
     * with several of one type, the earliest in the manager's list wins.
     */
    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The y values of a chart's first data set ([] before any data). */
    private static List<Float> values(com.github.mikephil.charting.charts.Chart<?> chart) {
        List<Float> out = new ArrayList<>();
        // An empty list means "no bars yet", so a chart without data or without data sets gives []
        // instead of throwing.
        if (chart.getData() == null || chart.getData().getDataSetCount() == 0) return out;
        // Only the first data set is read, so a line chart with five subject lines yields just the
        // first subject's points.
        IDataSet<?> set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) out.add(set.getEntryForIndex(i).getY());
        return out;
    }

    /** The x-axis labels of a bar or line chart's first data set. */
    private static List<String> labels(BarLineChartBase<?> chart) {
        List<String> out = new ArrayList<>();
        // This assumes entry x values are the indexes 0..n-1; each index is run through the axis
        // formatter to get the shown label. Call it only once the chart has data, because
        // getData() is not null-checked here.
        for (int i = 0; i < chart.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            out.add(chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis()));
        }
        return out;
    }

    /**
     * Chart entries hold float y values, so the expected doubles are narrowed to float before
     * comparing; 87.5 and 12.5 are exact in float, so equals() matches.
     */
    private static List<Float> floats(double... values) {
        List<Float> out = new ArrayList<>();
        for (double v : values) out.add((float) v);
        return out;
    }

    private static String text(View root, int id) {
        // The view with this id has to be a TextView, otherwise the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(View root, int id, int rows) {
        RecyclerView rv = root.findViewById(id);
        // Waiting on the adapter count alone is not enough, because getChildAt(i) needs the rows
        // laid out as well; both counts must equal rows.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        return rv;
    }

    // ------------------------------------------------------------------ student insights

    /** Academic observation: pick a year and a test; the bars are the marks per subject, highest and lowest named. */
    @Test
    public void academicObservationChartsTheMarksOfTheChosenTest() {
        // Goes through the real menu item, so the screen gets the same intent that home builds.
        StudentInsightsActivity activity = fromMenu(home(AARAV), R.id.menu_student_insights, StudentInsightsActivity.class);
        View view = tab(activity, 0, StudentAcademicObservationFragment.class).getView();
        MaterialSpinner spYear = view.findViewById(R.id.spYear);
        MaterialSpinner spUnitTest = view.findViewById(R.id.spUnitTest);
        BarChart chart = view.findViewById(R.id.chartBar);
        // The spinner fills only after the years reply, so the adapter is null or empty until
        // then.
        waitFor(() -> spYear.getAdapter() != null && spYear.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("2024-2025", "2023-2024"), Arrays.asList(spYear.getItemAtPosition(0), spYear.getItemAtPosition(1)));

        // Position 2 picks the second listed year, because the hint takes position 0 of
        // setSelection.
        spYear.setSelection(2); // row 0 is the hint
        waitFor(() -> spUnitTest.getAdapter() != null && spUnitTest.getAdapter().getCount() == 2);
        assertEquals("Term 1 Examination", ((AcademicData) spUnitTest.getItemAtPosition(1)).getClassTestName());
        // Choosing a year only loads its tests, so the chart has no bars until a test is picked.
        assertEquals(Arrays.asList(), values(chart));

        // With the hint at 0, this picks the test at item 1, the term test read two lines above.
        spUnitTest.setSelection(2);
        // written + internal marks of the term test
        waitFor(() -> values(chart).equals(floats(94, 88, 73, 63, 58)));
        assertEquals(Arrays.asList("English", "Maths", "Science", "Marathi", "Hindi"), labels(chart));
        waitFor(() -> "English".equals(text(view, R.id.tvHighestSubject)) && "Hindi".equals(text(view, R.id.tvLowestSubject)));
        // The insights request body carries the signed-in child's id under the key StudentID.
        assertEquals(AARAV, Json.str(server.lastRequest("/teacher/GetAcademicGradeInsights").body(), "StudentID"));

        spYear.setSelection(1); // the other year: no test of it chosen yet, so no bars and no names
        // Changing the year has to clear the bars and both summary names, not keep the previous
        // test's.
        waitFor(() -> values(chart).isEmpty() && text(view, R.id.tvHighestSubject).isEmpty() && text(view, R.id.tvLowestSubject).isEmpty());
    }

    /** Left before its list of years arrives, the academic observation takes the late reply without a crash. */
    @Test
    public void academicObservationLeftBeforeItsYearsArrive() throws Exception {
        HomeActivityNew home = home(AARAV);
        shadowOf(home).clickMenuItem(R.id.menu_student_insights);
        Intent next = waitForNextActivity(home);
        // The normal handler is kept so that the replacement can still hand back the usual reply.
        StubServer.Handler insights = server.route("/teacher/GetAcademicGradeInsights");
        CountDownLatch left = new CountDownLatch(1);
        // The replacement holds the request on the latch for up to 10 seconds, so the reply cannot
        // arrive before the screen is destroyed.
        server.post("/teacher/GetAcademicGradeInsights", req -> {
            left.await(10, TimeUnit.SECONDS);
            return insights.handle(req);
        });
        // The screen is built through a controller instead of launch(), so the test can drive its
        // lifecycle itself.
        ActivityController<StudentInsightsActivity> screen = Robolectric.buildActivity(StudentInsightsActivity.class, next).setup();
        tab(screen.get(), 0, StudentAcademicObservationFragment.class);
        // The screen is torn down while its years request is still held.
        screen.pause().stop().destroy();
        // Counting down releases the held request; the test passes if the fragment handles the
        // late reply after destruction without throwing.
        afterReply("/teacher/GetAcademicGradeInsights", left::countDown);
    }

    /** Quality observation: a pie slice per quality with its marks, and the teacher's statement. */
    @Test
    public void qualityObservationPieChart() {
        signIn(AARAV);
        // The insights screen is started directly with an empty intent, without home; it reads the
        // signed-in child.
        StudentInsightsActivity activity = launch(StudentInsightsActivity.class, new Intent());
        View view = tab(activity, 1, StudentQualityObservationFragment.class).getView();
        PieChart chart = view.findViewById(R.id.chartPie);
        // One slice per quality, in reply order; slice index 3 carries its quality name as the
        // PieEntry label.
        waitFor(() -> values(chart).equals(floats(8, 9, 7, 5, 8)));
        assertEquals("Creativity", ((PieEntry) chart.getData().getDataSet().getEntryForIndex(3)).getLabel());
        assertTrue(text(view, R.id.tvPerformanceStatement).startsWith("Aarav is punctual"));
    }

    /** A child with no quality observation gets the no-records image instead of the chart. */
    @Test
    public void noQualityObservationShowsNoRecords() {
        signIn(SIYA);
        StudentInsightsActivity activity = launch(StudentInsightsActivity.class, new Intent());
        View view = tab(activity, 1, StudentQualityObservationFragment.class).getView();
        // When the child has no quality observation, the fragment shows the no-records image and
        // hides the whole content layout.
        waitFor(() -> view.findViewById(R.id.ivNoRecords).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.rootLayout).getVisibility());
        // This endpoint's body uses the lowercase key studentId, unlike the StudentID used by the
        // insights and achievements requests.
        assertEquals(SIYA, Json.str(server.lastRequest("/student/getStudentActivityDetails").body(), "studentId"));
    }

    /** Teacher observations: the child's, newest first. */
    @Test
    public void teacherObservationsList() {
        signIn(AARAV);
        StudentInsightsActivity activity = launch(StudentInsightsActivity.class, new Intent());
        View view = tab(activity, 2, StudentTeacherObservationFragment.class).getView();
        // Three observation rows are expected, and row 0 holds the newest one.
        RecyclerView rv = list(view, R.id.rvTeacherObservation, 3);
        assertEquals("Rohan Mehta", text(rv.getChildAt(0), R.id.tvTeacherName));
        assertEquals("03 Oct 2024", text(rv.getChildAt(0), R.id.tvDate));
        assertEquals("Reads slowly but with care; should read a short story at home every day.", text(rv.getChildAt(2), R.id.tvObservation));
    }

    /** A reply without observations (the server ended the session) lists none; the achievements tab beside it signs out. */
    @Test
    public void teacherObservationsOfAnEndedSessionListNone() {
        signIn(AARAV);
        // Dropping the child's tokens on the server ends the session, so the next authenticated
        // calls are refused.
        server.core().dropTokens(AARAV);
        StudentInsightsActivity activity = launch(StudentInsightsActivity.class, new Intent());
        // The array is a holder the lambda can write into, since a lambda may only capture
        // effectively final locals.
        View[] view = new View[1];
        // The tab is selected only once the observations reply has come back, so the fragment
        // reads a reply that is already there.
        afterReply("/notification/getTeacherObservations", () -> view[0] = tab(activity, 2, StudentTeacherObservationFragment.class).getView());
        // A null adapter shows that no list was built from the refused reply.
        assertNull(((RecyclerView) view[0].findViewById(R.id.rvTeacherObservation)).getAdapter());
        assertEquals(SignInActivity.class.getName(), waitForNextActivity(activity).getComponent().getClassName());
    }

    /** Achievements: the child's, newest first; a child without any gets the no-records image. */
    @Test
    public void achievementsList() {
        signIn(AARAV);
        StudentInsightsActivity activity = launch(StudentInsightsActivity.class, new Intent());
        View view = tab(activity, 3, StudentAchievementFragment.class).getView();
        // The achievements layout reuses the id rvTeacherObservation for its list.
        RecyclerView rv = list(view, R.id.rvTeacherObservation, 2);
        assertEquals("Annual Sports Day", text(rv.getChildAt(0), R.id.tvTitle));
        assertEquals("District", text(rv.getChildAt(1), R.id.tvLevel));
        assertEquals(View.GONE, view.findViewById(R.id.ivNoRecords).getVisibility());
    }

    @Test
    public void noAchievementsShowsNoRecords() {
        signIn(SIYA);
        StudentInsightsActivity activity = launch(StudentInsightsActivity.class, new Intent());
        View view = tab(activity, 3, StudentAchievementFragment.class).getView();
        waitFor(() -> view.findViewById(R.id.ivNoRecords).getVisibility() == View.VISIBLE);
        // The achievements request sends the id under StudentID.
        assertEquals(SIYA, Json.str(server.lastRequest("/student/GetStudentAchievements").body(), "StudentID"));
    }

    /** Coming back to tabs whose views were dropped shows their lists again. */
    @Test
    public void observationsAndAchievementsShowAgainOnReturn() {
        signIn(AARAV);
        StudentInsightsActivity activity = launch(StudentInsightsActivity.class, new Intent());
        StudentTeacherObservationFragment observations = tab(activity, 2, StudentTeacherObservationFragment.class);
        list(observations.getView(), R.id.rvTeacherObservation, 3);
        StudentAchievementFragment achievements = tab(activity, 3, StudentAchievementFragment.class);
        list(achievements.getView(), R.id.rvTeacherObservation, 2);
        // Moving to tab 0 pushes tabs 2 and 3 beyond the pager's kept pages, so their views are
        // destroyed while the fragment objects stay.
        tab(activity, 0, StudentAcademicObservationFragment.class);
        // Both views being null proves they were dropped, which makes the second visit rebuild
        // them.
        waitFor(() -> observations.getView() == null && achievements.getView() == null);

        // The rebuilt views have to show their rows again, which means the fragments refill a list
        // on each new view.
        list(tab(activity, 2, StudentTeacherObservationFragment.class).getView(), R.id.rvTeacherObservation, 3);
        list(tab(activity, 3, StudentAchievementFragment.class).getView(), R.id.rvTeacherObservation, 2);
    }

    /** Plan vs actual: complete and incomplete syllabus per subject (months averaged), by subject name. */
    @Test
    public void planVsActualCharts() {
        signIn(AARAV);
        StudentInsightsActivity activity = launch(StudentInsightsActivity.class, new Intent());
        View view = tab(activity, 4, StudentPlanActualFragment.class).getView();
        // Both charts are included layouts whose bar chart shares the id chartBar, so each is
        // looked up inside its own include first.
        BarChart complete = view.findViewById(R.id.chartSyllabusPlan).findViewById(R.id.chartBar);
        BarChart incomplete = view.findViewById(R.id.chartSyllabusIncomplete).findViewById(R.id.chartBar);
        // Each subject's complete and incomplete shares add up to 100: English is 87.5 and 12.5,
        // Marathi 50 and 50.
        waitFor(() -> values(complete).equals(floats(87.5, 50, 80, 75)) && values(incomplete).equals(floats(12.5, 50, 20, 25)));
        assertEquals(Arrays.asList("English", "Marathi", "Maths", "Science"), labels(complete));
        assertEquals(Arrays.asList("English", "Marathi", "Maths", "Science"), labels(incomplete));
    }

    /** Academic development: a line per subject over the classes; picking a class leaves that class's points. */
    @Test
    public void academicDevelopmentLineChart() {
        signIn(AARAV);
        StudentInsightsActivity activity = launch(StudentInsightsActivity.class, new Intent());
        View view = tab(activity, 5, AcademicDevelopment.class).getView();
        // The view is looked up again on every poll, because the chart can be replaced when the
        // data is redrawn.
        waitFor(() -> view.findViewById(R.id.chartLine) != null && values(view.findViewById(R.id.chartLine)).size() == 4);
        LineChart chart = view.findViewById(R.id.chartLine);
        // There is one line per subject, five in total, but values() reads only the first, which
        // has a point for each of the four classes.
        assertEquals(5, chart.getData().getDataSetCount());
        assertEquals(floats(50, 60, 45, 60), values(chart));
        assertEquals(Arrays.asList("I-A", "II-A", "III-A", "IV-A"), labels(chart));
        // Legend entries follow the order of the data sets, so entry 2 is the third subject line.
        assertEquals("Marathi", chart.getLegend().getEntries()[2].label);

        ((MaterialSpinner) view.findViewById(R.id.spinnerStandard)).setSelection(3); // row 0 is the hint: "II-A"
        // After a class is picked, the first line keeps one point, the 60 it had for that class in
        // the four-point line above.
        waitFor(() -> view.findViewById(R.id.chartLine) != null && values(view.findViewById(R.id.chartLine)).size() == 1);
        assertEquals(floats(60), values(view.findViewById(R.id.chartLine)));
    }

    // ------------------------------------------------------------------ exam results

    /** Opens the unit-test list from home's menu and returns it once its rows are shown. */
    private RecyclerView unitTests(DemoAcitivity activity) {
        // This only waits until four rows are laid out in the container; each caller launches the
        // list screen itself.
        return list(activity.findViewById(R.id.container), R.id.rvUnitTest, 4);
    }

    /** Taps a row of the list and starts the result screen it asks for. */
    private static StudentTestResultActivity openResult(DemoAcitivity list, RecyclerView rv, int row) {
        // The click handler sits on each row's rootLayout, not on the row view itself.
        rv.getChildAt(row).findViewById(R.id.rootLayout).performClick();
        Intent next = waitForNextActivity(list);
        assertEquals(StudentTestResultActivity.class.getName(), next.getComponent().getClassName());
        return launch(StudentTestResultActivity.class, next);
    }

    /** The exam results item follows the school's exam flag; the list shows the class's tests with their dates. */
    @Test
    public void examResultsListsTheClassTests() {
        HomeActivityNew home = home(AARAV);
        // The menu item is only reachable when home shows it, which this child's school flag
        // allows.
        DemoAcitivity activity = fromMenu(home, R.id.menu_exam_results, DemoAcitivity.class);
        RecyclerView rv = unitTests(activity);
        View first = rv.getChildAt(0);
        assertEquals("Unit Test 1", text(first, R.id.tvTestName));
        assertEquals("3-A", text(first, R.id.tvClassName));
        // The day number field shows just the day of the test's date.
        assertEquals("10", text(first, R.id.tvDayNumber));
        assertEquals("Term 1 Examination", text(rv.getChildAt(3), R.id.tvTestName));
        assertEquals("2 Hours", text(rv.getChildAt(3), R.id.tvDuration));
    }

    @Test
    public void examResultsItemIsHiddenWithoutTheSchoolFlag() {
        HomeActivityNew home = home(SIYA);
        // A fake menu lets the test run onCreateOptionsMenu directly and read each item's
        // visibility without a toolbar.
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        // This child's school lacks the exam flag, so only the exam results item is hidden while
        // the other two stay visible.
        assertFalse(menu.findItem(R.id.menu_exam_results).isVisible());
        assertTrue(menu.findItem(R.id.menu_student_insights).isVisible());
        assertTrue(menu.findItem(R.id.menu_rules_and_regulations).isVisible());
    }

    /** While the fee is unpaid a result shows the payment message only, and OK closes the screen. */
    @Test
    public void unpaidFeeShowsThePaymentMessageAndCloses() {
        signIn(AARAV);
        DemoAcitivity list = launch(DemoAcitivity.class, new Intent());
        StudentTestResultActivity activity = openResult(list, unitTests(list), 1);
        // The dialog text names the chosen test, the one in row 1.
        MaterialDialog unpaid = (MaterialDialog) waitForDialog("The result of Unit Test 1 will be shown once the school fee is paid.");
        // The result layout stays hidden behind the payment message.
        assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());
        // Confirming the message finishes the screen with RESULT_OK.
        unpaid.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** With the fee paid, a child of standard 10 sees each subject's marks, the total and the grade. */
    @Test
    public void paidResultShowsSubjectsMarksTotalAndGrade() {
        // The fee flag and the class name are set on the server's records before sign-in, so the
        // signed-in session already sees them.
        server.area(InsightsArea.class).markFeePaid(AARAV);
        server.core().student(AARAV).addProperty("ClassName", "10");
        signIn(AARAV);
        DemoAcitivity list = launch(DemoAcitivity.class, new Intent());
        StudentTestResultActivity activity = openResult(list, unitTests(list), 1);
        View result = activity.findViewById(R.id.container);
        RecyclerView rv = list(result, R.id.rvStudentList, 5);
        assertEquals("English", text(rv.getChildAt(0), R.id.tvSubjectName));
        // Senior classes show marks as "Wri- written/max,"; for example English shows 21 of 25.
        assertEquals("Wri- 21/25,", text(rv.getChildAt(0), R.id.tvMarks));
        assertEquals("Wri- 16/25,", text(rv.getChildAt(3), R.id.tvMarks));
        // The total is the five subjects' marks against 5 × 25 = 125.
        assertEquals("99 / 125", text(result, R.id.tvTotal));
        assertEquals("B1", text(result, R.id.tvGrades));
        assertEquals(View.VISIBLE, result.findViewById(R.id.llTotalMarks).getVisibility());
        assertEquals("Very good in Maths. Keep reading Marathi stories.", text(result, R.id.tvRemark));
        // The class line joins the class name set above with the child's division.
        assertEquals("Class : 10 A", text(result, R.id.tvClassName));
        assertFalse(activity.isFinishing());
    }

    /** Up to standard 8 the subjects show grades instead of marks, and no total; an absent subject has no grade. */
    @Test
    public void paidResultOfAJuniorClassShowsGrades() {
        server.area(InsightsArea.class).markFeePaid(AARAV);
        signIn(AARAV);
        DemoAcitivity list = launch(DemoAcitivity.class, new Intent());
        // Row 2 is a different test from the one in the senior case; without the class override
        // the child's class counts as junior.
        StudentTestResultActivity activity = openResult(list, unitTests(list), 2);
        View result = activity.findViewById(R.id.container);
        RecyclerView rv = list(result, R.id.rvStudentList, 5);
        // Junior classes show a grade in the marks field, A1 here for 23 of 25.
        assertEquals("A1", text(rv.getChildAt(2), R.id.tvMarks));  // Science 23/25
        assertEquals(View.GONE, rv.getChildAt(4).findViewById(R.id.tvMarks).getVisibility());  // Hindi: absent
        // Junior results hide the total row but still show the overall grade, B2 for 81 of 125.
        assertEquals(View.GONE, result.findViewById(R.id.llTotalMarks).getVisibility());
        assertEquals("B2", text(result, R.id.tvGrades));  // 81 of 125
    }

    // ------------------------------------------------------------------ rules and regulations

    /** The school's rule pages, one image per page. */
    @Test
    public void rulesAndRegulationsPageByPage() {
        RulesAndRegulationsActivity activity = fromMenu(home(AARAV), R.id.menu_rules_and_regulations, RulesAndRegulationsActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The pager is filled only after the images reply gives three pages.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            // FragmentPagerAdapter tags each page fragment "android:switcher:<pager
            // id>:<position>", which lets the test reach it.
            String tag = "android:switcher:" + R.id.view_pager + ":" + page;
            // Each page needs its fragment, its view and a loaded drawable before it can be
            // checked.
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                    && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null
                    && ((ImageView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView()).getDrawable() != null);
            ImageView image = (ImageView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
            // The server's page images differ in width (10, 11, 12), so the width tells which
            // page's image was loaded.
            assertEquals(10 + page, image.getDrawable().getIntrinsicWidth());
        }
        // The request names the school by the app's package id under PackageID.
        assertEquals("com.norlalio.parent.vidyanchal", Json.str(server.lastRequest("/user/getRulesAndRegulationImagesBySchoolID").body(), "PackageID"));
    }
}
