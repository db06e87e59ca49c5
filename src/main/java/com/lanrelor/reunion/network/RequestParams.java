/*
 * Holds the envelope of one request to the Reunion server: ids, versions, auth values, timestamp,
 * device info and the function message. RequestSender fills the fields, sets the timestamp and
 * device info, then calls computeSign, and finally serializes the envelope with toJson as the POST
 * body. The sign only exists after computeSign, so it must run after every signed field is set and
 * before toJson.
 */
package com.lanrelor.reunion.network;

import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.message.base.BaseMessage;
import com.lanrelor.reunion.message.base.DeviceIds;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.utils.SignUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {
    private String appId;
    private int channelId;
    private int secondaryChannelId;
    private String openToken;
    private String openId;
    private long timestamp;
    private String appVersion;
    // reunion SDK 版本
    private String reunionSdkVersion;
    // 渠道SDK版本
    private String channelSdkVersion;
    private int msgType;
    private BaseMessage funcMsg;
    private DeviceIds baseMsg;
    private String sign;

    /**
     * Requires funcMsg to be set; a null funcMsg throws here. baseMsg is not part of the signed
     * map.
     */
    public void computeSign() {
        // TreeMap keeps the keys in natural string order, so the signature input is always built
        // in the same order no matter how the puts are arranged.
        Map<String, Object> distMap = new TreeMap<String, Object>();
        distMap.put("msgType", msgType);
        distMap.put("appId", appId);
        distMap.put("channelId", channelId);
        distMap.put("secondaryChannelId", secondaryChannelId);
        distMap.put("openId", openId);
        distMap.put("openToken", openToken);
        distMap.put("appVersion", appVersion);
        distMap.put("reunionSdkVersion", reunionSdkVersion);
        distMap.put("channelSdkVersion", channelSdkVersion);
        distMap.put("timestamp", timestamp);
        // The function message's parameters are merged in last, so a parameter with the same name
        // as an envelope field, such as "timestamp", replaces the envelope value in the signed
        // map.
        distMap.putAll(funcMsg.toParams());
        sign = SignUtil.sign(distMap, SDKConfig.appSecret);
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setBaseMsg(DeviceIds baseMsg) {
        this.baseMsg = baseMsg;
    }

    public void setFuncMsg(BaseMessage funcMsg) {
        this.funcMsg = funcMsg;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTimestamp() {
        // The timestamp is the wall-clock time in milliseconds at the moment of this call, and it
        // is part of the sign input.
        this.timestamp = System.currentTimeMillis();
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public BaseMessage getFuncMsg() {
        return funcMsg;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    public void setSecondaryChannelId(int secondaryChannelId) {
        this.secondaryChannelId = secondaryChannelId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSign() {
        return sign;
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Null string fields are written as "", and a missing baseMsg or funcMsg is written as
            // an empty object; if computeSign was not called, getSign() is null and org.json
            // leaves the "sign" key out.
            json.put("msgType", msgType).put("appId", appId).put("channelId", channelId)
                    .put("secondaryChannelId", secondaryChannelId)
                    .put("openId", (openId == null) ? "" : openId)
                    .put("openToken", (openToken == null) ? "" : openToken)
                    .put("appVersion", (appVersion == null) ? "" : appVersion)
                    .put("reunionSdkVersion", (reunionSdkVersion == null) ? "" : reunionSdkVersion)
                    .put("channelSdkVersion", (channelSdkVersion == null) ? "" : channelSdkVersion)
                    .put("baseMsg", (baseMsg == null) ? new JSONObject() : baseMsg.toJson())
                    .put("funcMsg", (funcMsg == null) ? new JSONObject() : funcMsg.toJson())
                    .put("timestamp", timestamp)
                    .put("sign", getSign());
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned.
            ReunionLog.printStackTrace(e);
        }
        return json;
    }

    public void setReunionSdkVersion(String reunionSdkVersion) {
        this.reunionSdkVersion = reunionSdkVersion;
    }

    public String toJsonString() {
        return toJson().toString();
    }
}
