package com.norlalio.parent.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.norlalio.parent.R;
import com.norlalio.parent.adapter.AttachmentSlidingAdapter;
import com.norlalio.parent.dto.AttachmentBean;

import java.util.ArrayList;

/**
 * One gallery file full screen; swiping goes through the other files of its list. Extras: BUNDLE_URL_LIST (the
 * S3 keys) and BUNDLE_INDEX (the one to show first).
 */
public class GalleryActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ArrayList<String> keys = getIntent().getStringArrayListExtra("BUNDLE_URL_LIST");
        ArrayList<AttachmentBean> files = new ArrayList<>();
        for (String key : keys) {
            AttachmentBean bean = new AttachmentBean();
            bean.setImage(key);
            files.add(bean);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new AttachmentSlidingAdapter(this, files));
        viewPager.setCurrentItem(getIntent().getIntExtra("BUNDLE_INDEX", 0));
    }
}
