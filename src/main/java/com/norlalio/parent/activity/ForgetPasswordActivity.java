package com.norlalio.parent.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.norlalio.parent.BuildConfig;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the school to reset the password of a user name and shows the school's answer.
 */
public class ForgetPasswordActivity extends AppBaseActivity {

    private EditText editTextUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        getSupportActionBar().setTitle(R.string.title_forget_password);
        editTextUserName = findViewById(R.id.editTextUserName);
        Button buttonSubmit = findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(v -> resetPassword());
    }

    private void resetPassword() {
        String userName = editTextUserName.getText().toString().trim();
        if (userName.isEmpty()) {
            editTextUserName.setError(getString(R.string.error_username));
            return;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("UserName", userName);
            new NetworkRequestUtil(this).postData(BuildConfig.BASE_URL + AppConstants.URL_RESET_PASSWORD, request,
                    new VolleyCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            MyApplication.getInstance().showMessageDialog(response.optString("message"),
                                    ForgetPasswordActivity.this);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            MyApplication.getInstance().showMessageDialog(
                                    getString(R.string.error_something_went_wrong), ForgetPasswordActivity.this);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
