// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which no registry serves:
// only the calls the publisher SDK makes. init registers this device once with a random id kept in
// the app's preferences; no push service is reached.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains("registrationId")) {
            sp.edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        }
        if (debugMode) Log.d(TAG, "init, registrationId " + getRegistrationID(context));
    }

    /**
     * "" until init has registered the device.
     */
    public static String getRegistrationID(Context context) {
        return context == null ? "" : prefs(context).getString("registrationId", "");
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        if (debugMode) Log.d(TAG, "notification opened " + msgId + " from " + whichPushSDK);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }
}
