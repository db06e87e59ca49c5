package com.dallatro.orion.sdk.log;

import android.util.Log;

/**
 * Orion's log output (tag "Orion"). Everything but logMessage prints only while enabled.
 */
public class SdkLogger {

    private static final String TAG = "Orion";

    private static volatile boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logDebug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void logInfo(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void logWarn(String msg) {
        if (enabled) {
            Log.w(TAG, msg);
        }
    }

    public static void logError(Throwable e) {
        if (enabled) {
            Log.e(TAG, String.valueOf(e), e);
        }
    }

    public static void logException(Throwable e) {
        logError(e);
    }

    /**
     * Always printed: the few messages the SDK owes its user (init success or failure).
     */
    public static void logMessage(String msg) {
        Log.i(TAG, msg);
    }
}
