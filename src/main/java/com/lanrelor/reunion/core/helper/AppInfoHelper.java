package com.lanrelor.reunion.core.helper;

import android.content.Context;

import com.lanrelor.reunion.core.bean.cache.InitConfigCache;

import org.json.JSONObject;

/**
 * Holds the channel config read from reunion_channel.json.
 */
public class AppInfoHelper {
    private static InitConfigCache appInfo;

    /**
     * Parses the config and keeps it, with the app's label as its app name. A config that does not
     * parse gives null and leaves the cached one as it was.
     */
    public static InitConfigCache initAppInfo(Context context, JSONObject configInfo) {
        InitConfigCache info = InitConfigCache.parse(configInfo.toString());
        if (info != null) {
            info.setAppName(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
            appInfo = info;
        }
        return info;
    }

    public static InitConfigCache getAppInfo() {
        return appInfo;
    }

    public static InitConfigCache getInitConfigCache() {
        return getAppInfo();
    }

    /**
     * Null until the config is loaded, or when it has no channelParams.
     */
    public static JSONObject getChannelParams() {
        return appInfo == null ? null : appInfo.getChannelParams();
    }
}
