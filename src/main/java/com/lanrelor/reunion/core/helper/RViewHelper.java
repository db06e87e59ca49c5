package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

/**
 * Resolves the SDK's resources by name through the generated R class, so its screens need no
 * compile-time R of the game. A name that is not found gives 0 and an error log.
 */
public class RViewHelper {
    private static final String SDK_PACKAGE = "com.lanrelor.reunion";
    private static String rPackage = SDK_PACKAGE;

    /**
     * packageName names the package whose R holds the resources; the SDK's own R is used while it
     * is blank or has no R class.
     */
    public static void init(String packageName) {
        rPackage = CommonUtil.isBlank(packageName) ? SDK_PACKAGE : packageName;
    }

    private static int getIdByName(String type, String name) {
        try {
            Class<?> r;
            try {
                r = Class.forName(rPackage + ".R$" + type);
            } catch (ClassNotFoundException e) {
                r = Class.forName(SDK_PACKAGE + ".R$" + type);
            }
            return r.getField(name).getInt(null);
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
