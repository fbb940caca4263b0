package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.norlalio.parent.R;
import com.norlalio.parent.fragment.TabGallery;

/**
 * The files of one gallery folder (TabGallery). Extras: BUNDLE_BRANCH_ID and BUNDLE_GALLERY_FILE_NAME ("Sports/").
 */
public class GalleryBranchActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_branch);
        String dirName = getIntent().getStringExtra("BUNDLE_GALLERY_FILE_NAME");
        if (getSupportActionBar() != null && dirName != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(dirName.replace("/", ""));
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, TabGallery.newInstance(getIntent().getExtras())).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
