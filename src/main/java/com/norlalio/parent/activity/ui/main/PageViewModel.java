/*
 * Fetches a list of strings from the web and exposes it through a LiveData of DataState.
 * initRulesList resets the LiveData to a state with both fields null and returns it for observing.
 * getRulesFromWeb sends a fixed PackageID and the stored user token, then parses the reply's
 * "Result" array into an ArrayList<String> and posts it. A Volley error or a malformed reply posts
 * nothing.
 */
package com.norlalio.parent.activity.ui.main;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.repository.WebApiRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PageViewModel extends ViewModel {

    /**
     * Holds the most recently parsed list; it is also the object posted inside the DataState.
     */
    ArrayList<String> rulesList;
    MutableLiveData<DataState<ArrayList<String>>> mldRulesList = new MutableLiveData<>();

    public MutableLiveData<DataState<ArrayList<String>>> initRulesList (){
        mldRulesList.setValue(new DataState<ArrayList<String>>(null, null));
        return mldRulesList;
    }

    public void getRulesFromWeb(Context context){

        try {
            WebApiRepository webApiRepository = WebApiRepository.getInstance();
            final JSONObject params = new JSONObject();
            params.put("PackageID", "com.norlalio.parent.vidyanchal");
            params.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            webApiRepository.getDataFromWebPOST(context, params, "/user/getRulesAndRegulationImagesBySchoolID", new WebApiRepository.OnReceiveDataFromWeb() {
                @Override
                public void onReceiveData(JSONObject response) {
                    try {
                        Gson gson = new Gson();
                        // The TypeToken subclass captures ArrayList<String> at runtime, which a
                        // plain class literal cannot express because of erasure.
                        Type listType = new TypeToken<ArrayList<String>>(){}.getType();
                        // getJSONArray throws if "Result" is missing or is not an array. The catch
                        // below then only prints the error, so the LiveData is left unchanged.
                        rulesList = gson.fromJson(response.getJSONArray("Result").toString(), listType);
                        mldRulesList.postValue(new DataState<>(rulesList,null));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
