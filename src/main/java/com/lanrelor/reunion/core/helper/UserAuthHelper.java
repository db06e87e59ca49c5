/*
 * Caches the signed-in user's auth record and the login type from the last save. save stores a
 * rebuilt copy of the record. updateIdentity and updateMobile edit the cached record and then
 * rebuild it. checkLogin, getValidUserAuthInfo and the getters treat the user as signed in only
 * when the open id and open token are both non-empty. clearUserAuthInfo drops the record and the
 * login type together.
 */
package com.lanrelor.reunion.core.helper;

import android.text.TextUtils;

import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

/**
 * Holds one cached login record and a one-shot login type. Every member is static, so there is one
 * record per process.
 */
public class UserAuthHelper {
    private static UserAuthInfo userAuthInfo;
    /**
     * 0 means no pending type; save sets it, and consumeLoginType or clearUserAuthInfo resets it.
     */
    private static int pendingLoginType;

    /**
     * Returns the login type stored by save and resets it to 0. A second call returns 0 until save
     * runs again.
     */
    public static int consumeLoginType() {
        int tempLoginType = pendingLoginType;
        resetLoginType();
        return tempLoginType;
    }

    /**
     * Sets auth type 1 together with the new flags; when no record is cached it only logs an
     * error.
     */
    public static void updateIdentity(int identityFlag, int adultFlag) {
        if (userAuthInfo == null) {
            ReunionLog.error("updateIdentityInfo fail, userAuthInfo is null!");
            return;
        }

        userAuthInfo.setAuthType(1);
        userAuthInfo.setIdentityFlag(identityFlag);
        userAuthInfo.setAdultFlag(adultFlag);
        // The setters above changed the current object first, so a reference taken earlier holds
        // the new values, but later changes go only to the rebuilt copy.
        copyUserAuthInfo(userAuthInfo);
    }

    /**
     * Every field goes through the constructor, so a field added to UserAuthInfo must also be
     * added here, or it is lost on every save and update.
     */
    private static void copyUserAuthInfo(UserAuthInfo authInfo) {
        userAuthInfo = new UserAuthInfo(
                authInfo.getUserId(),
                authInfo.getOpenId(),
                authInfo.getOpenToken(),
                authInfo.getUserName(),
                authInfo.getNickName(),
                authInfo.getMobile(),
                authInfo.getIdentityFlag(),
                authInfo.getAdultFlag(),
                authInfo.getAge(),
                authInfo.getPwdFlag(),
                authInfo.getRegType(),
                authInfo.getLoginType(),
                authInfo.getLastAuthDate(),
                authInfo.getAuthType(),
                authInfo.getChannelUserInfo(),
                authInfo.getCpUserId()
        );
    }

    public static void updateMobile(String mobile) {
        if (userAuthInfo == null) {
            ReunionLog.error("updateMobile fail, userAuthInfo is null!");
            return;
        }

        userAuthInfo.setMobile(mobile);
        copyUserAuthInfo(userAuthInfo);
    }

    /**
     * Returns the cached object itself, so setter calls made by the caller change the cache.
     */
    public static UserAuthInfo getValidUserAuthInfo() {
        if (userAuthInfo == null) {
            return null;
        }
        if (TextUtils.isEmpty(userAuthInfo.getOpenId())
                || TextUtils.isEmpty(userAuthInfo.getOpenToken())) {
            return null;
        }
        return userAuthInfo;
    }

    private static void resetLoginType() {
        pendingLoginType = 0;
    }

    /**
     * The same test as getValidUserAuthInfo, returned as a boolean.
     */
    public static boolean checkLogin() {
        return userAuthInfo != null
                && !TextUtils.isEmpty(userAuthInfo.getOpenId())
                && !TextUtils.isEmpty(userAuthInfo.getOpenToken());
    }

    /**
     * Logging out also clears the pending login type.
     */
    public static void clearUserAuthInfo() {
        userAuthInfo = null;
        resetLoginType();
    }

    public static JSONObject getChannelUserInfo() {
        // Returns null when there is no valid login, even if a record with channel info is cached.
        if (!checkLogin()) {
            return null;
        }

        return userAuthInfo.getChannelUserInfo();
    }

    /**
     * getUserId, getUserName and getUserOpenId return 0 or an empty string when there is no valid
     * login, never a field from an incomplete record.
     */
    public static int getUserId() {
        UserAuthInfo authInfo = getValidUserAuthInfo();
        if (authInfo == null) {
            return 0;
        }

        return userAuthInfo.getUserId();
    }

    public static String getUserName() {
        UserAuthInfo authInfo = getValidUserAuthInfo();
        if (authInfo == null) {
            return "";
        }

        return userAuthInfo.getUserName();
    }

    public static String getUserOpenId() {
        UserAuthInfo authInfo = getValidUserAuthInfo();
        if (authInfo == null) {
            return "";
        }

        return userAuthInfo.getOpenId();
    }

    /**
     * A null record is ignored and leaves both the cached record and the login type as they were.
     * The cache keeps a rebuilt copy, not authInfo itself.
     */
    public static void save(UserAuthInfo authInfo, int loginType) {
        if (authInfo == null) {
            return;
        }
        pendingLoginType = loginType;
        UserAuthHelper.copyUserAuthInfo(authInfo);
    }
}
