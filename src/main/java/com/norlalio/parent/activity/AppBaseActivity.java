package com.norlalio.parent.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens.
 */
public class AppBaseActivity extends AppCompatActivity {
}
