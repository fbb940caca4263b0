package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.dto.StudentProfileDto;
import com.norlalio.parent.response_objects.UserResponse;
import com.norlalio.parent.util.AppConstants;

import java.util.HashMap;

/**
 * The home screen: the active child and a tile for each part of the app the child sees.
 */
public class HomeActivityNew extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        StudentProfileDto profile = MyApplication.getInstance().getActiveProfile();
        if (profile != null) {
            ((TextView) findViewById(R.id.textViewStudentName)).setText(profile.getStudentName());
        }
        showTiles();
    }

    private void showTiles() {
        LinearLayout tilesLayout = findViewById(R.id.tilesLayout);
        tilesLayout.removeAllViews();
        String json = MyApplication.getInstance().getFromSharedPreference("visible_tiles");
        if (json == null) {
            return;
        }
        HashMap<Integer, UserResponse.Tiles> tiles = new Gson().fromJson(json,
                new TypeToken<HashMap<Integer, UserResponse.Tiles>>() { }.getType());
        for (int i = 0; i < tiles.size(); i++) {
            UserResponse.Tiles tile = tiles.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.row_home_tile, tilesLayout, false);
            ((TextView) view.findViewById(R.id.textViewTile)).setText(tile.getText());
            if (tile.getDashboardIcon() != 0) {
                ((ImageView) view.findViewById(R.id.imageViewTile)).setImageResource(tile.getDashboardIcon());
            }
            TextView count = view.findViewById(R.id.textViewCount);
            count.setTag(AppConstants.VIEW_TAG + i);
            count.setText(String.valueOf(tile.getUnreadCount()));
            count.setVisibility(tile.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            tilesLayout.addView(view);
        }
    }
}
