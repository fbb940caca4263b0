/*
 * Holds an activity and one of its views. The root view's window token is used to hide the
 * keyboard, so that view must be attached to a window.
 */
package com.norlalio.parent.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard of a screen.
 */
public class KeyBoardHandler {

    private final Activity activity;
    private final View root;

    public KeyBoardHandler(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    private InputMethodManager manager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideKeyboard() {
        manager().hideSoftInputFromWindow(root.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard, and takes the focus off the field when asked.
     */
    public void hideKeyboard(boolean clearFocus) {
        // Focus is cleared before hiding so the field does not stay focused after the keyboard
        // goes away.
        View focused = activity.getCurrentFocus();
        if (clearFocus && focused != null) {
            focused.clearFocus();
        }
        hideKeyboard();
    }

    public void showKeyboard() {
        View focused = activity.getCurrentFocus();
        // The focused view is preferred as the input target, with the root view as the fallback
        // when nothing has focus.
        manager().showSoftInput(focused != null ? focused : root, InputMethodManager.SHOW_IMPLICIT);
    }
}
