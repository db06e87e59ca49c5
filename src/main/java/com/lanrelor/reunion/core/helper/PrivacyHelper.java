/*
 * Stores privacy agreement in shared preferences under "reunionPrivacyFlag", where 1 means agreed.
 * agreePrivacy writes 1, and isPrivacyAgreed reads the stored value again on every call.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.SpUtil;

public class PrivacyHelper {
    private static int privacyFlag;

    static {
        loadPrivacyFlag();
    }

    public static boolean isPrivacyAgreed() {
        privacyFlag = SpUtil.getInt("reunionPrivacyFlag", 0);
        return 1 == privacyFlag;
    }

    private static void loadPrivacyFlag() {
        privacyFlag = SpUtil.getInt("reunionPrivacyFlag", 0);
    }

    public static void agreePrivacy() {
        privacyFlag = 1;
        SpUtil.put("reunionPrivacyFlag", Integer.valueOf(1));
    }
}
