/*
 * Implements the user-account operations for the mini channel. Most operations finish at once by
 * calling the given listener's success method with empty data, or hand the listener to a dialog.
 * Only randomLogin talks to the server: a first request fetches user info, which is cached through
 * UserAuthHelper and reported, and only then quickAuth sends a second request whose auth code is
 * passed to the listener. quickAuth depends on that order, since it reads back the auth info the
 * first callback has just saved.
 */
package com.lanrelor.reunion.apiadapter.mini;

import android.app.Activity;

import com.dallatro.orion.sdk.main.BokeOrion;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.apiadapter.IUserAdapter;
import com.lanrelor.reunion.core.bean.cache.InitConfigCache;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.AccountError;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.helper.UserExtraHelper;
import com.lanrelor.reunion.core.listener.ApiCallback;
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
import com.lanrelor.reunion.message.request.ApcTokenMessage;
import com.lanrelor.reunion.message.request.LoginTypeMessage;
import com.lanrelor.reunion.message.response.AuthCodeResponse;
import com.lanrelor.reunion.message.response.UserInfoResponse;
import com.lanrelor.reunion.network.BaseResponse;
import com.lanrelor.reunion.network.RequestParams;
import com.lanrelor.reunion.network.RequestSender;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.ExitGameDialog;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAdapter implements IUserAdapter {

    public UserAdapter() {
    }

    @Override
    public void login(final Activity activity, ChannelLoginListener loginListener) {
        // Succeeds immediately, passing the channel id and an empty JSON object string as the
        // login data.
        loginListener.onSuccess(ReunionSDK.getChannelId(), "{}");
    }

    @Override
    public void callFunction(final Activity activity, final FuncType type) {
        // The error is logged for any type; none of the branches below does any work, so each
        // FuncType returns without action.
        ReunionLog.error(String.format("callFunction fail, mini渠道不支持特殊功能 : %s", "FuncType.REGISTER_ACCOUNT"));
        if (type == FuncType.FLOAT_VIEW || type == FuncType.FLOAT_HIDE || type == FuncType.OPEN_PERSONAL_CENTER) {
            return;
        }
        if (type == FuncType.REGISTER_ACCOUNT) {
            return;
        }
    }

    @Override
    public void share(final Activity activity, ReunionListener listener, ShareType type, JSONObject extraInfo) {
        // mini渠道不处理任何分享类型, 均直接回调成功
        if (type == ShareType.WORD || type == ShareType.IMAGE) {
        }
        if (type == ShareType.URL) {
        }
        // Success is reported for every ShareType, because the empty branches above never return
        // early.
        listener.onSuccess();
    }

    @Override
    public void privacy(final Activity activity, ReunionPrivacyListener listener) {
        // The listener is handed to the dialog; this method itself never calls it.
        new PrivacyDialog(activity, listener).show();

    }

    @Override
    public void bindMobile(Activity activity, ReunionBindMobileListener listener) {
        // Binding, real-name verification, password reset, logout and role reporting all succeed
        // at once without any request; the callbacks that take JSON get an empty object.
        listener.onSuccess(new JSONObject());
    }

    @Override
    public void bindCpUser(Activity activity, ReunionBindCpUserListener listener, int cpUserId, String cpUserToken, JSONObject extraInfo) {
        listener.onSuccess(new JSONObject());
    }

    @Override
    public void verifyRealNameInfo(Activity activity, ReunionVerifyIdentityListener listener) {
        listener.onSuccess(new JSONObject());
    }

    @Override
    public void resetPassword(Activity activity, ReunionResetPasswordListener listener) {
        listener.onSuccess();
    }

    @Override
    public void logout(Activity activity, ReunionLogoutListener logoutListener, int clearTokenFlag) {
        logoutListener.onSuccess();
    }

    @Override
    public void getUserExtraInfo(Activity activity, ChannelUserExtraListener listener) {
        // Only this operation delegates; the result reaches the listener through UserExtraHelper.
        UserExtraHelper.getUserExtraInfo(listener);
    }

    @Override
    public void exitGame(Activity activity, ReunionExitGameListener exitGameListener) {
        // As with privacy, the exit listener goes to the dialog and is not called here.
        new ExitGameDialog(activity, exitGameListener).show();
    }

    @Override
    public void reportGameRoleInfo(final Activity activity, ReunionGameRoleListener listener, RoleEvent roleEvent, String roleId,
                                   String roleName, int roleLevel, String serverId, String serverName, String partyName, long roleCreateTime, long roleUpTime,
                                   int vipLevel) {
        listener.onSuccess();
    }

    @Override
    public void setLoginCpUserId(int cpUserId) {
    }

    @Override
    public void randomLogin(final Activity activity, final RandomLoginListener loginListener) {
        //先用随机登录接口获取用户信息, 再通过快速授权获取authCode
        RequestParams params = new RequestParams();
        // The apcId comes from the cached init config when one exists; without the cache the
        // message is sent without it.
        ApcTokenMessage message = new ApcTokenMessage();
        InitConfigCache initConfigCache = AppInfoHelper.getInitConfigCache();
        if (initConfigCache != null) {
            message.setApcId(initConfigCache.getApcId());
        }
        params.setFuncMsg(message);
        // On success the user is cached and reported, then quickAuth chains the second request; on
        // failure the listener gets the server's ret and message and quickAuth never runs.
        RequestSender.send(params, new ApiCallback() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The cast assumes RequestSender returns a UserInfoResponse for this message; any
                // other subtype throws ClassCastException here.
                UserInfoResponse response = (UserInfoResponse) baseResponse;
                // Flags derived from the response: a non-blank mobile gives isBindMobile 1;
                // accountType 2 gives isCommonAccount 0, anything else 1; realNameStatus 0 gives
                // isRealPerson 0 and isAuth 0, status 2 gives 1 and 1, and status 1 gives
                // isRealPerson 1 but isAuth 0.
                int isBindMobile = !CommonUtil.isBlank(response.getMobile()) ? 1 : 0;
                int isCommonAccount = 2 == response.getAccountType() ? 0 : 1;
                int isRealPerson = 0 == response.getRealNameStatus() ? 0 : 1;
                int isAuth = 2 == response.getRealNameStatus() ? 1 : 0;
                // The same literal 5 is used as the login type here, in save and in both login
                // reports; the login time recorded is the current Date.
                UserAuthInfo userAuthInfo = new UserAuthInfo(response.getUserId(),
                        response.getOpenId(), response.getUserName(), response.getToken(),
                        response.getNickName(), response.getMobile(), isRealPerson,
                        isAuth, response.getRealName(), response.getIdCardNo(), response.getBirthday(),
                        5, new Date(), isCommonAccount, response.getRegisterTime());
                // Saving has to come before quickAuth, which looks the user up again through
                // getValidUserAuthInfo.
                UserAuthHelper.save(userAuthInfo, 5);
                BokeOrion.setPlatformUserId(userAuthInfo.getOpenId(), userAuthInfo.getUserId());
                OrionHelper.reportLoginSuccess(5, isCommonAccount, -1, isBindMobile);
                quickAuth(loginListener);
            }

            @Override
            public void onFail(int ret, String message) {
                String msgStr = String.format("thirdPartyLogin error! ret : %d, message : %s", ret, message);
                ReunionLog.error(msgStr);
                // The failure is logged and reported before the listener is told, so the report
                // goes out even if the listener throws.
                OrionHelper.reportLoginFail(5, -1, 0, msgStr);
                loginListener.onFailed(ret, message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Second login step, which exchanges the cached user session for an auth code. If no valid
     * cached auth info exists it returns without sending anything and without calling
     * loginListener.
     */
    private static void quickAuth(final RandomLoginListener loginListener) {
        final UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        if (userAuthInfo == null) {
            return;
        }
        RequestParams params = new RequestParams();
        // The login type is taken from UserAuthHelper rather than a literal, and is held final so
        // that both callbacks report the same value.
        final int loginType = UserAuthHelper.consumeLoginType();
        params.setFuncMsg(new LoginTypeMessage(loginType));
        RequestSender.send(params, new ApiCallback() {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                AuthCodeResponse response = (AuthCodeResponse) baseResponse;
                int isBindMobile = !CommonUtil.isBlank(userAuthInfo.getMobile()) ? 1 : 0;
                OrionHelper.reportAuthSuccess(loginType, isBindMobile);
                JSONObject jsonObject;
                jsonObject = new JSONObject();
                try {
                    // The listener receives a JSON string of the form {"authCode": value}; if put
                    // throws, the error is only logged and "{}" is passed on.
                    jsonObject.put("authCode", response.getAuthCode());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                loginListener.onSuccess(jsonObject.toString());
            }

            @Override
            public void onFail(int ret, String message) {
                String dataStr = String.format("[ret : %d, msg : %s]", ret, message);
                ReunionLog.error(dataStr);
                OrionHelper.reportAuthFail(loginType, 0, dataStr);
                // Besides the report, a failed auth dispatches ACCOUNT_NEED_LOGIN before the
                // listener sees the failure.
                AccountError.ACCOUNT_NEED_LOGIN.dispatch();
                loginListener.onFailed(ret, message);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
