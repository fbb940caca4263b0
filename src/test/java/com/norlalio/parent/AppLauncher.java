/*
 * Drives the app from its launcher activity through up to ten screen changes under Robolectric,
 * printing each screen. launch starts the launcher entry, settles and delivers a push token, then
 * loops. Each round it may fill the sign-in form once, then waits for the next started intent. It
 * grants permission requests in place and otherwise launches and prints the next screen. The print
 * methods write the title, the text of shown text views in tree order, and the visible menu items.
 */
package com.norlalio.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlalio.stub.calendar.StubCalendarProvider;
import com.norlalio.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;


/**
 * Starts the app under Robolectric against the stand-in school server: launches the manifest's launcher activity,
 * follows the screens that open and prints each one's title, visible text and menu, allowing the permissions the
 * app asks for; with -Dlaunch.user and -Dlaunch.password it signs in on the sign-in screen. Run: mvn -q test -Dtest=AppLauncher [-Dlaunch.user=.. -Dlaunch.password=..]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        // The shared stub server must be up before any activity sends a request. The calendar
        // provider is registered under the calendar authority so calendar access works.
        StubServer.shared();
        Robolectric.setupContentProvider(StubCalendarProvider.class, "com.android.calendar");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first resolved activity is taken as the launcher, and the intent is then pinned to
        // it by class name.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = show(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        AppTestSupport.settle();
        AppTestSupport.deliverPushToken();
        boolean signedIn = false;
        // The bound of ten stops the loop if screens keep starting one another.
        for (int screens = 0; screens < 10; screens++) {
            String user = System.getProperty("launch.user");
            // Sign-in happens once, only when launch.user is set and the current screen has the
            // sign-in button.
            if (!signedIn && user != null && activity.findViewById(R.id.btn_sign_in) != null) {
                ((EditText) activity.findViewById(R.id.username)).setText(user);
                ((EditText) activity.findViewById(R.id.password)).setText(System.getProperty("launch.password", ""));
                System.out.println("-- signing in as " + user);
                activity.findViewById(R.id.btn_sign_in).performClick();
                signedIn = true;
            }
            Intent next;
            try {
                next = AppTestSupport.waitForNextActivity(activity);
            } catch (AssertionError noMoreScreens) {
                return;
            }
            // A permission request is not a screen: the permissions last asked for are granted,
            // and the loop waits again on the same activity.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                System.out.println("-- the app asks for " + String.join(", ", asked) + ": allowed");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                continue;
            }
            activity = show(next);
        }
    }

    private static Activity show(Intent intent) {
        try {
            Activity activity = AppTestSupport.launch(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            AppTestSupport.settle();
            print(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            // An intent naming a class not on the classpath fails the run.
            throw new AssertionError(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "   ");
        // A fresh RoboMenu is filled by the activity's own onCreateOptionsMenu, so the items
        // printed are the ones it adds, limited to visible ones.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                System.out.println("   [menu] " + item.getTitle());
            }
        }
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped with its whole subtree, and empty texts are not printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
