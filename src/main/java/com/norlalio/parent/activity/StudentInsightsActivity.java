package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norlalio.parent.DevelopmentJourney.AcademicDevelopment;
import com.norlalio.parent.R;
import com.norlalio.parent.activity.student.qualityobservation.StudentAchievementFragment;
import com.norlalio.parent.activity.student.qualityobservation.StudentQualityObservationFragment;
import com.norlalio.parent.activity.student.studentacademicobservation.StudentAcademicObservationFragment;
import com.norlalio.parent.activity.student.teacherobservation.StudentTeacherObservationFragment;
import com.norlalio.parent.application.MyApplication;
import com.norlalio.parent.fragment.StudentPlanActualFragment;
import com.norlalio.parent.util.AppConstants;

/**
 * The active child's insights, a tab each: academic and quality observation, teacher observations, achievements,
 * syllabus plan vs actual and academic development. Each tab gets the child's id as BUNDLE_STUDENT_ID.
 */
public class StudentInsightsActivity extends AppBaseActivity {

    private static final int[] TAB_TITLES = {R.string.title_academic_observation, R.string.title_quality_observation,
            R.string.title_teacher_observation, R.string.title_achievements, R.string.title_plan_vs_actual,
            R.string.title_academic_development};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_insights);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_student_insights);
        }
        final Bundle bundle = new Bundle();
        bundle.putString(AppConstants.BUNDLE_STUDENT_ID, MyApplication.getInstance().getActiveProfile().getStudentId());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new InsightsPagerAdapter(getSupportFragmentManager(), bundle));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class InsightsPagerAdapter extends FragmentPagerAdapter {
        private final Bundle bundle;

        InsightsPagerAdapter(FragmentManager fm, Bundle bundle) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.bundle = bundle;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return StudentAcademicObservationFragment.newInstance(new Bundle(bundle));
                case 1:
                    return StudentQualityObservationFragment.newInstance(new Bundle(bundle));
                case 2:
                    return StudentTeacherObservationFragment.newInstance(new Bundle(bundle));
                case 3:
                    return StudentAchievementFragment.newInstance(new Bundle(bundle));
                case 4:
                    return StudentPlanActualFragment.newInstance(new Bundle(bundle));
                default:
                    return AcademicDevelopment.newInstance(new Bundle(bundle));
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TAB_TITLES[position]);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }
    }
}
