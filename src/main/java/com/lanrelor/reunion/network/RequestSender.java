/*
 * Sends one function message to the Reunion server and hands the typed result back through an
 * ApiCallback. send fills the RequestParams from the cached init config and the current user auth,
 * stops early when the message type needs a login and no valid auth exists, then stamps, signs and
 * posts the params. postRequest maps transport errors to AccountError codes. parseResponse builds
 * the BaseResponse subclass that MessageHandlerRegistry registers for the message type.
 * dispatchResult picks success or failure from the parsed code.
 */
package com.lanrelor.reunion.network;

import com.lanrelor.reunion.core.bean.cache.InitConfigCache;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.constant.AccountError;
import com.lanrelor.reunion.core.constant.MessageHandlerRegistry;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.DeviceIdHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.helper.f.HttpHelper;
import com.lanrelor.reunion.core.helper.f.HttpMethod;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.message.base.BaseMessage;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

public class RequestSender {

    public static void send(RequestParams params, final ApiCallback listener) {
        // A null params or a missing function message returns silently, with no listener call.
        if (params == null || params.getFuncMsg() == null) {
            return;
        }
        BaseMessage funcMsg = params.getFuncMsg();
        params.setMsgType(funcMsg.getMsgType());
        // base msg
        InitConfigCache config = AppInfoHelper.getInitConfigCache();
        // Without an init config these fields keep their defaults (null strings, 0 ids), which are
        // then signed and sent as such.
        if (config != null) {
            params.setAppId(config.getAppId());
            params.setChannelId(config.getChannelId());
            params.setSecondaryChannelId(config.getSecondaryChannelId());
            params.setAppVersion(config.getAppVersion());
            params.setReunionSdkVersion(config.getReunionSdkVersion());
            params.setChannelSdkVersion(config.getChannelSdkVersion());
        }
        UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        // A login-only message type fails at once with ACCOUNT_NEED_LOGIN and nothing is sent;
        // other types may be sent without open id and token.
        if (userAuthInfo == null && MessageHandlerRegistry.isLoginRequired(funcMsg.getMsgType())) {
            listener.onFail(AccountError.ACCOUNT_NEED_LOGIN.getCode(),
                    AccountError.ACCOUNT_NEED_LOGIN.getMessage());
            return;
        }
        if (userAuthInfo != null) {
            params.setOpenId(userAuthInfo.getOpenId());
            params.setOpenToken(userAuthInfo.getOpenToken());
        }
        // The timestamp is set after all other signed fields and just before computeSign, since it
        // is part of the signed map.
        params.setTimestamp();
        params.setBaseMsg(DeviceIdHelper.getDeviceInfo());
        params.computeSign();
        // send request
        postRequest(SDKConfig.getHandleMsgUrl(), params, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (listener != null) {
                    // onFinish always comes before the result callback, on both success and
                    // failure.
                    listener.onFinish();
                }
                dispatchResult(response, listener);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFinish();
                    listener.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    private interface ResponseCallback {
        void onSuccess(BaseResponse response);

        void onFail(int ret, String msg);
    }

    private static void postRequest(String url, RequestParams params, final ResponseCallback callback) {
        // Read before the async call so the callback can pick the response class for this message
        // type.
        final int msgType = params.getMsgType();
        HttpHelper.RequestBuilder requestBuilder = new HttpHelper.RequestBuilder(HttpMethod.POST, url);
        requestBuilder.setBody(params.toJsonString()).setCallback(new com.lanrelor.reunion.core.helper.f.ResponseCallback.JsonCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                BaseResponse response = parseResponse(msgType, responseJson.toString());
                callback.onSuccess(response);
            }

            @Override
            public void onError(int code, String errorMsg) {
                ReunionLog.error(String.format("ret : %d, errorMessage : %s", code, errorMsg));
                // The original error is only logged; the caller sees either ACCOUNT_NEED_LOGIN or
                // the generic REQUEST_ERROR, never the raw code and text.
                if (code == AccountError.ACCOUNT_NEED_LOGIN.getCode()) {
                    callback.onFail(AccountError.ACCOUNT_NEED_LOGIN.getCode(),
                            AccountError.ACCOUNT_NEED_LOGIN.getMessage());
                } else {
                    callback.onFail(AccountError.REQUEST_ERROR.getCode(),
                            AccountError.REQUEST_ERROR.getMessage());
                }
            }
        }).execute();
    }

    /**
     * Returns null when the message type has no registered class, or when the body cannot be
     * parsed or the class cannot be created through its no-argument constructor.
     */
    private static BaseResponse parseResponse(int msgType, String responseBody) {
        try {
            JSONObject responseJson = new JSONObject(responseBody);
            Class clazz = MessageHandlerRegistry.getHandlerClass(msgType);
            if (clazz == null) {
                return null;
            }
            BaseResponse response = (BaseResponse) clazz.newInstance();
            response.parseJson(responseJson);
            return response;
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
        return null;
    }

    private static void dispatchResult(BaseResponse response, ApiCallback listener) {
        if (listener != null) {
            // A null response comes from parseResponse failing, so it is reported as the fixed
            // code -1 with a network error message.
            if (response == null) {
                ReunionLog.error("handleRequestResult fail, response is null!");
                listener.onFail(-1, "网络异常，请稍后重试");
                return;
            }
            // A response whose code is not the success code goes to onFail with the server's own
            // code and message; otherwise the typed response object goes to onSuccess.
            if (response.getCode() != AccountError.SUCCESS.getCode()) {
                listener.onFail(response.getCode(), response.getMessage());
            } else {
                listener.onSuccess(response);
            }
        }
    }
}
