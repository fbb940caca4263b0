/*
 * Started service that asks the server which data changed for the active student and passes the
 * reported keys to ProfileManagementUtil. onStartCommand runs the check only when the network is
 * available and otherwise stops at once. syncWithServer builds the request body, and
 * getUpdateStatusFromServer queues a Volley POST whose reply is parsed with Gson. The service
 * stops itself as soon as the request is queued, so the reply is handled later by the callback,
 * which still uses this service as its context.
 */
package com.norlalio.parent.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.DataUpdateModel;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.LocalChanger;
import com.norlalio.parent.util.ProfileManagementUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This service is used to check the status of data update on server.
 */
public class CheckDataUpdateService extends Service {

    /**
     * Also used as the Volley request tag, which lets the catch block cancel every queued request
     * carrying it.
     */
    private static final String TAG = CheckDataUpdateService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (MyApplication.getInstance().isNetworkAvailable()) {
            syncWithServer();
        } else {
            stopSelf();
        }

        // Not sticky: if the system kills the process, the service is not restarted until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * This method is used to sync all of the data with server.
     */
    private void syncWithServer() {
        // A null active profile throws on getStudentId, which the catch turns into a plain
        // stopSelf with no request sent.
        StudentProfileDto activeProfile = MyApplication.getInstance().getActiveProfile();
        try {
            JSONObject parentObject = new JSONObject();
            parentObject.put("StudentID", activeProfile.getStudentId());
            parentObject.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));

            getUpdateStatusFromServer(parentObject);

            stopSelf();

        } catch (Exception e) {
            stopSelf();
        }
    }

    /**
     * This method is used to get the update status of data from server.
     */
    private void getUpdateStatusFromServer(JSONObject parentObject) {
        try {
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "http://203.0.113.1:81/v4/student/GetUpdatedDataList", parentObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    //parse json response and update status in local database
                    Gson gson = new Gson();
                    DataUpdateModel responseDto = gson.fromJson(response.toString(), DataUpdateModel.class);

                    // Only status "0" is acted on, and the constant-first equals also copes with a
                    // null status; any other status, like any network error, changes nothing
                    // locally.
                    if (responseDto != null && "0".equals(responseDto.getStatus())) {

                        //sync accordingly profile

                        ProfileManagementUtil profileManagementUtil = new ProfileManagementUtil(CheckDataUpdateService.this);
                        profileManagementUtil.updateDataServiceStatus(responseDto.getDataUpdate().getStudentID(), responseDto.getDataUpdate().getDataKeys());

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // No token header is sent here, because the token travels in the body as
                    // userToken.
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept-Language", LocalChanger.getLanguage(CheckDataUpdateService.this));
                    return headers;
                }
            };

            // One attempt with no retries, timing out after AppConstants.REQUEST_TIMEOUT.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(AppConstants.REQUEST_TIMEOUT, 0, 1.0f);
            jsonObjReq.setRetryPolicy(retryPolicy);

            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(jsonObjReq, TAG);

        } catch (Exception e) {
            MyApplication.getInstance().getRequestQueue().cancelAll(TAG);
        }
    }

}
