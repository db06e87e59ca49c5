package com.lanrelor.reunion.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows the string resource on the UI thread, so it may be called from a network callback.
     */
    public static void show(final Activity activity, final int resId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
