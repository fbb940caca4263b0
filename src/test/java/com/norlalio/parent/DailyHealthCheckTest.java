/*
 * Drives the daily health check screen end to end against the test server: a signed-in parent
 * rates a symptom, answers yes, adds a contact, submits and confirms, and the test then reads what
 * the server stored and what the history dialog shows. The @Before step signs in as AARAV and,
 * when no server area has the simple name MessageArea, registers a teacher-list route with a
 * principal and a class teacher so the screen has receivers to load. The teachersLoaded helper
 * reads the activity's private teachers field by reflection, and the test polls it before any
 * input because the screen drops a submit until that list arrives.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlalio.parent.activity.DailyHealthCheckActivity;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.SchoolInfoArea;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DailyHealthCheckTest extends AppTestSupport {

    @Before
    public void signInAarav() {
        signIn(AARAV);
        if (server.areas().stream().noneMatch(a -> a.getClass().getSimpleName().equals("MessageArea"))) {
            // Until the messages area, which serves this route, is merged in.
            server.post("/user/GetTeachersWithRole", req -> Json.obj("status", "0", "teacherList", Json.arr(
                    Json.obj("TeacherID", "p1", "TeacherName", "Meera Kulkarni", "Role", "Principal"),
                    Json.obj("TeacherID", "t1", "TeacherName", "Kavita Joshi", "Role", "ClassTeacher"))));
        }
    }

    @Test
    public void healthCheckIsSentAndListedInTheHistory() {
        DailyHealthCheckActivity activity = launch(DailyHealthCheckActivity.class, new Intent());
        waitFor(() -> teachersLoaded(activity));
        ((SeekBar) activity.findViewById(2).findViewById(R.id.sb_review)).setProgress(70);
        assertEquals("4", ((TextView) activity.findViewById(2).findViewById(R.id.tv_review_value)).getText().toString());
        activity.findViewById(R.id.rbYes).performClick();
        activity.findViewById(R.id.btnAdd).performClick();
        ((EditText) activity.findViewById(R.id.edtName)).setText("Anjali Deshpande");
        ((EditText) activity.findViewById(R.id.edtMobile)).setText("9000001002");
        activity.findViewById(R.id.btnSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JsonArray history = server.area(SchoolInfoArea.class).history(AARAV);
        waitForDialog("Thank you. The school has received today's health check.");   // the save's reply is handled
        // Two entries are expected and the new check is read at index 1, so AARAV's history
        // already holds one earlier entry.
        assertEquals(2, history.size());
        JsonObject check = history.get(1).getAsJsonObject();
        // The receiver id comes from the loaded teacher list, which is why the submit waits for
        // teachersLoaded.
        assertFalse(Json.str(check, "ToUserID").isEmpty());
        assertNotEquals("Principal", Json.str(check, "ToUserRole"));
        // FeedbackList entry 1 is the rating set through the seek bar, so it must match the 4
        // shown on screen.
        assertEquals(4, check.getAsJsonArray("FeedbackList").get(1).getAsJsonObject().get("Value").getAsInt());
        assertEquals("Anjali Deshpande", Json.str(check.getAsJsonArray("memberList").get(0).getAsJsonObject(), "ContactName"));

        shadowOf(activity).clickMenuItem(R.id.feedback_history);
        View dialog = waitForDialog(activity.getString(R.string.title_feedback_history)).getWindow().getDecorView();
        RecyclerView report = dialog.findViewById(R.id.rvDailyReport);
        RecyclerView members = dialog.findViewById(R.id.rvMembers);
        // The history report lists eight symptom rows and one member, the contact added above.
        assertEquals(8, report.getAdapter().getItemCount());
        assertEquals(1, members.getAdapter().getItemCount());
        // findViewByPosition returns only rows that are laid out, so row 1 must be on screen in
        // the dialog for this to be non-null.
        View fever = report.getLayoutManager().findViewByPosition(1);
        assertEquals("Fever", ((TextView) fever.findViewById(R.id.tvSymptom)).getText().toString());
        // On the Fever row tvResult1 shows today's rating of 4 and tvResult2 shows 0.
        assertEquals("4", ((TextView) fever.findViewById(R.id.tvResult1)).getText().toString());
        assertEquals("0", ((TextView) fever.findViewById(R.id.tvResult2)).getText().toString());
    }

    /** The screen drops a submit until the teacher list has come (it names the receiver). */
    private static boolean teachersLoaded(DailyHealthCheckActivity activity) {
        try {
            java.lang.reflect.Field teachers = DailyHealthCheckActivity.class.getDeclaredField("teachers");
            teachers.setAccessible(true);
            return teachers.get(activity) != null;
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test as an assertion instead of leaving the
            // wait loop polling.
            throw new AssertionError(e);
        }
    }
}
