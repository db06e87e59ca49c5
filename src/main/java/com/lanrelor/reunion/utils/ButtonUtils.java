package com.lanrelor.reunion.utils;

import android.os.SystemClock;

public class ButtonUtils {
    private static final long INTERVAL = 1000;
    private static long lastClickTime;
    private static int lastButtonId;

    /**
     * True when the same button was clicked less than a second ago; such a click is ignored and
     * does not restart the interval.
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        if (buttonId == lastButtonId && time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
