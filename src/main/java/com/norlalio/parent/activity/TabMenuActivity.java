package com.norlalio.parent.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.TabAdapter;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.response_objects.UserResponse;
import com.norlalio.parent.util.AppConstants;

import java.util.HashMap;

/**
 * The tab screen: one page per tile of the active child (the calendar and the notes open elsewhere).
 */
public class TabMenuActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_menu);
        HashMap<Integer, UserResponse.Tiles> tabTiles = getTabTiles();

        // tile name -> page, for the push service
        HashMap<String, Integer> tileIndexMap = new HashMap<>();
        for (int i = 0; i < tabTiles.size(); i++) {
            tileIndexMap.put(tabTiles.get(i).getName(), i);
        }
        MyApplication.getInstance().addToSharedPreference(AppConstants.TILE_INDEX_MAP, new Gson().toJson(tileIndexMap));

        // the attendance tab fetches online when the network is there, else reads its table
        MyApplication.getInstance().addBooleanToSharedPreference(AppConstants.NEED_ONLINE_DATA_EXTRA_ATTENDANCE, MyApplication.getInstance().isNetworkAvailable());
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), tabTiles));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabTiles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setText(tabTiles.get(i).getText());
            if (tabTiles.get(i).getTabIcon() != 0) {
                tab.setIcon(tabTiles.get(i).getTabIcon());
            }
        }
        viewPager.setCurrentItem(getIntent().getIntExtra(AppConstants.FLAG_TAB_NUMBER, 0));
    }

    /**
     * The tiles of pref visible_tiles that have a page, keyed 0, 1, 2... in their order (TabAdapter needs
     * every key from 0 up).
     */
    public static HashMap<Integer, UserResponse.Tiles> getTabTiles() {
        HashMap<Integer, UserResponse.Tiles> tabTiles = new HashMap<>();
        String json = MyApplication.getInstance().getFromSharedPreference(AppConstants.VISIBLE_TILES);
        if (json != null) {
            HashMap<Integer, UserResponse.Tiles> tiles = new Gson().fromJson(json,
                    new TypeToken<HashMap<Integer, UserResponse.Tiles>>() { }.getType());
            for (int i = 0; i < tiles.size(); i++) {
                if (isTab(tiles.get(i))) {
                    tabTiles.put(tabTiles.size(), tiles.get(i));
                }
            }
        }
        return tabTiles;
    }

    public static boolean isTab(UserResponse.Tiles tile) {
        return !AppConstants.TAB_SCHOOL_CALENDAR.equals(tile.getName()) && !AppConstants.TAB_STUDY_SECTION.equals(tile.getName());
    }

    /**
     * The tabs start their detail screens with this activity's startActivityForResult (codes 102 to 105),
     * so the results are handed on to them here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
