/*
 * Account operations a channel implements: privacy, sign-in, role reports, exit, logout, sharing,
 * binding and real-name checks. Every method returns void, so results come back through the
 * listener argument; setLoginCpUserId and callFunction take no listener at all.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.RandomLoginListener;
import com.lanrelor.reunion.core.listener.ReunionBindCpUserListener;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;

import org.json.JSONObject;

/**
 * The channel's account calls, in the argument order ReunionSDK passes them.
 */
public interface IUserAdapter {
    void privacy(Activity activity, ReunionPrivacyListener privacyListener);

    void login(Activity activity, ChannelLoginListener loginListener);

    void randomLogin(Activity activity, RandomLoginListener randomLoginListener);

    /**
     * After the listener and event come the same nine role fields, in the same order, that
     * OrionHelper.reportRoleEvent takes; with adjacent Strings, ints and longs, a swapped pair
     * still compiles.
     */
    void reportGameRoleInfo(Activity activity, ReunionGameRoleListener gameRoleListener, RoleEvent roleEvent,
            String roleId, String roleName, int roleLevel, String serverId, String serverName, String partyName,
            long roleCreateTime, long roleUpTime, int vipLevel);

    void exitGame(Activity activity, ReunionExitGameListener exitGameListener);

    void logout(Activity activity, ReunionLogoutListener logoutListener, int clearTokenFlag);

    void share(Activity activity, ReunionListener listener, ShareType shareType, JSONObject shareData);

    /**
     * Takes no listener, so nothing reports a result or failure back through this interface.
     */
    void setLoginCpUserId(int cpUserId);

    void resetPassword(Activity activity, ReunionResetPasswordListener resetPasswordListener);

    void bindMobile(Activity activity, ReunionBindMobileListener bindMobileListener);

    void verifyRealNameInfo(Activity activity, ReunionVerifyIdentityListener verifyIdentityListener);

    /**
     * No listener here either, so the outcome of the function is not reported through this
     * interface.
     */
    void callFunction(Activity activity, FuncType funcType);

    void getUserExtraInfo(Activity activity, ChannelUserExtraListener channelUserExtraListener);

    /**
     * The cpUserId here is the same int that setLoginCpUserId takes and that OrderInfo and
     * UserAuthInfo store.
     */
    void bindCpUser(Activity activity, ReunionBindCpUserListener bindCpUserListener, int cpUserId,
            String cpUserToken, JSONObject extraInfo);
}
