/*
 * Adds a child profile by logging in with a username and password, always under the role
 * "Student". The sign-in button locks the form, validateFilds checks that both fields are
 * non-empty, and handelClick then shakes an empty field, shows the no-network dialog, or calls
 * authenticateUser. authenticateUser posts the credentials with Volley under the TAG tag. A
 * success response is kept only when isNewChild finds no stored profile with the same student id;
 * in that case updateLastActive deactivates the current profile and addChild stores and activates
 * the new one. Failures re-enable the form and show a dialog whose buttons are handled by
 * listeners that share the alertDialog field.
 */
package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.norlalio.parent.BuildConfig;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.AddChildProfile;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.dto.User;
import com.norlalio.parent.response_objects.UserResponse;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.ProfileManagementUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddChildActivity extends AppBaseActivity {

    /**
     * Used as the Volley request tag and again in onDestroy, so pending login requests from this
     * screen are cancelled when it is destroyed.
     */
    private final static String TAG = AddChildActivity.class.getSimpleName();
    /**
     * Holds the most recently shown dialog; both click listeners dismiss whichever dialog is
     * stored here, so showing a new dialog replaces the reference to the earlier one.
     */
    AlertDialog alertDialog;
    ImageView imageView4;
    private NotificationUtil notificationUtil;
    private EditText editTextUsername;
    private EditText editTextPassword;
    private Button buttonSignIn;
    private ProgressBar progressBar;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayoutSignIn;
    /**
     * Reads and writes the stored child profiles that isNewChild, updateLastActive and addChild
     * work on.
     */
    ProfileManagementUtil profileManagementUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_child);
        notificationUtil = new NotificationUtil(this);
        profileManagementUtil = new ProfileManagementUtil(this);
        setView();
        setButtonSignIn();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels any login request still queued or running under TAG before the activity is torn
        // down.
        MyApplication.getInstance().getRequestQueue().cancelAll(TAG);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setView() {
        relativeLayout = findViewById(R.id.rootLayout);
        linearLayoutSignIn = findViewById(R.id.loginLayout);
        progressBar = findViewById(R.id.progressbar);
        // The progress bar starts hidden and is shown only while a login request is pending.
        progressBar.setIndeterminate(true);
        showProgressbar(false);
        buttonSignIn = findViewById(R.id.btn_sign_in);
        editTextUsername = findViewById(R.id.username);
        editTextPassword = findViewById(R.id.password);
        ImageView backButton = findViewById(R.id.back_btn);
        imageView4 = findViewById(R.id.imageView4);
        // The back arrow finishes the screen without sending anything.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showProgressbar(boolean isView) {
        if (isView) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        } else {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }

    }

    private void printLog(String masg) {
    }

    private void setButtonSignIn() {
        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The form is locked before validation, so a second tap cannot start another check
                // while this one runs; each failure path in handelClick and noNetworkError unlocks
                // it again.
                enableLayout(false);
                handelClick();
            }
        });
    }

    private void handelClick() {
        // Index 0 holds the username result and index 1 the password result, each as the text
        // "true" or "false".
        String validateFildsisOK[] = validateFilds();
        boolean isUserOk = Boolean.parseBoolean(validateFildsisOK[0]);
        boolean isPassok = Boolean.parseBoolean(validateFildsisOK[1]);
        // One shake animation is loaded here and shared by both fields.
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        // The password and username checks run independently, so with both fields empty both
        // fields shake and both messages are shown, the username one last.
        if (isPassok == false) {
            enableLayout(true);
            showProgressbar(false);
            editTextPassword.clearAnimation();
            editTextPassword.startAnimation(shakeAnimation);
            showMessage(getString(R.string.error_password));
        }
        if (isUserOk == false) {
            enableLayout(true);
            showProgressbar(false);
            editTextUsername.clearAnimation();
            editTextUsername.startAnimation(shakeAnimation);
            showMessage(getString(R.string.error_username));
        }

        // The network is checked only when both fields are filled; on success the form stays
        // locked and the progress bar stays visible until a response or error arrives.
        if (isPassok && isUserOk) {
            boolean isOnline = MyApplication.getInstance().isNetworkAvailable();
            if (isOnline) {
                enableLayout(false);
                showProgressbar(true);
                authenticateUser(editTextUsername.getText().toString().trim(), editTextPassword.getText().toString().trim());
            }else {
                noNetworkError();
            }
        }
    }

    private void showMessage(String masg) {
        notificationUtil.showSnackBar(relativeLayout, masg);
    }

    /**
     * Toggles the container, both fields and the button together, after first stopping any shake
     * still running on the fields or the button.
     */
    private void enableLayout(boolean isEnable) {
        clearAnimation();
        if (isEnable) {
            linearLayoutSignIn.setEnabled(true);
            editTextPassword.setEnabled(true);
            editTextUsername.setEnabled(true);
            buttonSignIn.setEnabled(true);
        } else {
            linearLayoutSignIn.setEnabled(false);
            editTextPassword.setEnabled(false);
            editTextUsername.setEnabled(false);
            buttonSignIn.setEnabled(false);
        }
    }

    /**
     * Empties both fields; it is called only from the error dialog's OK button.
     */
    private void clearFild() {
        editTextPassword.setText("");
        editTextUsername.setText("");

    }

    private void clearAnimation() {
        editTextPassword.clearAnimation();
        editTextUsername.clearAnimation();
        buttonSignIn.clearAnimation();
    }

    /**
     * A field counts as filled when its text is not the empty string, and whitespace is not
     * trimmed here, so a username of " " yields "true" at index 0. A null Editable leaves that
     * result "false".
     */
    private String[] validateFilds() {
        boolean isUserOk;
        boolean isPassOk;
        isUserOk = false;
        isPassOk = false;

        if (editTextUsername.getText() != null) {
            String userId = editTextUsername.getText().toString();
            isUserOk = !(userId.isEmpty() || userId.equalsIgnoreCase("") || "".equalsIgnoreCase(userId));
        }
        if (editTextPassword.getText() != null) {
            String passWord = editTextPassword.getText().toString();
            isPassOk = !(passWord.isEmpty() || passWord.equalsIgnoreCase("") || "".equalsIgnoreCase(passWord));
        }

        return new String[]{String.valueOf(isUserOk), String.valueOf(isPassOk)};
    }

    /**
     * The form is unlocked before the dialog appears, so the user can retry after dismissing it.
     */
    private void noNetworkError() {
        enableLayout(true);
        // The five entries are passed to showDialog as they stand, with the no-network title and
        // message in the second and third slots and the OK label in the fourth.
        String[] dialogContain = {"2", getString(R.string.no_network_), getString(R.string.no_network_message), getString(R.string.action_ok), ""};
        alertDialog = notificationUtil.showDialog(AddChildActivity.this, dialogContain, noNetworkListenr);
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * OK dismisses the dialog and unlocks the form, while the other button only dismisses it; both
     * do nothing if no dialog was stored.
     */
    View.OnClickListener noNetworkListenr = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.positive_btn_dia:
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        enableLayout(true);
                    }
                    break;
                case R.id.negative_btn_dia:
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void authenticateUser(String username, String password) {

        try {
            final String authenticationURL = "http://203.0.113.10:81/v4/login/";
            // The messaging token stored under "fcm_token_of_user" is sent with the login; when
            // none is stored, an empty string is sent instead of null.
            String fcmToken= MyApplication.getInstance().getFromSharedPreference("fcm_token_of_user");
                  User user = new User();
            user.setUserName(username);
            user.setPassword(password);
            user.setRole("Student");
            user.setFcmToken(fcmToken != null ? fcmToken : "");
            Gson gson = new Gson();
            String jsonInString = gson.toJson(user);
            // The User is serialised with Gson and rewrapped as a JSONObject, so the extra
            // PackageID field, set to this app's application id, can be added before sending.
            final JSONObject jsonBodyObj = new JSONObject(jsonInString);
            jsonBodyObj.put("PackageID", BuildConfig.APPLICATION_ID);


            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    authenticationURL, jsonBodyObj,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Gson gson = new Gson();
                            // The whole response is mapped onto UserResponse, and the status and
                            // student profile are read from it below.
                            UserResponse userResponse = gson.fromJson(response.toString(), UserResponse.class);
                            if (userResponse != null) {
                                showProgressbar(false);
                                // status "0" means success
                                if (userResponse.getStatus().equalsIgnoreCase("0")) {
                                    // A child already stored with the same student id is rejected
                                    // with the add_child_error message instead of being added
                                    // again.
                                    if (isNewChild(userResponse)){
                                        // The previously active profile is deactivated before
                                        // addChild stores the new one, so the old child is no
                                        // longer marked active alongside it.
                                        updateLastActive();
                                        addChild(userResponse);
                                    }else {
                                        inValidProgress(getString(R.string.add_child_error));
                                    }

                                } else {
                                    // Any other status shows the server's own message in the error
                                    // dialog.
                                    inValidProgress(userResponse);
                                }
                            } else {
                                // A null parse result only unlocks the form, with no message.
                                showProgressbar(false);
                                enableLayout(true);
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            printLog("Error:Login " + error.getMessage());
                            // Network or server errors unlock the form without showing a dialog.
                            showProgressbar(false);
                            enableLayout(true);
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    // The Accept-Language header carries the language that LocalChanger reports
                    // for this activity, next to the JSON content type.
                    HashMap<String, String> params = new HashMap<String,String>();
                    params.put("Content-Type", "application/json");
                    params.put("Accept-Language", LocalChanger.getLanguage(AddChildActivity.this));
                    return params;
                }
            };
            // Uses the timeout from AppConstants.REQUEST_TIMEOUT with zero retries and a backoff
            // multiplier of 1, so a timed-out login goes once to the error listener and is not
            // resent.
            RetryPolicy policy = new DefaultRetryPolicy(
                    AppConstants.REQUEST_TIMEOUT,
                    0, 1f);
            jsonObjReq.setRetryPolicy(policy);
            // Queued under TAG so that onDestroy can cancel it.
            MyApplication.getInstance().addToRequestQueue(jsonObjReq, TAG);

        } catch (Exception e) {
            // If building the body throws, for example with a JSONException from the JSON
            // conversion, any request already queued under TAG is cancelled.
            MyApplication.getInstance().getRequestQueue().cancelAll(TAG);
        }

    }

    /**
     * Shows the server's message from a failed login; the String overload below does the same with
     * a local message. Both unlock the form first and use errordialogListenr.
     */
    private void inValidProgress(UserResponse response) {
        enableLayout(true);
        String[] dialogContain = {"2", getString(R.string.dia_login_error_title), response.getMessage(), getString(R.string.action_ok), ""};
        alertDialog = notificationUtil.showDialog(this, dialogContain, errordialogListenr);
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    private void inValidProgress(String errorMsg) {
        enableLayout(true);
        String[] dialogContain = {"2", getString(R.string.dia_login_error_title), errorMsg, getString(R.string.action_ok), ""};
        alertDialog = notificationUtil.showDialog(this, dialogContain, errordialogListenr);
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * OK dismisses the dialog, clears both fields and unlocks the form, while the other button
     * only dismisses it.
     */
    View.OnClickListener errordialogListenr = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.positive_btn_dia:
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        clearFild();
                        enableLayout(true);
                    }
                    break;
                case R.id.negative_btn_dia:
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //SUBSCRIBE TO ALL TOPICS
    private void subscripTopic(ArrayList<String> topicList) {
        // Subscribes to each topic in list order; each subscribeToTopic call starts an
        // asynchronous task, and the loop does not wait for it.
        for (int i = 0; i < topicList.size(); i++) {
            FirebaseMessaging.getInstance().subscribeToTopic(topicList.get(i));
        }
    }

    private void redirectToHomeScreen() {
        // Sets the "need_to_recrete_home" preference to true before finishing this screen.
        MyApplication.getInstance().addBooleanToSharedPreference("need_to_recrete_home", true);
        finish();
    }

    private void saveActiveStudent(StudentProfileDto profileDto) {
        MyApplication.getInstance().saveActiveProfile(profileDto);
    }

    /**
     * The profile is stored in the database first, then the screen is finished, and the remaining
     * steps still run because finish() does not return early. The response is serialised back to
     * JSON for getStudentInfo, the resulting profile is saved as the active one, and
     * AwsHandler.downloadFile is started with its photo name and "profile".
     */
    private void addChild(UserResponse userResponse) {
        profileManagementUtil.addChildProfileInDB(userResponse);
        redirectToHomeScreen();
        Gson gson = new Gson();
        String userData = gson.toJson(userResponse);
        StudentProfileDto studentProfileDto = profileManagementUtil.getStudentInfo(userData);
        String imageName = studentProfileDto.getPhoto();
        saveActiveStudent(studentProfileDto);
        AwsHandler objAws = new AwsHandler(this);
        objAws.downloadFile(imageName, "profile");
    }

    /**
     * Looks up the active profiles and marks only the first one inactive, by its id; a null or
     * empty list leaves everything unchanged.
     */
    public void updateLastActive(){
        List<AddChildProfile> activeProfile = profileManagementUtil.getActiveProfile();
        if(activeProfile!= null && activeProfile.size()>0){
            AddChildProfile addChildProfile = activeProfile.get(0);
            long id = addChildProfile.getId();
            profileManagementUtil.updateProfileStatus(id,false);
        }
    }

    /**
     * Returns true for a null or empty profile list. Otherwise it scans the stored profiles and
     * returns false at the first one whose student id matches the response's, ignoring case, so a
     * stored "ab12" and an incoming "AB12" count as the same child.
     */
    private boolean isNewChild(UserResponse userResponse){
        List<AddChildProfile> all = profileManagementUtil.getProfileList();
        if(all == null || all.size() ==0){
            return true;
        }else {
            int sizeOfList = all.size();
            for (int i=0; i<sizeOfList ; i++){
                if (all.get(i).getStudentId().equalsIgnoreCase(userResponse.getProfileDto().getStudentId())){
                    return false;
                }
            }
            return true;
        }

    }
}
