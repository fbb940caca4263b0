package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.norlalio.parent.R;
import com.norlalio.parent.fragment.StudySectionSubjectFragment;
import com.norlalio.parent.util.AppConstants;

/**
 * The "Notes" tile: hosts the study section (the child's packages and their subjects).
 */
public class StudySectionActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_section);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(AppConstants.TAB_STUDY_SECTION);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new StudySectionSubjectFragment())
                    .commitNow();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
