/*
 * Downloads files from S3 and handles a forced logout. Each download first needs S3 credentials:
 * if none are saved, it posts the user token to /user/, stores the credentials from the reply and
 * retries itself. It then builds a TransferUtility pointed at the host of BuildConfig.BASE_URL
 * with path-style access. The local copy goes under filesDir/norlalio plus the folder, named after
 * the key's file name, and the caller's callback runs only when the transfer completes. getLogout
 * removes the current child's data and restarts the app on the next child or on sign-in.
 */
package com.norlalio.parent.aws;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.Toast;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.android.volley.VolleyError;
import com.norlalio.parent.BuildConfig;
import com.norlalio.parent.activity.SignInActivity;
import com.norlalio.parent.activity.SplashScreen;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.db.domain.Action;
import com.norlalio.parent.db.domain.AddChildProfile;
import com.norlalio.parent.db.domain.Assignment;
import com.norlalio.parent.db.domain.Conversation;
import com.norlalio.parent.db.domain.Notification;
import com.norlalio.parent.util.FileHandler;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.ProfileManagementUtil;
import com.norlalio.parent.util.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Files on S3 (with the credentials the server hands out on /user/) and the forced logout.
 */
public class AwsHandler {

    /**
     * Shared-preference keys under which the credentials from /user/ are kept.
     */
    private static final String ACCESS_ID = "AWS_ACCESS_ID";
    private static final String SECRET = "AWS_SECRET";

    /** The screens that have signed out. */
    private static final Set<Activity> SIGNED_OUT = Collections.newSetFromMap(new WeakHashMap<>());
    private final Context context;

    public AwsHandler(Context context) {
        this.context = context;
    }

    /**
     * Points an S3 client at the server of the setting (BuildConfig.BASE_URL's host).
     */
    public static void pointAtBase(AmazonS3Client s3) {
        // Keeps only the scheme and host of BASE_URL and drops any path. Example: a BASE_URL of
        // scheme, host and /v4 becomes scheme and host alone.
        s3.setEndpoint(BuildConfig.BASE_URL.replaceFirst("^(https?://[^/]+).*$", "$1"));
        // Path-style access puts the bucket in the request path instead of the host name, so
        // requests go to that one host.
        s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
    }

    /**
     * The signed-out child's token is gone on the server: its profile and rows go; another signed-in child
     * becomes active and the splash opens for it, or, with none left, the sign-in screen opens. A screen that has
     * already signed out does not sign out again (another reply of the same ended session), which would take the
     * next child's profile too.
     */
    public void getLogout() {
        // Activity contexts are tracked in a set with weak keys: add returns false for one already
        // signed out, and finished screens can still be garbage-collected. Non-Activity contexts
        // are not tracked and sign out every time.
        if (context instanceof Activity && !SIGNED_OUT.add((Activity) context)) return;
        ProfileManagementUtil profileManagementUtil = new ProfileManagementUtil(context);
        String studentId = MyApplication.getInstance().getFromSharedPreference("user_ID");
        // With no stored user_ID nothing is deleted, but the next-profile choice below still runs.
        if (studentId != null) {
            profileManagementUtil.deleteProfile(studentId);
            // Each Sugar table is cleared only of rows whose STUDENT_ID is this child.
            Notification.deleteAll(Notification.class, "STUDENT_ID = ?", studentId);
            Conversation.deleteAll(Conversation.class, "STUDENT_ID = ?", studentId);
            Assignment.deleteAll(Assignment.class, "STUDENT_ID = ?", studentId);
            Action.deleteAll(Action.class, "STUDENT_ID = ?", studentId);
        }
        List<AddChildProfile> children = profileManagementUtil.getProfileList();
        Intent intent;
        if (children.isEmpty()) {
            // Last child gone: the login flag, token, user id, visible tiles and stored active
            // profile are cleared before sign-in opens.
            MyApplication.getInstance().addBooleanToSharedPreference("is_user_login", false);
            MyApplication.getInstance().addToSharedPreference("user_token_of_app", "");
            MyApplication.getInstance().addToSharedPreference("user_ID", null);
            MyApplication.getInstance().addToSharedPreference("visible_tiles", null);
            MyApplication.getInstance().addToSharedPreference(com.norlalio.parent.util.AppConstants.STUDENT_ACTIVE_PROFILE, null);
            intent = new Intent(context, SignInActivity.class);
        } else {
            // The first profile in the list becomes active; its sync and the active-profile
            // preference are updated before the splash starts.
            AddChildProfile next = children.get(0);
            profileManagementUtil.updateLastActiveAndSyncNew(next.getStudentId());
            profileManagementUtil.updateActiveProfilePreference(next);
            intent = new Intent(context, SplashScreen.class);   // its version check stores this child's flags
        }
        // Clears the back stack so no screen of the ended session can be returned to; NEW_TASK
        // also lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Saves an S3 file (the child's photo) under filesDir/norlalio/folder.
     */
    public void downloadFile(String key, String folder) {
        download(key, folder, null);
    }

    public void downloadImageFile(String key, final ImageView imageView, String folder) {
        // Decodes the saved file on completion; if it cannot be decoded, the view is set to no
        // bitmap.
        download(key, folder, file -> imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath())));
    }

    public void downloadAndOpenDocFile(String type, String key, String folder) {
        download(key, folder, file -> openOrTell(type, file));
    }

    public void downloadAndOpenAttachmentFile(String type, String key, String folder) {
        download(key, folder, file -> openOrTell(type, file));
    }

    /**
     * type "1" only saves the file; anything else opens it.
     */
    private void openOrTell(String type, File file) {
        if ("1".equals(type)) {
            Toast.makeText(context, "Downloaded " + file.getName(), Toast.LENGTH_LONG).show();
        } else {
            context.startActivity(FileHandler.getIntentForOpeningFile(context, file));
        }
    }

    private interface OnDownloaded {
        void onDownloaded(File file);
    }

    private void download(final String key, final String folder, final OnDownloaded onDownloaded) {
        // A null or empty key ends here with no download and no callback.
        if (key == null || key.isEmpty()) {
            return;
        }
        File dir = new File(context.getFilesDir(), "norlalio/" + folder);
        // Creates the folder tree if it is missing; keys that share a file name in one folder
        // share one local file.
        dir.mkdirs();
        final File localFile = new File(dir, FileHandler.getFileName(key));
        String accessId = MyApplication.getInstance().getFromSharedPreference(ACCESS_ID);
        // Saved credentials go straight to the transfer, with the secret read alongside the id.
        if (accessId != null) {
            transfer(key, localFile, new BasicAWSCredentials(accessId, MyApplication.getInstance().getFromSharedPreference(SECRET)), onDownloaded);
            return;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            new NetworkRequestUtil(context).postData(BuildConfig.BASE_URL + "/user/", request, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // Retries only when the reply carried iam_access_id. After storing, the retry
                    // finds a saved id and goes to the transfer, so it recurses at most once per
                    // reply. A failed request or a reply without credentials ends silently.
                    if (storeCredentials(response)) {
                        download(key, folder, onDownloaded);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the S3 credentials of a /user/ reply for the downloads; false when the reply has none.
     */
    public static boolean storeCredentials(JSONObject response) {
        // Null replies and replies without iam_access_id change nothing.
        if (response == null || !response.has("iam_access_id")) {
            return false;
        }
        MyApplication.getInstance().addToSharedPreference(ACCESS_ID, response.optString("iam_access_id"));
        MyApplication.getInstance().addToSharedPreference(SECRET, response.optString("iam_secret"));
        return true;
    }

    private void transfer(String key, final File localFile, BasicAWSCredentials credentials, final OnDownloaded onDownloaded) {
        AmazonS3Client s3 = new AmazonS3Client(credentials);
        TransferUtility transferUtility = TransferUtility.builder().context(context)
                .awsConfiguration(new AWSConfiguration(context)).s3Client(s3).build();
        // after build: the builder sets the configuration's region, which resets the endpoint
        pointAtBase(s3);
        // Only COMPLETED runs the callback; other states, including FAILED and CANCELED, are
        // ignored here, and onError only prints the exception.
        transferUtility.download(key, localFile).setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED && onDownloaded != null) {
                    onDownloaded.onDownloaded(localFile);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                ex.printStackTrace();
            }
        });
    }
}
