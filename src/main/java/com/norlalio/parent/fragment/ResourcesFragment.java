/*
 * Lists the current branch's files in a RecyclerView. onViewCreated binds the list, progress bar
 * and no-data text first, then calls getFilesFromServer, because the reply callbacks use those
 * views. The request posts the user token, the branch id and a prefix made from that id. On reply,
 * a logout flag signs the user out through AwsHandler; otherwise the keys of non-empty entries in
 * Contents feed a GalleryAdapter, and the no-data text shows when none remain. A failed request
 * shows the no-data text.
 */
package com.norlalio.parent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.GalleryAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.aws.AwsHandler;
import com.norlalio.parent.util.AppConstants;
import com.norlalio.parent.util.NetworkRequestUtil;
import com.norlalio.parent.util.VolleyCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Resources tile: the branch's files (URL_GET_ALL_FILES); a tap shows one like a gallery file.
 */
public class ResourcesFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvNoData;

    public static ResourcesFragment newInstance() {
        return new ResourcesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_resources, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        getFilesFromServer();
    }

    private void getFilesFromServer() {
        String branchId = MyApplication.getInstance().getFromSharedPreference("BRANCH_ID");
        // Only the last six characters of a longer branch id go out as the prefix: a
        // nine-character id keeps substring(3). A null or shorter id is sent as it is.
        if (branchId != null && branchId.length() > 6) {
            branchId = branchId.substring(branchId.length() - 6);
        }
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("userToken", MyApplication.getInstance().getFromSharedPreference("user_token_of_app"));
            requestJson.put("prefix", branchId);
            requestJson.put("BranchID", MyApplication.getInstance().getFromSharedPreference("BRANCH_ID"));
            progressBar.setVisibility(View.VISIBLE);
            new NetworkRequestUtil(getContext()).postData(AppConstants.APP_URL + AppConstants.URL_GET_ALL_FILES, requestJson, new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // getContext() is null once the fragment is detached, so the reply is dropped
                    // rather than touching views that no longer belong to a screen.
                    if (response == null || getContext() == null) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    // The flag is read as text, so only the exact string "true" logs the user out.
                    // The list is then left unchanged.
                    if ("true".equals(response.optString("logout"))) {
                        new AwsHandler(getActivity()).getLogout();
                        return;
                    }
                    ArrayList<String> keys = new ArrayList<>();
                    JSONArray contents = response.optJSONArray("Contents");
                    for (int i = 0; contents != null && i < contents.length(); i++) {
                        JSONObject file = contents.optJSONObject(i);
                        // Zero-byte entries are skipped, and so is an entry with no Size, since
                        // optInt returns 0 for it.
                        if (file.optInt("Size") > 0) {
                            keys.add(file.optString("Key"));
                        }
                    }
                    // The text shows when every entry was filtered out, as well as when Contents
                    // is missing.
                    tvNoData.setVisibility(keys.isEmpty() ? View.VISIBLE : View.GONE);
                    recyclerView.setAdapter(new GalleryAdapter(keys, getContext()));
                }

                @Override
                public void onError(VolleyError error) {
                    // The detached check matches onSuccess, so the views are touched only while
                    // the fragment has a context.
                    if (getContext() != null) {
                        progressBar.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (JSONException e) {
            // put only fails here before the request is queued, so on this path nothing is sent
            // and the progress bar stays as it was.
            e.printStackTrace();
        }
    }
}
