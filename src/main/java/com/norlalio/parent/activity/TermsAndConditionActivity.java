package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.android.volley.VolleyError;
import com.norlalio.parent.BuildConfig;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.NotificationUtil;
import com.norlalio.parent.util.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The school's terms and conditions (opened from the payment screen).
 */
public class TermsAndConditionActivity extends AppBaseActivity {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_terms_and_condition);
        }
        progressBar = findViewById(R.id.progressbar);
        getTermsAndCondition();
    }

    private void getTermsAndCondition() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            new NetworkRequestUtil(this).postData(BuildConfig.BASE_URL + AppConstants.URL_TERMS_AND_CONDITION, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    progressBar.setVisibility(View.GONE);
                    if (response != null) {
                        ((TextView) findViewById(R.id.textViewTerms)).setText(
                                HtmlCompat.fromHtml(response.optString("TermsAndCondition"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    new NotificationUtil(TermsAndConditionActivity.this).showSnackBar(findViewById(R.id.rootLayout),
                            getString(R.string.error_something_went_wrong));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
