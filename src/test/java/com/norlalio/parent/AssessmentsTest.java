/*
 * Drives the parent app's assessment screens in Robolectric against a stub server and checks both
 * what the screens show and what the server ends up holding. A test signs a child in, opens the
 * list, taps a row and builds the activity from the intent the list started. It then reads the
 * stored draft or result back through area() and waits with waitFor until replies and timers have
 * landed. A test simulates an ended session by dropping the child's tokens on the server at the
 * step under test. Screens built through screen() are kept in one shared list and destroyed after
 * each test. Once startDraft has run, tapping the open assessment's row starts the result screen
 * instead of the question screen.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlalio.parent.activity.AddAssessmentAttachmentActivity;
import com.norlalio.parent.activity.AssessmentActivity;
import com.norlalio.parent.activity.AssessmentQuestionActivity;
import com.norlalio.parent.activity.AssessmentStudentResultActivity;
import com.norlalio.parent.activity.SignInActivity;
import com.norlalio.parent.db.domain.AssessmentQuestionBeanDB;
import com.norlalio.parent.db.domain.AssessmentQuestionResultBeanDB;
import com.norlalio.parent.dto.AssesmentQuestionListResultDto;
import com.norlalio.parent.dto.AssessmentBean;
import com.norlalio.stub.server.AssessmentArea;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.StubServer;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AssessmentsTest extends AppTestSupport {
    /**
     * Ids of the two assessments in the stub data. For AARAV the list shows OPEN as row 0 and
     * EXPIRED as row 1, and the helpers rely on that order.
     */
    static final String OPEN = "60a1c2d3e4f5a6b7c8d9e101", EXPIRED = "60a1c2d3e4f5a6b7c8d9e102";
    /**
     * Question ids of the open assessment: a typed answer, then two single-choice questions, in
     * the order the question screen lists them.
     */
    static final String Q_TEXT = "60a1c2d3e4f5a6b7c8d9e111", Q_LEAF = "60a1c2d3e4f5a6b7c8d9e112", Q_SEED = "60a1c2d3e4f5a6b7c8d9e113";
    /**
     * Not in the stub data; only the several-answers test adds this question to OPEN.
     */
    static final String Q_FRUIT = "60a1c2d3e4f5a6b7c8d9e114";

    @Test
    public void listShowsTheAssessmentsOfTheActiveChildsClass() {
        // The list shows two rows for AARAV and one for SIYA, so the list follows the signed-in
        // child.
        signIn(AARAV);
        AssessmentActivity list = openList();
        assertEquals(2, rows(list).size());
        assertEquals("Plants around us", text(rows(list).get(0), R.id.tvTitle));
        assertEquals("Science", text(rows(list).get(0), R.id.tvYear));
        assertEquals("Validity Date:", text(rows(list).get(1), R.id.labelEndTime));
        // The expected date is read from the stub data rather than written out, so the check
        // follows whatever date the stub holds.
        assertEquals(area().assessment(EXPIRED).get("ValidityTillDate").getAsString(), text(rows(list).get(1), R.id.tvValidDate));

        signIn(SIYA);
        list = openList();
        assertEquals(1, rows(list).size());
        assertEquals("Sounds of letters", text(rows(list).get(0), R.id.tvTitle));
    }

    @Test
    public void aSessionTheServerHasEndedSignsOutFromTheList() {
        signIn(AARAV);
        // Tokens are dropped before the list is launched, so the list's first load is the request
        // the server refuses.
        server.core().dropTokens(AARAV);
        // launch is used instead of openList because the adapter is never set when the load signs
        // out.
        AssessmentActivity list = launch(AssessmentActivity.class, new Intent());
        assertEquals(SignInActivity.class.getName(), waitForNextActivity(list).getComponent().getClassName());
    }

    /** Once the server has ended the session, the question screen's load, its timer and its submit sign out. */
    @Test
    public void theQuestionScreenSignsOutWhenTheServerEndedTheSession() {
        signIn(AARAV);
        AssessmentActivity list = openList();
        server.core().dropTokens(AARAV);
        // The list loaded before the tokens went, so only the question screen's own load meets the
        // refused session.
        waitForSignIn(questionScreen(list));

        signIn(AARAV);
        AssessmentQuestionActivity questions = questionScreen(openList());
        // The countdown is confirmed first, so the timer is running and its next request is the
        // one that fails.
        waitForCountdown(questions);
        server.core().dropTokens(AARAV);
        waitForSignIn(questions);

        signIn(AARAV);
        questions = questionScreen(openList());
        waitForCountdown(questions);
        // Two hours is past the hour the draft allows, so the screen reports that the time is
        // over.
        area().moveClock(Duration.ofHours(2));
        waitForDialog("Your Exam time is over now.");
        // Tokens are dropped only after the dialog shows, so the submit started by its button is
        // the refused request.
        server.core().dropTokens(AARAV);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForSignIn(questions);
    }

    /** Once the server has ended the session, the result screen's timer and its submit sign out, and its autosave reads the reply as not saved. */
    @Test
    public void theResultScreenSignsOutWhenTheServerEndedTheSession() {
        signIn(AARAV);
        // With a draft on the server, row 0 of the list starts the result screen rather than the
        // question screen.
        startDraft();
        AssessmentActivity list = openList();
        rows(list).get(0).findViewById(R.id.rootLayout).performClick();
        // The list has loaded, so the result screen's own load is the first request refused.
        server.core().dropTokens(AARAV);
        waitForSignIn(screen(AssessmentStudentResultActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).get());   // its load

        signIn(AARAV);
        AssessmentStudentResultActivity result = resultScreen(OPEN).get();
        waitForCountdown(result);
        server.core().dropTokens(AARAV);
        waitForSignIn(result);

        signIn(AARAV);
        result = resultScreen(OPEN).get();
        waitForCountdown(result);
        ((TextView) rows(result).get(0).findViewById(R.id.edtAnswer)).setText("Roots and soil");
        Intent autosave = null;
        // Drains every started service and keeps the last one. autosave stays null if none was
        // started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) autosave = i;
        area().moveClock(Duration.ofHours(2));
        waitForDialog("Your Exam time is over now.");
        server.core().dropTokens(AARAV);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForSignIn(result);
        // The refused submit leaves the stored result unsubmitted.
        assertEquals("0", Json.str(area().result(AARAV, OPEN), "SubmitFlag"));

        // Robolectric records started services but does not run them, so the service is built from
        // the recorded intent and started by hand.
        ServiceController<SaveService> service = Robolectric.buildService(SaveService.class, autosave).create().startCommand(0, 1);
        // Runs the autosave task once and waits for the save request's reply, which the server
        // refuses because the tokens are gone.
        afterReply("/teacher/SaveStudentResult", () -> service.get().new TimeDisplay().run());
        service.destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked image
    public void aFileDeletedAfterTheServerEndedTheSessionStaysShown() {
        signIn(AARAV);
        startDraft();
        AssessmentStudentResultActivity result = resultScreen(OPEN).get();
        sendImage(result);
        // The image is on the server before the tokens go, so only the delete request is refused.
        server.core().dropTokens(AARAV);
        thumbnails(result).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        afterReply("/teacher/deleteAnswerAttachment",
                () -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // Both the thumbnail and the server's record of the file stay, since the delete never took
        // effect.
        assertEquals(1, thumbnails(result).getAdapter().getItemCount());
        assertEquals(1, files().size());
    }

    @Test
    public void takingAnOpenAssessmentSubmitsTheAnswersAndTheListShowsItSubmitted() {
        signIn(AARAV);
        AssessmentActivity list = openList();
        rows(list).get(0).findViewById(R.id.rootLayout).performClick();
        // The list starts screens for a result, so the intent is taken from the recorded start
        // rather than from a launched activity.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AssessmentQuestionActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<AssessmentQuestionActivity> c = screen(AssessmentQuestionActivity.class, open);
        AssessmentQuestionActivity questions = c.get();
        waitFor(() -> area().result(AARAV, OPEN) != null); // the draft is kept as soon as the questions are shown
        waitForCountdown(questions);
        // The timer request carries the EnterDate that the kept draft holds.
        assertEquals(Json.str(area().result(AARAV, OPEN), "EnterDate"), server.lastRequest("/teacher/getTimer").str("EnterDate"));
        c.pause().stop().restart().start().resume();   // Home and back: the time left is still asked
        // The last timer request is kept by reference, so a new request is detected by identity
        // and not by content.
        Object asked = server.lastRequest("/teacher/getTimer");
        waitFor(() -> server.lastRequest("/teacher/getTimer") != asked);
        List<View> rows = rows(questions);
        // Three rows: the typed-answer question and the two single-choice ones.
        assertEquals(3, rows.size());
        ((TextView) rows.get(0).findViewById(R.id.edtAnswer)).setText("Sunlight and water");
        waitFor(() -> "Sunlight and water".equals(AssessmentQuestionBeanDB.find(AssessmentQuestionBeanDB.class,   // kept on the phone
                "online_assesment_id = ? and assessment_question_bean_id = ? and student_id = ?", OPEN, Q_TEXT, AARAV).get(0).getAnswer()));
        // Leaf is the option that earns Q_LEAF's marks, and Pebble earns none on Q_SEED, as the
        // marks checked below show.
        option(rows.get(1), "Leaf").performClick();
        option(rows.get(2), "Pebble").performClick();
        questions.findViewById(R.id.btnSubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("submitted"));

        JsonObject result = area().result(AARAV, OPEN);
        assertEquals("1", Json.str(result, "SubmitFlag"));
        assertEquals("Sunlight and water", answer(result, Q_TEXT, "Answer"));
        assertEquals("Leaf", answer(result, Q_LEAF, "Answer"));
        assertEquals("3", answer(result, Q_LEAF, "ObtainedMarks"));
        assertEquals("0", answer(result, Q_SEED, "ObtainedMarks"));
        // The total of 3 agrees with Leaf's 3 and Seed's 0.
        assertEquals("3", Json.str(result, "TotalObtainedMarks"));

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the "submitted" dialog finishes the screen with RESULT_OK, which the list
        // uses to reload.
        assertTrue(questions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
        c.pause().stop().destroy();

        // Hands the result back to the list as the platform would. The reload that follows shows a
        // dialog, so the wait below is for that dialog to close.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        waitFor(() -> !((MaterialDialog) ShadowDialog.getLatestDialog()).isShowing()); // the list is loaded again
        // Once the assessment is submitted, row 0 opens the result screen, with no submit button
        // and the obtained marks out of the assessment's total.
        AssessmentStudentResultActivity submitted = resultScreen(list, 0).get();
        assertEquals(View.GONE, submitted.findViewById(R.id.btnSubmit).getVisibility());
        assertEquals("3/10", text(submitted, R.id.tvMarks));
    }

    @Test
    public void anAnswerTypedOnTheQuestionScreenIsKeptWhenTheChildGoesBack() {
        signIn(AARAV);
        AssessmentQuestionActivity questions = questionScreen(openList());
        // The answer must be typed only after the draft exists on the server, so the save has a
        // draft to update.
        waitFor(() -> area().result(AARAV, OPEN) != null);
        ((TextView) rows(questions).get(0).findViewById(R.id.edtAnswer)).setText("Sunlight and water");
        waitFor(() -> "Sunlight and water".equals(AssessmentQuestionBeanDB.find(AssessmentQuestionBeanDB.class,
                "online_assesment_id = ? and assessment_question_bean_id = ? and student_id = ?", OPEN, Q_TEXT, AARAV).get(0).getAnswer()));
        // Going back sends the kept answer to the server's draft.
        questions.onBackPressed();
        waitFor(() -> "Sunlight and water".equals(answer(area().result(AARAV, OPEN), Q_TEXT, "Answer")));
        assertEquals("Sunlight and water", text(rows(resultScreen(OPEN).get()).get(0), R.id.edtAnswer));   // where the list now opens it
    }

    @Test
    public void aQuestionWithSeveralAnswersShowsItsBoxesAndSubmitsEveryBoxTicked() {
        // The question is added to the stub before signing in, so the list and the question screen
        // load it. IsMcqFlag 2 is the kind that shows check boxes rather than radio buttons.
        area().assessment(OPEN).getAsJsonArray("questions").add(Json.parse("{\"_id\": \"" + Q_FRUIT + "\", \"Question\": \"Which of these are fruits?\","
                + " \"Marks\": \"2\", \"IsMcqFlag\": 2, \"Options\": [\"Mango\", \"Carrot\", \"Apple\"], \"ActualAnswer\": \"Mango,Apple\", \"AttachmentPath\": []}"));
        signIn(AARAV);
        AssessmentActivity list = openList();
        rows(list).get(0).findViewById(R.id.rootLayout).performClick();
        AssessmentQuestionActivity questions = screen(AssessmentQuestionActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).get();
        waitFor(() -> ((RecyclerView) questions.findViewById(R.id.recyclerView)).getAdapter() != null);
        // The added question is the fourth row, after the three stub questions.
        View fruits = rows(questions).get(3);
        assertEquals(View.VISIBLE, fruits.findViewById(R.id.checkMultipal).getVisibility());
        option(fruits, R.id.checkMultipal, "Mango").performClick();
        option(fruits, R.id.checkMultipal, "Apple").performClick();
        questions.findViewById(R.id.btnSubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1".equals(Json.str(area().result(AARAV, OPEN), "SubmitFlag")));
        // The two ticked boxes are sent as one comma-joined answer, "Mango,Apple".
        assertEquals("Mango,Apple", answer(area().result(AARAV, OPEN), Q_FRUIT, "Answer"));
        // That answer matches ActualAnswer, and the question's full 2 marks are given.
        assertEquals("2", answer(area().result(AARAV, OPEN), Q_FRUIT, "ObtainedMarks"));
    }

    @Test
    public void aSubmitThatFailsOnTheResultScreenSaysSo() {
        signIn(AARAV);
        startDraft();
        AssessmentStudentResultActivity result = resultScreen(OPEN).get();
        // Replaces the submit handler with a 503 that has an empty body.
        server.post("/teacher/addAndUpdateOnlineAssesmentStudentResult", req -> new StubServer.Reply(503, "text/plain", new byte[0]));
        result.findViewById(R.id.btnSubmit).performClick();
        // Confirms the submit in the "are you sure" alert, which sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForDialog("Test could not be submitted.");
        // The failed submit leaves the draft unsubmitted on the server.
        assertEquals("0", Json.str(area().result(AARAV, OPEN), "SubmitFlag"));
    }

    @Test
    public void anAssessmentWhoseTimeHasRunOutIsClosedAndItsAnswersSent() {
        signIn(AARAV);
        startDraft();
        ActivityController<AssessmentStudentResultActivity> c = resultScreen(OPEN);
        AssessmentStudentResultActivity result = c.get();
        waitForCountdown(result);
        c.pause().stop().restart().start().resume();   // left and come back, then the hour runs out
        ((TextView) rows(result).get(0).findViewById(R.id.edtAnswer)).setText("Roots and leaves");   // kept on the phone
        // The result screen keeps answers in its own local table, which is a different table from
        // the question screen's.
        waitFor(() -> "Roots and leaves".equals(AssessmentQuestionResultBeanDB.find(AssessmentQuestionResultBeanDB.class,
                "online_assesment_id = ? and question_id = ? and student_id = ?", OPEN, Q_TEXT, AARAV).get(0).getAnswer()));
        area().moveClock(Duration.ofHours(2));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Your Exam time is over now.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The countdown stops at zero rather than going negative.
        assertEquals("Time Left:0:0:0", text(result, R.id.tvLeftTime));
        // After everything pending has run, exactly one AlertDialog has been shown, so the
        // time-out is reported once even though the screen was restarted.
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.app.AlertDialog).count());
        // The time-out dialog's button sends the answers, and the wait confirms they arrive as
        // submitted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1".equals(Json.str(area().result(AARAV, OPEN), "SubmitFlag")));
    }

    @Test
    public void resultOfASubmittedAssessmentShowsAnswersMarksAndRemark() {
        signIn(AARAV);
        // EXPIRED is already submitted, so its row opens the result screen in read-only form.
        AssessmentStudentResultActivity result = resultScreen(EXPIRED).get();
        assertTrue(text(result, R.id.tvStartDate).startsWith("Test start:-"));
        assertTrue(text(result, R.id.tvEndDate).startsWith("Test end:-"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.marksLayout).getVisibility());
        // Worked: 3/4 on the first question plus 4/4 on the second gives 7/8.
        assertEquals("7/8", text(result, R.id.tvMarks));
        assertEquals("Remark: Good work. Read the number names once more.", text(result, R.id.tvRemark));
        assertEquals(View.GONE, result.findViewById(R.id.btnSubmit).getVisibility());
        List<View> rows = rows(result);
        assertEquals("Four hundred eighty two", text(rows.get(0), R.id.tvAnswer));
        assertEquals("3/4", text(rows.get(0), R.id.tvMarks));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.edtAnswer).getVisibility());
        // The typed answer has one file from the checker shown under it.
        assertEquals(1, ((RecyclerView) rows.get(0).findViewById(R.id.replyRecycler_view)).getAdapter().getItemCount());
        // The stored option of the choice question is shown checked, next to the correct answer.
        assertTrue(((RadioButton) option(rows.get(1), "790")).isChecked());
        assertEquals("790", text(rows.get(1), R.id.tvActualAnswer));
        assertEquals("4/4", text(rows.get(1), R.id.tvMarks));
    }

    @Test
    public void resultHidesMarksRemarkAndCheckedFilesWhenTheSchoolHidesResults() {
        // The flag is added to the stub data before the screen loads it.
        area().assessment(EXPIRED).addProperty("ShowResult", "0");
        signIn(AARAV);
        AssessmentStudentResultActivity result = resultScreen(EXPIRED).get();
        assertEquals(View.GONE, result.findViewById(R.id.marksLayout).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.tvRemark).getVisibility());
        List<View> rows = rows(result);
        assertEquals("Four hundred eighty two", text(rows.get(0), R.id.tvAnswer));
        // With results hidden, a row shows only the question's full marks ("4" instead of "3/4").
        assertEquals("4", text(rows.get(0), R.id.tvMarks));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.replyRecycler_view).getVisibility());
    }

    @Test
    public void autosaveSendsTypedAnswersWithoutSubmittingAndStopsWithTheScreen() {
        signIn(AARAV);
        startDraft();
        ActivityController<AssessmentStudentResultActivity> c = resultScreen(OPEN);
        List<View> rows = rows(c.get());
        ((TextView) rows.get(0).findViewById(R.id.edtAnswer)).setText("Roots and soil");
        Intent started = null;
        // Drains every started service and keeps the last one, which must be the autosave.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) started = i;
        assertEquals(SaveService.class.getName(), started.getComponent().getClassName());

        ServiceController<SaveService> service = Robolectric.buildService(SaveService.class, started).create().startCommand(0, 1);
        service.get().new TimeDisplay().run(); // what its 50 s timer runs
        waitFor(() -> "Roots and soil".equals(answer(area().result(AARAV, OPEN), Q_TEXT, "Answer")));
        // Autosave stores the answer but leaves SubmitFlag at "0".
        assertEquals("0", Json.str(area().result(AARAV, OPEN), "SubmitFlag"));
        assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(started, 0, 2));   // a restart gets the answers again

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) ; // the question screen's
        // Destroying the result screen stops the autosave service, and the next stopped-service
        // record shows it.
        c.pause().stop().destroy();
        assertEquals(SaveService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked image
    public void anImagePickedForAnAnswerIsUploadedAndItsCrossDeletesTheUpload() {
        signIn(AARAV);
        startDraft();
        // startDraft has to run first so that row 0 opens the result screen, where the attach
        // button is.
        AddAssessmentAttachmentActivity attach = attachScreen(resultScreen(OPEN).get());
        pickImage(attach);
        // Picking alone uploads the image, before anything is sent.
        assertEquals(1, area().uploads().size());
        ((ViewGroup) attach.findViewById(R.id.parentLayout)).getChildAt(0).findViewById(R.id.imageViewClearAttachment).performClick();
        waitFor(() -> ((ViewGroup) attach.findViewById(R.id.parentLayout)).getChildCount() == 0);
        assertTrue(area().uploads().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked image
    public void anImageSentToAnAnswerShowsOnTheResultScreenAndCanBeDeletedThere() {
        signIn(AARAV);
        startDraft();
        AssessmentStudentResultActivity result = resultScreen(OPEN).get();
        sendImage(result);
        // A thumbnail on an unsubmitted answer shows its delete button.
        View delete = thumbnails(result).getChildAt(0).findViewById(R.id.ivDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The delete asks for confirmation first, and the server drops the file only after this
        // button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> files().size() == 0);
    }

    @Test
    public void filesSentToTheFirstAnswerStillShowWhenItsQuestionsOpenAgain() {
        signIn(AARAV);
        startDraft();
        area().result(AARAV, OPEN).addProperty("SaveFlag", "0");   // a draft not marked saved opens its questions again
        AssessmentActivity list = openList();
        // Places the image in stub storage and records it on the draft's text answer, as though it
        // had been sent earlier.
        server.putObject("answers/answer.png", StubServer.png(8, 6, 0x3366CC));
        files().add(Json.obj("_id", "60a1c2d3e4f5a6b7c8d9e190", "Image", "answers/answer.png"));
        rows(list).get(0).findViewById(R.id.rootLayout).performClick();
        AssessmentQuestionActivity questions = screen(AssessmentQuestionActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).get();
        waitFor(() -> ((RecyclerView) questions.findViewById(R.id.recyclerView)).getAdapter() != null);
        RecyclerView sent = rows(questions).get(0).findViewById(R.id.recyclerView);
        // A missing adapter counts as 0, so the test fails on the count rather than on a null
        // pointer.
        assertEquals(1, sent.getAdapter() == null ? 0 : sent.getAdapter().getItemCount());
    }

    @Test
    public void questionsOfAnAssessmentThatCannotBeTakenAnyMoreShowTheServersReasonAndClose() {
        signIn(AARAV);
        AssessmentActivity list = openList();
        rows(list).get(1).findViewById(R.id.rootLayout).performClick();
        // Row 1 starts some other screen for EXPIRED. Its extras are copied into an intent for the
        // question screen so that screen is tried on an assessment that can no longer be taken.
        Intent expired = new Intent(list, AssessmentQuestionActivity.class).putExtras(shadowOf(list).getNextStartedActivityForResult().intent);
        AssessmentQuestionActivity questions = screen(AssessmentQuestionActivity.class, expired).get();
        // The dialog's text is the reason the server gives for refusing the questions.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().equals("You have already submitted this assessment."));
        // The submit button is hidden while the refusal shows.
        assertEquals(View.GONE, questions.findViewById(R.id.btnSubmit).getVisibility());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(questions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
    }

    @Test
    public void timerServiceAsksTheTimeLeftFromTheEnterDate() {
        signIn(AARAV);
        // The entry is five minutes ago, formatted the way the stub reads dates.
        String enter = LocalDateTime.now().minusMinutes(5).format(AssessmentArea.DATE_TIME);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveTimeService.class)
                .putExtra("Assessment", new Gson().fromJson("{\"_id\":\"" + OPEN + "\",\"Hours\":\"1\",\"Minutes\":\"0\"}", AssessmentBean.class))
                .putExtra("assesmentListDto", new Gson().fromJson("{\"EnterDate\":\"" + enter + "\",\"EnterTime\":\"" + enter.substring(11) + "\"}",
                        AssesmentQuestionListResultDto.class));
        // The service is created and started by hand from the intent, since started services are
        // not run.
        ServiceController<SaveTimeService> service = Robolectric.buildService(SaveTimeService.class, intent).create().startCommand(0, 1);
        // Runs the timer task once instead of waiting for its schedule.
        service.get().new GetTimeDisplay().run();
        // The time left comes back as a broadcast, so the wait is for the first broadcast intent.
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals(enter, server.lastRequest("/teacher/getTimer").str("EnterDate"));
        Intent left = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(SaveTimeService.MY_ACTION, left.getAction());
        long seconds = seconds(left.getStringExtra("DATAPASSED"));   // 55 minutes from the start of EnterDate's minute
        // Worked: a one-hour limit minus five minutes is 3300 s. The lower bound of 3180 s leaves
        // room for the minute-truncated EnterDate and for time passing during the test.
        assertTrue(left.getStringExtra("DATAPASSED"), seconds <= 55 * 60 && seconds > 53 * 60);
        // START_REDELIVER_INTENT means a restarted service gets the same intent back.
        assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(intent, 0, 2));   // a restart gets the enter date again
        service.destroy();
    }

    // ---------------------------------------------------------------- helpers

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Closes the answer screens a test left open, so their 1 s timers stop. */
    @After
    public void closeScreens() {
        // Screens a test already destroyed are skipped, so only the live ones go through the
        // pause, stop and destroy steps.
        for (ActivityController<?> c : screens) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    private <T extends Activity> ActivityController<T> screen(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its first load starts
        // here.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Recorded so closeScreens can stop the screen's timers after the test.
        screens.add(c);
        return c;
    }

    /** Opens the question screen of the open assessment (which keeps a draft on the server) and closes it again. */
    private void startDraft() {
        AssessmentActivity list = openList();
        rows(list).get(0).findViewById(R.id.rootLayout).performClick();
        ActivityController<AssessmentQuestionActivity> c = screen(AssessmentQuestionActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent);
        // The draft exists on the server once the question screen has loaded, and destroying the
        // screen then leaves the list to open the result screen.
        waitFor(() -> area().result(AARAV, OPEN) != null);
        c.pause().stop().destroy();
    }

    /** The result screen as the list opens it for this assessment, loaded. */
    private ActivityController<AssessmentStudentResultActivity> resultScreen(String assessmentId) {
        // OPEN maps to row 0 and any other id to row 1, matching AARAV's list order.
        return resultScreen(openList(), assessmentId.equals(OPEN) ? 0 : 1);
    }

    private ActivityController<AssessmentStudentResultActivity> resultScreen(AssessmentActivity list, int row) {
        rows(list).get(row).findViewById(R.id.rootLayout).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        // Fails early if the list started the question screen instead, for example when no draft
        // was kept.
        assertEquals(AssessmentStudentResultActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<AssessmentStudentResultActivity> c = screen(AssessmentStudentResultActivity.class, open);
        // The adapter is set only once the screen's load has finished.
        waitFor(() -> ((RecyclerView) c.get().findViewById(R.id.recyclerView)).getAdapter() != null);
        return c;
    }

    /** Taps "Add attachment" on the text question of the result screen and starts the attachment screen it asks for. */
    private AddAssessmentAttachmentActivity attachScreen(AssessmentStudentResultActivity result) {
        // Row 0 is the typed-answer question, the one that takes attachments.
        rows(result).get(0).findViewById(R.id.btnAddAttachment).performClick();
        ShadowActivity.IntentForResult next = shadowOf(result).getNextStartedActivityForResult();
        // The attachment screen is started with request code 200, and the result is later
        // delivered under that request.
        assertEquals(200, next.requestCode);
        return launch(AddAssessmentAttachmentActivity.class, next.intent);
    }

    /** Puts a small PNG in the pictures folder, picks it through the menu and the image selector, and waits for the upload. */
    private void pickImage(AddAssessmentAttachmentActivity attach) {
        // Writes an 8 by 6 PNG to the public pictures folder so the image selector has exactly one
        // image to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "answer.png"))) {
            out.write(StubServer.png(8, 6, 0x3366CC));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Read permission is granted before the menu is used, since picking from storage needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(attach).clickMenuItem(R.id.attachFile);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the queued main-thread work so the selector's start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(attach).getNextStartedActivityForResult();
        ImagesSelectorActivity selector = launch(ImagesSelectorActivity.class, pick.intent);
        // The selector's views have no ids to look up, so they are reached by position: child 1 is
        // the image list and child 0 is the view that confirms the pick.
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ListView images = (ListView) root.getChildAt(1);
        images.performItemClick(null, 0, 0);
        root.getChildAt(0).performClick();
        // Hands the selector's result back to the attachment screen, which starts the upload.
        shadowOf(attach).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // An attachment row whose saved icon shows means the upload has finished.
        waitFor(() -> ((ViewGroup) attach.findViewById(R.id.parentLayout)).getChildCount() == 1
                && ((ViewGroup) attach.findViewById(R.id.parentLayout)).getChildAt(0).findViewById(R.id.imageViewSaved).getVisibility() == View.VISIBLE);
    }

    /** Sends a picked image to the text answer from the result screen, which then shows its thumbnail. */
    private void sendImage(AssessmentStudentResultActivity result) {
        AddAssessmentAttachmentActivity attach = attachScreen(result);
        pickImage(attach);
        // Sending attaches the uploaded image to the answer, and the screen confirms with an
        // "added" dialog.
        attach.findViewById(R.id.buttonSend).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("added"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(attach).getResultCode());
        // The server now holds one file on the text answer.
        assertEquals(1, files().size());

        // The result is fed back under the attachment screen's own intent, so the result screen
        // reloads and shows the thumbnail.
        shadowOf(result).receiveResult(attach.getIntent(), Activity.RESULT_OK, shadowOf(attach).getResultIntent());
        waitFor(() -> thumbnails(result).getAdapter() != null && thumbnails(result).getChildCount() == 1);
    }

    /** The question screen the list opens for its first row. */
    private AssessmentQuestionActivity questionScreen(AssessmentActivity list) {
        // Row 0 without a kept draft starts the question screen, which is built and resumed here.
        rows(list).get(0).findViewById(R.id.rootLayout).performClick();
        return screen(AssessmentQuestionActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).get();
    }

    /** The files the server keeps on the text answer of the open assessment. */
    private JsonArray files() {
        // Throws if the draft or its text answer does not exist yet.
        return area().result(AARAV, OPEN).getAsJsonObject("answers").getAsJsonObject(Q_TEXT).getAsJsonArray("File");
    }

    /** The strip of submitted files of the text question on the result screen. */
    private static RecyclerView thumbnails(AssessmentStudentResultActivity result) {
        // The thumbnail strip is the RecyclerView nested inside the first question row.
        return rows(result).get(0).findViewById(R.id.recyclerView);
    }

    /**
     * Waits for the screen's time left from the server, which is under the hour of the draft's EnterDate (kept to the
     * minute, so up to a minute less), and then for it to go down.
     */
    private static void waitForCountdown(Activity screen) {
        // seconds returns -1 until the text holds a time, so this waits for the first reply.
        waitFor(() -> seconds(text(screen, R.id.tvLeftTime)) >= 0);
        long first = seconds(text(screen, R.id.tvLeftTime));
        // Worked: the draft was entered moments ago with a one-hour limit, and EnterDate is cut to
        // the minute, so the first value falls between 3480 s and 3600 s.
        assertTrue(text(screen, R.id.tvLeftTime), first < 60 * 60 && first > 58 * 60);
        // A later, smaller reading shows the screen's countdown is ticking.
        waitFor(() -> seconds(text(screen, R.id.tvLeftTime)) < first);
    }

    /** The seconds of the time left "H:M:S" at the end of the text, or -1 when it has none. */
    static long seconds(String text) {
        // Anchored at the end, so only the trailing "H:M:S" is read and any label in front is
        // ignored.
        Matcher m = Pattern.compile("(\\d+):(\\d+):(\\d+)$").matcher(text);
        // Worked: "Time Left:0:59:30" gives 0*3600 + 59*60 + 30 = 3570, and "Time Left:0:0:0"
        // gives 0.
        return m.find() ? Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3)) : -1;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The radio button of a question row with this option text. */
    static View option(View row, String text) {
        return option(row, R.id.radioGroup, text);
    }

    /** The radio button or check box in a group of a question row with this option text. */
    static View option(View row, int groupId, String text) {
        ViewGroup group = row.findViewById(groupId);
        // Every child of the group is cast to TextView. Only an exact text match counts, and the
        // first match is returned.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) return group.getChildAt(i);
        }
        // A missing option fails the test with its text, rather than returning null.
        throw new AssertionError("no option " + text);
    }

    static String answer(JsonObject result, String questionId, String key) {
        // Reads one field of one question's stored answer. This throws when the result or the
        // question has no answers entry.
        return Json.str(result.getAsJsonObject("answers").getAsJsonObject(questionId), key);
    }

    private AssessmentArea area() {
        return server.area(AssessmentArea.class);
    }

    private AssessmentActivity openList() {
        // Waits for the adapter, which is set once the list's load has come back.
        AssessmentActivity list = launch(AssessmentActivity.class, new Intent());
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter() != null);
        return list;
    }

    /** The rows of an activity's list, laid out. */
    static List<View> rows(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // The view is never attached to a window, so it is measured and laid out by hand. The
        // height of 20000 px lets every row be laid out and become a child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        // Only the rows laid out are children, so this returns every row only as long as they all
        // fit in the height above.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    static String text(View row, int id) {
        // Throws if the row has no view with this id, or if that view is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
