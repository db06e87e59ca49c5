/*
 * Message of type 275 that links a numeric cpUserId to a registrationId string, both set at
 * construction.
 */
package com.lanrelor.reunion.message.request;

import com.lanrelor.reunion.annotation.MessageType;
import com.lanrelor.reunion.message.base.BaseMessage;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
@MessageType(msgType = 275)
public class RegistrationMessage extends BaseMessage {
    private int cpUserId;
    private String registrationId;

    public RegistrationMessage(int cpUserId, String registrationId) {
        this.cpUserId = cpUserId;
        this.registrationId = registrationId;
    }

    @Override
    public Map<String, Object> toParams() {
        // Only cpUserId goes into the parameter map. registrationId is sent only through toJson.
        Map<String, Object> params = new TreeMap<>();
        params.put("cpUserId", cpUserId);
        return params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        // Builds an object with cpUserId and registrationId. When registrationId is null, only
        // cpUserId remains.
        try {
            json.put("cpUserId", this.cpUserId);
            json.put("registrationId", this.registrationId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return json;
    }
}
