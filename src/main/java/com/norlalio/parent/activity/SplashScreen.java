/*
 * Runs the launch screen. For a signed-in user it asks the server whether a newer build is
 * published and refreshes server-controlled feature flags. It can then show a branch-specific
 * splash image before handing off to the home or sign-in screen. Control runs from onCreate
 * through setViews into getApplicationVersion, whose callback either diverts (password change,
 * logout, update prompt) or calls getSplashScreen_2. The ordinary path ends in waitForAnim, which
 * holds the hand-off on a timer thread that starts only once a push-notification token exists.
 * Shared preferences carry state between these steps and across launches.
 */
package com.norlalio.parent.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.Action;
import com.norlalio.parent.db.domain.AddChildProfile;
import com.norlalio.parent.db.domain.Assignment;
import com.norlalio.parent.db.domain.Conversation;
import com.norlalio.parent.db.domain.Notification;
import com.norlalio.parent.db.domain.TimetableDB;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.ResponseDto;
import com.norlalio.parent.response_objects.UserResponse;
import com.norlalio.parent.util.FileHandler;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.ProfileManagementUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppBaseActivity {
    private static final String TAG = SplashScreen.class.getSimpleName();

    VideoView SplashVideo;
    /**
     * Notification extras "tile", "toId" and "id" read in onCreate; they stay null when the
     * activity opens without extras, and startDesiredActivity forwards them under keys that depend
     * on tile.
     */
    String tile, ToID, Notific_Id;
    private AwsHandler awsHandler;
    /**
     * Timer thread that waitForAnim builds anew on each call; the skip button interrupts it so its
     * sleep ends in the caught exception instead of starting a second hand-off.
     */
    Thread background;
    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly; an
     * anonymous listener with no other reference could be collected and never fire.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    /**
     * Guards the single start of background. Thread.start throws IllegalThreadStateException on a
     * second call, and both the preference listener and the direct token check in waitForAnim may
     * try to start it; the skip button also sets it so a later token write cannot start the timer.
     */
    private Boolean isThreadStarted = false;
    ProfileManagementUtil profileManagementUtil;
    private ProgressBar progressBar;
    TextView tvSkip;
    private ImageView ivSplash;
    private String splashImgPath;
    /**
     * Splash duration in milliseconds, as a string from the splash-image response; null until that
     * response arrives.
     */
    String splashTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before setViews because setViews starts the version request, whose
        // callbacks end in startDesiredActivity, which reads these three fields.
        if (getIntent().getExtras() != null) {
            tile = getIntent().getExtras().getString("tile");
            ToID = getIntent().getExtras().getString("toId");
            Notific_Id = getIntent().getExtras().getString("id");
        }

        setViews();
        awsHandler = new AwsHandler(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, including one that may have opened this
        // screen, once its extras have been captured above.
        notificationManager.cancelAll();

        profileManagementUtil = new ProfileManagementUtil(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Signed-in users go to HomeActivityNew, with the notification id and recipient id forwarded
     * under keys that depend on the tile type; everyone else goes to SignInActivity. Matching
     * ignores case, so a tile of "assignment" sends NOTIFIC_FLAG_ASSIGNMENT, Notific_Id_ASSIGNMENT
     * and TO_ID_ASSIGNEMNT. A null tile or one naming another type opens the home screen with no
     * extras. It does not finish this activity; callers do that after it returns.
     */
    private void startDesiredActivity() {

        if (MyApplication.getInstance().getBooleanFromSharedPreference("is_user_login")) {
            if (tile != null && (tile.equalsIgnoreCase("Conversation") || tile.equalsIgnoreCase("Assignment")
                    || tile.equalsIgnoreCase("Notification") || tile.equalsIgnoreCase("Action"))) {
                if (tile.equalsIgnoreCase("Conversation")) {
                    Intent intent = new Intent(this, HomeActivityNew.class);
                    intent.putExtra("MESSAGE_TILE", tile);
                    intent.putExtra("MESSAGE_ID", Notific_Id);
                    intent.putExtra("MESSAGE_TO_ID", ToID);
                    startActivity(intent);
                }

                if (tile.equalsIgnoreCase("Assignment")) {
                    Intent intent = new Intent(this, HomeActivityNew.class);
                    intent.putExtra("NOTIFIC_FLAG_ASSIGNMENT", tile);
                    intent.putExtra("Notific_Id_ASSIGNMENT", Notific_Id);
                    intent.putExtra("TO_ID_ASSIGNEMNT", ToID);
                    startActivity(intent);
                }


                if (tile.equalsIgnoreCase("Notification")) {
                    Intent intent = new Intent(this, HomeActivityNew.class);
                    intent.putExtra("NOTIFIC_FLAG", tile);
                    intent.putExtra("Notific_Id", Notific_Id);
                    intent.putExtra("TO_ID", ToID);
                    startActivity(intent);
                }

                if (tile.equalsIgnoreCase("Action")) {
                    Intent intent = new Intent(this, HomeActivityNew.class);
                    intent.putExtra("NOTIFIC_FLAG_ACTION", tile);
                    intent.putExtra("Notific_Id_ACTION", Notific_Id);
                    intent.putExtra("TO_ID_ACTION", ToID);
                    startActivity(intent);
                }

            } else {
                Intent in = new Intent(this, HomeActivityNew.class);
                startActivity(in);
            }
        } else {
            Intent in = new Intent(this, SignInActivity.class);
            startActivity(in);
        }
    }

    /**
     * Delays the hand-off on a background thread, then finishes this activity. The thread is only
     * started once a push token is known: either FirebaseInstanceId already returns a non-empty
     * token, or the listener sees the "fcm_token_of_user" key change in the "Schom_Pref" file. If
     * neither happens the timer never starts.
     */
    private void waitForAnim() {
        background = new Thread() {
            public void run() {
                try {

                    // Example: "3000" sleeps three seconds; null, "" or "2.5" (the dot fails the
                    // digits-only check) sleep the default two seconds.
                    if(splashTime == null || splashTime.isEmpty() || !TextUtils.isDigitsOnly(splashTime)) {
                        sleep(2000);
                    } else {
                        sleep(Long.parseLong(splashTime));
                    }

                    // When the skip button interrupts the sleep, InterruptedException jumps to the
                    // catch and skips these two calls, so the next screen opens only once.
                    startDesiredActivity();

                    finish();
                } catch (Exception e) {
                }
            }
        };
        SharedPreferences sharedPreferences = getSharedPreferences("Schom_Pref", MODE_PRIVATE);
        prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // Writes to other keys in the same preferences file also reach this listener and
                // are ignored here.
                if (key.equals("fcm_token_of_user")) {
                    if (!isThreadStarted) {
                        background.start();
                        isThreadStarted = true;
                    }
                }
            }
        };
        sharedPreferences.registerOnSharedPreferenceChangeListener(prefListener);
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        // Checked after the listener is registered, so a token that arrives later still starts the
        // thread through the listener; the flag prevents a second start if both paths fire.
        if (fcmToken != null && !fcmToken.isEmpty() && !isThreadStarted) {
            background.start();
            isThreadStarted = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Inflates the layout and wires the skip button, then starts the version check as its last
     * step, so the progress bar is already visible while the request runs.
     */
    private void setViews() {
        setContentView(R.layout.act_splash_screen);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        ivSplash = (ImageView) findViewById(R.id.ivSplash);
        showProgressBar(true);
        String version = "1.81";
        TextView versionTextView = (TextView) findViewById(R.id.textViewVersion);
        versionTextView.setText(version);
        tvSkip = (TextView) findViewById(R.id.tvSkip);
        showProgressBar(true);
        // Abandons the timer: interrupting background ends its sleep early, and setting
        // isThreadStarted keeps the preference listener from starting it later, so only this click
        // opens the next screen.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background.interrupt();
                isThreadStarted = true;
                startDesiredActivity();
                finish();
            }
        });

        getApplicationVersion();
    }

    /**
     * The null checks make this a no-op when findViewById found no progress bar in the layout.
     */
    private void showProgressBar(boolean isShow) {
        if (isShow) {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        } else {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A signed-in user's app token, stored user, package id, installed versionCode and branch id
     * are posted to the version endpoint; a signed-out user goes straight to waitForAnim. The
     * callback stores the returned flags, then acts on them in priority order: a required password
     * change, a forced login reset, an inactive account, an outdated build, and otherwise the
     * splash-image step.
     */
    private void getApplicationVersion() {
        if (MyApplication.getInstance().getBooleanFromSharedPreference("is_user_login")) {
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
                jsonObject.put("User", MyApplication.getInstance().getFromSharedPreference("Student"));
                jsonObject.put("PackageID", "com.norlalio.parent.vidyanchal");

                // The numeric versionCode, not the display name, is what the server receives and
                // what the later comparison uses.
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                int versionNumber = pinfo.versionCode;
                jsonObject.put("AppVersion", versionNumber);

                jsonObject.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));

                NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(SplashScreen.this);
                networkRequestUtil.postData("http://203.0.113.10:81/v4/GetApplicationVersion", jsonObject, new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response != null) {
                            response.toString();
                            try {
                                int appVersion;
                                Gson gson = new Gson();
                                ResponseDto responseDto = gson.fromJson(response.toString(), ResponseDto.class);

                                // A logout value of exactly "true" (case-sensitive here) hands
                                // over to AwsHandler and skips the flags, the version comparison
                                // and the splash timer.
                                if (responseDto.getLogout() != null && responseDto.getLogout().equals("true")) {
                                    if (responseDto.getLogout().equals("true")) {
                                        System.out.println("Data.............................");
                                        new AwsHandler(SplashScreen.this).getLogout();
                                    }
                                } else {
                                    // A missing appVersion array throws JSONException, which falls
                                    // back to waitForAnim.
                                    JSONArray jsonArray = response.getJSONArray("appVersion");
                                    appVersion = 0;
                                    // If several entries have AppType "Student" (any case) the
                                    // last one wins; if none match, appVersion stays 0 and no
                                    // update prompt can appear.
                                    for (int obj = 0; obj < jsonArray.length(); obj++) {
                                        if (jsonArray.getJSONObject(obj).getString("AppType").equalsIgnoreCase("Student")) {
                                            appVersion = jsonArray.getJSONObject(obj).getInt("AppVersion");
                                        }
                                    }

                                    // Each flag is copied in its own try so a missing key skips
                                    // only that flag. The preference then keeps whatever an
                                    // earlier launch stored, and that older value is what the
                                    // checks below read back.
                                    try {
                                        MyApplication.getInstance().addToSharedPreference("IS_LOGOUT", response.getString("logout"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("IS_PRE_PRIMARY", response.getString("isPrePrimary"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("IS_EDITABLE", response.getString("isEditable"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("IS_STUDY_SECTION", response.getString("IsStudySection"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("MESSAGE_FLAG", response.getString("MessageFlag"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("CHANGE_PASSWORD_FLAG", response.getString("ChangePasswordFlag"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("LOGIN_FLAG", response.getString("LoginFlag"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("SCHOOL_NAME", response.getString("SchoolName"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("IS_RESTRICTED", response.getString("IsStudentRestricted"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("IS_ABOVE_PRE_PRIMARY", response.getString("isAbovePrePrimary"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("IS_EXAM_AND_EVALUATION", response.getString("IsExamEvaluation"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("IS_MESSAGE", response.getString("Message"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("SHARE_SEND_ATTACHMENT", response.getString("isSendAttachment"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("IS_ACTIVE", response.getString("isActive"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        MyApplication.getInstance().addToSharedPreference("isPayment", response.getString("isPayment"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                // Read back from preferences rather than from the response, so
                                // each value comes from the writes above or from an earlier run
                                // when the response lacked that key.
                                String changePassword = MyApplication.getInstance().getFromSharedPreference("CHANGE_PASSWORD_FLAG");
                                String logout = MyApplication.getInstance().getFromSharedPreference("IS_LOGOUT");
                                String loginFlag = MyApplication.getInstance().getFromSharedPreference("LOGIN_FLAG");

                                // A "True" password-change flag (any case) takes priority and
                                // opens ChangePasswordActivity with flag 1 instead of the home
                                // screen; LoginFlag is checked only when it is not set.
                                if (changePassword != null && changePassword.equalsIgnoreCase("True")) {
                                    Intent intent = new Intent(SplashScreen.this, ChangePasswordActivity.class);
                                    intent.putExtra("flag", 1);
                                    startActivity(intent);
                                    finish();
                                } else if (loginFlag != null && loginFlag.equalsIgnoreCase("True")) {
                                    logOut();
                                } else {
                                    // An IS_ACTIVE value of "NO" in any case logs out the active
                                    // profile, and the return keeps the version comparison from
                                    // also running.
                                    String activeStatus = MyApplication.getInstance().getFromSharedPreference("IS_ACTIVE");
                                    if(activeStatus != null && activeStatus.equalsIgnoreCase("NO")) {
                                        logOut();
                                        return;
                                    }
                                    PackageInfo pinfo1 = getPackageManager().getPackageInfo(getPackageName(), 0);
                                    int versionNumber1 = pinfo1.versionCode;
                                    // Example: server version 42 against installed versionCode 40
                                    // shows the update prompt and never reaches the splash timer;
                                    // 40 against 40, or 0 when no Student entry matched, continues
                                    // to the splash-image step.
                                    if (appVersion > versionNumber1) {
                                        showAlertDialogButtonClicked();
                                    } else {
                                        getSplashScreen_2();
                                    }

                                }
                            }
                            } catch (JSONException e) {
                                // A malformed response still lets the user leave the splash screen
                                // through the normal timer.
                                waitForAnim();
                                e.printStackTrace();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A failed request does not block launch; the timer runs without the
                        // server's flags being refreshed for this run.
                        waitForAnim();
                    }
                });
            } catch (Exception e) {
                waitForAnim();
                e.printStackTrace();
            }
        } else {
            waitForAnim();
        }
    }

    /**
     * Removes the active profile and deletes stored rows for the user_ID preference. If no profile
     * remains, it clears the sign-in flag and token, sets active_profile_data to 1, and opens
     * SignInActivity with no transition animation.
     */
    private void logOut(){
        // The id is read first, while the active profile still points at the account being
        // removed.
        removeUserFromDatabase(MyApplication.getInstance().getActiveProfile().getStudentId());
        deleteUserDataOnLogout();
        List<AddChildProfile> childList = profileManagementUtil.getProfileList();
        if(childList.size() == 0) {
            MyApplication.getInstance().addBooleanToSharedPreference("is_user_login",false);
            MyApplication.getInstance().addToSharedPreference("user_token_of_app", "");
            MyApplication.getInstance().addLongToSharedPreference("active_profile_data", 1L);
            Intent i = new Intent(this, SignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(0, 0);
            finish();
        } else {
            // With profiles left, the first entry of getProfileList becomes active and recreate
            // reruns onCreate, so the version check repeats for that profile.
            profileManagementUtil.updateLastActiveAndSyncNew(childList.get(0).getStudentId());
            profileManagementUtil.updateActiveProfilePreference(childList.get(0));
            recreate();
        }

    }

    private void saveActiveStudent(StudentProfileDto studentProfileDto) {
        MyApplication.getInstance().saveActiveProfile(studentProfileDto);
    }

    private void removeUserFromDatabase(String studentId) {
        profileManagementUtil.deleteProfile(studentId);
    }

    /**
     * Each deleteAll binds the STUDENT_ID column to the user_ID preference, so only that student's
     * notifications, conversations, assignments and actions go; timetable rows are left.
     */
    private void deleteUserDataOnLogout() {
        String studentID = MyApplication.getInstance().getFromSharedPreference("user_ID");
        Notification.deleteAll(Notification.class,"STUDENT_ID = ?",studentID);
        Conversation.deleteAll(Conversation.class,"STUDENT_ID = ?",studentID);
        Assignment.deleteAll(Assignment.class,"STUDENT_ID = ?",studentID);
        Action.deleteAll(Action.class,"STUDENT_ID = ?",studentID);
    }

    private void deleteData(){
        Notification.deleteAll(Notification.class);
        Conversation.deleteAll(Conversation.class);
        Assignment.deleteAll(Assignment.class);
        Action.deleteAll(Action.class);
        TimetableDB.deleteAll(TimetableDB.class);
    }

    /**
     * The prompt is not cancelable, so back presses and outside taps do not dismiss it. Update
     * opens the store listing through the market scheme and falls back to the web store page when
     * no app handles that scheme. Cancel finishes this activity without moving on.
     */
    public void showAlertDialogButtonClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("You are using the old version of the app. Get the new version on the app store.");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norlalio.parent.vidyanchal")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norlalio.parent.vidyanchal")));
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Fetches the branch's splash images, shows the first non-empty one, records the server's
     * splash duration, and then starts waitForAnim with the skip button visible. Without a sign-in
     * or a branch id it goes straight to waitForAnim.
     */
    private void getSplashScreen_2() {
        if (MyApplication.getInstance().getBooleanFromSharedPreference("is_user_login")) {
            try {
                String branchID = MyApplication.getInstance().getFromSharedPreference("BRANCH_ID");
                if(branchID != null && branchID.length() > 0) {
                    // the file prefix is the last six characters of the branch id
                    int length = branchID.length();
                    // Example: the twelve-character id "BR1234567890" gives the prefix "567890";
                    // an id of six or fewer characters is used whole.
                    if(length > 6) {
                        branchID = branchID.substring(length-6, length);
                    }

                    JSONObject userJson = new JSONObject();
                    userJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
                    userJson.put("prefix", branchID);
                    userJson.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
                    userJson.put("type", "Gallery/Splash/");

                    NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(this);
                    networkRequestUtil.postData("http://203.0.113.10:81/v4/uploadImage/getAllFileByTypeWithBody", userJson, new VolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            if (response != null) {
                                try {
                                    ArrayList<String> imgUrlList = new ArrayList<>();
                                    JSONArray jsonArray = response.getJSONArray("Contents");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // Only entries with a positive Size are kept. Keys stay in
                                        // the order of the Contents array, and the first kept key
                                        // becomes the splash image.
                                        if(jsonObject.getInt("Size") > 0) {
                                            imgUrlList.add(jsonObject.getString("Key"));
                                        }
                                    }

                                    if(imgUrlList.size() > 0) {
                                        // The download runs asynchronously; the view is made
                                        // visible at once but receives the bitmap only when the
                                        // transfer completes, which may be after the timer has
                                        // ended.
                                        downloadImageFile(imgUrlList.get(0), ivSplash, "splash");
                                        if(imgUrlList.get(0) != null && imgUrlList.get(0).length() > 0) {
                                            if(!imgUrlList.get(0).equalsIgnoreCase(splashImgPath))
                                                MyApplication.getInstance().addToSharedPreference("SHARE_PREF_SPLASH_IMG_PATH", imgUrlList.get(0));
                                        }
                                        ivSplash.setVisibility(View.VISIBLE);
                                    }
                                    else
                                        ivSplash.setVisibility(View.GONE);

                                    // A missing SplashTime throws JSONException after the image
                                    // work above; the catch still runs waitForAnim, with
                                    // splashTime left null, so the two-second default applies.
                                    splashTime = response.getString("SplashTime");

                                    // Skip is shown just before waitForAnim, which assigns
                                    // background synchronously in this same callback, so a click
                                    // always finds the thread object in place.
                                    tvSkip.setVisibility(View.VISIBLE);
                                    waitForAnim();
                                } catch (JSONException e) {
                                    waitForAnim();
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            waitForAnim();
                        }
                    });
                } else {
                    waitForAnim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            waitForAnim();
        }
    }

    /**
     * A key is accepted only if it is non-null and 1 to 200 characters long. For example, a
     * 201-character key is rejected, and downloadImageFile then returns without creating a
     * directory or making a request.
     */
    public boolean validateInputFileName(final String fileName){
        if(fileName == null ){
            return false;
        }
        if(fileName.length()==0 || fileName.length()>200 ){
            return false;
        }
        else {
            return !TextUtils.isEmpty(fileName);
        }

    }

    //download image from aws
    public void downloadImageFile(final String fileName, final ImageView imgWordCloud, final String folderName){
        // Downloads the S3 object whose key is fileName into a folder named by folderName under
        // the app's private files directory. It shows the result in imgWordCloud once the transfer
        // completes.
        if(!validateInputFileName(fileName)){
            return;
        }

        String FILENAME = fileName;
        final File file = new File(this.getFilesDir(), "norlalio" + "/" + folderName);
        // mkdirs also creates the intermediate folder on the first run; later calls reuse the
        // existing directory.
        if(!file.exists()) {
            file.mkdirs();
        }

        final File localFile = new File(file, FileHandler.getFileName(FILENAME));
        try {
            JSONObject jsonObject = new JSONObject();
            // The request carries only the app token; its response supplies the IAM access id and
            // secret that sign the S3 calls below.
            jsonObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));

            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(this);
            networkRequestUtil.postData("http://203.0.113.10:81/v4/user/", jsonObject, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if(response != null) {
                        try {

                            AWSConfiguration awsConfiguration = new AWSConfiguration(SplashScreen.this);
                            BasicAWSCredentials credentials = new BasicAWSCredentials(
                                    response.getString("iam_access_id"),
                                    response.getString("iam_secret")); // IAM user's credentials


                            AmazonS3Client s3 = new AmazonS3Client(
                                    credentials);
                            // TransferUtility takes its settings from the AWS configuration loaded
                            // for this context, while the S3 client it uses is built from the
                            // credentials just fetched.
                            TransferUtility transferUtility = TransferUtility.builder()
                                    .context(SplashScreen.this).awsConfiguration(awsConfiguration).s3Client(s3).build();
                            AwsHandler.pointAtBase(s3);

                            // download with only a key and a file uses the default bucket from
                            // that AWS configuration; progress arrives through the listener
                            // attached next.
                            TransferObserver downloadObserver = transferUtility.download(fileName, localFile);

                            // Attach a listener to the observer to get state update and progress notifications
                            downloadObserver.setTransferListener(new TransferListener() {

                                @Override
                                public void onStateChanged(int id, TransferState state) {
                                    // Only the COMPLETED state is acted on; other states,
                                    // including failures reported through onError, leave the image
                                    // view as it was.
                                    if (TransferState.COMPLETED == state) {
                                        Bitmap bmp = BitmapFactory.decodeFile(localFile.getAbsolutePath());
                                        imgWordCloud.setImageBitmap(bmp);
                                    }
                                }

                                @Override
                                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                    int percentage = (int) ((float) bytesCurrent / bytesTotal * 100);
                                }

                                @Override
                                public void onError(int id, Exception ex) {
                                    ex.printStackTrace();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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

}
