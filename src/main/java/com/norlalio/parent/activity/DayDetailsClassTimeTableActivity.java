package com.norlalio.parent.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norlalio.parent.R;
import com.norlalio.parent.adapter.DayDetailsTimeTableAdapter;
import com.norlalio.parent.dto.Subject;
import com.norlalio.parent.dto.Timetable;
import com.norlalio.parent.response_objects.TimetableResponse;

import java.util.ArrayList;

/**
 * One day of the class timetable: extra "Array" is the /School/GetClassTimeTableForStudent reply, extra
 * "TableHader" the day name; that day's periods are listed slot by slot.
 */
public class DayDetailsClassTimeTableActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_day_details_time_table);
        String day = getIntent().getStringExtra("TableHader");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(day);
        }
        ArrayList<Subject> periods = new ArrayList<>();
        TimetableResponse response = new Gson().fromJson(getIntent().getStringExtra("Array"), TimetableResponse.class);
        if (response != null && response.getClassTimeTable() != null) {
            for (Timetable timetable : response.getClassTimeTable()) {
                for (Subject subject : timetable.getSubjects()) {
                    if (subject.getDayOfWeek() != null && subject.getDayOfWeek().equalsIgnoreCase(day)) {
                        periods.add(subject);
                    }
                }
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DayDetailsTimeTableAdapter(periods));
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
