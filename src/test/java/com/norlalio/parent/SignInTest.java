/*
 * Exercises the sign-in and forgot-password screens against the test server from AppTestSupport.
 * typeAndSignIn launches SignInActivity, fills both fields and taps sign-in. Each test then checks
 * what followed: the activity started next, the is_user_login flag and active profile in
 * MyApplication, an error dialog or field error, and the requests the server recorded. The
 * forgot-password test drives ForgetPasswordActivity on its own and checks both the dialog text
 * and the UserName the server received.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.norlalio.parent.activity.ForgetPasswordActivity;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.SignInActivity;
import com.norlalio.parent.application.MyApplication;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTestSupport {

    /**
     * Returns the activity so callers can wait for the activity it starts next or inspect its
     * views; the click is the last step, so whatever it triggers is checked by the caller.
     */
    private SignInActivity typeAndSignIn(String user, String password) {
        SignInActivity activity = launch(SignInActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.btn_sign_in).performClick();
        return activity;
    }

    @Test
    public void signInOpensHomeWithTheChild() {
        // With the seeded password, sign-in must start HomeActivityNew, set the is_user_login flag
        // and make AARAV the active profile.
        Intent next = waitForNextActivity(typeAndSignIn("aarav.d", "aarav@123"));
        assertEquals(HomeActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.getInstance().getBooleanFromSharedPreference("is_user_login"));
        assertEquals(AARAV, MyApplication.getInstance().getActiveProfile().getStudentId());
        // The very Intent sign-in started is launched, so the menu reflects the state sign-in
        // saved; RoboMenu is Robolectric's in-memory Menu, filled here by onCreateOptionsMenu.
        HomeActivityNew home = launch(HomeActivityNew.class, next);
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_fees).isVisible());   // the version reply's isPayment
        // the child's photo comes from the school's S3 into the profile folder
        java.io.File photo = new java.io.File(MyApplication.getInstance().getFilesDir(), "norlalio/profile/" + AARAV + ".png");
        // The photo file appears only after sign-in has finished, so the test waits for it rather
        // than checking once.
        waitFor(photo::exists);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        typeAndSignIn("aarav.d", "wrong");
        // The error comes as a dialog after the server answers, so the test waits until one is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The server's message must be shown unchanged in the dialog's message_dia view.
        assertEquals("Invalid user name or password", ((TextView) dialog.findViewById(R.id.message_dia)).getText().toString());
        // A refused sign-in must leave the login flag unset.
        assertFalse(MyApplication.getInstance().getBooleanFromSharedPreference("is_user_login"));
    }

    @Test
    public void emptyUserNameIsRefusedBeforeAnyRequest() {
        SignInActivity activity = typeAndSignIn("", "aarav@123");
        waitFor(() -> true);
        // The username error is searched by text anywhere under the decor view; a null lastRequest
        // for /login shows the empty name was refused without contacting the server.
        assertTrue(findText(activity.getWindow().getDecorView(), activity.getString(R.string.error_username)));
        assertEquals(null, server.lastRequest("/login"));
    }

    @Test
    public void forgotPasswordShowsTheSchoolsAnswer() {
        ForgetPasswordActivity activity = launch(ForgetPasswordActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.editTextUserName)).setText("siya.d");
        activity.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "A link to reset your password"));
        // The reset request must carry the typed name in its JSON body under UserName.
        assertEquals("siya.d", server.lastRequest("/login/ResetPassword").body().get("UserName").getAsString());
    }
}
