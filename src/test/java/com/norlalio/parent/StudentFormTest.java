/*
 * Drives VerifyFormDetailActivity, the student details form, for AARAV, who is signed in before
 * every test. loadedForm launches the form and waits until the name field shows the seeded full
 * name, which marks the server data as loaded. confirm taps Submit, accepts the Yes dialog and
 * idles the main looper so the click's work runs. Results are checked on the server through
 * info(), AARAV's record in SchoolInfoArea, and through the requests the server recorded.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.norlalio.parent.activity.VerifyFormDetailActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.stub.server.Json;
import com.norlalio.stub.server.Req;
import com.norlalio.stub.server.SchoolInfoArea;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StudentFormTest extends AppTestSupport {

    @Before
    public void signInAarav() {
        signIn(AARAV);
    }

    @Test
    public void studentFormLoadsAndSavesAnEdit() {
        VerifyFormDetailActivity activity = loadedForm();
        assertEquals("3", text(activity, R.id.tvStd));
        // The stored date of birth is shown in yyyy-MM-dd form.
        assertEquals("2017-04-12", text(activity, R.id.tvDate));
        ((EditText) activity.findViewById(R.id.etCity)).setText("Pimpri");
        confirm(activity);
        // The save finishes after confirm returns, so the test waits until the server record shows
        // the new city.
        waitFor(() -> "Pimpri".equals(Json.str(info(), "City")));
        // A field that was not edited must be sent back with its loaded value.
        assertEquals("B+", Json.str(info(), "BloodGroup"));
        Req saved = server.lastRequest("/student/updateStudent");   // the spinners sent back as they were loaded
        assertEquals("NO", saved.str("RTE"));
        assertEquals("YES", saved.str("PickupRequired"));
        assertEquals("YES", saved.str("DropOffRequired"));
        // The date shown as 2017-04-12 is stored back as an ISO-8601 UTC timestamp at midnight.
        assertEquals("2017-04-12T00:00:00.000Z", Json.str(info(), "DateOfBirth"));
        // A freshly loaded form must show the saved city, so the edit survived a reload from the
        // server.
        assertEquals("Pimpri", ((EditText) loadedForm().findViewById(R.id.etCity)).getText().toString());
    }

    @Test
    public void anEditAfterTheServerEndedTheSessionIsNotShownAsSavedAndSignsOut() {
        VerifyFormDetailActivity activity = loadedForm();
        ((EditText) activity.findViewById(R.id.etCity)).setText("Pimpri");
        // Tokens are dropped after loading but before submitting, so only the update request is
        // refused.
        server.core().dropTokens(AARAV);
        confirm(activity);
        waitForSignIn(activity);
        // The server record keeps its seeded city.
        assertEquals("Pune", Json.str(info(), "City"));
        // Every dialog shown so far is checked, so a success AlertDialog at any point fails the
        // test.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && findText(d.getWindow().getDecorView(), "Information Successfully Updated.")));
    }

    @Test
    public void studentFormRejectsAShortContactNumber() {
        VerifyFormDetailActivity activity = loadedForm();
        ((EditText) activity.findViewById(R.id.tvContact)).setText("12345");
        confirm(activity);
        // Five digits are refused with a field error, and no updateStudent request is sent.
        assertEquals("Contact number should be 10 digit", ((TextView) activity.findViewById(R.id.tvContact)).getError().toString());
        assertNull(server.lastRequest("/student/updateStudent"));
    }

    @Test
    public void studentPhotoFromTheCameraIsUploaded() {
        VerifyFormDetailActivity activity = loadedForm();
        // Clears earlier started intents, so the next one read is the one the upload starts.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btnUpload).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent camera = waitForNextActivity(activity);
        // The camera result returns a 40 by 30 bitmap under the data extra.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The key's suffix after AARAV_ varies, so only its prefix is matched.
        waitFor(() -> Json.str(server.core().student(AARAV), "Photo").startsWith("d90101/Student/Photo/" + AARAV + "_"));
        String key = Json.str(server.core().student(AARAV), "Photo");
        assertNotNull(server.getObject(key));
        // The app must keep the new photo key in the PHOTO_ID_FOR_USER preference.
        waitFor(() -> key.equals(MyApplication.getInstance().getFromSharedPreference("PHOTO_ID_FOR_USER")));
    }

    private VerifyFormDetailActivity loadedForm() {
        VerifyFormDetailActivity activity = launch(VerifyFormDetailActivity.class, new Intent());
        waitFor(() -> "Aarav Rahul Deshpande".equals(text(activity, R.id.tvName)));
        return activity;
    }

    /** Taps Submit and answers Yes. */
    private static void confirm(VerifyFormDetailActivity activity) {
        activity.findViewById(R.id.btnConfirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper by the click, so callers see their effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private com.google.gson.JsonObject info() {
        return server.area(SchoolInfoArea.class).studentInfo(AARAV);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
