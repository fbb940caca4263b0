/*
 * Robolectric tests of the action list, survey and action detail screens against the stub server,
 * signed in as AARAV. Tests open screens through helpers that launch the tab or a push intent,
 * wait for the next started activity and launch it. They then assert both on the views and on the
 * action JSON the server stores, read through ActionArea. Lists are laid out by hand before view
 * holders are looked up, because findViewHolderForAdapterPosition only finds rows that were laid
 * out.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norlalio.parent.activity.ActionDetailActivity;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.SearchActivityNew;
import com.norlalio.parent.activity.SignInActivity;
import com.norlalio.parent.activity.SurveyList;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.db.domain.Action;
import com.norlalio.parent.fragment.TabAction;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.stub.server.ActionArea;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

public class ActionsTest extends AppTestSupport {
    /**
     * Action IDs of the seeded actions, each named for how the tests use it; server entries and
     * intent extras are compared against them.
     */
    static final String TEXT = "60a1c2d3e4f5a6b7c8d9e501", RADIO = "60a1c2d3e4f5a6b7c8d9e502", CHECKS = "60a1c2d3e4f5a6b7c8d9e503",
            SINGLE = "60a1c2d3e4f5a6b7c8d9e504", ANSWERED = "60a1c2d3e4f5a6b7c8d9e505";

    /**
     * Each test starts with AARAV's profile and login prefs written, so screens open with AARAV as
     * the active child.
     */
    @Before
    public void signInAarav() {
        signIn(AARAV);
    }

    @Test
    public void actionListOfTheActiveChildUnansweredFirst() {
        RecyclerView list = actionList(actionTab());
        String[] titles = {"After-school clubs", "Annual day participation", "Reading habits at home", "Pickup on Friday", "Parent-teacher meeting feedback"};
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.action_title_tv)).getText().toString());
            // i < 4 picks the unanswered colour for rows 0 to 3; row 4 is the answered survey.
            assertEquals(i < 4 ? 0xFFBBDEFB : 0xFFFFFFFF, ((ColorDrawable) row.getBackground()).getColor());
        }
    }

    @Test
    public void answersATextARadioAndACheckboxSurvey() {
        TabMenuActivity tab = actionTab();
        SurveyList text = open(tab, "Reading habits at home");
        EditText first = row(text, 0).findViewById(R.id.edtAnswer);
        first.setText("The Jungle Book");
        // A 1000-character answer must raise the limit toast and be refused: question 0 on the
        // server still holds the earlier text.
        first.setText(new String(new char[1000]).replace('\0', 'a'));
        assertEquals("Answer Maximum 1000 character", ShadowToast.getTextOfLatestToast());
        ((EditText) row(text, 1).findViewById(R.id.edtAnswer)).setText("We read together at bedtime");
        submit(text, TEXT);
        JsonObject textAction = server.area(ActionArea.class).action(AARAV, TEXT);
        assertEquals("The Jungle Book", reply(textAction, 0));
        assertEquals("We read together at bedtime", reply(textAction, 1));

        SurveyList radio = open(tab, "Annual day participation");
        // Option position 2 is the third radio button; the stored reply Not sure shows which text
        // it carries.
        option(row(radio, 0), R.id.rd_grop, 2).performClick();
        submit(radio, RADIO);
        assertEquals("Not sure", reply(server.area(ActionArea.class).action(AARAV, RADIO), 0));

        SurveyList checks = open(tab, "After-school clubs");
        // Options 0 and 2 are ticked, so the stored ReplyForCheckBox is the JSON array of exactly
        // those two texts, in that order.
        option(row(checks, 0), R.id.checkMultipalAns, 0).performClick();
        option(row(checks, 0), R.id.checkMultipalAns, 2).performClick();
        submit(checks, CHECKS);
        assertEquals("[\"Chess\",\"Art\"]", question(server.area(ActionArea.class).action(AARAV, CHECKS), 0).get("ReplyForCheckBox").toString());
        TabMenuActivity next = actionTab(); // the next tab load brings the answered surveys back
        // The list is read only after the local Action row's stored JSON says IsReplied YES, so
        // the colours checked below come from the fresh load.
        waitFor(() -> Action.find(Action.class, "action_id = ?", CHECKS).get(0).getData().contains("\"IsReplied\":\"YES\""));
        RecyclerView list = actionList(next);
        for (int i = 0; i < 5; i++) { // only "Pickup on Friday" is still open
            assertEquals(i == 3 ? 0xFFBBDEFB : 0xFFFFFFFF, ((ColorDrawable) list.findViewHolderForAdapterPosition(i).itemView.getBackground()).getColor());
        }
    }

    @Test
    public void anAnswerTypedInARecycledRowGoesToItsOwnQuestion() {
        SurveyList text = open(actionTab(), "Reading habits at home");
        ((EditText) row(text, 0).findViewById(R.id.edtAnswer)).setText("The Jungle Book");
        RecyclerView questions = text.findViewById(R.id.rev_servy_list);
        // createViewHolder with view type 0 builds a holder outside the list, so its rebinding can
        // be driven directly.
        RecyclerView.ViewHolder holder = questions.getAdapter().createViewHolder(questions, 0);
        questions.getAdapter().bindViewHolder(holder, 0);
        questions.getAdapter().bindViewHolder(holder, 1); // scrolled: the holder now shows the second question
        ((EditText) holder.itemView.findViewById(R.id.edtAnswer)).setText("We read together at bedtime");
        submit(text, TEXT);
        JsonObject textAction = server.area(ActionArea.class).action(AARAV, TEXT);
        assertEquals("The Jungle Book", reply(textAction, 0));
        assertEquals("We read together at bedtime", reply(textAction, 1));
    }

    @Test
    public void searchFindsTheChildsActionByAWord() {
        SearchActivityNew search = launch(SearchActivityNew.class, new Intent().putExtra("search_extra", "Action"));
        ((EditText) search.findViewById(R.id.editTextKeywords)).setText("clubs");
        search.findViewById(R.id.searchBtn).performClick();
        RecyclerView list = search.findViewById(R.id.recycleView);
        // The list has no adapter until the search has run, so rows are counted only after one is
        // set.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // This list is laid out too, since its row's view holder exists only after a layout pass.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = waitForNextActivity(search);
        assertEquals(SurveyList.class.getName(), next.getComponent().getClassName());
        assertEquals(CHECKS, next.getStringExtra("getActionId"));
    }

    @Test
    public void searchAndASurveyAnswerAfterTheServerEndedTheSessionSignOut() {
        server.core().dropTokens(AARAV);
        SearchActivityNew search = launch(SearchActivityNew.class, new Intent().putExtra("search_extra", "Action"));
        ((EditText) search.findViewById(R.id.editTextKeywords)).setText("clubs");
        search.findViewById(R.id.searchBtn).performClick();
        assertEquals(SignInActivity.class.getName(), waitForNextActivity(search).getComponent().getClassName());

        signIn(AARAV);
        SurveyList radio = open(actionTab(), "Annual day participation");
        option(row(radio, 0), R.id.rd_grop, 2).performClick();
        // Tokens are dropped after the survey has loaded, so only the submit request meets the
        // ended session.
        server.core().dropTokens(AARAV);
        radio.findViewById(R.id.submit_survay).performClick();
        assertEquals(SignInActivity.class.getName(), waitForNextActivity(radio).getComponent().getClassName());
    }

    @Test
    public void aSurveyWithoutAnAnswerIsRefusedWithTheServersMessage() {
        SurveyList radio = open(actionTab(), "Annual day participation");
        row(radio, 0);
        radio.findViewById(R.id.submit_survay).performClick();
        waitFor(() -> "Please answer all the questions.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NO", Json.str(server.area(ActionArea.class).action(AARAV, RADIO), "IsReplied"));
    }

    @Test
    public void anAnsweredSurveyShowsItsAnswersReadOnly() {
        SurveyList survey = open(actionTab(), "Parent-teacher meeting feedback");
        View text = row(survey, 0), radio = row(survey, 1), checks = row(survey, 2);
        assertEquals("More practice in spelling", ((TextView) text.findViewById(R.id.tvAnswer)).getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.edtAnswer).getVisibility());
        RadioButton yes = (RadioButton) ((ViewGroup) radio.findViewById(R.id.rd_grop)).getChildAt(0);
        assertTrue(yes.isChecked());
        assertFalse(yes.isEnabled());
        ViewGroup boxes = checks.findViewById(R.id.checkMultipal);
        assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked());
        assertFalse(((CheckBox) boxes.getChildAt(1)).isChecked());
        assertTrue(((CheckBox) boxes.getChildAt(2)).isChecked());
        assertFalse(boxes.getChildAt(0).isEnabled());
        assertEquals("Other - Library visits", ((TextView) checks.findViewById(R.id.tvSuggetion)).getText().toString());
        assertFalse(survey.findViewById(R.id.submit_survay).isEnabled());
    }

    @Test
    public void anActionFromAPushIsRepliedToAndAddedToTheCalendar() {
        ActionDetailActivity detail = launch(ActionDetailActivity.class, pushedDetail(SINGLE));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.type_text_layout).getVisibility());
        JsonObject action = server.area(ActionArea.class).action(AARAV, SINGLE);
        waitFor(() -> "YES".equals(Json.str(action, "CalendarEventAdded")) && "YES".equals(Json.str(action, "IsSeen")));
        // The first event row from the calendar provider must carry the action's title;
        // try-with-resources closes the cursor.
        try (Cursor events = detail.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            assertTrue(events.moveToFirst());
            assertEquals("Pickup on Friday", events.getString(events.getColumnIndex(CalendarContract.Events.TITLE)));
        }
        detail.findViewById(R.id.submitBtn__type_text).performClick();   // nothing written yet
        // The error is looked for across the whole window each round, not among toasts.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));   // a snackbar still shown waits for its exit
            return findText(detail.getWindow().getDecorView(), detail.getString(R.string.action_text_error));
        });
        // Pins the resource text, so the message the parent sees is fixed too.
        assertEquals("Please give your reply before you submit.", detail.getString(R.string.action_text_error));
        ((EditText) detail.findViewById(R.id.editText_feedback)).setText("Grandmother, Mrs. Deshpande");
        detail.findViewById(R.id.submitBtn__type_text).performClick();
        waitFor(() -> "YES".equals(Json.str(action, "IsReplied")));
        assertEquals("Grandmother, Mrs. Deshpande", Json.str(action, "Reply"));
        assertEquals(HomeActivityNew.class.getName(), waitForNextActivity(detail).getComponent().getClassName());
    }

    /** A reply from a push that the server did not take shows why in place of the thanks, and is not taken as sent. */
    @Test
    public void aReplyFromAPushThatWasNotSavedSaysSo() throws Exception {
        ActionDetailActivity detail = launch(ActionDetailActivity.class, pushedDetail(SINGLE));
        ((EditText) detail.findViewById(R.id.editText_feedback)).setText("Grandmother, Mrs. Deshpande");
        // The normal handler is kept so it can be put back after the failing one.
        StubServer.Handler save = server.route("/action/SaveReplyForAction");
        // For one submit the save route answers 503, and that must show error_something_went_wrong
        // and not the thanks.
        server.post("/action/SaveReplyForAction", req -> StubServer.Reply.json(503, Json.obj("message", "busy")));
        detail.findViewById(R.id.submitBtn__type_text).performClick();
        waitFor(() -> shows(detail, detail.getString(R.string.error_something_went_wrong)));
        server.post("/action/SaveReplyForAction", save);
        // With the handler back, another reply to SINGLE is saved straight on the server, so the
        // app's retry meets an action already replied to; the screen must say so and stay open.
        server.call("/action/SaveReplyForAction", Json.obj("ActionID", SINGLE, "StudentID", AARAV, "Reply", "Father"));   // the other parent
        detail.findViewById(R.id.submitBtn__type_text).performClick();
        waitFor(() -> shows(detail, "You have already replied to this action."));
        assertFalse(detail.isFinishing());
    }

    /** A survey of several questions from a push opens on the survey screen with all its questions. */
    @Test
    public void aSurveyOfSeveralQuestionsFromAPushShowsThemAll() {
        Intent push = new Intent().putExtra("NOTIFIC_FLAG_ACTION", "Action").putExtra("Notific_Id_ACTION", TEXT).putExtra("TO_ID_ACTION", AARAV);
        Intent next = waitForNextActivity(launch(HomeActivityNew.class, push));
        assertEquals(SurveyList.class.getName(), next.getComponent().getClassName());
        SurveyList survey = launch(SurveyList.class, next);
        assertEquals(2, ((RecyclerView) survey.findViewById(R.id.rev_servy_list)).getAdapter().getItemCount());
        assertTrue(survey.findViewById(R.id.submit_survay).isEnabled());
    }

    @Test
    public void aSingleChoiceActionFromAPushShowsItsOptionsAndSendsTheChoice() {
        ActionDetailActivity detail = launch(ActionDetailActivity.class, pushedDetail(RADIO));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.type_agree_layout).getVisibility());
        assertEquals("Annual day participation", ((TextView) detail.findViewById(R.id.titleTv_type_agree)).getText().toString());
        ViewGroup options = detail.findViewById(R.id.radioGroup_agree);
        assertEquals(3, options.getChildCount());
        assertEquals("No", ((RadioButton) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        detail.findViewById(R.id.submitBtn_type_agree).performClick();
        JsonObject action = server.area(ActionArea.class).action(AARAV, RADIO);
        waitFor(() -> "YES".equals(Json.str(action, "IsReplied")));
        assertEquals("No", Json.str(action, "Reply"));
    }

    @Test
    public void aChoiceActionShowsEachOptionOnce() {
        ActionDetailActivity detail = launch(ActionDetailActivity.class, pushedDetail(CHECKS));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.type_radio_layout).getVisibility());
        assertEquals(4, ((ViewGroup) detail.findViewById(R.id.radioGroup1)).getChildCount());
    }

    @Test
    public void aPushedActionMarksTheActiveChildsCopyAndNotASiblingsCopyOfIt() {
        JsonObject shared = server.area(ActionArea.class).action(AARAV, SINGLE); // the school sent it to both children
        new Action(SINGLE, Json.str(shared, "ModifiedOn"), Json.str(shared, "CreatedBy"), Json.str(shared, "CreatedOn"), SIYA,
                shared.toString(), false, false, false, false, null, new Date()).save();
        actionList(actionTab()); // Aarav's copy is stored
        launch(ActionDetailActivity.class, pushedDetail(SINGLE));
        waitFor(() -> localAction(AARAV).getRead() && localAction(AARAV).getCalendarEventAdded());
        assertFalse(localAction(SIYA).getRead());
        assertFalse(localAction(SIYA).getCalendarEventAdded());
    }

    /** True once the screen shows the text (a snackbar still shown waits for its exit). */
    private static boolean shows(Activity screen, String text) {
        // Each call moves the main looper on 250 ms before scanning the window, so repeated calls
        // inside waitFor let timed views come and go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return findText(screen.getWindow().getDecorView(), text);
    }

    private static Action localAction(String studentId) {
        // Finds the local row of SINGLE for the given child; get(0) expects one to exist.
        return Action.find(Action.class, "action_id = ? and student_id = ?", SINGLE, studentId).get(0);
    }

    /** The detail screen the home screen opens for an action push (extras as the splash screen puts them). */
    private Intent pushedDetail(String actionId) {
        // Launches home with the push extras and asserts it starts ActionDetailActivity. That
        // intent is returned for the test to launch, so the detail screen runs with exactly what
        // home passed.
        Intent push = new Intent().putExtra("NOTIFIC_FLAG_ACTION", "Action").putExtra("Notific_Id_ACTION", actionId).putExtra("TO_ID_ACTION", AARAV);
        HomeActivityNew home = launch(HomeActivityNew.class, push);
        Intent next = waitForNextActivity(home);
        assertEquals(ActionDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The tab screen on the Action tile's page. */
    private TabMenuActivity actionTab() {
        // Tab number 1 opens the page whose fragment is TabAction, which actionList looks for.
        return launch(TabMenuActivity.class, new Intent().putExtra(AppConstants.FLAG_TAB_NUMBER, 1));
    }

    /** The tab's action list once the server's actions are in, laid out. */
    private static RecyclerView actionList(TabMenuActivity tab) {
        RecyclerView list = null;
        // The recycler view comes from whichever TabAction fragment is attached; with none, list
        // stays null and the wait below throws.
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) if (f instanceof TabAction) list = f.getView().findViewById(R.id.recycler_view);
        RecyclerView actions = list;
        // Five is AARAV's action count, so the wait also ensures the server's whole list is in.
        waitFor(() -> actions.getAdapter() != null && actions.getAdapter().getItemCount() == 5);
        return laidOut(actions);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Exact 480 by 4000 specs leave room for every row of the lists used here, so each
        // position gets a laid-out view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Taps the action's row in the tab and starts the survey screen it opens. */
    private static SurveyList open(TabMenuActivity tab, String title) {
        RecyclerView list = actionList(tab);
        // Rows are matched by title text, and with no match the test fails naming the title.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.action_title_tv)).getText().toString())) {
                row.performClick();
                // The tap only records the next intent; launching it is what starts the survey
                // screen.
                return launch(SurveyList.class, waitForNextActivity(tab));
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The survey's question row at a position, laid out with its option rows. */
    private static View row(SurveyList survey, int position) {
        return laidOut(survey.findViewById(R.id.rev_servy_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The clickable option (RadioButton or CheckBox) at a position in a question's option list. */
    private static View option(View row, int listId, int position) {
        RecyclerView options = row.findViewById(listId);
        // Radio lists keep the button in radioGroup and checkbox lists in cb_item; child 0 of that
        // container is the clickable control.
        return ((ViewGroup) options.findViewHolderForAdapterPosition(position).itemView.findViewById(listId == R.id.rd_grop ? R.id.radioGroup : R.id.cb_item)).getChildAt(0);
    }

    private void submit(SurveyList survey, String actionId) {
        // The toast shadow is reset first, so the thanks toast checked afterwards can only come
        // from this submit.
        ShadowToast.reset();
        survey.findViewById(R.id.submit_survay).performClick();
        // Waits for IsReplied YES on the server and then for the thanks toast, so both the save
        // and the app's handling of the reply have happened.
        waitFor(() -> "YES".equals(Json.str(server.area(ActionArea.class).action(AARAV, actionId), "IsReplied")));
        waitFor(() -> "Thank you. Your reply has been saved.".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JsonObject question(JsonObject action, int i) {
        // Questions sit in the action's Surveys array in display order; reply reads the Reply
        // field of one of them.
        return action.getAsJsonArray("Surveys").get(i).getAsJsonObject();
    }

    private static String reply(JsonObject action, int i) {
        return Json.str(question(action, i), "Reply");
    }
}
