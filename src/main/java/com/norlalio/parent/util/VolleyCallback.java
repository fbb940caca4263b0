/*
 * Callback for a request that yields a JSON object or a Volley error.
 */
package com.norlalio.parent.util;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyCallback {
    void onSuccess(JSONObject jsonObject);
    void onError(VolleyError error);
}
