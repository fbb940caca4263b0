/*
 * Starts the app's libraries and serves as a process-wide helper. onCreate stores the instance for
 * getInstance, initialises Sugar ORM, the S3 network-loss handler and Firebase, and registers the
 * connectivity receiver. Volley traffic goes through one lazily built queue whose HTTP stack moves
 * every URL onto BuildConfig.BASE_URL. The remaining methods wrap one private preferences file and
 * a few dialogs.
 */
package com.norlalio.parent.application;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.norlalio.parent.BuildConfig;
import com.norlalio.parent.R;
import com.norlalio.parent.contracts.ConnectivityReceiverListener;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.receivers.NetworkStatusReceiver;
import com.norlalio.parent.util.AppConstants;
import com.orm.SugarContext;

import java.io.File;
import java.util.Set;

/**
 * The application: Sugar ORM, Firebase, the Volley queue, and every shared preference of the app ("Schom_Pref").
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static MyApplication instance;
    private RequestQueue requestQueue;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so everything later in onCreate, and anything it starts, can already call
        // getInstance.
        instance = this;
        SugarContext.init(this);
        // Creates the S3 transfer network-loss handler before any TransferUtility is built in
        // AwsHandler.
        TransferNetworkLossHandler.getInstance(this);
        // Initialises Firebase only when no app exists yet, avoiding a second default instance.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        // offline marks go to the server when the network comes back
        registerReceiver(new NetworkStatusReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Every server URL of the app names a literal host; all of them go to BuildConfig.BASE_URL (the setting).
     */
    public static String toBaseUrl(String url) {
        // Example: for a URL of http or https, a host, then /v4/student, the scheme, host and /v4
        // are replaced, so the result is BASE_URL followed by /student. Without /v4, the whole
        // path after the host is kept. A URL that does not start with http is returned unchanged.
        return url.replaceFirst("^https?://[^/]+(/v4)?", BuildConfig.BASE_URL);
    }

    public RequestQueue getRequestQueue() {
        // Built once on first use; the disk cache sits in cacheDir/volley, and the HurlStack
        // applies toBaseUrl to every request URL before it is sent.
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack(MyApplication::toBaseUrl)));
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(AppConstants.SHARED_PREFERENCE_NAME, MODE_PRIVATE);
    }

    public String getFromSharedPreference(String key) {
        // Missing keys read as null; the boolean and int getters default to false and 0.
        return getPreferences().getString(key, null);
    }

    public void addToSharedPreference(String key, String value) {
        // apply() writes in the background; a null value removes the key, which getLogout relies
        // on to clear entries.
        getPreferences().edit().putString(key, value).apply();
    }

    public boolean getBooleanFromSharedPreference(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public void addBooleanToSharedPreference(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public int getIntFromSharedPreference(String key) {
        return getPreferences().getInt(key, 0);
    }

    public void addIntToSharedPreference(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void addLongToSharedPreference(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public Set<String> getListFromSharedPreference(String key) {
        return getPreferences().getStringSet(key, null);
    }

    public void addListToSharedPreference(String key, Set<String> value) {
        getPreferences().edit().putStringSet(key, value).apply();
    }

    public StudentProfileDto getActiveProfile() {
        // Null when no profile has been saved, since Gson returns null for null input.
        return new Gson().fromJson(getFromSharedPreference(AppConstants.STUDENT_ACTIVE_PROFILE), StudentProfileDto.class);
    }

    public void saveActiveProfile(StudentProfileDto profileDto) {
        addToSharedPreference(AppConstants.STUDENT_ACTIVE_PROFILE, new Gson().toJson(profileDto));
    }

    public boolean isNetworkAvailable() {
        return isConnectedToNetwork(this);
    }

    public boolean isConnectedToNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public MaterialDialog getProgressDialog(String message, Context context) {
        return new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    public void showMessageDialog(String message, Context context) {
        new MaterialDialog.Builder(context)
                .title(R.string.app_name)
                .content(message)
                .positiveText(R.string.action_ok)
                .show();
    }

    public void showMessageDialogWithListener(String message, Context context, MaterialDialog.SingleButtonCallback onPositive) {
        new MaterialDialog.Builder(context)
                .title(R.string.app_name)
                .content(message)
                .positiveText(R.string.action_ok)
                .cancelable(false)
                .onPositive(onPositive)
                .show();
    }

    public void setConnectivityListener(ConnectivityReceiverListener listener) {
        // The listener is a static field of NetworkStatusReceiver, so only the last one set is
        // notified.
        NetworkStatusReceiver.connectivityReceiverListener = listener;
    }
}
