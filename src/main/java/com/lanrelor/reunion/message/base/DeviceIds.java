/*
 * Holds the identifiers reported for a device, together with a platform number, and turns them
 * into JSON or one flat string. Callers fill the fields through setters. hasAnyId tells whether at
 * least one identifier is present, and toJson packs all five values into one object.
 */
package com.lanrelor.reunion.message.base;

import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class DeviceIds implements Serializable {
    private int platform;
    private String androidId;
    private String muid;
    private String mac;
    private String oaid;

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getAndroidId() {
        return this.androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMuid() {
        return this.muid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public String getOaid() {
        return this.oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Checks muid, mac, oaid and androidId in that order and returns true at the first one that
     * CommonUtil.isBlank does not reject. It returns false only when all four are blank. platform
     * plays no part.
     */
    public boolean hasAnyId() {
        if (!CommonUtil.isBlank(muid)) {
            return true;
        }
        if (!CommonUtil.isBlank(mac)) {
            return true;
        }
        if (!CommonUtil.isBlank(oaid)) {
            return true;
        }
        return !CommonUtil.isBlank(androidId);
    }

    /**
     * A null identifier leaves its key out, because org.json removes a key that is put with null.
     * platform is written even when it is 0. A JSONException is logged and the object built so far
     * is returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("muid", muid)
                    .put("mac", mac)
                    .put("oaid", oaid)
                    .put("androidId", androidId)
                    .put("platform", platform);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        return json;
    }

    @Override
    public String toString() {
        // Joins the five values with no separator, so muid "a", mac "b", the other ids null and
        // platform 1 give "abnullnull1".
        return muid + mac + oaid + androidId + platform;
    }
}
