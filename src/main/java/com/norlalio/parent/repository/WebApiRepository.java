/*
 * Sends JSON requests to a fixed base URL plus a caller-given service path and hands each reply to
 * a caller-supplied OnReceiveDataFromWeb. POST goes through NetworkRequestUtil. GET builds its own
 * Volley JsonObjectRequest with token and language headers and queues it on the application
 * request queue. Both methods store the listener in an instance field that the response callbacks
 * read later, so the reply is delivered asynchronously after the method returns.
 */
package com.norlalio.parent.repository;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class is used to handle the web api request.
 */
public class WebApiRepository {
    /**
     * Read by the Volley callbacks when the response arrives, not when the request is made; a
     * second call on the same instance replaces it, so a pending reply from the first call goes to
     * the newer listener.
     */
    OnReceiveDataFromWeb listener;

    /**
     * This method is used to create the instance of this class.
     */
    public static WebApiRepository getInstance() {
        // Returns a new object on every call rather than a shared one, so each caller gets its own
        // listener field.
        WebApiRepository repository = new WebApiRepository();
        return repository;
    }

    /**
     * Constructor.
     */
    private WebApiRepository() {

    }

    /**
     * This method is used to handle the all web api request.
     */
    public void getDataFromWebPOST(Context context, JSONObject requestJson, String WEB_SERVICE, OnReceiveDataFromWeb listenerDynamic) {
        listener = listenerDynamic;
        try {
            //region Common post api request method
            NetworkRequestUtil networkRequestUtil = new NetworkRequestUtil(context);
            networkRequestUtil.postData("http://203.0.113.1:81/v4" + WEB_SERVICE, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {

                    // A null body is dropped: the listener gets neither onReceiveData nor onError
                    // for it.
                    if (response != null) {
                        listener.onReceiveData(response);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    listener.onError(error);

                }
            });
            //endregion
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed, and the
            // listener is not called in that case.
            e.printStackTrace();
        }
    }


    public void getDataFromWebGET(Context context, String WEB_SERVICE, OnReceiveDataFromWeb listenerDynamic) {
        listener = listenerDynamic;
        try {
            //region Common get api request method
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "http://203.0.113.1:81/v4" + WEB_SERVICE, (JSONObject) null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                listener.onReceiveData(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(error);


                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers sent with every GET are the JSON content type, the stored user token
                    // under X-Access-Token and the language from LocalChanger for the given
                    // context.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("X-Access-Token", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
                    headers.put("Accept-Language", LocalChanger.getLanguage(context));
                    return headers;
                }
            };

            // Zero retries with backoff multiplier 1.0 means a single attempt, which reaches
            // onError once AppConstants.REQUEST_TIMEOUT elapses.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 0, 1.0f);
            objectRequest.setRetryPolicy(retryPolicy);
            MyApplication.getInstance().addToRequestQueue(objectRequest, VolleyLog.TAG);
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interface implemented for callback method.
     */
    public interface OnReceiveDataFromWeb {
        void onReceiveData(JSONObject response);

        void onError(VolleyError object);
    }

}
