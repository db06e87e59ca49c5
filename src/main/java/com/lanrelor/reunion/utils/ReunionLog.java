/*
 * Wraps android.util.Log with the fixed tag ReunionSDK and keeps one static switch shared by all
 * callers, so setPrintLog affects every later call.
 */
package com.lanrelor.reunion.utils;

import android.util.Log;

/**
 * The SDK's log. Errors always print; info, debug and warnings only after setPrintLog(true).
 */
public class ReunionLog {
    private static final String TAG = "ReunionSDK";
    private static boolean printLog = false;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void i(String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (printLog) Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        if (printLog) Log.d(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        if (printLog) Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void printStackTrace(Throwable e) {
        // The exception's message may be null; the stack trace still prints through the Throwable
        // argument.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
