/*
 * Turns a configuration JSON string into a serializable bean of app, channel, SDK version and
 * privacy values. parse builds a fresh instance and fills it through the setters from four
 * required sections (sdkConfig, channel, appConfig and privacy), plus the optional channelParams
 * object and appPermissionConfigs array. It returns null rather than a partly filled object when
 * the input is empty, malformed, or lacks any required section. parse never fills appSign or
 * appName, so they stay null unless their setters are called afterwards.
 */
package com.lanrelor.reunion.core.bean.cache;

import android.text.TextUtils;

import com.lanrelor.reunion.core.bean.AppPermissionConfig;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitConfigCache implements Serializable {
    private int apcId;
    private String appId;
    private String appName;
    private String appVersion;
    private String channelSdkVersion;
    private String reunionSdkVersion;
    private int channelId;
    private int screenOrientation;
    private String appSign;
    private String channelName;
    private int secondaryChannelId;
    private String packageName;
    private String policy;
    private String agreement;
    /**
     * Holds the raw channelParams object from the input as is; it is null when that section is
     * missing or is not an object.
     */
    private JSONObject channelParams;
    /**
     * Null when the input has no appPermissionConfigs array; an empty array gives an empty list
     * instead.
     */
    private List<AppPermissionConfig> permissionConfigs;

    public static InitConfigCache parse(String info) {
        // Null and empty strings return null before any JSON parsing.
        if (TextUtils.isEmpty(info)) {
            return null;
        }

        InitConfigCache initConfigCache = new InitConfigCache();
        try {
            // Malformed text throws JSONException here, which ends in the catch below with a null
            // result.
            JSONObject configJsonObject = new JSONObject(info);
            JSONObject sdkConfig = configJsonObject.optJSONObject("sdkConfig");
            JSONObject channel = configJsonObject.optJSONObject("channel");
            JSONObject appConfig = configJsonObject.optJSONObject("appConfig");
            JSONObject privacy = configJsonObject.optJSONObject("privacy");

            // optJSONObject yields null for a missing key or a non-object value, so any one of the
            // four sections being absent or of the wrong type rejects the whole input.
            if (sdkConfig == null || channel == null || appConfig == null || privacy == null)
                return null;

            // Missing keys inside a section do not fail: optInt gives 0 and optString gives an
            // empty string, so {"appId":"a1"} as appConfig yields apcId 0, appId "a1" and
            // appVersion "".
            initConfigCache.setApcId(appConfig.optInt("apcId"));
            initConfigCache.setAppId(appConfig.optString("appId"));
            initConfigCache.setAppVersion(appConfig.optString("appVersion"));
            initConfigCache.setPackageName(appConfig.optString("packageName"));
            initConfigCache.setScreenOrientation(appConfig.optInt("screenOrientation"));
            initConfigCache.setChannelId(channel.optInt("channelId"));
            initConfigCache.setChannelName(channel.optString("channelName"));
            initConfigCache.setSecondaryChannelId(channel.optInt("secondaryChannelId"));
            initConfigCache.setReunionSdkVersion(sdkConfig.optString("reunionSdkVersion"));
            initConfigCache.setChannelSdkVersion(sdkConfig.optString("channelSdkVersion"));
            initConfigCache.setAgreement(privacy.optString("agreement"));
            initConfigCache.setPolicy(privacy.optString("policy"));

            // This section is optional; when it is absent the field keeps its null default rather
            // than an empty object.
            JSONObject channelParams = configJsonObject.optJSONObject("channelParams");
            if (channelParams != null) {
                initConfigCache.setChannelParams(channelParams);
            }

            JSONArray appPermissionConfigs = configJsonObject.optJSONArray("appPermissionConfigs");
            if (appPermissionConfigs != null) {
                List<AppPermissionConfig> list = new ArrayList<>();
                // Each element is turned back into text and handed to AppPermissionConfig.parse;
                // entries that parse to null are dropped, so three elements with one rejected
                // leave a list of two.
                for (int i = 0; i < appPermissionConfigs.length(); i++) {
                    AppPermissionConfig appPermissionConfig = AppPermissionConfig.parse(appPermissionConfigs.get(i).toString());
                    if (appPermissionConfig != null) {
                        list.add(appPermissionConfig);
                    }
                }
                initConfigCache.setPermissionConfigs(list);
            }

            return initConfigCache;
        } catch (JSONException e) {
            // The error is only logged; the caller sees null, the same as for a missing section.
            ReunionLog.printStackTrace(e);
            return null;
        }
    }

    public String getAgreement() {
        return agreement;
    }

    public void setApcId(int apcId) {
        this.apcId = apcId;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setPermissionConfigs(List<AppPermissionConfig> permissionConfigs) {
        this.permissionConfigs = permissionConfigs;
    }

    public void setChannelParams(JSONObject channelParams) {
        this.channelParams = channelParams;
    }

    public int getApcId() {
        return apcId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }


    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * parse does not write this field; it must be set here by whoever needs it.
     */
    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setSecondaryChannelId(int secondaryChannelId) {
        this.secondaryChannelId = secondaryChannelId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public List<AppPermissionConfig> getPermissionConfigs() {
        return permissionConfigs;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public JSONObject getChannelParams() {
        return channelParams;
    }

    /**
     * Like appSign, appName is only set through this setter and never by parse.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public void setReunionSdkVersion(String reunionSdkVersion) {
        this.reunionSdkVersion = reunionSdkVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPolicy() {
        return policy;
    }

    public String getAppName() {
        return appName;
    }

    public String getReunionSdkVersion() {
        return reunionSdkVersion;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public int getSecondaryChannelId() {
        return secondaryChannelId;
    }
}
