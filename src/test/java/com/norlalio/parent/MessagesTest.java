package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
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

    /** Picks a spinner row once the spinner has rows (the spinner's own row 0 is its hint). */
    private static Object pick(MaterialSpinner spinner, int index) {
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > index);
        spinner.setSelection(index + 1, false); // (Robolectric fires the one-argument form a second time)
        waitFor(() -> spinner.getSelectedItemPosition() == index + 1);
        return spinner.getSelectedItem();
    }

    @Test
    public void aNewMessageWithRecipientTypeTeacherCategoryAndTemplateReachesTheServer() {
        signInWithMessages(AARAV);
        NewConversationActivity activity = launch(NewConversationActivity.class, new Intent());
        MaterialSpinner toList = activity.findViewById(R.id.spinnerToList), teacher = activity.findViewById(R.id.spinnerTeacher),
                category = activity.findViewById(R.id.spinnerCategory), template = activity.findViewById(R.id.spinnerTemplate);
        assertEquals("ClassTeacher", ((ToList) pick(toList, 0)).getRole());
        assertEquals("60a1c2d3e4f5a6b7c8d9c301", server.lastRequest("/user/GetTeachersWithRole").str("ClassID"));
        Teacher anita = (Teacher) pick(teacher, 0);
        assertEquals("Anita Joshi", anita.getTeacherName());
        assertEquals(4, teacher.getAdapter().getCount()); // the class's principal is not offered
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
        assertEquals(anita.getTeacherID(), Json.str(sent.getAsJsonObject("To"), "ID"));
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
