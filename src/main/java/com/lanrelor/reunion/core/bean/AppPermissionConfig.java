package com.lanrelor.reunion.core.bean;

import android.text.TextUtils;

import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the config's appPermissionConfigs: an Android permission with the name and the
 * reason shown to the player in the permission dialog.
 */
public class AppPermissionConfig {
    private String permission;
    private String name;
    private String desc;

    /**
     * Returns null for malformed JSON or an entry without a permission.
     */
    public static AppPermissionConfig parse(String info) {
        try {
            JSONObject json = new JSONObject(info);
            AppPermissionConfig config = new AppPermissionConfig();
            config.permission = json.optString("permission");
            config.name = json.optString("name");
            config.desc = json.optString("desc");
            return TextUtils.isEmpty(config.permission) ? null : config;
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
