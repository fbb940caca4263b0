// Stand-in for EasySP (not served by any registry): a thin wrapper over the SharedPreferences file "EasySP".
package com.white.easysp;

import android.content.Context;
import android.content.SharedPreferences;

public class EasySP {
    private final SharedPreferences prefs;

    private EasySP(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("EasySP", Context.MODE_PRIVATE);
    }

    public static EasySP init(Context context) {
        return new EasySP(context);
    }

    public EasySP putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }
}
