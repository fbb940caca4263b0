package com.norlalio.parent.util;

import android.content.Context;

/**
 * The language the app asks the server for.
 */
public class LocalChanger {

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
