package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.norlalio.parent.activity.ConversationDetailActivity;
import com.norlalio.parent.activity.NewConversationActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.Teacher;
import com.norlalio.parent.dto.ToList;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.MessageArea;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import fr.ganfra.materialspinner.MaterialSpinner;

public class MessagesTest extends AppTestSupport {
    private static final String UNREAD_FROM_TEACHER = "60a1c2d3e4f5a6b7c8d97101";

    private MessageArea messages() {
        return server.area(MessageArea.class);
    }

    /** Signs the child in with the message prefs the sign-in screen stores from GetApplicationVersion. */
    private void signInWithMessages(String studentId) {
        signIn(studentId);
        JsonObject st = server.core().student(studentId);
        MyApplication.getInstance().addToSharedPreference("IS_MESSAGE", Json.str(st, "Message"));
        MyApplication.getInstance().addToSharedPreference("MESSAGE_FLAG", Json.str(st, "MessageFlag"));
        MyApplication.getInstance().addToSharedPreference("SHARE_SEND_ATTACHMENT", Json.str(st, "isSendAttachment"));
    }

    /** Picks a spinner row once the spinner has rows (row 0 of a MaterialSpinner is its hint). */
    private static Object pick(MaterialSpinner spinner, int index) {
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > index + 1);
        spinner.setSelection(index + 1);
        waitFor(() -> spinner.getSelectedItemPosition() == index + 1);
        return spinner.getSelectedItem();
    }

    private ConversationDetailActivity openDetail(String conversationId, String initiatedBy) {
        Intent intent = new Intent(MyApplication.getInstance(), ConversationDetailActivity.class)
                .putExtra("conversation_extra_flag", Json.GSON.toJson(messages().conversation(conversationId)))
                .putExtra("con_initiated_con", initiatedBy);
        return launch(ConversationDetailActivity.class, intent);
    }

    @Test
    public void openingATeachersMessageMarksItReadAndTheReplyIsRecordedAndShown() {
        signInWithMessages(AARAV);
        ConversationDetailActivity activity = openDetail(UNREAD_FROM_TEACHER, "teacher");
        JsonObject c = messages().conversation(UNREAD_FROM_TEACHER);
        waitFor(() -> "YES".equals(Json.str(c, "ReadByReceiver")));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        activity.findViewById(R.id.send).performClick(); // empty reply: refused before any request
        assertNull(server.lastRequest("/conversation/SaveParentReplyForConversation"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btm_layout).getVisibility());

        ((EditText) activity.findViewById(R.id.edittext_reply)).setText("Thank you, we will.");
        activity.findViewById(R.id.send).performClick();
        waitFor(() -> activity.findViewById(R.id.repley_card).getVisibility() == View.VISIBLE);
        assertEquals("Thank you, we will.", Json.str(c, "ReceiverReply"));
        assertEquals("YES", Json.str(c, "RepliedByReceiver"));
        assertEquals("Thank you, we will.", ((TextView) activity.findViewById(R.id.replyer_reply)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btm_layout).getVisibility());
    }

    @Test
    public void aThreadTheParentStartedOffersNoReply() {
        signInWithMessages(AARAV);
        ConversationDetailActivity activity = openDetail("60a1c2d3e4f5a6b7c8d97103", "Student");
        JsonObject c = messages().conversation("60a1c2d3e4f5a6b7c8d97103");
        waitFor(() -> "YES".equals(Json.str(c, "ReadReply"))); // the teacher's unread reply is marked read
        assertEquals(View.GONE, activity.findViewById(R.id.btm_layout).getVisibility());
        assertEquals("Please come on Saturday at 10 am to the staff room.",
                ((TextView) activity.findViewById(R.id.replyer_reply)).getText().toString());
    }

    @Test
    public void aNewMessageWithRecipientTypeTeacherCategoryAndTemplateReachesTheServer() {
        signInWithMessages(AARAV);
        NewConversationActivity activity = launch(NewConversationActivity.class, new Intent());
        MaterialSpinner toList = activity.findViewById(R.id.spinnerToList), teacher = activity.findViewById(R.id.spinnerTeacher),
                category = activity.findViewById(R.id.spinnerCategory), template = activity.findViewById(R.id.spinnerTemplate);
        assertEquals("ClassTeacher", ((ToList) pick(toList, 0)).getRole());
        assertEquals("60a1c2d3e4f5a6b7c8d9c301", server.lastRequest("/user/GetTeachersWithRole").str("ClassID"));
        Teacher anjali = (Teacher) pick(teacher, 0);
        assertEquals("Anjali Joshi", anjali.getTeacherName());
        assertEquals(3, teacher.getAdapter().getCount() - 1); // the class's principal is not offered
        assertEquals("Leave", pick(category, 0));
        pick(template, 0);
        EditText message = activity.findViewById(R.id.edtMessage);
        waitFor(() -> message.getText().toString().startsWith("Dear teacher, please grant leave to Aarav Deshpande on "));
        assertFalse(message.getText().toString().contains("<"));

        int before = messages().conversations().size();
        activity.findViewById(R.id.btnSend).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject sent = messages().conversations().get(before);
        assertEquals(message.getText().toString(), Json.str(sent, "ConversationText"));
        assertEquals("Leave", Json.str(sent, "Category"));
        assertEquals(AARAV, Json.str(sent.getAsJsonObject("From"), "ID"));
        assertEquals(anjali.getTeacherID(), Json.str(sent.getAsJsonObject("To"), "ID"));
    }

    @Test
    public void schoolsWithoutMessagesCloseTheScreenAndANewMessageNeedsATeacher() {
        signInWithMessages(SIYA);
        MyApplication.getInstance().addToSharedPreference("IS_MESSAGE", "False");
        NewConversationActivity closed = launch(NewConversationActivity.class, new Intent());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(closed.getString(R.string.msg_messages_off), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(closed.isFinishing());
        assertNull(server.lastRequest("/conversation/GetToListForParentConversation"));

        MyApplication.getInstance().addToSharedPreference("IS_MESSAGE", "True");
        NewConversationActivity activity = launch(NewConversationActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.edtMessage)).setText("Hello");
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals(activity.getString(R.string.msg_select_teacher), ((MaterialSpinner) activity.findViewById(R.id.spinnerTeacher)).getError());
        assertNull(server.lastRequest("/conversation/CreateConversationByParent"));
    }
}
