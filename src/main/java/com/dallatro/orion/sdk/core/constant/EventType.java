/*
 * Maps each tracked event to its wire name. A string counts as an event when it equals either that
 * bare name or its '#'-prefixed tag form.
 */
package com.dallatro.orion.sdk.core.constant;

import android.text.TextUtils;

import com.dallatro.orion.sdk.log.SdkLogger;

public enum EventType
{
    APP_START("appStart"), //应用启动
    REGISTER("register"), //注册
    LOGIN("login"), //登录
    LOGOUT("logout"),//退出登录
    IDENTITY_AUTH("identityAuth"), //实名认证
    INFULL_REQUEST("infullReq"), //存入请求
    INFULL_SUCCESS("infullSuccess"), //存入成功
    INFULL_CANCEL("infullCancel"), //取消存入
    APP_EXIT("exit"), //退出APP
    HEARTBEAT("heartbeat"), //心跳
    BIND_PHONE("bindPhone"),//绑定手机
    USER_SET("userSet"),  //用户属性
    SWITCH_IN("switchIn"),  //切换前台
    SWITCH_OUT("switchOut");  //切换后台

    String eventName;

    EventType(String eventName)
    {
        this.eventName = eventName;
    }

    /**
     * Null or empty input returns false before the loop. For example "login" and "#login" both
     * return true, while "Login" returns false because equals is case-sensitive.
     */
    public static boolean isEventName(String data) {
        if(TextUtils.isEmpty(data)){
            return false;
        }
        try {
            for (EventType eventType : values()) {
                if (eventType.eventName.equals(data) || eventType.getTag().equals(data)) {
                    return true;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(e);
        }

        return false;
    }

    /**
     * Builds a new string on every call by prefixing '#', so HEARTBEAT yields "#heartbeat".
     */
    public String getTag() {
        return "#" + eventName;
    }
}
