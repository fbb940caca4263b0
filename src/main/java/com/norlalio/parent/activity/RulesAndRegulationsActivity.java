package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.norlalio.parent.R;
import com.norlalio.parent.activity.ui.main.PageViewModel;
import com.norlalio.parent.activity.ui.main.SectionsPagerAdapter;
import com.norlalio.parent.activity.view_model.DataState;

import java.util.ArrayList;

/**
 * The school's rules and regulations: its rule images (PageViewModel), one page each (SectionsPagerAdapter).
 */
public class RulesAndRegulationsActivity extends AppBaseActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules_and_regulations);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_rules_and_regulations);
        }
        viewPager = findViewById(R.id.view_pager);
        PageViewModel pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        pageViewModel.initRulesList().observe(this, new Observer<DataState<ArrayList<String>>>() {
            @Override
            public void onChanged(DataState<ArrayList<String>> rulesState) {
                if (rulesState != null && rulesState.getData() != null) {
                    viewPager.setAdapter(new SectionsPagerAdapter(RulesAndRegulationsActivity.this, rulesState.getData(),
                            getSupportFragmentManager()));
                }
            }
        });
        pageViewModel.getRulesFromWeb(this);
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
