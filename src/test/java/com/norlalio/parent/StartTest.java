/*
 * Checks where SplashScreen sends the user on start-up, depending on sign-in state and on fields
 * the test server returns for the school and the student, and also covers ChangePasswordActivity.
 * Each test edits the server's seeded JSON through server.core() after signIn and before the
 * screen is launched, so the edit is in the reply the app fetches. afterSplash from AppTestSupport
 * yields the Intent the splash started, which startFromSplash reduces to a class name. Password
 * tests use changePassword to fill the three fields and submit, then read the stored password back
 * from the server's student record.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.norlalio.parent.activity.ChangePasswordActivity;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.SignInActivity;
import com.norlalio.parent.activity.SplashScreen;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.util.ProfileManagementUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestSupport {

    /**
     * The screen the splash opens (see afterSplash).
     */
    private String startFromSplash() {
        return afterSplash(new Intent()).getComponent().getClassName();
    }

    @Test
    public void nobodySignedInGoesToSignIn() {
        // Without a prior signIn call, the splash must route to the sign-in screen.
        assertEquals(SignInActivity.class.getName(), startFromSplash());
    }

    @Test
    public void signedInChildGoesHome() {
        signIn(AARAV);
        assertEquals(HomeActivityNew.class.getName(), startFromSplash());
    }

    @Test
    public void tappedPushOfAnotherTileOpensHome() {
        signIn(AARAV);
        // A tapped push carries a tile name and extras; for the SchoolCalendar tile the splash
        // still opens home, not a tile screen.
        Intent tapped = new Intent().putExtra("tile", "SchoolCalendar").putExtra("month", "8");
        assertEquals(HomeActivityNew.class.getName(), afterSplash(tapped).getComponent().getClassName());
    }

    @Test
    public void schoolWithoutASplashTimeGoesHome() {
        signIn(AARAV);
        // An empty SplashTime string on the school must still let start-up reach home.
        server.core().school().addProperty("SplashTime", "");
        assertEquals(HomeActivityNew.class.getName(), startFromSplash());
    }

    @Test
    public void skipShowsOnlyOnceTheSplashCanGoOnAndOpensHome() {
        signIn(AARAV);
        // buildActivity(...).create() runs only onCreate, so skip can be checked right after
        // creation, before the splash has moved on.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, new Intent()).create().get();
        View skip = splash.findViewById(R.id.tvSkip);
        assertNotEquals(View.VISIBLE, skip.getVisibility());   // its tap needs the splash image's thread
        // Skip becomes visible later, so the test waits for it before tapping.
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        // Tapping skip must start home directly, read from the activity's queue of started
        // intents.
        assertEquals(HomeActivityNew.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inactiveAccountReachesOneSignInScreen() {
        signIn(AARAV);
        // The string NO in isActive marks the account inactive in the student reply.
        server.core().student(AARAV).addProperty("isActive", "NO");
        SplashScreen splash = launch(SplashScreen.class, new Intent());
        assertEquals(SignInActivity.class.getName(), waitForNextActivity(splash).getComponent().getClassName());
        // A push token delivered after routing must not start another screen.
        deliverPushToken();
        long end = System.currentTimeMillis() + 2000;   // longer than the seed's splash time
        waitFor(() -> System.currentTimeMillis() > end);
        // Null means the splash started nothing after the first SignInActivity, so exactly one
        // sign-in screen was reached.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void serverForcesAPasswordChange() {
        signIn(AARAV);
        // The flag is the string True, not a JSON boolean, matching how the server record holds
        // it.
        server.core().student(AARAV).addProperty("ChangePasswordFlag", "True");
        assertEquals(ChangePasswordActivity.class.getName(), startFromSplash());
    }

    @Test
    public void serverForcedLogoutOfTheOnlyChildGoesToSignIn() {
        signIn(AARAV);
        server.core().student(AARAV).addProperty("LoginFlag", "True");
        assertEquals(SignInActivity.class.getName(), startFromSplash());
        // The signed-in child was the only profile, so after the forced logout the list must be
        // empty.
        assertTrue(new ProfileManagementUtil(MyApplication.getInstance()).getProfileList().isEmpty());
    }

    @Test
    public void newerVersionOnTheServerAsksForAnUpdate() {
        signIn(AARAV);
        // AppVersion is set as a number, unlike the string flags; the test treats 97 as newer than
        // the app, so the splash shows an AlertDialog whose positive button reads Update.
        server.core().student(AARAV).addProperty("AppVersion", 97);
        launch(SplashScreen.class, new Intent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    /**
     * Launches ChangePasswordActivity with the int extra flag set to 1, fills old, new and
     * confirm, and submits; the activity is returned so callers can wait for its next activity.
     */
    private ChangePasswordActivity changePassword(String oldPassword, String newPassword, String confirm) {
        ChangePasswordActivity activity = launch(ChangePasswordActivity.class,
                new Intent().putExtra("flag", 1));
        ((EditText) activity.findViewById(R.id.editTextOldPassword)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.editTextNewPassword)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.editTextConfirmPassword)).setText(confirm);
        activity.findViewById(R.id.buttonSubmit).performClick();
        return activity;
    }

    @Test
    public void aPasswordChangeAfterTheServerEndedTheSessionSignsOut() {
        signIn(AARAV);
        // The server forgets AARAV's tokens, so the change request is refused; the app must go to
        // sign-in and the stored password must stay aarav@123.
        server.core().dropTokens(AARAV);
        ChangePasswordActivity activity = changePassword("aarav@123", "newpass1", "newpass1");
        assertEquals(SignInActivity.class.getName(), waitForNextActivity(activity).getComponent().getClassName());
        assertEquals("aarav@123", server.core().student(AARAV).get("Password").getAsString());
    }

    @Test
    public void forcedPasswordChangeIsSavedAndGoesHome() {
        signIn(AARAV);
        server.core().student(AARAV).addProperty("ChangePasswordFlag", "True");
        ChangePasswordActivity activity = changePassword("aarav@123", "newpass1", "newpass1");
        // The success message comes in a MaterialDialog, and the test waits for that exact text
        // before tapping its positive button.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && "Your password has been changed."
                .equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(HomeActivityNew.class.getName(), waitForNextActivity(activity).getComponent().getClassName());
        // The server must hold the new password and have reset ChangePasswordFlag to the string
        // False.
        assertEquals("newpass1", server.core().student(AARAV).get("Password").getAsString());
        assertEquals("False", server.core().student(AARAV).get("ChangePasswordFlag").getAsString());
    }

    @Test
    public void newPasswordEqualToTheOldIsRefused() {
        signIn(AARAV);
        changePassword("aarav@123", "aarav@123", "aarav@123");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // A new password equal to the old one must show error_new_old_pass in a MaterialDialog.
        assertEquals(MyApplication.getInstance().getString(R.string.error_new_old_pass),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // No /student/ChangePassword request may be sent, so the check is made before contacting
        // the server.
        assertEquals(null, server.lastRequest("/student/ChangePassword"));
    }
}
