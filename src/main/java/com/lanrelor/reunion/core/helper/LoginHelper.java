/*
 * Channel sign-in runs as two chained requests. authorize sends the channel token and data, stores
 * the returned account, and gives its IDs to Orion. It then calls loginAuthorized, which fetches
 * the game's auth code. Both requests route failures through handleFail, which either restarts
 * ReunionSDK.login or reports the error to the same listener.
 */
package com.lanrelor.reunion.core.helper;

import com.dallatro.orion.sdk.main.BokeOrion;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.cache.InitConfigCache;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.AccountError;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.message.request.ApcTokenMessage;
import com.lanrelor.reunion.message.request.LoginTypeMessage;
import com.lanrelor.reunion.message.response.AuthCodeResponse;
import com.lanrelor.reunion.message.response.UserInfoResponse;
import com.lanrelor.reunion.network.BaseResponse;
import com.lanrelor.reunion.network.RequestParams;
import com.lanrelor.reunion.network.RequestSender;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a channel sign-in into the game's auth code: the channel's account data gets the
 * publisher account (270), which is cached, and that account gets an auth code (261).
 */
public class LoginHelper {
    /**
     * Login type of an account signed in through the channel SDK (5 is the random login).
     */
    private static final int LOGIN_TYPE_CHANNEL = 3;

    public static void authorize(JSONObject authData, final ReunionLoginListener listener) {
        ApcTokenMessage message = new ApcTokenMessage();
        InitConfigCache initConfigCache = AppInfoHelper.getInitConfigCache();
        // Without a loaded init config, the message goes out with no apcId set.
        if (initConfigCache != null) {
            message.setApcId(initConfigCache.getApcId());
        }
        // The channel's login token, under ChannelConstant.LOGIN_TOKEN_KEY.
        message.setToken(authData.optString("session"));
        // The full channel data also goes along as extend, so the server sees fields beyond the
        // session token.
        message.setExtend(authData);
        RequestParams params = new RequestParams();
        params.setFuncMsg(message);
        RequestSender.send(params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The cast holds only if RequestSender answers an ApcTokenMessage with a
                // UserInfoResponse.
                UserInfoResponse response = (UserInfoResponse) baseResponse;
                // Flags are reduced to 0 or 1 here: any non-zero identityType gives 1, and age 18
                // or over gives adultFlag 1 (17 gives 0); authType and cpUserId start at 0.
                UserAuthInfo userAuthInfo = new UserAuthInfo(response.getUserId(), response.getOpenId(),
                        response.getOpenToken(), response.getUserName(), response.getNickName(), response.getMobile(),
                        0 == response.getIdentityType() ? 0 : 1, response.getAge() >= 18 ? 1 : 0, response.getAge(),
                        response.getPwdFlag(), response.getRegType(), LOGIN_TYPE_CHANNEL, System.currentTimeMillis(),
                        0, response.getChannelUserInfo(), 0);
                // Saved before loginAuthorized, which signs its request with this session.
                UserAuthHelper.save(userAuthInfo, LOGIN_TYPE_CHANNEL);
                // Ties later Orion events to this account's open ID and user ID.
                BokeOrion.setPlatformUserId(userAuthInfo.getOpenId(), userAuthInfo.getUserId());
                loginAuthorized(listener);
            }

            @Override
            public void onFail(int ret, String msg) {
                handleFail(ret, msg, listener);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Asks for an auth code for the cached session and passes {"authCode": ...} to the listener.
     */
    public static void loginAuthorized(final ReunionLoginListener listener) {
        RequestParams params = new RequestParams();
        // The login type comes from UserAuthHelper.consumeLoginType rather than a parameter, so it
        // reflects the helper's state at the moment this request is built.
        params.setFuncMsg(new LoginTypeMessage(UserAuthHelper.consumeLoginType()));
        RequestSender.send(params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                JSONObject authCode = new JSONObject();
                try {
                    // If the put throws, the listener still gets onSuccess, with an object that
                    // has no authCode.
                    authCode.put("authCode", ((AuthCodeResponse) baseResponse).getAuthCode());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                listener.onSuccess(authCode);
            }

            @Override
            public void onFail(int ret, String msg) {
                handleFail(ret, msg, listener);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * A need-login answer starts the login again; other failures reach the game.
     */
    private static void handleFail(int ret, String msg, ReunionLoginListener listener) {
        ReunionLog.error(String.format("login authorize fail, ret : %d, msg : %s", ret, msg));
        // A need-login code from either request restarts ReunionSDK.login, with the activity from
        // ReunionSDK.getLoginActivity and the same listener.
        if (ret == AccountError.ACCOUNT_NEED_LOGIN.getCode()) {
            ReunionSDK.login(ReunionSDK.getLoginActivity(), listener);
        } else {
            listener.onFailed(ret, msg);
        }
    }
}
