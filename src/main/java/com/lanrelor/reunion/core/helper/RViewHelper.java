package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.ReunionLog;

/**
 * Resolves the SDK's resources by name through its generated R class (com.lanrelor.reunion.R).
 * A name that is not found gives 0 and an error log.
 */
public class RViewHelper {
    private static final String R_CLASS = "com.lanrelor.reunion.R$";

    /**
     * ReunionSDK hands in the channel id; the SDK's resources are the same for every channel, so
     * there is nothing to set up.
     */
    public static void init(String channelId) {
    }

    private static int getIdByName(String type, String name) {
        try {
            return Class.forName(R_CLASS + type).getField(name).getInt(null);
        } catch (Exception e) {
            ReunionLog.error(String.format("RViewHelper: %s %s not found", type, name));
            return 0;
        }
    }

    public static int getLayoutIdByName(String name) {
        return getIdByName("layout", name);
    }

    public static int getViewIdByName(String name) {
        return getIdByName("id", name);
    }

    public static int getStringIdByName(String name) {
        return getIdByName("string", name);
    }

    public static int getAnimIdByName(String name) {
        return getIdByName("anim", name);
    }

    public static int getColorIdByName(String name) {
        return getIdByName("color", name);
    }
}
