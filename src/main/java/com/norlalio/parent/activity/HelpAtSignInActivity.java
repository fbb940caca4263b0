package com.norlalio.parent.activity;

import android.os.Bundle;

import com.norlalio.parent.R;

/**
 * How to sign in.
 */
public class HelpAtSignInActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_at_sign_in);
        getSupportActionBar().setTitle(R.string.title_help);
    }
}
