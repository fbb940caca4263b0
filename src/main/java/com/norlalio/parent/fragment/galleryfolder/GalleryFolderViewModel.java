/*
 * Fetches the gallery listing under one prefix and turns it into GalleryBean entries for
 * GalleryFolderFragment. getGalleryFolderListFromWeb sends a POST through WebApiRepository with
 * this class as the callback. It then posts an empty DataState and returns the single LiveData the
 * class owns. onReceiveData or onError later post the outcome to that same LiveData. parseData
 * marks zero-size keys as directories and all others as files, then passes them to
 * FileHandler.getFileStructure with the response's prefix.
 */
package com.norlalio.parent.fragment.galleryfolder;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;
import com.norlalio.parent.activity.view_model.DataState;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.GalleryBean;
import com.norlalio.parent.repository.WebApiRepository;
import com.norlalio.parent.util.FileHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFolderViewModel extends ViewModel implements WebApiRepository.OnReceiveDataFromWeb {

    /**
     * One instance serves the whole life of the view model, and every request posts to it.
     * Observers therefore see all later results without subscribing again.
     */
    private MutableLiveData<DataState<ArrayList<GalleryBean>>> mutableLiveData = new MutableLiveData<>();
    private com.norlalio.parent.repository.WebApiRepository webApiRepository;

    public MutableLiveData<DataState<ArrayList<GalleryBean>>> getGalleryFolderListFromWeb(Context context, String bucketId) {
        webApiRepository = WebApiRepository.getInstance();
        // Exceptions from building the JSON or sending the request are printed and swallowed. The
        // caller still receives the LiveData holding the empty state.
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("prefix", bucketId);
            requestJson.put("type", "Gallery/Homepage/");
            webApiRepository.getDataFromWebPOST(context, requestJson, "/uploadImage/getAllFileByTypeWithBody", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The observer treats this placeholder, with null data and null error, as nothing to show.
        DataState<ArrayList<GalleryBean>> state = new DataState<>(null, null);
        mutableLiveData.postValue(state);
        return mutableLiveData;
    }


    @Override
    public void onReceiveData(JSONObject response) {
        ArrayList<GalleryBean> list = parseData(response);
        DataState<ArrayList<GalleryBean>> state = new DataState<>(list, null);
        mutableLiveData.postValue(state);
    }

    @Override
    public void onError(VolleyError error) {
        DataState<ArrayList<GalleryBean>> state = new DataState<>(null, error);
        // A null error posts nothing, so observers keep the last state they received.
        if (error != null) {
            mutableLiveData.postValue(state);
        }
    }

    /**
     * A missing "Contents" or "Prefix", or an entry lacking "Size" or "Key", throws JSONException
     * and ends parsing. The method then returns an empty list and drops any entries already read.
     */
    private ArrayList<GalleryBean> parseData(JSONObject jsonObject) {
        ArrayList<GalleryBean> imageUrls = new ArrayList<>();
        ArrayList<GalleryBean> galleryList = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("Contents");
            String prefix = jsonObject.getString("Prefix");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                GalleryBean bean = new GalleryBean();
                // A size of exactly 0 marks a directory, and its name comes from
                // FileHandler.getDirName. Any other size is a file named by
                // FileHandler.getFileName.
                if (obj.getInt("Size") == 0) {
                    bean.setPath(obj.getString("Key"));
                    bean.setDirName(FileHandler.getDirName(obj.getString("Key")));
                    bean.setType(GalleryBean.fileType.DIR);
                } else {
                    bean.setPath(obj.getString("Key"));
                    bean.setDirName(FileHandler.getFileName(obj.getString("Key")));
                    bean.setType(GalleryBean.fileType.FILE);
                }
                imageUrls.add(bean);
            }
            galleryList = FileHandler.getFileStructure(imageUrls, prefix);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return galleryList;
    }
}
