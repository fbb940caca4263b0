/*
 * Assigns tab and dashboard icons to dashboard tiles by tile name and can persist the result.
 * recreateTilesDataWithNewLanguageInput sets the icons on each tile in place through setTileIcons,
 * then, when save is true, stores the tiles as a JSON map keyed by list position under
 * "visible_tiles".
 */
package com.norlalio.parent.util;

import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.response_objects.UserResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonUserFunctions {

    public static void recreateTilesDataWithNewLanguageInput(ArrayList<UserResponse.Tiles> tilesVisible, boolean save) {
        // Keyed by list index so positions can be recovered; Gson writes the Integer keys as the
        // strings "0", "1" and so on.
        HashMap<Integer, UserResponse.Tiles> tilesMap = new HashMap<>();
        for (int i = 0; i < tilesVisible.size(); i++) {
            UserResponse.Tiles tile = tilesVisible.get(i);
            setTileIcons(tile);
            tilesMap.put(i, tile);
        }
        // With save false, the icons are still updated on the passed objects; only the stored copy
        // is skipped.
        if (save) {
            MyApplication.getInstance().addToSharedPreference("visible_tiles", new Gson().toJson(tilesMap));
        }
    }

    public static void setTileIcons(UserResponse.Tiles tile) {
        int tabIcon = 0;
        int dashboardIcon = 0;
        // Names match exactly and case-sensitively, a null name throws NullPointerException, and
        // any unlisted name leaves both icons at 0.
        switch (tile.getName()) {
            case "Attendance":
                tabIcon = R.drawable.selector_tab_attendance;
                dashboardIcon = R.drawable.attendance;
                break;
            case "Assignment":
                tabIcon = R.drawable.selector_tab_assignment;
                dashboardIcon = R.drawable.assignment;
                break;
            case "Conversation":
                tabIcon = R.drawable.selector_tab_conversation;
                dashboardIcon = R.drawable.conversation;
                break;
            case "Notification":
                tabIcon = R.drawable.selector_tab_notification;
                dashboardIcon = R.drawable.announcements;
                break;
            case "Transport":
                tabIcon = R.drawable.selector_tab_transportation;
                dashboardIcon = R.drawable.transport;
                break;
            case "Resources":
                tabIcon = R.mipmap.ic_toy;
                dashboardIcon = R.drawable.ic_toys;
                break;
            case "Action":
                tabIcon = R.drawable.selector_tab_action;
                dashboardIcon = R.drawable.todo;
                break;
            case "Gallery":
                tabIcon = R.drawable.selector_tab_transportation;
                dashboardIcon = R.drawable.transport;
                break;
        }
        // Set unconditionally, so a tile whose name did not match has any earlier icons
        // overwritten with 0.
        tile.setTabIcon(tabIcon);
        tile.setDashboardIcon(dashboardIcon);
    }
}
