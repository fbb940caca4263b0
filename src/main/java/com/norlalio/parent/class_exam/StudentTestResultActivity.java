/*
 * Hosts the test-result screen: it reads the unit sent in the launching intent and places a result
 * fragment built from it into the container.
 */
package com.norlalio.parent.class_exam;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norlalio.parent.R;
import com.norlalio.parent.class_exam.model.UnitTest;
import com.norlalio.parent.class_exam.ui.studenttestresult.StudentTestResultFragment;

/**
 * The child's result of one unit test (StudentTestResultFragment). Extra "Unit_test": the UnitTest.UnitData.
 */
public class StudentTestResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_test_result_activity);
        // The extra is read on every creation, but it is used only when there is no saved state.
        UnitTest.UnitData unitData = (UnitTest.UnitData) getIntent().getSerializableExtra("Unit_test");
        // Runs only on first creation; after a configuration change the restored fragment is kept
        // rather than replaced by a fresh one.
        if (savedInstanceState == null) {
            // commitNow runs the transaction synchronously, so the fragment is attached before
            // onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, StudentTestResultFragment.newInstance(unitData))
                    .commitNow();
        }
    }

}
