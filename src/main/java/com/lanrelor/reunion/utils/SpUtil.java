/*
 * Holds the application context and one private preferences file named reunion_sdk; both are set
 * by init and read by static helpers that fall back when init has not run.
 */
package com.lanrelor.reunion.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's flags kept on the device. Before init, reads give the default and writes are dropped.
 */
public class SpUtil {
    private static Context appContext;
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context is kept instead of the caller's, so this static field does not
        // hold an activity; getContext gives null until init runs.
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("reunion_sdk", Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return appContext;
    }

    public static int getInt(String key, int defValue) {
        return preferences == null ? defValue : preferences.getInt(key, defValue);
    }

    public static void put(String key, Object value) {
        if (preferences == null) {
            ReunionLog.error(String.format("SpUtil put fail, not init! key : %s", key));
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Only an Integer keeps its type; any other value, null included, is stored as its
        // String.valueOf text, so getInt can read back only what was put as an Integer.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background and returns at once, and a failed write is not reported.
        editor.apply();
    }
}
