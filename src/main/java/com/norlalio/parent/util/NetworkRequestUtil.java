/*
 * Wraps a JSON POST in a Volley JsonObjectRequest. Success and error are routed straight to the
 * VolleyCallback, every request carries JSON and device-language headers, and it is queued on the
 * app-wide queue.
 */
package com.norlalio.parent.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norlalio.parent.application.MyApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a JSON body to the server on the app's queue.
 */
public class NetworkRequestUtil {

    private final Context context;

    public NetworkRequestUtil(Context context) {
        this.context = context;
    }

    public void postData(String url, JSONObject body, final VolleyCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                callback::onSuccess, callback::onError) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                // The server receives the device's first configured language, taken from
                // LocalChanger.
                headers.put("Accept-Language", LocalChanger.getLanguage(context));
                return headers;
            }
        };
        // A retry count of 0 means a timed-out POST is not resent, so the server never sees the
        // body twice.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The url doubles as the request's tag on the shared queue.
        MyApplication.getInstance().addToRequestQueue(request, url);
    }
}
