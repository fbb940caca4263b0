/*
 * Hosts DemoAcitivityFragment in the layout's container view as the activity's screen content.
 */
package com.norlalio.parent.class_exam;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norlalio.parent.R;
import com.norlalio.parent.class_exam.ui.demoacitivity.DemoAcitivityFragment;

public class DemoAcitivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_acitivity_activity);
        // Adding only on a fresh start avoids stacking a second fragment when the system restores
        // the first after recreation. commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DemoAcitivityFragment.newInstance())
                    .commitNow();
        }
    }

}
