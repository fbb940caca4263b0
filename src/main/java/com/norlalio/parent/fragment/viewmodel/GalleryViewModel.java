/*
 * Lists the file keys inside one gallery folder. getGalleryListFromWeb sends a POST whose type is
 * "Gallery/Homepage/" followed by dirName, posts an empty state and returns its single LiveData.
 * The response callback posts the keys whose Size is above zero, and onError posts a non-null
 * error to the same LiveData.
 */
package com.norlalio.parent.fragment.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.repository.WebApiRepository;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryViewModel extends ViewModel implements WebApiRepository.OnReceiveDataFromWeb {
    private MutableLiveData<DataState<ArrayList<String>>> mutableLiveData = new MutableLiveData<>();
    private com.norlalio.parent.repository.WebApiRepository webApiRepository;

    public MutableLiveData<DataState<ArrayList<String>>> getGalleryListFromWeb(Context context, String dirName, String bucketId) {
        webApiRepository = WebApiRepository.getInstance();
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("prefix", bucketId);
            // For example, dirName "Sports/" gives "Gallery/Homepage/Sports/". A null dirName
            // would be appended as the text "null".
            requestJson.put("type", "Gallery/Homepage/"+dirName);
            webApiRepository.getDataFromWebPOST(context, requestJson, "/uploadImage/getAllFileByTypeWithBody", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataState<ArrayList<String>> state = new DataState<>(null, null);
        mutableLiveData.postValue(state);
        return mutableLiveData;
    }


    @Override
    public void onReceiveData(JSONObject response) {
        ArrayList<String> list = parseData(response);
        DataState<ArrayList<String>> state = new DataState<>(list, null);
        mutableLiveData.postValue(state);
    }

    @Override
    public void onError(VolleyError error) {
        DataState<ArrayList<String>> state = new DataState<>(null, error);
        if (error != null) {
            mutableLiveData.postValue(state);
        }
    }

    /**
     * A JSONException partway through returns the keys gathered before it, rather than an empty
     * list.
     */
    private ArrayList<String> parseData(JSONObject jsonObject) {
        ArrayList<String> imageUrls = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("Contents");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Entries of size zero, which GalleryFolderViewModel treats as directories, are
                // left out. Only file keys reach the list.
                if (obj.getInt("Size")>0){
                    imageUrls.add(obj.getString("Key"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageUrls;
    }
}
