/*
 * Fetches AWS credentials from the server on the IntentService worker thread and passes the reply
 * to AwsHandler.storeCredentials. The request carries only the stored user token, and errors are
 * ignored.
 */
package com.norlalio.parent.services;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This service is used to get the credential of AWS S3 from server.
 */
public class GetAwsCredentialService extends IntentService {
    public GetAwsCredentialService() {
        // The name is given to the IntentService worker thread.
        super(GetAwsCredentialService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            getAwsCredentials();
        }
    }

    /**
     * This method is used to get AWS credentials.
     */
    private void getAwsCredentials() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));

            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(this);
            // The reply arrives through the callback, which may run after onHandleIntent has
            // returned; storeCredentials receives the whole response object unchanged.
            networkRequestUtil.postData("http://203.0.113.1:81/v4/user/", requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    AwsHandler.storeCredentials(response);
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
