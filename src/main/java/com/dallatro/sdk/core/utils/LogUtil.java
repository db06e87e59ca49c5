package com.dallatro.sdk.core.utils;

import android.util.Log;

/**
 * Debug output of the shared SDK code (tag "SdkCore"), printed only after setDebug(true).
 */
public class LogUtil {

    private static volatile boolean debug;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    static void d(String msg) {
        if (debug) {
            Log.d("SdkCore", msg);
        }
    }
}
