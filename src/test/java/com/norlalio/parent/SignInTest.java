package com.norlalio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.norlalio.parent.activity.HomeActivityNew;
import com.norlalio.parent.activity.SignInActivity;
import com.norlalio.parent.application.MyApplication;

import org.junit.Test;

public class SignInTest extends AppTestSupport {

    @Test
    public void signInOpensHomeWithTheChild() {
        SignInActivity activity = launch(SignInActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.username)).setText("aarav.d");
        ((EditText) activity.findViewById(R.id.password)).setText("aarav@123");
        activity.findViewById(R.id.btn_sign_in).performClick();
        Intent next = waitForNextActivity(activity);
        assertEquals(HomeActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(MyApplication.getInstance().getBooleanFromSharedPreference("is_user_login"));
        assertEquals(AARAV, MyApplication.getInstance().getActiveProfile().getStudentId());
    }
}
