/*
 * Holds static server settings: the server mode picks one of three base URLs, and getHandleMsgUrl
 * appends the message path to it. initServerConfig can replace the default URLs once from a
 * serverConfig object; calls to getHandleMsgUrl made before that use the built-in defaults.
 */
package com.lanrelor.reunion.core.config;

import android.text.TextUtils;

import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKConfig {
    public static String channelConfigFile = "reunion_channel.json";

    public static String appSecret = "YOUR_APP_SECRET";

    /*获取模式，默认是 PROD*/
    public static ServerMode serverMode = ServerMode.PROD;

    /**
     * Becomes true only after a complete successful read, so a failed call leaves later calls free
     * to retry, while a successful one blocks any further change.
     */
    private static boolean serverConfigReady = false;

    private static String testUrl = "http://staging.example";

    private static String prodUrl = "https://api.example";

    private static String directUrl = "https://direct.example";

    public static String getHandleMsgUrl() {
        return getBaseUrl() + "/api/data/handleMsg";
    }

    public static void initServerConfig(JSONObject reunionConfig) {
        if (serverConfigReady) {
            ReunionLog.warn("initServerConfig has success, can not init again!");
            return;
        }

        try {
            // getJSONObject throws JSONException when the key is missing or is not an object,
            // which skips to the catch and leaves the flag false.
            JSONObject serverConfig = reunionConfig.getJSONObject("serverConfig");
            if (serverConfig == null || TextUtils.isEmpty(serverConfig.toString())) {
                ReunionLog.error("initServerConfig fail, serverConfig is null!");
                return;
            }
            String tmpTestUrl = serverConfig.optString("testUrl");
            // Blank or missing entries keep the current URL, so a config that gives only prodUrl
            // changes that URL alone.
            if (!CommonUtil.isBlank(tmpTestUrl)) {
                testUrl = tmpTestUrl;
            }
            String tmpProdUrl = serverConfig.optString("prodUrl");
            if (!CommonUtil.isBlank(tmpProdUrl)) {
                prodUrl = tmpProdUrl;
            }
            String tmpDirectUrl = serverConfig.optString("directUrl");
            if (!CommonUtil.isBlank(tmpDirectUrl)) {
                directUrl = tmpDirectUrl;
            }
            serverConfigReady = true;
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * Any mode other than PROD or DIRECT, null included, falls through to testUrl.
     */
    private static String getBaseUrl() {
        if (ServerMode.PROD == serverMode) {
            return prodUrl;
        }
        if (ServerMode.DIRECT == serverMode) {
            return directUrl;
        }
        return testUrl;
    }

    public static ServerMode getServerMode() {
        return serverMode;
    }
}
