/*
 * Static wrapper over one SharedPreferences file, held in a single static field that init sets and
 * every caller in the process shares.
 */
package orion.sdk.lib.core.data.local.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Orion's key-value settings, kept in the app's SharedPreferences ("orion_store"). Before init,
 * reads answer their defaults and writes are dropped.
 */
public class KeyValueStore {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("orion_store", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return null != prefs && prefs.contains(key);
    }

    public static String getString(String key, String defValue) {
        return null == prefs ? defValue : prefs.getString(key, defValue);
    }

    public static void put(String key, String value) {
        if (null != prefs) {
            // apply() updates memory at once and writes the file in the background, so a getString
            // right after put already sees the new value.
            prefs.edit().putString(key, value).apply();
        }
    }

    public static void remove(String key) {
        if (null != prefs) {
            prefs.edit().remove(key).apply();
        }
    }
}
