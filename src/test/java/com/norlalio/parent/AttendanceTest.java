package com.norlalio.parent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.norlalio.parent.activity.BarChartActivity;
import com.norlalio.parent.dto.GalleryBean;
import com.norlalio.parent.util.FileHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class AttendanceTest extends AppTestSupport {

    @Test
    public void barChartHasOneBarPerMonthAtItsPercentage() {
        ArrayList<String> months = new ArrayList<>(Arrays.asList("August-2025-90.48", "July-2025-85.71", "June-2025-100.00"));
        BarChartActivity activity = launch(BarChartActivity.class, new Intent().putExtra("intent_extra_bar_chart", months));
        IBarDataSet bars = ((BarChart) activity.findViewById(R.id.chart)).getData().getDataSetByIndex(0);
        assertEquals(3, bars.getEntryCount());
        float[] percent = {90.48f, 85.71f, 100f};
        for (int i = 0; i < 3; i++) {
            BarEntry bar = bars.getEntryForIndex(i);
            assertEquals(i, bar.getX(), 0f);
            assertEquals(percent[i], bar.getY(), 0.001f);
        }
    }

    @Test
    public void galleryFolderStructureKeepsTheFirstLevel() {
        String prefix = "d90101/Gallery/Homepage/";
        ArrayList<GalleryBean> listing = new ArrayList<>();
        for (String key : new String[]{prefix, prefix + "Annual Day/", prefix + "Annual Day/stage.png", prefix + "Sports Day/relay.png", prefix + "cover.png"}) {
            GalleryBean bean = new GalleryBean();
            bean.setPath(key);
            bean.setType(key.endsWith("/") ? GalleryBean.fileType.DIR : GalleryBean.fileType.FILE);
            listing.add(bean);
        }
        ArrayList<GalleryBean> top = FileHandler.getFileStructure(listing, prefix);
        assertEquals(3, top.size());
        assertEquals("Annual Day", FileHandler.getDirName(top.get(0).getPath()));
        assertEquals(prefix + "Sports Day/", top.get(1).getPath());
        assertEquals("Sports Day", top.get(1).getDirName());
        assertEquals(GalleryBean.fileType.DIR, top.get(1).getType());
        assertEquals(prefix + "cover.png", top.get(2).getPath());
    }
}
