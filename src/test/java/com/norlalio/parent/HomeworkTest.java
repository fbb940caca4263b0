/*
 * Robolectric tests of the parent app's homework screens, run against a stub server whose
 * HomeworkArea serves homework records and records every state change the app sends back (seen,
 * calendar added, student status, level, questions). Each test builds the intent a list row, a
 * push or a menu would build, launches the screen, drives its views, then polls either the area's
 * per-child state or the views until the asynchronous replies land. The helpers share the area
 * fetched before each test: dto and openDetail turn its JSON into screen inputs, count and eventId
 * read the device calendar provider, and the tab helpers find sub-tab views and read bound rows.
 * Every test runs after the sign-in step, so the area and the active child are set before any
 * screen opens.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlalio.parent.activity.AssignmentDetailActivity;
import com.norlalio.parent.activity.ConversationAttachmentActivity;
import com.norlalio.parent.activity.ConversationDetailActivity;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.NewHomeworkActivity;
import com.norlalio.parent.activity.SearchActivityNew;
import com.norlalio.parent.activity.SignInActivity;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.dto.AssignmentDto;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.parent.fragment.AssignmentGroupFragment;
import com.norlalio.parent.fragment.AssignmentListFragment;
import com.norlalio.parent.fragment.AssignmentRemedialFragment;
import com.norlalio.parent.fragment.TabAssignments;
import com.norlalio.parent.response_objects.AssignmentResponse;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.EventUtil;
import com.norlalio.stub.server.HomeworkArea;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.StubServer;

import fr.ganfra.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Relies on the inherited server, signIn, launch, waitFor, waitForNextActivity, waitForDialog and
 * afterReply, none of which are declared here.
 */
public class HomeworkTest extends AppTestSupport {

    /**
     * Homework ids the area holds for the signed-in child, used as keys for its homework, details
     * and state lookups; FRACTIONS is the Type3 homework with an add-to-calendar button and PLANT
     * the Type2 one added to the calendar at once.
     */
    private static final String FRACTIONS = "64c0a1b2c3d4e5f6a7b8a001", ESSAY = "64c0a1b2c3d4e5f6a7b8a002", PLANT = "64c0a1b2c3d4e5f6a7b8a003";

    /**
     * Reassigned before every test, so state written by one test is read only through this test's
     * area reference.
     */
    private HomeworkArea homework;

    @Before
    public void signInAarav() {
        // The area is fetched before signing in so every helper below can use it from the first
        // line of a test.
        homework = server.area(HomeworkArea.class);
        signIn(AARAV);
    }

    private AssignmentDto dto(String id) {
        // Round-trips the area's homework JSON through Gson into the app's own AssignmentDto, the
        // form the new-question screen takes as an extra and the form whose last date the reminder
        // test parses.
        return new Gson().fromJson(homework.homework(id, AARAV).toString(), AssignmentDto.class);
    }

    /** The detail screen opened as a list row opens it. */
    private AssignmentDetailActivity openDetail(String id) {
        // The detail response is parsed the same way the app parses it, and its assignment level
        // is copied into its own extra because the screen reads level and response separately.
        AssignmentResponse response = new Gson().fromJson(homework.details(id, AARAV).toString(), AssignmentResponse.class);
        Intent intent = new Intent().putExtra("extra_intent_assignment", homework.homework(id, AARAV).toString())
                .putExtra("BUNDLE_ASSIGNMENT_RESPONSE", response).putExtra("BUNDLE_ASSIGNMENT_LEVEL", response.getAssignmentLevel())
                .putExtra("extra_intent_assign_flag", false).putExtra("extra_assign_event_id", "{}");
        // Returns the started activity, so the caller can poll its views while its requests to the
        // stub server complete.
        return launch(AssignmentDetailActivity.class, intent);
    }

    /**
     * Counts provider rows matching a selection; a null projection asks for every column, and
     * try-with-resources closes the cursor even when an assertion around it fails.
     */
    private static int count(Uri uri, String where, String... args) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, args, null)) {
            return c.getCount();
        }
    }

    private static long eventId(String title) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, CalendarContract.Events.TITLE + " = ?", new String[]{title}, null)) {
            // Returns the first event whose title matches exactly, or -1 when none does, which the
            // tests rule out with a greater-than-zero check.
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** Opening a homework marks it seen; its image opens full screen and its document opens in a viewer. */
    @Test
    public void openHomeworkMarksItSeenAndOpensAttachments() throws Exception {
        // Granted before the screen opens, so the document click further down is not held at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AssignmentDetailActivity activity = openDetail(FRACTIONS);
        // Marking as seen happens through a request after the screen opens, so the test polls the
        // area's state rather than checking it at once.
        waitFor(() -> "YES".equals(Json.str(homework.state(FRACTIONS, AARAV), "IsSeen")));
        // The seen date is compared with the app's own formatter, so the test does not depend on
        // the clock or its format.
        assertEquals(AppConstants.getSeenDate(), Json.str(homework.state(FRACTIONS, AARAV), "SeenDate"));
        assertEquals("Fractions worksheet", ((TextView) activity.findViewById(R.id.textView_title)).getText().toString());

        RecyclerView thumbnails = activity.findViewById(R.id.recycler_view);
        // One image attachment gives exactly one thumbnail row; the PDF is listed separately in
        // the document layout checked below.
        assertEquals(1, thumbnails.getAdapter().getItemCount());
        ImageView image = thumbnails.getChildAt(0).findViewById(R.id.ivImage);
        // The click is made only after the thumbnail has a drawable, i.e. after the image finished
        // loading.
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        Intent shown = waitForNextActivity(activity);
        assertEquals(ConversationAttachmentActivity.class.getName(), shown.getComponent().getClassName());
        // The full-screen screen receives the attachment list with the stored key of the image,
        // not a full URL.
        assertEquals("d90101/Assignment/fractions_page42.png",
                ((ArrayList<AttachmentBean>) shown.getSerializableExtra("BUNDLE_URL_LIST")).get(0).getImage());

        LinearLayout documents = activity.findViewById(R.id.layoutDocument);
        assertEquals(1, documents.getChildCount());
        TextView document = documents.getChildAt(0).findViewById(R.id.textViewAttachments);
        assertEquals("fractions_answers.pdf", document.getText().toString());
        document.performClick();
        Intent viewer = waitForNextActivity(activity);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The document click saves the PDF under the app's files directory before firing the
        // viewer intent; reading its opening text proves the body was downloaded, not just an
        // empty file created.
        File file = new File(activity.getFilesDir(), "norlalio/attachment/fractions_answers.pdf");
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("Fractions worksheet - answers"));
    }

    /** A Type3 homework offers "Add to calendar": the event gets the homework's reminders and the server is told; Type2 adds it at once. */
    @Test
    public void homeworkGoesIntoTheDeviceCalendar() {
        AssignmentDetailActivity activity = openDetail(FRACTIONS);
        Button add = activity.findViewById(R.id.addEventbtn);
        assertEquals(View.VISIBLE, add.getVisibility());
        // The event is written synchronously by the click, so eventId is read with no wait; only
        // the server update below is polled.
        add.performClick();
        long id = eventId("Fractions worksheet");
        assertTrue(id > 0);
        // The event carries two reminder rows, the homework's reminders, keyed by the new event
        // id.
        assertEquals(2, count(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + " = ?", String.valueOf(id)));
        waitFor(() -> "YES".equals(Json.str(homework.state(FRACTIONS, AARAV), "CalendarEventAdded")));

        AssignmentDetailActivity plant = openDetail(PLANT);
        // For the Type2 homework the button stays hidden, and the event already exists right after
        // launch, with no click.
        assertEquals(View.GONE, plant.findViewById(R.id.addEventbtn).getVisibility());
        assertTrue(eventId("Parts of a plant") > 0);
        waitFor(() -> "YES".equals(Json.str(homework.state(PLANT, AARAV), "CalendarEventAdded")));
    }

    /** The teacher's status shows; the child's "completed" and then a rating reach the server, after which the rating is locked. */
    @Test
    public void markHomeworkCompletedAndRateIt() {
        AssignmentDetailActivity activity = openDetail(ESSAY);
        // The teacher's status comes from the server's reply, so it is polled; the child's status
        // starts as the incomplete string resource.
        TextView teacher = activity.findViewById(R.id.tvTeacherStatus), child = activity.findViewById(R.id.tvStudentStatus);
        waitFor(() -> "Completed".equals(teacher.getText().toString()));
        assertEquals(activity.getString(R.string.status_incomplete), child.getText().toString());
        activity.findViewById(R.id.btStudentStatus).performClick();
        waitFor(() -> "Completed".equals(child.getText().toString()));
        // The area stores the child's status as the string "true", not a boolean; the button is
        // hidden once it is accepted.
        assertEquals("true", Json.str(homework.state(ESSAY, AARAV), "StudentStatus"));
        assertEquals(View.GONE, activity.findViewById(R.id.btStudentStatus).getVisibility());

        LinearLayout levels = activity.findViewById(R.id.feedbackLayout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llStudentStatus).getVisibility());
        // Three feedback buttons; index 1 is "difficult", and clicking it sends AssignmentLevel
        // "1" to the area.
        assertEquals(3, levels.getChildCount());
        Button difficult = levels.getChildAt(1).findViewById(R.id.btnStatus);
        assertEquals("difficult", difficult.getText().toString());
        difficult.performClick();
        // Both conditions are polled together because the level reaches the server before the
        // buttons are disabled on the reply; the check after covers the clicked button, so buttons
        // 0 and 1 both end up locked.
        waitFor(() -> "1".equals(Json.str(homework.state(ESSAY, AARAV), "AssignmentLevel"))
                && !levels.getChildAt(0).findViewById(R.id.btnStatus).isEnabled());
        assertFalse(levels.getChildAt(1).findViewById(R.id.btnStatus).isEnabled());
    }

    /**
     * Once the server drops the child's tokens, the status click fails authentication, the app
     * sends the user to sign-in, and the stored status stays "false" because the update never took
     * effect.
     */
    @Test
    public void markingHomeworkCompletedAfterTheServerEndedTheSessionSignsOut() {
        AssignmentDetailActivity activity = openDetail(ESSAY);
        waitFor(() -> "Completed".equals(((TextView) activity.findViewById(R.id.tvTeacherStatus)).getText().toString()));
        // The detail has already loaded with valid tokens; only the following status request meets
        // the dropped session.
        server.core().dropTokens(AARAV);
        activity.findViewById(R.id.btStudentStatus).performClick();
        assertEquals(SignInActivity.class.getName(), waitForNextActivity(activity).getComponent().getClassName());
        assertEquals("false", Json.str(homework.state(ESSAY, AARAV), "StudentStatus"));
    }

    /**
     * Launches the new-question screen as the homework detail would, with the button label, the
     * homework and the child's notification-sent id from the area, then types and sends; it
     * returns without waiting so each caller decides what to poll.
     */
    private NewHomeworkActivity askQuestion(String text) {
        Intent intent = new Intent().putExtra("btnString", "Ask a question").putExtra("assignmentDto", dto(FRACTIONS))
                .putExtra("studentData", Json.str(homework.state(FRACTIONS, AARAV), "NotificationSentID"));
        NewHomeworkActivity activity = launch(NewHomeworkActivity.class, intent);
        ((EditText) activity.findViewById(R.id.edtMessage)).setText(text);
        activity.findViewById(R.id.btnSend).performClick();
        return activity;
    }

    /** The question reaches the server as a conversation forwarded from homework, to the homework's teacher, and the
     *  Messages tab shows it split into subject, title and reply. */
    @Test
    public void askQuestionAboutHomeworkStartsAConversation() {
        NewHomeworkActivity activity = askQuestion("Should we write the steps too?");
        waitFor(activity::isFinishing);   // the server took it (status "0")
        // Exactly one question is recorded, so a double send would fail here.
        assertEquals(1, homework.questions().size());
        JsonObject sent = homework.questions().get(0);
        // The app joins subject, title and the typed reply into one line of text with single
        // spaces between the labelled parts.
        assertEquals("Subject: Maths AssignmentTitle: Fractions worksheet Reply: Should we write the steps too?",
                Json.str(sent, "ConversationText"));
        assertEquals("Anita Joshi", Json.str(sent.getAsJsonObject("To"), "Name"));
        assertEquals(AARAV, Json.str(sent.getAsJsonObject("From"), "ID"));

        // Tab number 4 opens the Messages tab of the same tab screen that number 2 opens on
        // homework.
        TabMenuActivity tabs = launch(TabMenuActivity.class, new Intent().putExtra(AppConstants.FLAG_TAB_NUMBER, 4));
        RecyclerView messages = tabs.findViewById(R.id.recycleView);
        // Five conversations: those the area already holds plus the one just sent.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 5);
        // Measuring and laying out at a height of 20000 px gives every one of the five rows a view
        // holder, so findViewHolderForAdapterPosition does not return null for off-screen rows.
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 1080, 20000);
        for (int i = 0; i < 5; i++) {
            View row = messages.findViewHolderForAdapterPosition(i).itemView;
            // The row is found by its text instead of a fixed position, since the list order of
            // the new conversation is not asserted.
            if (((TextView) row.findViewById(R.id.student_msg_tv)).getText().toString().startsWith("Subject: Maths")) {
                row.findViewById(R.id.rootLayout).performClick();
            }
        }
        // The intent the tab started is launched by hand, because Robolectric records started
        // activities without creating them.
        ConversationDetailActivity thread = launch(ConversationDetailActivity.class, waitForNextActivity(tabs));
        // The thread screen shows the same text on three lines, one per label; each part is
        // trimmed because spacing around the line breaks is not asserted.
        String[] shown = ((TextView) thread.findViewById(R.id.initiator_reply)).getText().toString().split("\n");
        assertEquals(Arrays.asList("Subject: Maths", "AssignmentTitle: Fractions worksheet", "Reply: Should we write the steps too?"),
                Arrays.asList(shown[0].trim(), shown[1].trim(), shown[2].trim()));
    }

    /** An empty question is refused on the screen (the field shakes) and nothing is sent. */
    @Test
    public void emptyQuestionIsRefused() {
        NewHomeworkActivity activity = askQuestion("   ");
        // A non-null animation on the field is the visible refusal; the blank text of three spaces
        // counts as empty.
        assertNotNull(activity.findViewById(R.id.edtMessage).getAnimation());
        waitFor(() -> true);
        // The screen stays open and no conversation request was recorded, so the blank text never
        // left the device.
        assertFalse(activity.isFinishing());
        assertNull(server.lastRequest("/conversation/CreateConversationByParent"));
    }

    /** An image attachment opens full screen from the stand-in S3. */
    @Test
    public void imageAttachmentShowsFullScreen() {
        // One attachment with only its stored image key set, at index 0, the same shape the detail
        // screen passes.
        AttachmentBean image = new AttachmentBean();
        image.setImage("d90101/Assignment/fractions_page42.png");
        ArrayList<AttachmentBean> list = new ArrayList<>();
        list.add(image);
        ConversationAttachmentActivity activity = launch(ConversationAttachmentActivity.class,
                new Intent().putExtra("BUNDLE_URL_LIST", list).putExtra("BUNDLE_INDEX", 0));
        ImageView view = activity.findViewById(R.id.ivFullImage);
        waitFor(() -> view.getDrawable() != null);
        // The intrinsic width shows the drawable is the decoded image the server serves, not a
        // placeholder.
        assertEquals(12, view.getDrawable().getIntrinsicWidth());
        // The toolbar title ends with the file name taken from the key.
        assertTrue(activity.getSupportActionBar().getTitle().toString().endsWith("fractions_page42.png"));
    }

    // ---------------------------------------------------------------- the tab (TabMenuActivity) and pushes

    private TabAssignments openHomeworkTab() {
        // Tab number 2 opens the homework tab.
        TabMenuActivity tabs = launch(TabMenuActivity.class, new Intent().putExtra(AppConstants.FLAG_TAB_NUMBER, 2));
        // A one-element array lets the polling lambda assign the found fragment.
        TabAssignments[] tab = new TabAssignments[1];
        waitFor(() -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) if (f instanceof TabAssignments) tab[0] = (TabAssignments) f;
            // Waits until the homework tab exists and has created its three child fragments,
            // Academic, Group and Remedial, so view can find each.
            return tab[0] != null && tab[0].getChildFragmentManager().getFragments().size() == 3;
        });
        return tab[0];
    }

    private static <T extends View> T view(TabAssignments tab, Class<? extends Fragment> type, int id) {
        // Returns the view from the first child fragment of the given type; a missing fragment
        // fails the test with its type name instead of a null pointer later.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView().findViewById(id);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Picks an entry of a sub-tab's subject spinner (its position 0 is the hint). */
    private static void select(MaterialSpinner spinner, String subject) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // (Robolectric fires the one-argument form a second time, and a late second reply would replace the list)
            if (subject.equals(spinner.getAdapter().getItem(i))) spinner.setSelection(i + 1, false);
        }
    }

    /** The titles the list's rows show, each row bound as the list binds it. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A new holder is created and bound for each position, so rows off screen are read
            // too; view type 0 is used for every row.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            // Only the text before the first " - " is kept: "Fractions worksheet - Worksheet -
            // Practice" gives "Fractions worksheet". A null adapter gives an empty list.
            titles.add(((TextView) holder.itemView.findViewById(R.id.title_tv)).getText().toString().split(" - ")[0]);
        }
        return titles;
    }

    /** Scrolls a sub-tab's list, its filter untouched, until it shows these titles; the filter each page rebuilt is then on
     *  "All", which it offers once, first, and then these subjects (sorted here) of the loaded pages. */
    private static void pagesToTheEnd(RecyclerView list, MaterialSpinner filter, List<String> titles, String... subjects) {
        // Scrolling 3000 px reaches the end of the loaded rows and asks for the next page; later
        // pages keep loading until the expected titles appear.
        list.scrollBy(0, 3000);
        waitFor(() -> titles(list).equals(titles));
        // After the pages are loaded, the filter is still on "All", so rebuilding it did not move
        // its selection.
        assertEquals("All", filter.getSelectedItem());
        List<Object> offered = new ArrayList<>();
        for (int i = 0; i < filter.getAdapter().getCount(); i++) offered.add(filter.getAdapter().getItem(i));
        // Removing index 0 both checks that "All" comes first and leaves only the subjects; the
        // natural-order sort then makes their load order irrelevant.
        assertEquals("All", offered.remove(0));
        offered.sort(null);
        assertEquals(Arrays.asList(subjects), offered);
    }

    /** The active child's homework in the Academic, Group and Remedial tabs, unseen first; scrolling pages in older ones. */
    @Test
    public void homeworkListInTheThreeSubTabsAndPaging() {
        // Each sub-tab first shows three homework, unseen first, before any paging.
        TabAssignments tab = openHomeworkTab();
        RecyclerView academic = view(tab, AssignmentListFragment.class, R.id.recycleView);
        RecyclerView group = view(tab, AssignmentGroupFragment.class, R.id.recycleView);
        RecyclerView remedial = view(tab, AssignmentRemedialFragment.class, R.id.recycleViewRemedial);
        waitFor(() -> titles(academic).size() == 3);
        assertEquals(Arrays.asList("Fractions worksheet", "My favourite festival", "Parts of a plant"), titles(academic));
        assertEquals(Arrays.asList("Water saving chart", "Rangoli design", "Class newsletter"), titles(group));
        assertEquals(Arrays.asList("Cursive letters", "Reading aloud", "Joining letters"), titles(remedial));

        // Academic pages to five homework across four subjects, Group to four across four,
        // Remedial to four across three.
        pagesToTheEnd(academic, view(tab, AssignmentListFragment.class, R.id.spSubSubject), Arrays.asList("Fractions worksheet",
                "My favourite festival", "Parts of a plant", "Tables of 7 and 8", "Poem recitation"), "English", "Marathi", "Maths", "Science");
        pagesToTheEnd(group, view(tab, AssignmentGroupFragment.class, R.id.spSubSubject), Arrays.asList("Water saving chart",
                "Rangoli design", "Class newsletter", "Typing relay"), "Art", "Computer", "EVS", "English");
        MaterialSpinner filter = view(tab, AssignmentRemedialFragment.class, R.id.spSubSubjectRemedial);
        List<String> all = Arrays.asList("Cursive letters", "Reading aloud", "Joining letters", "Matra practice");
        pagesToTheEnd(remedial, filter, all, "English", "Handwriting", "Hindi");
        select(filter, "Hindi");   // a subject of the last page
        waitFor(() -> titles(remedial).size() == 1);
        assertEquals(Arrays.asList("Matra practice"), titles(remedial));
        // The filter is applied by the server: the request carries the chosen subject, not a local
        // filter of the loaded rows.
        assertEquals("Hindi", server.lastRequest("/assignment/getFilterAssignmentlist").str("Subject"));
        select(filter, "All");
        // Choosing "All" again brings back every paged-in row, not just the first page.
        waitFor(() -> titles(remedial).equals(all));
    }

    /** A subject of the sub-tab's spinner lists that subject's homework from the server; "All" lists them all again. */
    @Test
    public void subjectFilterListsThatSubjectsHomework() {
        TabAssignments tab = openHomeworkTab();
        RecyclerView academic = view(tab, AssignmentListFragment.class, R.id.recycleView);
        waitFor(() -> titles(academic).size() == 3);
        MaterialSpinner subjects = view(tab, AssignmentListFragment.class, R.id.spSubSubject);
        // The count includes "All", so this list offers three subjects.
        assertEquals(4, subjects.getAdapter().getCount());   // All, Maths, English, Science
        select(subjects, "Maths");
        waitFor(() -> titles(academic).size() == 2);
        // The Maths filter also returns "Tables of 7 and 8", which is not on the first page, so it
        // came from the server.
        assertEquals(Arrays.asList("Fractions worksheet", "Tables of 7 and 8"), titles(academic));
        assertEquals("Maths", server.lastRequest("/assignment/getFilterAssignmentlist").str("Subject"));
        select(subjects, "All");
        waitFor(() -> titles(academic).size() == 3);
        afterReply("/assignment/getFilterAssignmentlist", () -> select(subjects, "English"));   // also a Group and a Remedial subject
        // The Academic list holds only its own English homework, not the Group or Remedial ones
        // with the same subject.
        assertEquals(Arrays.asList("My favourite festival"), titles(academic));
    }

    /** Back from a homework opened in the Remedial sub-tab reloads the lists and stays on Remedial. */
    @Test
    public void backFromAHomeworkOfTheRemedialSubTabStaysOnIt() {
        TabAssignments tab = openHomeworkTab();
        RecyclerView remedial = view(tab, AssignmentRemedialFragment.class, R.id.recycleViewRemedial);
        waitFor(() -> titles(remedial).size() == 3);
        TabLayout header = tab.getView().findViewById(R.id.tab_layout);
        ViewPager pager = tab.getView().findViewById(R.id.pager);
        // Index 2 of the header is the Remedial sub-tab; the pager's position is checked against
        // it at the end.
        header.getTabAt(2).select();
        // Measured and laid out so the first Remedial row has a view holder to click.
        remedial.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        remedial.layout(0, 0, 1080, 5000);
        remedial.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootLayout).performClick();
        Intent next = waitForNextActivity(tab.getActivity());
        AssignmentDetailActivity detail = launch(AssignmentDetailActivity.class, next);
        // The detail sets RESULT_OK once the homework is marked seen, which the tab uses to
        // reload.
        waitFor(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);   // seen
        // The result is delivered to the tab's activity by hand, the way the platform would on
        // return, and the check below runs once the list request has been answered.
        afterReply("/assignment/GetAllAssignmentList", () -> shadowOf(tab.getActivity()).receiveResult(next, Activity.RESULT_OK, null));
        assertEquals(2, pager.getCurrentItem());
    }

    /** A page that failed to load hides the loading bar, and scrolling again loads it. */
    @Test
    public void scrollingAgainAfterAFailedPageLoadsIt() {
        TabAssignments tab = openHomeworkTab();
        RecyclerView academic = view(tab, AssignmentListFragment.class, R.id.recycleView);
        waitFor(() -> titles(academic).size() == 3);
        // Every page request now gets a 500 with a message, so the next page load fails.
        server.post("/assignment/GetAllAssignmentList", req -> StubServer.Reply.json(500, Json.obj("message", "Server error")));
        academic.scrollBy(0, 3000);
        // The loading bar is hidden after the failure, not left spinning.
        waitFor(() -> view(tab, AssignmentListFragment.class, R.id.loadingBar).getVisibility() == View.GONE);
        new HomeworkArea().register(server);   // the server answers again
        // Scrolling up and down again triggers another page request, now answered normally, and
        // the missing homework appears.
        academic.scrollBy(0, -3000);
        academic.scrollBy(0, 3000);
        waitFor(() -> titles(academic).contains("Poem recitation"));
    }

    /** A listed homework whose due date is in the device calendar has a reminder switch that removes and restores its reminders. */
    @Test
    public void reminderSwitchTurnsTheHomeworksRemindersOffAndOn() throws Exception {
        Calendar due = Calendar.getInstance();
        // The event is placed at 07:00 AM on the homework's last date; the pattern expects the
        // last date as yyyy-MM-dd, and the English locale lets "AM" parse.
        due.setTime(new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).parse(dto(FRACTIONS).getLastdate() + " 07:00 AM"));
        EventUtil calendar = new EventUtil(RuntimeEnvironment.getApplication());
        long id = calendar.addEventNoReminder(due, "Fractions worksheet");
        // Two reminders, 60 and 1440 minutes, i.e. one hour and one day before the due time.
        calendar.setReminder(RuntimeEnvironment.getApplication().getContentResolver(), id, 60);
        calendar.setReminder(RuntimeEnvironment.getApplication().getContentResolver(), id, 1440);

        TabAssignments tab = openHomeworkTab();
        RecyclerView academic = view(tab, AssignmentListFragment.class, R.id.recycleView);
        waitFor(() -> academic.findViewHolderForAdapterPosition(0) != null);
        View row = academic.findViewHolderForAdapterPosition(0).itemView;
        // The row title joins the title and two more parts with " - ", which titles() strips.
        assertEquals("Fractions worksheet - Worksheet - Practice", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.remindarLayout).getVisibility());
        SwitchCompat reminder = row.findViewById(R.id.alart_on_off);
        TextView label = row.findViewById(R.id.tv_rem_on_off);
        // The switch starts on because the matching calendar event already has reminders.
        assertTrue(reminder.isChecked());
        reminder.performClick();
        // Switching off deletes both reminder rows of that event at once and shows the off label.
        assertEquals(0, count(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + " = ?", String.valueOf(id)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.title_reminder_off), label.getText().toString());
        reminder.performClick();
        // Switching on again restores two reminders, the same count as before.
        assertEquals(2, count(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + " = ?", String.valueOf(id)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.title_reminder_on), label.getText().toString());

        // scrolling: a row shown for "Parts of a plant" (no reminders) is bound again for the fractions homework
        due.setTime(new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).parse(dto(PLANT).getLastdate() + " 07:00 AM"));
        // A second event with no reminders, at the plant homework's due time.
        long plant = calendar.addEventNoReminder(due, "Parts of a plant");
        RecyclerView.ViewHolder recycled = academic.getAdapter().createViewHolder(academic, 0);
        // Position 2 is "Parts of a plant" and position 0 is the fractions homework; binding one
        // holder to both mimics a recycled row.
        academic.getAdapter().bindViewHolder(recycled, 2);
        academic.getAdapter().bindViewHolder(recycled, 0);
        // Rebinding must not toggle reminders: the fractions event keeps its two and the plant
        // event gains none from the switch state left by the earlier bind.
        assertEquals(2, count(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + " = ?", String.valueOf(id)));
        assertEquals(0, count(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + " = ?", String.valueOf(plant)));
    }

    /** A homework push for the active child opens its detail, which names the teacher and goes home on back. */
    @Test
    public void homeworkPushOpensItsDetail() {
        // Push extras give the notification kind, the homework id and the child it is for; here
        // the child is the signed-in one.
        HomeActivityNew home = launch(HomeActivityNew.class, new Intent().putExtra("NOTIFIC_FLAG_ASSIGNMENT", "Assignment")
                .putExtra("Notific_Id_ASSIGNMENT", FRACTIONS).putExtra("TO_ID_ASSIGNEMNT", AARAV));
        Intent next = waitForNextActivity(home);
        assertEquals(AssignmentDetailActivity.class.getName(), next.getComponent().getClassName());
        // A flag of 1 marks the detail as opened from a push, unlike the list path, which sets no
        // flag.
        assertEquals(1, next.getIntExtra("ASSIGNMENT_NOTE_FLAG", 0));
        AssignmentDetailActivity detail = launch(AssignmentDetailActivity.class, next);
        // Only the push path shows who gave the homework, with this fixed prefix.
        assertEquals("Assignment Given By: Anita Joshi", ((TextView) detail.findViewById(R.id.tvNotifyBy)).getText().toString());
        assertEquals("Fractions worksheet", ((TextView) detail.findViewById(R.id.textView_title)).getText().toString());
        waitFor(() -> "YES".equals(Json.str(homework.state(FRACTIONS, AARAV), "IsSeen")));
        detail.onBackPressed();
        // Back from a push-opened detail starts the home screen rather than just finishing.
        assertEquals(HomeActivityNew.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Search from the menu of the home screen that a homework push opened searches homework. */
    @Test
    public void searchFromTheHomeOfAHomeworkPushSearchesHomework() {
        HomeActivityNew home = launch(HomeActivityNew.class, new Intent().putExtra("NOTIFIC_FLAG_ASSIGNMENT", "Assignment")
                .putExtra("Notific_Id_ASSIGNMENT", FRACTIONS).putExtra("TO_ID_ASSIGNEMNT", AARAV));
        // The detail the push started is read and ignored, so the next started activity checked
        // below is the search.
        waitForNextActivity(home);   // the homework's detail
        shadowOf(home).clickMenuItem(R.id.serch_me);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivityNew.class.getName(), search.getComponent().getClassName());
        // The search is told to look in homework through its extra.
        assertEquals("Assignment", search.getStringExtra("search_extra"));
    }

    /** A homework push for the other child asks to switch login instead. */
    @Test
    public void homeworkPushForTheOtherChildAsksToSwitch() {
        // A homework id not in the three constants, sent for the other child.
        HomeActivityNew home = launch(HomeActivityNew.class, new Intent().putExtra("NOTIFIC_FLAG_ASSIGNMENT", "Assignment")
                .putExtra("Notific_Id_ASSIGNMENT", "64c0a1b2c3d4e5f6a7b8a008").putExtra("TO_ID_ASSIGNEMNT", SIYA));
        assertEquals("Switch login to see your \n Homework !",
                ((TextView) waitForDialog("Current Login").findViewById(R.id.note_details)).getText().toString());
        // The app asks to switch login before loading anything: no details request is made and no
        // screen is started.
        assertNull(server.lastRequest("/assignment/GetAssignmentsDetails"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** A push for a homework the server does not hold for this child shows the server's message and opens nothing. */
    @Test
    public void homeworkPushForAnUnknownHomeworkShowsTheServersMessage() {
        // The same unknown id for the signed-in child now reaches the server, whose error message
        // is shown as a toast.
        HomeActivityNew home = launch(HomeActivityNew.class, new Intent().putExtra("NOTIFIC_FLAG_ASSIGNMENT", "Assignment")
                .putExtra("Notific_Id_ASSIGNMENT", "64c0a1b2c3d4e5f6a7b8a008").putExtra("TO_ID_ASSIGNEMNT", AARAV));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This homework is no longer available.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Search (from the tab's menu) finds the child's homework by a word. */
    @Test
    public void searchFindsHomeworkByAWord() {
        // The search screen opened with the homework scope; the keyword "plant" should match one
        // homework only.
        SearchActivityNew search = launch(SearchActivityNew.class, new Intent().putExtra("search_extra", "Assignment"));
        ((EditText) search.findViewById(R.id.editTextKeywords)).setText("plant");
        search.findViewById(R.id.searchBtn).performClick();
        RecyclerView results = search.findViewById(R.id.recycleView);
        waitFor(() -> results.getAdapter() != null);
        assertEquals(Arrays.asList("Parts of a plant"), titles(results));
    }
}
