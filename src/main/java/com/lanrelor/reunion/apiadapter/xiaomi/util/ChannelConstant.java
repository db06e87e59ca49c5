/*
 * Holds the shared key names and codes for the Xiaomi adapter. UserAdapter builds its login JSON
 * from the uid, session and nikeName keys. Its listener failures use LOGIN_CANCEL (0) or
 * LOGIN_FAIL (-1).
 */
package com.lanrelor.reunion.apiadapter.xiaomi.util;

/**
 * Every member is a public static final compile-time constant, so callers read them directly and
 * no instance is ever needed.
 */
public class ChannelConstant {
    // session key
    public static final String LOGIN_TOKEN_KEY = "session";
    // user id
    public static final String CHANNEL_UID_KEY = "uid";
    // user name
    public static final String CHANNEL_USER_NAME = "nikeName";
    // channel product id
    public static final String CHANNEL_PRODUCT_ID_KEY = "channelProductId";
    public static final String USER_OPEN_ID = "channelUserId";
    // login cancel
    public static final int LOGIN_CANCEL = 0;
    // login fail
    public static final int LOGIN_FAIL = -1;
    // app id param
    public static final String APP_ID_PARAM = "AppID";
    // app key param
    public static final String APP_KEY_PARAM = "AppKey";
    //**************** event name ****************//
    public static final String EVENT_VALUE_APP_NEW_VERSION = "AppNewVersion";
    public static final String EVENT_VALUE_FAIL_REASON = "FailReason";
    public static final String EVENT_VALUE_FAIL_TYPE = "FailReasonType";
    public static final String EVENT_NAME_FIND_NEW_VERSION = "ChannelSdkFindNewVersion";
    public static final String EVENT_NAME_SWITCH_USER = "ChannelSdkSwitchAccountCallback";
    public static final String EVENT_NAME_SDK_INIT_SUCCESS = "ChannelSdkInitSuccess";
    public static final String EVENT_NAME_SDK_INIT_FAIL = "ChannelSdkInitFail";

    public static final int INFULL_TYPE = 80124;
    public static final String INFULL_TYPE_NAME = "infullType";
    public static final String INFULL_PACKAGE_DATA = "packageData";
}
