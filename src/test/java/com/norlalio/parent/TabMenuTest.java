/*
 * Checks that TabMenuActivity builds one ViewPager page per visible tile of the active child,
 * leaving out tiles without a page, and opens the page given by the tab_selection_extra int. It
 * also checks that a tile tap in HomeActivityNew sends the matching index, and that the
 * tile-to-index map is stored as JSON in the pref_tile_index_map preference. The last test counts
 * notification list requests in server.requests() to show that a detail's result makes the tab
 * reload.
 */
package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.TabMenuActivity;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.stub.server.Req;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

public class TabMenuTest extends AppTestSupport {

    @Test
    public void tabsOfTheActiveChildOpenOnThePageAsked() {
        signIn(AARAV);
        TabMenuActivity tabs = launch(TabMenuActivity.class, new Intent().putExtra("tab_selection_extra", 2));
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        TabLayout tabLayout = tabs.findViewById(R.id.tabLayout);
        assertEquals(7, pager.getAdapter().getCount());   // the calendar and the notes have no page
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Homework", tabLayout.getTabAt(2).getText().toString());
        // The preference holds the tile-to-index map as JSON, read back with a TypeToken for its
        // generic type.
        HashMap<String, Integer> indexMap = new Gson().fromJson(MyApplication.getInstance().getFromSharedPreference("pref_tile_index_map"),
                new TypeToken<HashMap<String, Integer>>() { }.getType());
        // With seven pages numbered 0 to 6, Gallery sits last, and the calendar gets no entry.
        assertEquals(Integer.valueOf(6), indexMap.get("Gallery"));
        assertFalse(indexMap.containsKey("SchoolCalendar"));
    }

    @Test
    public void tilesAfterTheCalendarOpenTheirOwnPage() {
        signIn(SIYA);
        // Replaces SIYA's visible tiles with five keyed 0 to 4: Notification, SchoolCalendar,
        // Assignment, Notes, Gallery.
        MyApplication.getInstance().addToSharedPreference("visible_tiles", "{\"0\":{\"Name\":\"Notification\",\"Text\":\"Notices\"},"
                + "\"1\":{\"Name\":\"SchoolCalendar\",\"Text\":\"School Calendar\"},\"2\":{\"Name\":\"Assignment\",\"Text\":\"Homework\"},"
                + "\"3\":{\"Name\":\"Notes\",\"Text\":\"Notes\"},\"4\":{\"Name\":\"Gallery\",\"Text\":\"Gallery\"}}");
        HomeActivityNew home = launch(HomeActivityNew.class, new Intent());
        ((LinearLayout) home.findViewById(R.id.tilesLayout)).getChildAt(4).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Child 4 is Gallery; dropping SchoolCalendar and Notes leaves Notification 0, Assignment
        // 1 and Gallery 2, hence index 2 and three pages.
        assertEquals(2, next.getIntExtra("tab_selection_extra", -1));

        TabMenuActivity tabs = launch(TabMenuActivity.class, next);
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Gallery", ((TabLayout) tabs.findViewById(R.id.tabLayout)).getTabAt(pager.getCurrentItem()).getText().toString());
    }

    /**
     * Counts recorded requests whose lowercased path ends with the notification list path, so a
     * change of case in the path still counts.
     */
    private int noticeLoads() {
        int n = 0;
        for (Req req : server.requests()) {
            n += req.path().toLowerCase().endsWith("/notification/getallnotificationlist") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void resultOfADetailOpenedFromATabReachesTheTab() {
        signIn(AARAV);
        TabMenuActivity tabs = launch(TabMenuActivity.class, new Intent().putExtra("tab_selection_extra", 0));
        RecyclerView list = tabs.findViewById(R.id.RecycleView);
        waitFor(() -> list.getChildCount() > 0);
        // The baseline is taken after the first load, so only reloads raise the count.
        int loads = noticeLoads();
        list.getChildAt(0).findViewById(R.id.rootLayout).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(tabs).getNextStartedActivityForResult();
        // A notice opens its detail for a result with request code 105.
        assertEquals(105, detail.requestCode);
        shadowOf(tabs).receiveResult(detail.intent, Activity.RESULT_OK, null);   // back from the notice: the list reloads
        // A reload shows up as at least one more list request than the baseline.
        waitFor(() -> noticeLoads() > loads);
    }
}
