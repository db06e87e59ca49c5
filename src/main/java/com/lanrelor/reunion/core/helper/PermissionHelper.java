/*
 * Stores a permission-granted flag in shared preferences under "reunionPermissionFlag", where 1
 * means granted. grantPermission writes 1, and isPermissionGranted reads the stored value again on
 * every call.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.SpUtil;

public class PermissionHelper {
    private static int permissionFlag;

    static {
        loadPermissionFlag();
    }

    public static boolean isPermissionGranted() {
        permissionFlag = SpUtil.getInt("reunionPermissionFlag", 0);
        return 1 == permissionFlag;
    }

    private static void loadPermissionFlag() {
        permissionFlag = SpUtil.getInt("reunionPermissionFlag", 0);
    }

    public static void grantPermission() {
        permissionFlag = 1;
        SpUtil.put("reunionPermissionFlag", Integer.valueOf(1));
    }
}
