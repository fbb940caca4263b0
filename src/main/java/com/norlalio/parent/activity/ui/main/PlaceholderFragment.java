/*
 * Shows one rules page as a single image. newInstance stores the page's S3 key in the fragment
 * arguments, and onCreateView inflates the page layout. onViewCreated then has AwsHandler download
 * that key into the rules folder and set it on the ImageView once the transfer completes.
 */
package com.norlalio.parent.activity.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norlalio.parent.R;
import com.norlalio.parent.aws.AwsHandler;

/**
 * One page of the rules and regulations: one image (an S3 key), downloaded through AwsHandler.
 */
public class PlaceholderFragment extends Fragment {

    private static final String ARG_IMAGE_URL = "image_url";

    /**
     * Use this rather than the constructor: the key lives in the arguments, which the framework
     * restores when it recreates the fragment, and onViewCreated reads it from there.
     */
    public static PlaceholderFragment newInstance(String imageUrl) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_IMAGE_URL, imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rules_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivRule = view.findViewById(R.id.ivRule);
        new AwsHandler(getContext()).downloadImageFile(getArguments().getString(ARG_IMAGE_URL), ivRule, "rules");
    }
}
