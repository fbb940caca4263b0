package com.norlalio.parent;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.norlalio.parent.activity.SignInActivity;
import com.norlalio.parent.activity.SplashScreen;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.fcm.MyFirebaseMassagingService;
import com.norlalio.parent.response_objects.UserResponse;
import com.norlalio.parent.util.ProfileManagementUtil;
import com.norlalio.stub.calendar.StubCalendarProvider;
import com.norlalio.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stand-in school server (fresh seed for each test), the stand-in device calendar (allowed),
 * signing a seed child in as the sign-in screen does, and waiting for the app's network replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static final String AARAV = "60a1c2d3e4f5a6b7c8d9a101";
    protected static final String SIYA = "60a1c2d3e4f5a6b7c8d9a102";

    protected StubServer server;

    /** The app's requests sent and not yet answered (their reply handled). */
    private final AtomicInteger inFlight = new AtomicInteger();

    @Before
    public void startServer() {
        server = StubServer.shared();
        server.reset();
        Robolectric.setupContentProvider(StubCalendarProvider.class, "com.android.calendar");
        // as when the parent allowed the calendar at home's request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        MyApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
        });
    }

    /**
     * The app's request queue of this test ends with it (each test has its own application), once the replies still on
     * their way on it have been handled here and not in the next test.
     */
    @After
    public void stopRequestQueue() {
        waitForReplies();
        MyApplication.getInstance().getRequestQueue().stop();
    }

    /** Waits until the app has handled the replies of every request it has sent. */
    protected void waitForReplies() {
        waitFor(() -> inFlight.get() <= 0);
    }

    /**
     * Signs a seed child in: the profile row and the prefs the sign-in screen writes.
     */
    protected void signIn(String studentId) {
        UserResponse userResponse = new Gson().fromJson(server.core().loginReply(studentId).toString(), UserResponse.class);
        ProfileManagementUtil util = new ProfileManagementUtil(MyApplication.getInstance());
        util.addChildProfileInDB(userResponse);
        util.updateLastActiveAndSyncNew(studentId);
        util.updateActiveProfilePreference(util.getProfileByStudentId(studentId).get(0));
        MyApplication.getInstance().addBooleanToSharedPreference("is_user_login", true);
    }

    /**
     * Idles the main looper until the condition holds (the app's replies arrive on other threads).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Idles the main looper for half a second, so that replies already on their way arrive.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * FCM hands the app a new token, as on a fresh install.
     */
    public static void deliverPushToken() {
        Robolectric.buildService(MyFirebaseMassagingService.class).create().get()
                .onNewToken(java.util.UUID.randomUUID().toString());
    }

    /**
     * Starts the splash the intent names, lets its requests finish, hands it the push token and returns the screen it opens.
     */
    public static Intent afterSplash(Intent intent) {
        SplashScreen splash = launch(SplashScreen.class, intent);
        settle();
        deliverPushToken();
        return waitForNextActivity(splash);
    }

    /**
     * Waits until the activity starts another one, and returns that intent.
     */
    public static Intent waitForNextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until the app starts the sign-in screen (other screens started before it are passed over). */
    public static void waitForSignIn(Activity screen) {
        waitFor(() -> {
            for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && SignInActivity.class.getName().equals(i.getComponent().getClassName())) return true;
            }
            return false;
        });
    }

    /**
     * Runs the action and waits until the app has handled the reply (or error) of a request it makes to the path.
     */
    public static void afterReply(String path, Runnable action) {
        boolean[] handled = new boolean[1];
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith(path)) handled[0] = true;
        };
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        queue.addRequestEventListener(listener);
        try {
            action.run();
            waitFor(() -> handled[0]);
        } finally {
            queue.removeRequestEventListener(listener);
        }
    }

    /**
     * True when a shown text view under the view starts with the text.
     */
    public static boolean findText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && ((android.widget.TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (findText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Waits until a shown dialog shows a text that starts with the text, and returns the newest such dialog; other
     * dialogs that replies still on their way show meanwhile don't matter.
     */
    public static Dialog waitForDialog(String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && findText(d.getWindow().getDecorView(), text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Starts (create, start, resume, visible) the activity the intent names.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}
