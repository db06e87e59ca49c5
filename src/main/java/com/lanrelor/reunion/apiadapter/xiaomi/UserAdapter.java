/*
 * Adapts the Xiaomi game center SDK (MiCommplatform) to the IUserAdapter interface that the
 * Reunion SDK calls for user features. Login calls miLogin and turns the MiAccountInfo in its
 * callback into a JSON string for ChannelLoginListener. Each attempt, success and failure is also
 * reported through OrionHelper. Role reports go to submitRoleData, and exit goes through
 * miAppExit, whose code decides between onConfirm and onCancel. Privacy, logout, real-name
 * verification and extra user info are answered locally or by Reunion helpers without calling the
 * Xiaomi SDK.
 */
package com.lanrelor.reunion.apiadapter.xiaomi;

import android.app.Activity;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.apiadapter.IUserAdapter;
import com.lanrelor.reunion.apiadapter.xiaomi.util.ChannelConstant;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.UserExtraHelper;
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
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAdapter implements IUserAdapter {
    @Override
    public void privacy(Activity activity, ReunionPrivacyListener privacyListener) {
        // No channel SDK call is made here; the listener is handed to the dialog, and this method
        // returns as soon as the dialog is shown.
        new PrivacyDialog(activity, privacyListener).show();
    }

    /**
     * 调用渠道 SDK 登录接口
     */
    @Override
    public void login(final Activity activity, final ChannelLoginListener loginListener) {
        ReunionLog.debug("[channelSdk login]");
        try {
            // Reported before miLogin, so the attempt is recorded even when miLogin throws and the
            // catch below runs.
            OrionHelper.reportChannelLoginCallSdk(null);
            // The outcome comes back through finishLoginProcess rather than as a return value, so
            // every listener call for a completed login happens inside that callback.
            MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo info) {
                    // The Xiaomi result code is mapped to the listener's codes from
                    // ChannelConstant: for example -12 becomes onFailed(0, ...) through
                    // LOGIN_CANCEL, while -102 and any unlisted code become onFailed(-1, ...)
                    // through LOGIN_FAIL.
                    switch (code) {
                        case 0: {
                            // The keys come from ChannelConstant, so the JSON built here has the
                            // shape {"uid": ..., "session": ..., "nikeName": ...}, and the session
                            // id travels as the login token.
                            JSONObject accountInfo = new JSONObject();
                            try {
                                accountInfo.put(ChannelConstant.CHANNEL_UID_KEY, info.getUid());
                                accountInfo.put(ChannelConstant.LOGIN_TOKEN_KEY, info.getSessionId());
                                accountInfo.put(ChannelConstant.CHANNEL_USER_NAME, info.getNikename());

                                ReunionLog.debug(String.format("[channelSdk login success, channel uid-%s]",
                                        info.getUid()));
                                // Success is reported to OrionHelper before the listener is told,
                                // and the listener receives the channel id together with the
                                // account JSON serialized to a string.
                                OrionHelper.reportChannelLoginSuccess(accountInfo);
                                loginListener.onSuccess(ReunionSDK.getChannelId(), accountInfo.toString());
                            } catch (JSONException e) {
                                // A JSON failure while building the account info ends as a
                                // LOGIN_FAIL carrying the exception message instead of a success.
                                ReunionLog.error(String.format("[channelSdk login JSONException, msg-%s]",
                                        e.getMessage()));
                                loginListener.onFailed(ChannelConstant.LOGIN_FAIL, e.getMessage());
                            }
                            break;
                        }
                        case -18006: {
                            ReunionLog.error(String.format("[channelSdk login action executed, errorCode: %s]",
                                    -18006));
                            OrionHelper.reportChannelLoginFail(ChannelConstant.LOGIN_CANCEL,
                                    String.format("user login action executed, code-%s", code), null);
                            break;
                        }
                        case -102: {
                            ReunionLog.error(String.format("[channelSdk login fail, errorCode: %s]",
                                    -102));
                            OrionHelper.reportChannelLoginFail(ChannelConstant.LOGIN_CANCEL,
                                    String.format("user login fail, code-%s", code), null);
                            loginListener.onFailed(ChannelConstant.LOGIN_FAIL, "登录失败，请稍后重试！");
                            break;
                        }
                        case -12: {
                            ReunionLog.error(String.format("[channelSdk login cancel, errorCode: %s]",
                                    -12));
                            OrionHelper.reportChannelLoginFail(ChannelConstant.LOGIN_CANCEL,
                                    String.format("user login cancel, code-%s", code), null);
                            // This is the only path in login that passes LOGIN_CANCEL to the
                            // listener; every other failure that reaches the listener uses
                            // LOGIN_FAIL.
                            loginListener.onFailed(ChannelConstant.LOGIN_CANCEL, "登录失败，玩家取消登录！");
                            break;
                        }
                        default: {
                            ReunionLog.error(String.format("[channelSdk login unknown fail, errorCode: %s]", code));
                            OrionHelper.reportChannelLoginFail(ChannelConstant.LOGIN_CANCEL,
                                    String.format("user login unknown fail, code-%s", code), null);
                            // The unknown code is placed inside the user-facing message, so code 5
                            // produces a message ending in "(5)！".
                            loginListener.onFailed(ChannelConstant.LOGIN_FAIL, String.format("登录异常，请稍后重试(%s)！", code));
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the login, and reports them to OrionHelper
            // and the listener the same way as a failed login.
            ReunionLog.error(String.format("[channelSdk login exception, msg-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            OrionHelper.reportChannelLoginFail(ChannelConstant.LOGIN_CANCEL,
                    String.format("user login exception, msg-%s", e.getMessage()), null);
            loginListener.onFailed(ChannelConstant.LOGIN_FAIL, "登录异常，请稍后重试！");
        }
    }

    /**
     * 调用渠道 SDK 上报角色信息接口
     */
    @Override
    public void reportGameRoleInfo(Activity activity, ReunionGameRoleListener gameRoleListener,
            RoleEvent roleEventName, String roleId, String roleName, int roleLevel, String serverId, String serverName,
            String partyName, long roleCreateTime, long roleUpTime, int vipLevel) {
        // roleEventName is dereferenced here, outside the try, so a null event throws out of this
        // method instead of reaching onFailed.
        ReunionLog.debug(String.format("[channelSdk reportGameRoleInfo params, roleEventName-%s, " +
                "roleId-%s, roleName-%s, roleLevel-%s, serverId-%s, serverName-%s]", roleEventName.getEventName(),
                roleId, roleName, roleLevel, serverId, serverName));
        try {
            RoleData roleData = new RoleData();
            // Only level, role and server fields are sent, and the level becomes a decimal string,
            // so 35 is sent as "35". The event name, partyName, roleCreateTime, roleUpTime and
            // vipLevel are not passed, so every event submits the same data.
            roleData.setLevel(String.valueOf(roleLevel));
            roleData.setRoleId(roleId);
            roleData.setRoleName(roleName);
            roleData.setServerId(serverId);
            roleData.setServerName(serverName);
            // Zone id and zone name are always sent as empty strings.
            roleData.setZoneId("");
            roleData.setZoneName("");
            MiCommplatform.getInstance().submitRoleData(activity, roleData);
            // Success is reported as soon as submitRoleData returns without throwing; no result
            // from the SDK is awaited.
            gameRoleListener.onSuccess();
        } catch (Exception e) {
            ReunionLog.error(String.format("[channelSdk reportGameRoleInfo exception, msg-%s]",
                    e.getMessage()));
            ReunionLog.printStackTrace(e);
            // Any exception in the try, including one thrown by the listener's own onSuccess, ends
            // up here as a single onFailed call.
            gameRoleListener.onFailed("角色信息上报失败！");
        }
    }

    /**
     * 游戏退出时，会调用此方法。
     */
    @Override
    public void exitGame(Activity activity, final ReunionExitGameListener reunionExitGameListener) {
        ReunionLog.debug("[channelSdk exitGame]");
        try {
            // The SDK runs its exit flow and reports the player's choice through onExit; only code
            // 10001 counts as a confirmation.
            MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    // 10001: 玩家确认退出
                    if (code == 10001) {
                        reunionExitGameListener.onConfirm();
                    } else {
                        reunionExitGameListener.onCancel();
                    }
                }
            });
        } catch (Exception e) {
            ReunionLog.error(String.format("[channelSdk exitGame exception, msg-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            // If the exit call itself throws, the caller is told the exit was cancelled, never
            // confirmed.
            reunionExitGameListener.onCancel();
        }
    }

    /**
     * 渠道 SDK 暂不支持此接口， 默认回调成功
     */
    @Override
    public void logout(Activity activity, ReunionLogoutListener logoutListener, int clearTokenFlag) {
        // The SDK is never called, clearTokenFlag is ignored and the result is always success.
        ReunionLog.debug("[channelSdk logout not support]");
        logoutListener.onSuccess();
    }

    @Override
    public void share(Activity activity, ReunionListener reunionListener, ShareType shareType, JSONObject shareData) {
    }

    @Override
    public void setLoginCpUserId(int cpUserId) {
    }

    /**
     * 重置密码
     */
    @Override
    public void resetPassword(Activity activity, ReunionResetPasswordListener resetPasswordListener) {
    }

    /**
     * 绑定手机
     */
    @Override
    public void bindMobile(Activity activity, ReunionBindMobileListener bindMobileListener) {
    }

    /**
     * 小米不支持该接口
     */
    @Override
    public void verifyRealNameInfo(Activity activity, ReunionVerifyIdentityListener verifyIdentityListener) {
        // Answers immediately without calling the Xiaomi SDK.
        verifyIdentityListener.onUnsupported();
    }

    @Override
    public void callFunction(Activity activity, FuncType funcType) {

    }

    @Override
    public void getUserExtraInfo(Activity activity, ChannelUserExtraListener channelUserExtraListener) {
        // The activity is not used; the lookup is delegated to UserExtraHelper, which reports to
        // the given listener.
        UserExtraHelper.getUserExtraInfo(channelUserExtraListener);
    }

    @Override
    public void bindCpUser(Activity activity, ReunionBindCpUserListener reunionBindCpUserListener, int cpUserId,
            String cpUserToken, JSONObject extraInfo) {
    }

    @Override
    public void randomLogin(Activity activity, RandomLoginListener randomLoginListener) {
    }
}
