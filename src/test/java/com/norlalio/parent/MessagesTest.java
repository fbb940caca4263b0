/*
 * Robolectric tests of the parent app's conversations: the thread list on the tab screen, reading
 * and replying in a thread, writing a new message with recipient type, teacher, category, template
 * and photo, sign-out when the server ends the session, opening a thread from a push, and search.
 * signInWithMessages stores the school's message flags that the screens read, openTab opens the
 * tab screen on its Conversation page, list lays the list out by hand, and rows binds every
 * position to a new holder so that row contents do not depend on recycling. Checks look both at
 * the views and at what the app wrote to the test server's conversation store and to the local
 * database.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.norlalio.parent.activity.ConversationDetailActivity;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.NewConversationActivity;
import com.norlalio.parent.activity.SearchActivityNew;
import com.norlalio.parent.activity.SignInActivity;
import com.norlalio.parent.activity.SplashScreen;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.db.domain.Conversation;
import com.norlalio.parent.dto.Teacher;
import com.norlalio.parent.dto.ToList;
import com.norlalio.parent.util.ProfileManagementUtil;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.MessageArea;
import com.norlalio.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import fr.ganfra.materialspinner.MaterialSpinner;

public class MessagesTest extends AppTestSupport {
    /**
     * The ids must match conversations already seeded in the server's message area.
     */
    private static final String PRAISE = "60a1c2d3e4f5a6b7c8d97101";   // Aarav, from the class teacher, unread
    private static final String MEETING = "60a1c2d3e4f5a6b7c8d97103";  // Aarav, started by the parent, the reply unread
    private static final String APRON = "60a1c2d3e4f5a6b7c8d97201";    // Siya, unread

    /**
     * This is the server-side conversation store where tests read back what the app sent or
     * marked.
     */
    private MessageArea messages() {
        return server.area(MessageArea.class);
    }

    /** Signs the child in with the message prefs the sign-in screen stores from GetApplicationVersion. */
    private void signInWithMessages(String studentId) {
        // Signing in alone does not store the message flags, so the three values are copied from
        // the child's server record into the same preferences the sign-in screen would fill.
        signIn(studentId);
        JsonObject st = server.core().student(studentId);
        MyApplication.getInstance().addToSharedPreference("IS_MESSAGE", Json.str(st, "Message"));
        MyApplication.getInstance().addToSharedPreference("MESSAGE_FLAG", Json.str(st, "MessageFlag"));
        MyApplication.getInstance().addToSharedPreference("SHARE_SEND_ATTACHMENT", Json.str(st, "isSendAttachment"));
    }

    /** The tab screen on the Conversation page. */
    private static TabMenuActivity openTab() {
        // The page index is found by its tab title; if no tab is named Conversation, get() throws
        // once page runs past the list.
        int page = 0;
        while (!"Conversation".equals(TabMenuActivity.getTabTiles().get(page).getName())) page++;
        return launch(TabMenuActivity.class, new Intent().putExtra("tab_selection_extra", page));
    }

    private static RecyclerView list(TabMenuActivity tab, int rows) {
        RecyclerView list = tab.findViewById(R.id.recycleView);
        // Only the item count is awaited here; the views are laid out by hand below.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // An explicit measure and layout at 1080 × 20000 px gives every row a laid-out holder, so
        // findViewHolderForAdapterPosition finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /**
     * Each row's teacher text (the teacher's message or reply), or the parent's message when no teacher wrote yet; "*" marks a new row.
     * Each row is bound to a newly inflated holder.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row gets a fresh holder of view type 0, so no state left over from binding
            // another row can leak into the check.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            View row = holder.itemView;
            // A visible reply header marks a row that has teacher text; otherwise the parent's own
            // message is read.
            boolean teacher = row.findViewById(R.id.title_date_layout_reply).getVisibility() == View.VISIBLE;
            String text = ((TextView) row.findViewById(teacher ? R.id.teacher_msg_tv : R.id.student_msg_tv)).getText().toString();
            // Text is cut to at most 24 characters after any "* " marker; for example, an unread
            // row yields "* " plus its first 24 characters.
            rows.add((row.findViewById(R.id.new_layout).getVisibility() == View.VISIBLE ? "* " : "") + text.substring(0, Math.min(24, text.length())));
        }
        return rows;
    }

    /** Picks a spinner row once the spinner has rows (the spinner's own row 0 is its hint). */
    private static Object pick(MaterialSpinner spinner, int index) {
        // The spinner has to hold more than index rows before the row can be picked.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > index);
        // The two-argument form is used so the selection fires only once.
        spinner.setSelection(index + 1, false); // (Robolectric fires the one-argument form a second time)
        // Returns only after the spinner reports position index + 1, so the caller's next step
        // sees the chosen item.
        waitFor(() -> spinner.getSelectedItemPosition() == index + 1);
        return spinner.getSelectedItem();
    }

    private static Conversation localRow(String id) {
        // The local database row is looked up by conversation_id; get(0) throws when the app has
        // not stored the conversation.
        return Conversation.find(Conversation.class, "conversation_id = ?", id).get(0);
    }

    @Test
    public void messageListShowsTheActiveChildsThreadsUnreadFirst() {
        signInWithMessages(SIYA);
        // The unread thread, marked "*", comes before the read one.
        assertEquals(List.of("* Please send Siya's art a", "Siya sang beautifully at"), rows(list(openTab(), 2)));
        // A second sign-in makes the other child active, and the tab then lists only that child's
        // four threads.
        signInWithMessages(AARAV);
        assertEquals(List.of("* Aarav did very well in t", "* Please come on Saturday ", "Please sign and return t",
                "Aarav's multiplication t"), rows(list(openTab(), 4)));
    }

    @Test
    public void openingATeachersMessageMarksItReadAndTheReplyIsRecordedAndShown() {
        signInWithMessages(AARAV);
        TabMenuActivity tab = openTab();
        // Row 0 is the unread message from the class teacher.
        list(tab, 4).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootLayout).performClick();
        ConversationDetailActivity activity = launch(ConversationDetailActivity.class, waitForNextActivity(tab));
        JsonObject c = messages().conversation(PRAISE);
        // Opening the message marks it read both on the server (ReadByReceiver YES) and in the
        // local row.
        waitFor(() -> "YES".equals(Json.str(c, "ReadByReceiver")) && localRow(PRAISE).getRead());
        // The result is set on opening, so the list can refresh when the parent comes back.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        activity.findViewById(R.id.send).performClick(); // an empty reply: the field shakes, nothing is sent
        assertTrue(activity.findViewById(R.id.edittext_reply).getAnimation() != null);
        assertNull(server.lastRequest("/conversation/SaveParentReplyForConversation"));
        // After the empty send, the reply bar is still offered.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btm_layout).getVisibility());

        ((EditText) activity.findViewById(R.id.edittext_reply)).setText("Thank you, we will.");
        activity.findViewById(R.id.send).performClick();
        waitFor(() -> activity.findViewById(R.id.repley_card).getVisibility() == View.VISIBLE);
        // A sent reply is stored on the server as ReceiverReply with RepliedByReceiver YES.
        assertEquals("Thank you, we will.", Json.str(c, "ReceiverReply"));
        assertEquals("YES", Json.str(c, "RepliedByReceiver"));
        assertEquals("Thank you, we will.", ((TextView) activity.findViewById(R.id.replyer_reply)).getText().toString());
        // Once the reply is shown on its card, the reply bar is hidden and the local row is marked
        // replied.
        assertEquals(View.GONE, activity.findViewById(R.id.btm_layout).getVisibility());
        assertTrue(localRow(PRAISE).getReplied());
    }

    @Test
    public void aThreadTheParentStartedMarksTheRepliesReadAndOffersNoReply() {
        signInWithMessages(AARAV);
        TabMenuActivity tab = openTab();
        // Row 1 is the thread the parent started, whose teacher reply is unread.
        list(tab, 4).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rootLayout).performClick();
        ConversationDetailActivity activity = launch(ConversationDetailActivity.class, waitForNextActivity(tab));
        // For a parent-started thread, opening it sets ReadReply instead of ReadByReceiver.
        waitFor(() -> "YES".equals(Json.str(messages().conversation(MEETING), "ReadReply")));
        // No reply bar is offered on a thread the parent started.
        assertEquals(View.GONE, activity.findViewById(R.id.btm_layout).getVisibility());
        assertEquals("Please come on Saturday at 10 am to the staff room.", ((TextView) activity.findViewById(R.id.replyer_reply)).getText().toString());
    }

    @Test
    public void aNewMessageWithRecipientTypeTeacherCategoryTemplateAndPhotoAppearsInTheList() throws Exception {
        signInWithMessages(AARAV);
        TabMenuActivity tab = openTab();
        list(tab, 4);
        shadowOf(tab).clickMenuItem(R.id.start_conversation);
        // The start intent is kept, so its result can be delivered back to the tab at the end.
        Intent start = shadowOf(tab).getNextStartedActivity();
        NewConversationActivity activity = launch(NewConversationActivity.class, start);
        MaterialSpinner toList = activity.findViewById(R.id.spinnerToList), teacher = activity.findViewById(R.id.spinnerTeacher),
                category = activity.findViewById(R.id.spinnerCategory), template = activity.findViewById(R.id.spinnerTemplate);
        assertEquals("ClassTeacher", ((ToList) pick(toList, 0)).getRole());
        waitFor(() -> server.lastRequest("/user/GetTeachersWithRole") != null);
        // The teachers request is sent with the child's class id.
        assertEquals("60a1c2d3e4f5a6b7c8d9c301", server.lastRequest("/user/GetTeachersWithRole").str("ClassID"));
        Teacher anita = (Teacher) pick(teacher, 0);
        assertEquals("Anita Joshi", anita.getTeacherName());
        assertEquals(4, teacher.getAdapter().getCount()); // the class's principal is not offered
        assertEquals("Leave", pick(category, 0));
        pick(template, 0);
        EditText message = activity.findViewById(R.id.edtMessage);
        // The template text fills in the child's name and a date, and the next check confirms no
        // placeholder markup with "<" is left.
        waitFor(() -> message.getText().toString().startsWith("Dear teacher, please grant leave to Aarav Deshpande on "));
        assertFalse(message.getText().toString().contains("<"));
        activity.findViewById(R.id.btnAttach).performClick(); // Aarav's school lets parents attach photos
        Intent selector = shadowOf(activity).getNextStartedActivity();
        File photo = new File(activity.getFilesDir(), "leave_note.png");
        // A 4 × 4 PNG is written to app storage so the picker result below points to a real file.
        Files.write(photo.toPath(), StubServer.png(4, 4, 0x336699));
        // The picker's reply is simulated with the selected file path under selector_results.
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(List.of(photo.getPath()))));
        waitFor(() -> ((LinearLayout) activity.findViewById(R.id.layoutAttachments)).getChildCount() == 1);

        activity.findViewById(R.id.btnSend).performClick();
        // A successful send finishes the screen with RESULT_OK.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The newest conversation on the server is the last one in its list.
        JsonObject sent = messages().conversations().get(messages().conversations().size() - 1);
        assertEquals(message.getText().toString(), Json.str(sent, "ConversationText"));
        assertEquals("Leave", Json.str(sent, "Category"));
        assertEquals(AARAV, Json.str(sent.getAsJsonObject("From"), "ID"));
        assertEquals(anita.getTeacherID(), Json.str(sent.getAsJsonObject("To"), "ID"));
        String key = Json.str(sent.getAsJsonArray("AttachmentList").get(0).getAsJsonObject(), "Image");
        // The stored image key is built from a fixed prefix and ends with the file name after an
        // underscore.
        assertTrue(key.startsWith("d90101/Conversation/") && key.endsWith("_leave_note.png"));
        // The uploaded object has the same number of bytes as the local file.
        assertEquals(Files.size(photo.toPath()), server.getObject(key).length);

        shadowOf(tab).receiveResult(start, Activity.RESULT_OK, null); // the tab reloads
        // After the reload, the list holds five threads, the new one included.
        RecyclerView list = list(tab, 5);
        List<String> rows = rows(list);
        // The sent message sits at position 2, after the unread teacher message, and shows without
        // the new marker.
        assertEquals(List.of("* Aarav did very well in t", "Dear teacher, please gra"), List.of(rows.get(0), rows.get(2)));
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        // The same holder is bound first to the unread row and then to the new one, so a new
        // marker left from the first bind would show up here.
        list.getAdapter().bindViewHolder(holder, 2);   // scrolled: the new row's holder shows the sent message
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.new_layout).getVisibility());
    }

    @Test
    public void schoolsWithoutMessagesCloseTheScreenAndANewMessageNeedsATeacher() {
        signInWithMessages(SIYA);
        // With messages switched off in the preferences, the new message screen refuses to open.
        MyApplication.getInstance().addToSharedPreference("IS_MESSAGE", "False");
        NewConversationActivity closed = launch(NewConversationActivity.class, new Intent());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the messages-off text, and confirming it closes the screen before any
        // recipient list is requested.
        assertEquals(closed.getString(R.string.msg_messages_off), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(closed.isFinishing());
        assertNull(server.lastRequest("/conversation/GetToListForParentConversation"));

        MyApplication.getInstance().addToSharedPreference("IS_MESSAGE", "True");
        NewConversationActivity activity = launch(NewConversationActivity.class, new Intent());
        // This child's school has no attachment permission, so the attach button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btnAttach).getVisibility()); // Siya's school: no attachments
        ((EditText) activity.findViewById(R.id.edtMessage)).setText("Hello");
        activity.findViewById(R.id.btnSend).performClick();
        // Sending without a teacher puts the select-teacher error on the teacher spinner and sends
        // nothing.
        assertEquals(activity.getString(R.string.msg_select_teacher), ((MaterialSpinner) activity.findViewById(R.id.spinnerTeacher)).getError());
        assertNull(server.lastRequest("/conversation/CreateConversationByParent"));
    }

    @Test
    public void aNewMessageAfterTheServerEndedTheSessionSignsOut() {
        signInWithMessages(AARAV);
        // The session is ended on the server before the screen loads, so its first request is
        // refused and the app goes to sign-in.
        server.core().dropTokens(AARAV);
        NewConversationActivity activity = launch(NewConversationActivity.class, new Intent());
        assertEquals(SignInActivity.class.getName(), waitForNextActivity(activity).getComponent().getClassName());
    }

    @Test
    public void aPhotoAttachedAfterTheServerEndedTheSessionIsNotListedAndSignsOut() throws Exception {
        signInWithMessages(AARAV);
        NewConversationActivity activity = launch(NewConversationActivity.class, new Intent());
        // The recipient list loads while the session is still valid; only after that is it ended.
        waitFor(() -> ((MaterialSpinner) activity.findViewById(R.id.spinnerToList)).getAdapter() != null);
        server.core().dropTokens(AARAV);
        activity.findViewById(R.id.btnAttach).performClick();
        Intent selector = shadowOf(activity).getNextStartedActivity();
        File photo = new File(activity.getFilesDir(), "leave_note.png");
        Files.write(photo.toPath(), StubServer.png(4, 4, 0x336699));
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(List.of(photo.getPath()))));
        // The refused upload signs out, and no attachment is added to the list.
        waitForSignIn(activity);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.layoutAttachments)).getChildCount());
    }

    /** Teachers and categories both answer that the session ended: only that child is signed out, not the other. */
    @Test
    public void choosingARecipientAfterTheServerEndedTheSessionSignsOutOnlyThatChild() {
        // Both children are signed in, so the app holds two profiles.
        signIn(SIYA);
        signInWithMessages(AARAV);
        NewConversationActivity activity = launch(NewConversationActivity.class, new Intent());
        MaterialSpinner toList = activity.findViewById(R.id.spinnerToList);
        waitFor(() -> toList.getAdapter() != null && toList.getAdapter().getCount() > 0);
        server.core().dropTokens(AARAV);
        // Picking a recipient type requests teachers and categories; both nested waits have to see
        // their replies, each refused for the ended session.
        afterReply("/user/GetTeachersWithRole", () -> afterReply("/GetCommunicationCategories", () -> pick(toList, 0)));
        // Only the child whose session ended is removed; the app restarts from the splash screen
        // as the other child.
        assertEquals(SplashScreen.class.getName(), waitForNextActivity(activity).getComponent().getClassName());   // for the other child
        // The active user id is the remaining child, and one profile is left.
        assertEquals(SIYA, MyApplication.getInstance().getFromSharedPreference("user_ID"));
        assertEquals(1, new ProfileManagementUtil(activity).getProfileList().size());
    }

    @Test
    public void changingTheRecipientTypeAsksForTheTeacherAgain() {
        signInWithMessages(AARAV);
        NewConversationActivity activity = launch(NewConversationActivity.class, new Intent());
        MaterialSpinner toList = activity.findViewById(R.id.spinnerToList), teacher = activity.findViewById(R.id.spinnerTeacher);
        pick(toList, 0);
        pick(teacher, 0); // the class teacher
        // Switching to another recipient type clears the chosen teacher, so sending asks for one
        // again.
        pick(toList, 1);  // then the parent turns to the subject teachers
        ((EditText) activity.findViewById(R.id.edtMessage)).setText("Hello");
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals(activity.getString(R.string.msg_select_teacher), teacher.getError());
        assertNull(server.lastRequest("/conversation/CreateConversationByParent"));
    }

    @Test
    public void aConversationPushOpensItsThreadForThisChildAndTheSwitchDialogForTheOther() {
        signInWithMessages(AARAV);
        // The push intent is given straight to home, which opens the thread because it belongs to
        // the active child.
        HomeActivityNew home = launch(HomeActivityNew.class, push(PRAISE, AARAV));
        Intent next = waitForNextActivity(home);
        assertEquals(ConversationDetailActivity.class.getName(), next.getComponent().getClassName());
        ConversationDetailActivity detail = launch(ConversationDetailActivity.class, next);
        assertEquals("Message By: Anita Joshi", ((TextView) detail.findViewById(R.id.tvNotifyConversationBy)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.initiator_reply)).getText().toString().startsWith("Aarav did very well"));
        // Opening the thread from a push also marks it read on the server.
        waitFor(() -> "YES".equals(Json.str(messages().conversation(PRAISE), "ReadByReceiver")));

        // A push for the other child opens the switch login dialog instead of the thread.
        launch(HomeActivityNew.class, push(APRON, SIYA));
        Dialog dialog = waitForDialog("Current Login");
        assertTrue(((TextView) dialog.findViewById(R.id.note_details)).getText().toString().startsWith("Switch login"));
        // The last details request is still the first thread's, so nothing was fetched for the
        // other child's message.
        assertEquals(PRAISE, server.lastRequest("/conversation/GetConversationDetails").str("ConversationID")); // nothing asked for Siya's
    }

    @Test
    public void searchFindsTheChildsMessagesByWordBetweenTwoDates() {
        signInWithMessages(AARAV);
        SearchActivityNew activity = launch(SearchActivityNew.class, new Intent().putExtra("search_extra", "Conversation"));
        RecyclerView list = activity.findViewById(R.id.recycleView);
        ((EditText) activity.findViewById(R.id.editTextKeywords)).setText("tables");
        ((EditText) activity.findViewById(R.id.editTextFromDate)).setText("2025-11-01");
        activity.findViewById(R.id.searchBtn).performClick();
        // The keyword and the from date match exactly one of the child's messages.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        ((EditText) activity.findViewById(R.id.editTextFromDate)).setText("2025-11-11");
        activity.findViewById(R.id.searchBtn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    /** What the splash hands the home screen for a conversation push. */
    private static Intent push(String id, String toId) {
        // MESSAGE_TILE "1" selects the conversation route, MESSAGE_ID names the thread, and
        // MESSAGE_TO_ID names the child it was sent to.
        return new Intent().putExtra("MESSAGE_TILE", "1").putExtra("MESSAGE_ID", id).putExtra("MESSAGE_TO_ID", toId);
    }
}
