/*
 * Lets a signed-in student change their password. onCreate reads the integer "flag" extra and
 * wires the fields and buttons. Submit runs validate, which checks the three fields in a fixed
 * order and shows the first failing message, then calls changePassword if the network is up.
 * changePassword posts the token, student ID and both passwords under a progress dialog. It then
 * logs out, shows the server message, or on success either opens HomeActivityNew (flag 1) or
 * returns RESULT_OK. Back, the home arrow and Cancel all close the screen with result code 1.
 */
package com.norlalio.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.StatusResponse;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppBaseActivity {
    private static final String TAG = ChangePasswordActivity.class.getSimpleName();
    private EditText editTextNewPassword;
    private EditText editTextOldPassword;
    private EditText editTextConfirmPassword;
    private Button buttonSubmit;
    private Button buttonCancel;
    private CheckBox cbShowPassword;
    private NetworkRequestUtil requestUtil;

    /**
     * 1 means a successful change should open HomeActivityNew; any other value, including the
     * default 0, just returns RESULT_OK to the caller.
     */
    private int flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_change_password);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        requestUtil = new NetworkRequestUtil(this);
        flag = getIntent().getIntExtra("flag", 0);
        setUpViews();
    }


    /**
     * Initializes the UI with view related initializations.
     */
    private void setUpViews() {
        editTextNewPassword = (EditText) findViewById(R.id.editTextNewPassword);
        editTextOldPassword = (EditText) findViewById(R.id.editTextOldPassword);
        editTextConfirmPassword = (EditText) findViewById(R.id.editTextConfirmPassword);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(sendAssignmentClickListener);
        buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(cancelListener);
        cbShowPassword = (CheckBox) findViewById(R.id.cbShowPassword);
        // The checkbox toggles visibility for the new and confirm fields only; the old password
        // stays masked.
        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // show password
                    editTextConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editTextNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // hide password
                    editTextConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editTextNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * Validates user input
     */
    private void validate() {

        // Empty defaults keep the length checks below from seeing null when a field has no text.
        String newPassword = "";
        String confirmPassword = "";
        String oldPassword = "";

        if (editTextNewPassword.getText() != null) {
            newPassword = editTextNewPassword.getText().toString().trim();
        }
        if (editTextOldPassword.getText() != null) {
            oldPassword = editTextOldPassword.getText().toString().trim();
        }
        if (editTextConfirmPassword.getText() != null) {
            confirmPassword = editTextConfirmPassword.getText().toString().trim();
        }
        // Lengths are measured after trimming, so "  abcd " counts as 4 characters and is rejected
        // for being under 5.
        if (newPassword.isEmpty() || newPassword.length() < 5) {
            MyApplication.getInstance().showMessageDialog(getString(R.string.error_msg_new_pwd), this);
        } else if (oldPassword.isEmpty() || oldPassword.length() < 5) {
            MyApplication.getInstance().showMessageDialog(getString(R.string.error_msg_old_pwd), this);
        } else if (oldPassword.equalsIgnoreCase(newPassword)) {
            MyApplication.getInstance().showMessageDialog(getString(R.string.error_new_old_pass), this);
        } else if (!confirmPassword.equals(newPassword)) {
            MyApplication.getInstance().showMessageDialog(getString(R.string.error_new_cnf_pass), this);
        } else {
            // The request is only attempted when a network is available; otherwise the offline
            // message is shown.
            if (MyApplication.getInstance().isNetworkAvailable()) {
                changePassword(oldPassword, newPassword);
            } else {
                MyApplication.getInstance().showMessageDialog(getString(R.string.off_line_text), this);
            }
        }
    }

    protected void changePassword(final String oldPassword, final String newPassword) {
        final MaterialDialog loadingMessageDialog = MyApplication
                .getInstance()
                .getProgressDialog(getString(R.string.dialog_message_updating_password),
                        this);
        try {
            // The dialog is shown before the body is built, so the catch below must dismiss it if
            // a put fails.
            loadingMessageDialog.show();
            JSONObject jsonRequest = new JSONObject();
            StudentProfileDto activeProfile = MyApplication.getInstance().getActiveProfile();
            jsonRequest.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            jsonRequest.put("StudentID", activeProfile.getStudentId());
            jsonRequest.put("OldPassword", oldPassword);
            jsonRequest.put("NewPassword", newPassword);
            requestUtil.postData("http://203.0.113.10:81/v4/student/ChangePassword", jsonRequest, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    loadingMessageDialog.dismiss();
                    if (result != null) {
                        Gson gson = new Gson();
                        StatusResponse statusResponse = gson.fromJson(result.toString(), StatusResponse.class);
                        // A logout reply ends handling before the status is read, and no message
                        // is shown for it.
                        if ("true".equals(statusResponse.getLogout())) {
                            new AwsHandler(ChangePasswordActivity.this).getLogout();
                            return;
                        }


                        if (flag == 1) {
                            if (statusResponse.getStatus().equals("0")) {
                                MaterialDialog.SingleButtonCallback callback = new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                        // Starts the home screen first, then sets RESULT_OK and
                                        // finishes, so the caller still receives a result when
                                        // this screen closes.
                                        Intent i = new Intent(ChangePasswordActivity.this,HomeActivityNew.class);
                                        startActivity(i);
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                };
                                MyApplication.getInstance().showMessageDialogWithListener(statusResponse.getMessage(),
                                        ChangePasswordActivity.this, callback);

                            } else {
                                MyApplication.getInstance().showMessageDialog(statusResponse.getMessage(),
                                        ChangePasswordActivity.this);
                            }
                        }
                        else {


                            if (statusResponse.getStatus().equals("0")) {
                                MaterialDialog.SingleButtonCallback callback = new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Dismissing the success message returns RESULT_OK so the
                                        // calling screen can react.
                                        successfulOperationReloadData();
                                    }

                                };
                                MyApplication.getInstance().showMessageDialogWithListener(statusResponse.getMessage(),
                                        ChangePasswordActivity.this, callback);

                            } else {
                                MyApplication.getInstance().showMessageDialog(statusResponse.getMessage(),
                                        ChangePasswordActivity.this);
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError result) {
                    // Request errors only close the progress dialog; no message is shown.
                    loadingMessageDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            loadingMessageDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                destroyThisScreen();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Overridden method called when device back button is pressed.
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so back also reports result code 1 instead of
        // RESULT_CANCELED.
        destroyThisScreen();
    }

    /**
     * reloads the data after the operation is performed successfully
     */
    private void successfulOperationReloadData() {
        // Signals success with no result intent.
        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * cancels the operation and closes the screen
     */
    private void cancelOperation() {
        setResult(RESULT_CANCELED, null);
        finish();
    }

    /**
     * closes the screen
     */
    private void destroyThisScreen() {
        // Result code 1 equals Activity.RESULT_FIRST_USER, distinct from RESULT_OK (-1) and
        // RESULT_CANCELED (0), so the caller can tell a plain close from a success.
        setResult(1, null);
        finish();
    }

    //click listeners.
    private View.OnClickListener sendAssignmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Submit only validates; the network call happens inside validate when every check
            // passes.
            validate();
        }
    };
    /**
     * Field initialisers run when the activity object is created, before onCreate calls
     * setUpViews, so both listeners are non-null when attached.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            destroyThisScreen();
        }
    };
}
