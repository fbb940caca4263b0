package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlalio.parent.activity.ConversationAttachmentActivity;
import com.norlalio.parent.activity.NewHomeworkActivity;
import com.norlalio.parent.dto.AssignmentDto;
import com.norlalio.parent.dto.AttachmentBean;
import com.norlalio.stub.server.HomeworkArea;
import com.norlalio.stub.server.Json;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

public class HomeworkTest extends AppTestSupport {

    private static final String FRACTIONS = "64c0a1b2c3d4e5f6a7b8a001";

    private HomeworkArea homework;

    @Before
    public void signInAarav() {
        homework = server.area(HomeworkArea.class);
        signIn(AARAV);
    }

    private AssignmentDto dto(String id) {
        return new Gson().fromJson(homework.homework(id, AARAV).toString(), AssignmentDto.class);
    }

    private NewHomeworkActivity askQuestion(String text) {
        Intent intent = new Intent().putExtra("btnString", "Ask a question").putExtra("assignmentDto", dto(FRACTIONS))
                .putExtra("studentData", Json.str(homework.state(FRACTIONS, AARAV), "NotificationSentID"));
        NewHomeworkActivity activity = launch(NewHomeworkActivity.class, intent);
        ((EditText) activity.findViewById(R.id.edtMessage)).setText(text);
        activity.findViewById(R.id.btnSend).performClick();
        return activity;
    }

    /** Job 4: the question reaches the server as a conversation forwarded from homework, to the homework's teacher. */
    @Test
    public void askQuestionAboutHomeworkStartsAConversation() {
        NewHomeworkActivity activity = askQuestion("Should we write the steps too?");
        waitFor(activity::isFinishing);
        assertEquals(1, homework.questions().size());
        JsonObject sent = homework.questions().get(0);
        assertEquals("Homework", Json.str(sent, "Forwarded"));
        assertEquals("Subject: Maths AssignmentTitle: Fractions worksheet Reply: Should we write the steps too?",
                Json.str(sent, "ConversationText"));
        assertEquals("60a1c2d3e4f5a6b7c8d9e201", Json.str(sent.getAsJsonObject("To"), "ID"));
        assertEquals(AARAV, Json.str(sent.getAsJsonObject("From"), "ID"));
    }

    /** An empty question is refused on the screen (the field shakes) and nothing is sent. */
    @Test
    public void emptyQuestionIsRefused() {
        NewHomeworkActivity activity = askQuestion("   ");
        assertNotNull(activity.findViewById(R.id.edtMessage).getAnimation());
        waitFor(() -> true);
        assertFalse(activity.isFinishing());
        assertNull(server.lastRequest("/conversation/CreateConversationByParent"));
    }

    /** An image attachment opens full screen from the stand-in S3. */
    @Test
    public void imageAttachmentShowsFullScreen() {
        AttachmentBean image = new AttachmentBean();
        image.setImage("d90101/Assignment/fractions_page42.png");
        ArrayList<AttachmentBean> list = new ArrayList<>();
        list.add(image);
        ConversationAttachmentActivity activity = launch(ConversationAttachmentActivity.class,
                new Intent().putExtra("BUNDLE_URL_LIST", list).putExtra("BUNDLE_INDEX", 0));
        ImageView view = activity.findViewById(R.id.ivFullImage);
        waitFor(() -> view.getDrawable() != null);
        assertEquals(12, view.getDrawable().getIntrinsicWidth());
        assertTrue(activity.getSupportActionBar().getTitle().toString().endsWith("fractions_page42.png"));
    }
}
