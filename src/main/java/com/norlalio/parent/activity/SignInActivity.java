/*
 * Runs the parent app's sign-in screen and the work that follows a successful login. onCreate
 * binds the views and listeners, and a tap on sign-in goes through handelClick and validateFilds
 * to authenticateUser. authenticateUser posts the credentials, or a mobile number and OTP, as
 * JSON. On success the student is saved to preferences and the profile database, and
 * getApplicationVersion fetches feature flags and decides between the home screen and an upgrade
 * prompt. One package name switches the form to an OTP flow, and every dialog shares the single
 * alertDialog field.
 */
package com.norlalio.parent.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.db.domain.AddChildProfile;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.dto.User;
import com.norlalio.parent.response_objects.ResponseDto;
import com.norlalio.parent.response_objects.StatusResponse;
import com.norlalio.parent.response_objects.UserResponse;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.CommonUserFunctions;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.ProfileManagementUtil;
import com.norlalio.parent.util.VolleyCallback;
import com.white.easysp.EasySP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppBaseActivity {

    private static final String TAG = SignInActivity.class.getSimpleName();
    /**
     * Shared by the exit, login-error and no-network dialogs: each show call replaces the
     * reference, so whichever listener fires dismisses the dialog shown most recently.
     */
    AlertDialog alertDialog;
    private Button buttonSignIn;
    private Button btnOtp;
    private EditText editTextPassword, editTextUsername;
    private ImageButton imageButtonHelp,ibShowPassword;
    private ImageView imgVLogo;
    private LinearLayout linearLayoutSignIn;
    private NotificationUtil notificationUtil;
    private ProgressBar progressBar;
    private EditText otp;
    private RelativeLayout relativeLayout;
    private TextView labelParentInterface;
    /**
     * Built fresh on each authenticateUser call and read again in saveActiveStudentInPreference,
     * so it holds the request that produced the current response; it is null before the first
     * attempt.
     */
    User user;
    TextView tvForgetPassword;
    ImageView tvChat;

    /**
     * Created in onCreate and used by isNewChild and saveFileFromUrl; addChild builds its own
     * separate instance for the database insert.
     */
    ProfileManagementUtil profileManagementUtil;

    /**
     * Listener for the exit dialog: the positive button dismisses it and closes the activity,
     * while the negative button only dismisses it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.positive_btn_dia:
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        finish();
                    }
                    break;
                case R.id.negative_btn_dia:
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Starts false, so setView masks the password when the screen is first built; the toggle
     * button flips it.
     */
    private boolean showPassword = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With resize mode the window shrinks when the keyboard opens, and the layout listener
        // below detects the keyboard by measuring that shrunken visible frame.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.act_sign_in);
        notificationUtil = new NotificationUtil(this);
        profileManagementUtil = new ProfileManagementUtil(this);
        // setView must run before setButtonSignIn, because the latter attaches a listener to
        // buttonSignIn, which only setView looks up.
        setView();
        setButtonSignIn();

    }

    /**
     * Does not call super, so Back never closes the screen directly; it asks for confirmation
     * through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        prepareExitDialogContain();
    }
    private void prepareExitDialogContain() {
        // The array layout (a type code, title, message and two button labels) is interpreted by
        // NotificationUtil.showDialog.
        String[] dialogContain = {"1", getString(R.string.dia_exit_title),
                getString(R.string.dia_exit_contain), "Yes", "No"};
        alertDialog = notificationUtil.showDialog(SignInActivity.this, dialogContain, onClickListener);
        if (alertDialog != null) {
            // Guards against calling show on a dialog that is already visible.
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the keyboard listener on each resume; it is added to the root view's tree
        // observer and is not removed anywhere shown.
        setKeyboardVisibilityListener();
    }

    // Hides the logo while the soft keyboard is shown
    private void setKeyboardVisibilityListener() {
        // The first child of the content frame is the root of the inflated act_sign_in layout, and
        // its visible frame is what gets measured.
        final View parentView = ((ViewGroup) findViewById(android.R.id.content))
                .getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    private final int defaultKeyboardHeightDP = 100;
                    // The threshold is 100 dp plus 48 dp on Lollipop and later, so it is 148 dp
                    // there and 100 dp on older versions.
                    private final int EstimatedKeyboardDP = defaultKeyboardHeightDP
                            + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48
                            : 0);

                    private final Rect rect = new Rect();

                    private boolean alreadyOpen;


                    @Override
                    public void onGlobalLayout() {
                        // Converts the dp threshold to pixels on each layout pass; at a density of
                        // 2.0, 148 dp becomes 296 px.
                        int estimatedKeyboardHeight = (int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        EstimatedKeyboardDP, parentView
                                                .getResources().getDisplayMetrics());
                        parentView.getWindowVisibleDisplayFrame(rect);
                        // The height hidden behind the keyboard is the root height minus the
                        // visible frame height. For example, 1920 − 1100 = 820 px, which is at
                        // least 296, so the keyboard counts as shown and the logo is hidden.
                        int heightDiff = parentView.getRootView().getHeight()
                                - (rect.bottom - rect.top);
                        boolean isShown = heightDiff >= estimatedKeyboardHeight;

                        alreadyOpen = isShown;
                        if (alreadyOpen) {
                            imgVLogo.setVisibility(View.GONE);
                        } else {
                            imgVLogo.setVisibility(View.VISIBLE);


                        }
                    }
                });
    }

    private void setView() {
        relativeLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        imgVLogo = (ImageView) findViewById(R.id.imgVLogo);
        labelParentInterface = (TextView) findViewById(R.id.labelParentInterface);
        tvChat = (ImageView) findViewById(R.id.tvChat);

        linearLayoutSignIn = (LinearLayout) findViewById(R.id.loginLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // The bar is indeterminate and starts hidden; showProgressbar(true) reveals it while a
        // login request is in flight.
        progressBar.setIndeterminate(true);
        showProgressbar(false);
        buttonSignIn = (Button) findViewById(R.id.btn_sign_in);
        btnOtp = (Button) findViewById(R.id.btnOtp);
        otp = (EditText)findViewById(R.id.otp);
        editTextUsername = (EditText) findViewById(R.id.username);
        editTextPassword = (EditText) findViewById(R.id.password);
        tvForgetPassword = (TextView)findViewById(R.id.tvForgetPassword);
        imageButtonHelp = (ImageButton) findViewById(R.id.help_img_btn);
        ibShowPassword = (ImageButton)findViewById(R.id.ibShowPassword);
        // Applies the initial masking state so the field matches showPassword before any toggle.
        if (showPassword) {
            editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // For this one package the form becomes an OTP login. The username field takes a numeric
        // mobile number, the password UI is hidden, and sign-in stays hidden until getOTP gets a
        // success status.
        if (getApplication().getPackageName().equalsIgnoreCase("com.norlalio.parent.somaiya")) {
            editTextPassword.setVisibility(View.GONE);
            btnOtp.setVisibility(View.VISIBLE);
            labelParentInterface.setVisibility(View.GONE);
            tvForgetPassword.setVisibility(View.GONE);
            ibShowPassword.setVisibility(View.GONE);
            buttonSignIn.setVisibility(View.GONE);
            editTextUsername.setHint("Mobile number");
            editTextUsername.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        btnOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed before the check, so a blank or whitespace-only entry
                // shows a toast and sends no OTP request.
                if(editTextUsername.getText().toString().trim().equalsIgnoreCase("")){
                    Toast.makeText(SignInActivity.this,"Please enter username", Toast.LENGTH_LONG).show();
                }else{
                    getOTP();
                }

            }
        });

        imageButtonHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this,HelpAtSignInActivity.class);
                startActivity(intent);
            }
        });

        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this,ChatBotActivity.class);
                startActivity(intent);
            }
        });

        ibShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips showPassword and swaps the transformation: HideReturns shows
                // plain text, and PasswordTransformation masks it.
                if (!showPassword) {
                    showPassword = true;
                    editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    showPassword = false;
                    editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignInActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Null-checked because the method could in principle run before setView has looked up the bar.
     */
    private void showProgressbar(boolean flag) {

        if (flag) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        } else {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }

    }

    private void printLog(String message) {
        Log.i(TAG, message);
    }

    private void setButtonSignIn() {
        // The form is disabled before validation; every failing branch of handelClick calls
        // enableLayout(true) to unlock it again.
        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enableLayout(false);


                handelClick();

            }
        });

    }

    private void handelClick() {
        // validateFilds returns "true"/"false" strings for the username and password, in that
        // order, which are parsed back into booleans below.
        String[] result = validateFilds();

        printLog("Arrays" + Arrays.toString(result));
        boolean isUserOk = Boolean.parseBoolean(result[0]);
        boolean isPassok = Boolean.parseBoolean(result[1]);
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        // In the OTP flow only the username (the mobile number) must be filled; the password check
        // is not applied on this path.
        if (getApplication().getPackageName().equalsIgnoreCase("com.norlalio.parent.somaiya")) {
            if (isUserOk && MyApplication.getInstance().isNetworkAvailable()) {
                enableLayout(false);
                showProgressbar(true);

                authenticateUser(
                        editTextUsername.getText().toString().trim(),
                        editTextPassword.getText().toString().trim()
                );
            } else if (isUserOk) {
                noNetworkError();
            }
        } else {
            // In the password flow an empty password shakes the field, shows a snackbar and
            // unlocks the form.
            if (!isPassok) {
                enableLayout(true);
                showProgressbar(false);
                editTextPassword.clearAnimation();
                editTextPassword.startAnimation(shake);
                showMessage(getString(R.string.error_password));

            }
        }

        // Applies to both flows: an empty username shakes that field and reports the username
        // error.
        if (!isUserOk) {
            enableLayout(true);
            showProgressbar(false);
            editTextUsername.clearAnimation();
            editTextUsername.startAnimation(shake);
            showMessage(getString(R.string.error_username));

        }

        // When both fields are non-empty, the login is submitted if the network is available;
        // otherwise the no-network dialog appears. Exceptions are only printed.
        if (isPassok && isUserOk) {
            try{
                if (MyApplication.getInstance().isNetworkAvailable()) {
                    enableLayout(false);
                    showProgressbar(true);

                    authenticateUser(
                            editTextUsername.getText().toString().trim(),
                            editTextPassword.getText().toString().trim()
                    );
                } else {
                    noNetworkError();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the message as a snackbar anchored on the root layout.
     */
    private void showMessage(String string) {
        notificationUtil.showSnackBar(relativeLayout, string);
    }

    /**
     * Sleeps two seconds on a new background thread, then starts HomeActivityNew and finishes; any
     * exception during the wait is swallowed.
     */
    private void waitForAnim() {
        Thread background = new Thread() {
            public void run() {
                try {
                    sleep(2 * 1000);
                    Intent intent = new Intent(SignInActivity.this, HomeActivityNew.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {

                }
            }
        };
        // start thread
        background.start();
    }



    /**
     * Requests an OTP for the typed mobile number. On status "0" it reveals the OTP field and the
     * sign-in button and relabels this button "Resend OTP"; any other status shows the server's
     * message, and a network error shows a toast.
     */
    private void getOTP(){

        // The loading dialog is dismissed in both the success (non-null response) and the error
        // callback.
        final MaterialDialog loadingMessageDialog = MyApplication.getInstance().getProgressDialog(getString(R.string.msg_loading), SignInActivity.this);

        try{
            loadingMessageDialog.show();
            JSONObject requestJson = new JSONObject();

            requestJson.put("MobileNo", editTextUsername.getText().toString().trim());

            new NetworkRequestUtil(this).postData("http://203.0.113.10:81/v4/login/getLoginOtp", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    if(response != null){
                        loadingMessageDialog.dismiss();
                        Gson gson = new Gson();
                        StatusResponse statusResponse = gson.fromJson(response.toString(),StatusResponse.class);
                        if(statusResponse.getStatus().equals("0")){
                            otp.setVisibility(View.VISIBLE);
                            buttonSignIn.setVisibility(View.VISIBLE);
                            btnOtp.setText("Resend OTP");
                        }else{
                            MyApplication.getInstance().showMessageDialog(statusResponse.getMessage(), SignInActivity.this);
                        }
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    loadingMessageDialog.dismiss();
                    Toast.makeText(SignInActivity.this,"Server error",Toast.LENGTH_LONG).show();
                }
            });


        }catch (Exception e){
            e.printStackTrace();

        }
    }



    /**
     * Sends the login request. It builds a User from the form, converts it to JSON with Gson and
     * posts it with Volley. The request is tagged with TAG, so the catch block can cancel it from
     * the shared queue if anything here throws.
     */
    private void authenticateUser(String userName, String pass) {

        try {

            // The current FCM registration token is stored under fcm_token_of_user and read back,
            // and the stored value is what goes into the request.
            String newToken = FirebaseInstanceId.getInstance().getToken();
            MyApplication.getInstance().addToSharedPreference("fcm_token_of_user",newToken);
            String tokenPref =  MyApplication.getInstance().getFromSharedPreference("fcm_token_of_user");

            user = new User();

            if (getApplication().getPackageName().equalsIgnoreCase("com.norlalio.parent.somaiya")) {
                // parseInt throws on an empty or non-numeric OTP; the outer catch then cancels any
                // TAG requests, hides the progress bar and re-enables the form.
                user.setOtp(Integer.parseInt(otp.getText().toString().trim()));
                user.setMobileNo(userName);
            } else {
                user.setUserName(userName);
                user.setPassword(pass);
            }

            // The role is always "Student", whichever flow built the credentials.
            user.setRole("Student");


            user.setFcmToken(tokenPref);

            printLog("Request Login:" + user.toString());

            Gson gson = new Gson();
            // The JSON keys come from how Gson serialises User; PackageID is then added with a
            // fixed value whatever package is running.
            JSONObject requestJson = new JSONObject(gson.toJson(user));

            requestJson.put("PackageID", "com.norlalio.parent.vidyanchal");


            final JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                    Request.Method.POST, "http://203.0.113.10:81/v4/login/", requestJson,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            final Gson gson = new Gson();
                            // Status "0" is treated as success, as in getOTP; any other status
                            // carries a message that is shown in the error dialog.
                            UserResponse userResponce = gson.fromJson(response.toString(), UserResponse.class);
                            if (userResponce != null) {
                                showProgressbar(false);


                                if (userResponce.getStatus().equalsIgnoreCase("0")) {
                                    // A student id already in the local profile list is rejected
                                    // with add_child_error, so a student cannot be added twice.
                                    if (isNewChild(userResponce)) {
                                        // Preferences must be written before addChild, because
                                        // getApplicationVersion, called from addChild, reads
                                        // user_token_of_app and BRANCH_ID back from them.
                                        saveActiveStudentInPreference(userResponce);
                                        addChild(userResponce);

                                    } else {
                                        inValidProgress(getString(R.string.add_child_error));
                                    }
                                } else {

                                    inValidProgress(userResponce);

                                }


                            } else {
                                // If parsing yields no object, the progress bar is hidden and the
                                // form unlocked without any message.
                                showProgressbar(false);
                                enableLayout(true);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // hide the progress dialog
                    printLog("Error:" + "Login " + error.getMessage());
                    showProgressbar(false);
                    enableLayout(true);

                }
            }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept-Language", LocalChanger.getLanguage(SignInActivity.this));
                    return headers;
                }

            };
            // Zero retries means one attempt, timing out after AppConstants.REQUEST_TIMEOUT
            // milliseconds.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT.intValue(), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            jsonObjReq.setRetryPolicy(retryPolicy);

            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                    TAG);

        } catch (Exception e) {
            // Cancels every request tagged with TAG, not only the one being built here.
            MyApplication.getInstance().getRequestQueue().cancelAll(TAG);
            showProgressbar(false);
            enableLayout(true);
        }


    }

    /**
     * Inserts the profile into the database and starts the version check, which decides
     * navigation. getApplicationVersion only queues a request, so the photo download below starts
     * before that response arrives.
     */
    private void addChild(UserResponse userResponce) {
        ProfileManagementUtil profileManagementUtil = new ProfileManagementUtil(SignInActivity.this);
        profileManagementUtil.addChildProfileInDB(userResponce);

        getApplicationVersion();

        // Code for to download file from url and pu tt into folder of the application
        saveFileFromUrl(userResponce);

    }

    /**
     * Re-serialises the response to JSON so ProfileManagementUtil.getStudentInfo can extract a
     * StudentProfileDto, then downloads its photo URL under the name "profile".
     */
    private void saveFileFromUrl(UserResponse userResponse){

        Gson gson = new Gson();
        String data = gson.toJson(userResponse);
        StudentProfileDto studentProfileDto = profileManagementUtil.getStudentInfo(data);

        String url = studentProfileDto.getPhoto();

        AwsHandler awsHandler = new AwsHandler(SignInActivity.this);
        awsHandler.downloadFile(url,"profile");

    }

    /**
     * Persists the logged-in student under fixed preference keys and marks the user as logged in.
     * It also stores the branch name and id under keys prefixed with the student id, so for
     * student "S12" the keys are "S12_USER_BRANCH_NAME" and "S12_BRANCH_ID".
     */
    private void saveActiveStudentInPreference(UserResponse userResponce) {
        MyApplication.getInstance().addBooleanToSharedPreference("is_user_login", true);
        MyApplication.getInstance().addToSharedPreference("user_token_of_app", userResponce.getToken());
        MyApplication.getInstance().addToSharedPreference("user_ID", userResponce.getProfileDto().getStudentId());
        MyApplication.getInstance().addToSharedPreference("user_Name", userResponce.getProfileDto().getStudentName());
        MyApplication.getInstance().addToSharedPreference("BRANCH_ID", userResponce.getProfileDto().getBranchID());
        MyApplication.getInstance().addToSharedPreference("USER_CLASS_ID", userResponce.getProfileDto().getClassID());
        MyApplication.getInstance().addToSharedPreference("PHOTO_ID_FOR_USER", userResponce.getProfileDto().getPhoto());
        MyApplication.getInstance().addToSharedPreference("USER_BRANCH_NAME", userResponce.getProfileDto().getBranchName());
        if (user != null) {
            // Only the password flow sets a user name on the request, so user_login_Name is
            // written only when one was sent.
            if (user.getUserName() != null) {
                MyApplication.getInstance().addToSharedPreference("user_login_Name", user.getUserName());
            }
        }
        MyApplication.getInstance().addToSharedPreference(
                new StringBuilder().append(userResponce.getProfileDto().getStudentId()).append("_").append("USER_BRANCH_NAME").toString(),
                userResponce.getProfileDto().getBranchName());
        MyApplication.getInstance().addToSharedPreference(
                new StringBuilder().append(userResponce.getProfileDto().getStudentId()).append("_").append("BRANCH_ID").toString(),
                userResponce.getProfileDto().getBranchID());
        EasySP.init(SignInActivity.this).putString("PHOTO", userResponce.getProfileDto().getPhoto());
        // Rebuilds the home tiles from the server's visible-tile list before the profile is made
        // active.
        CommonUserFunctions.recreateTilesDataWithNewLanguageInput(userResponce.getTilesVisible(), true);
        this.saveActiveStudent(userResponce.getProfileDto());
    }

    private void saveActiveStudent(StudentProfileDto studentProfileDto) {
        MyApplication.getInstance().saveActiveProfile(studentProfileDto);
    }

    /**
     * Subscribes to each topic id in list order; an empty list subscribes to nothing.
     */
    private void subscripTopic(ArrayList<String> topicId) {
        for (int i = 0; i < topicId.size(); i++) {
            FirebaseMessaging.getInstance().subscribeToTopic(topicId.get(i));
        }
    }

    private void gotoHome() {
        Intent intent = new Intent(SignInActivity.this, HomeActivityNew.class);
        startActivity(intent);
        // Disables the transition animation and finishes, so Back from home does not return to
        // sign-in.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Unlocks the form and shows a one-button error dialog containing the server's message.
     */
    private void inValidProgress(UserResponse responce) {
        enableLayout(true);
        String[] dialogContain = {"2", getString(R.string.dia_login_error_title), responce.getMessage(), getString(R.string.action_ok), ""};
        alertDialog = notificationUtil.showDialog(SignInActivity.this, dialogContain, errordialogListener);
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * Same as the overload above, but with a caller-supplied message such as the duplicate-child
     * error.
     */
    private void inValidProgress(String msg) {
        enableLayout(true);
        String[] dialogContain = {"2", getString(R.string.dia_login_error_title), msg, getString(R.string.action_ok), ""};
        alertDialog = notificationUtil.showDialog(SignInActivity.this, dialogContain, errordialogListener);
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * Login-error dialog: the positive button dismisses it and unlocks the form; the negative
     * button only dismisses it.
     */
    View.OnClickListener errordialogListener = new View.OnClickListener() {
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
            }
        }
    };

    /**
     * No-network dialog, with the same dismiss-and-unlock behaviour as the error listener.
     */
    View.OnClickListener noNetworkListener = new View.OnClickListener() {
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
            }
        }
    };

    private void noNetworkError() {
        enableLayout(true);
        String[] dialogContain = {"2", getString(R.string.no_network_), getString(R.string.no_network_message), getString(R.string.action_ok), ""};
        alertDialog = notificationUtil.showDialog(SignInActivity.this, dialogContain, noNetworkListener);
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * Running shake animations are cleared first, then the container, both fields and the sign-in
     * button are all enabled or disabled together.
     */
    private void enableLayout(boolean flag) {
        clearAnimation();
        if (flag) {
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

    private void clearField() {

        editTextPassword.setText("");
        editTextUsername.setText("");

    }

    private void clearAnimation() {
        editTextPassword.clearAnimation();
        editTextUsername.clearAnimation();
        buttonSignIn.clearAnimation();

    }


    /**
     * Each of the three conditions is simply "the text is non-empty", so a flag is true for any
     * non-empty text. The text is not trimmed, so "   " counts as filled, unlike the trimmed check
     * in the OTP button listener.
     */
    private String[] validateFilds() {

        boolean isUserOk = false;
        boolean isPassOk = false;

        if (editTextUsername.getText() != null) {
            String userName = editTextUsername.getText().toString();
            isUserOk = !userName.isEmpty() || !userName.equalsIgnoreCase("") || !"".equalsIgnoreCase(userName);
        }

        if (editTextPassword.getText() != null) {
            String passName = editTextPassword.getText().toString();
            isPassOk = !passName.isEmpty() || !passName.equalsIgnoreCase("") || !"".equalsIgnoreCase(passName);
        }

        return new String[]{String.valueOf(isUserOk), String.valueOf(isPassOk)};
    }

    /**
     * Shakes the password field when the id matches it, and the username field otherwise. The two
     * shakes are separate Animation instances so the shared listener can tell them apart by
     * reference.
     */
    private void showError(int id) {
        clearAnimation();
        printLog("Id: " + id);


        final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        final Animation shake2 = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        final Animation.AnimationListener animListenr = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animation == shake) {
                    editTextUsername.clearAnimation();
                }
                if (animation == shake2) {
                    editTextPassword.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        shake.setAnimationListener(animListenr);
        shake2.setAnimationListener(animListenr);
        if (id == editTextPassword.getId()) {
            editTextPassword.startAnimation(shake);
        } else {
            editTextUsername.startAnimation(shake2);
        }
    }

    /**
     * Scans the stored profiles for a case-insensitive student id match. With stored ids "s12" and
     * "S40", a response for "S12" returns false; a null or empty list always returns true.
     */
    private boolean isNewChild(UserResponse responce) {

        List<AddChildProfile> list = profileManagementUtil.getProfileList();
        if (list != null && list.size() != 0) {
            for (int index = 0, size = list.size(); index < size; index++) {
                if (list.get(index).getStudentId().equalsIgnoreCase(responce.getProfileDto().getStudentId())) {
                    return false;
                }
            }

        }


        return true;
    }
    /**
     * Sends the session token, the stored "Student" value, the branch id and the installed
     * versionCode. The reply either forces a logout, or stores feature flags and goes home or to
     * the upgrade dialog.
     */
    private void getApplicationVersion() {

        try{
            final JSONObject requestJson = new JSONObject();

            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("User", MyApplication.getInstance().getFromSharedPreference("Student"));
            requestJson.put("PackageID", "com.norlalio.parent.vidyanchal");

            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionNumber = pinfo.versionCode;

            requestJson.put("AppVersion", versionNumber);
            requestJson.put("BranchID",MyApplication.getInstance().getFromSharedPreference("BRANCH_ID") );

            new NetworkRequestUtil(this).postData("http://203.0.113.10:81/v4/GetApplicationVersion", requestJson, new VolleyCallback() {

                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        int serverVersion = 0;

                        response.toString();
                        try{
                            Gson gson = new Gson();
                            ResponseDto responseDto = gson.fromJson(response.toString(), ResponseDto.class);

                            // A logout value of "true" logs out through AwsHandler and closes this
                            // screen without going home; any other non-null value neither
                            // navigates nor shows a dialog.
                            if(responseDto.getLogout()!=null){
                                if(responseDto.getLogout().equals("true")){

                                    System.out.println("Data.............................");

                                    AwsHandler awsHandler = new AwsHandler(SignInActivity.this);
                                    awsHandler.getLogout();
                                    finish();
                                }
                            }else{
                                // The last entry with AppType "Student" wins. For entries Parent 9
                                // and Student 12, serverVersion becomes 12; with no Student entry
                                // it stays 0 and never exceeds the installed version.
                                JSONArray appVersion = response.getJSONArray("appVersion");
                                for (int i = 0; i < appVersion.length(); i++) {
                                    if (appVersion.getJSONObject(i).getString("AppType").equalsIgnoreCase("Student")) {
                                        serverVersion = appVersion.getJSONObject(i).getInt("AppVersion");
                                    }
                                }

                                // Each flag has its own try because getString throws when a key is
                                // missing; a missing key skips only that preference and the others
                                // are still stored.
                                try {
                                    String isPrePrimary = response.getString("isPrePrimary");
                                    MyApplication.getInstance().addToSharedPreference(
                                            "IS_PRE_PRIMARY",
                                            isPrePrimary);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String isStudySection = response.getString("IsStudySection");
                                    MyApplication.getInstance().addToSharedPreference(
                                            "IS_STUDY_SECTION",
                                            isStudySection);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String IsEditable = response.getString("isEditable");
                                    MyApplication.getInstance().addToSharedPreference(
                                            "IS_EDITABLE",
                                            IsEditable);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }



                                try {
                                    String MessageFlag = response.getString("MessageFlag");
                                    MyApplication.getInstance().addToSharedPreference(
                                            "MESSAGE_FLAG",
                                            MessageFlag);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String ChangePasswordFlag = response.getString("ChangePasswordFlag");
                                    MyApplication.getInstance().addToSharedPreference(
                                            "CHANGE_PASSWORD_FLAG",
                                            ChangePasswordFlag);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String LoginFlag = response.getString("LoginFlag");
                                    MyApplication.getInstance().addToSharedPreference(
                                            "LOGIN_FLAG",
                                            LoginFlag);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String SchoolName = response.getString("SchoolName");
                                    MyApplication.getInstance().addToSharedPreference(
                                            "SCHOOL_NAME",
                                            SchoolName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String PrePrimaryFlag = response.getString("isAbovePrePrimary");
                                    MyApplication.getInstance().addToSharedPreference(
                                            "IS_ABOVE_PRE_PRIMARY",
                                            PrePrimaryFlag);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String IsExamAndEvaluation = response.getString("IsExamEvaluation");
                                    MyApplication.getInstance().addToSharedPreference("IS_EXAM_AND_EVALUATION", IsExamAndEvaluation);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String isRestricted = response.getString("IsStudentRestricted");
                                    MyApplication.getInstance().addToSharedPreference("IS_RESTRICTED", isRestricted);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String Message = response.getString("Message");
                                    MyApplication.getInstance().addToSharedPreference("IS_MESSAGE", Message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String isSendAttachment = response.getString("isSendAttachment");
                                    MyApplication.getInstance().addToSharedPreference("SHARE_SEND_ATTACHMENT", isSendAttachment);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    MyApplication.getInstance().addToSharedPreference("isPayment", response.getString("isPayment"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                //for app Version compair

                                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                int versionNumber = pinfo.versionCode;
                                // The upgrade dialog shows only when the server's version is
                                // strictly greater. For example, a server version of 12 against an
                                // installed 10 shows it and stops; equal versions go home.
                                if (serverVersion > versionNumber) {
                                    showAlertDialogButtonClicked();
                                    return;
                                } else {
                                    gotoHome();
                                }
                            }



                        } catch (JSONException e) {
                            // A missing appVersion array or a package lookup failure lands here,
                            // and then neither navigation nor a dialog happens.
                            e.printStackTrace();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }


                    }

                }

                @Override
                public void onError(VolleyError error) {
                    // A failed version request still opens the home screen, so login is not
                    // blocked by this check.
                    gotoHome();

                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Alert Dialog for app upgrade
     * */
    public void showAlertDialogButtonClicked() {

        // setup the alert builder
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this,R.style.AlertDialogCustom);
        // The dialog is not cancelable, so the user must pick Update or Cancel. Update opens the
        // store app, falling back to the store's web page if no app handles the market scheme;
        // Cancel closes this screen.
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage( "You are using the old version of the app. Get the new version on the app store.");

        // add a button
        builder.setPositiveButton( "Update", new DialogInterface.OnClickListener(){

            @Override
            public void onClick( DialogInterface arg0, int arg1 ){
                try{

                    startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=com.norlalio.parent.vidyanchal" ) ) );
                } catch ( ActivityNotFoundException anfe ) {
                    startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=com.norlalio.parent.vidyanchal" ) ) );
                }
            }
        });

        builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener(){
            @Override
            public void onClick( DialogInterface arg0, int arg1 ){

                finish();
            }
        });

        // create and show the alert dialog
        builder.setCancelable(false);
        android.app.AlertDialog dialog = builder.create();
        dialog.show();

    }

}
