package com.norlalio.parent.activity;

import android.os.Bundle;

import com.norlalio.parent.R;

/**
 * The chat screen of the sign-in page.
 */
public class ChatBotActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_bot);
        getSupportActionBar().setTitle(R.string.title_chat);
    }
}
