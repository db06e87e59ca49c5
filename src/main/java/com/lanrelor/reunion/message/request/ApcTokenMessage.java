/*
 * Message of type 270 that carries a token for an apcId, filled through setters before it is
 * serialized. The parameter map holds apcId and token. The JSON also carries the extend object.
 */
package com.lanrelor.reunion.message.request;

import com.lanrelor.reunion.annotation.MessageType;
import com.lanrelor.reunion.message.base.BaseMessage;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "NullableProblems"})
@MessageType(msgType = 270)
public class ApcTokenMessage extends BaseMessage {
    private int apcId;
    private String token;
    private JSONObject extend;

    public void setApcId(int apcId) {
        this.apcId = apcId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtend(JSONObject extend) {
        this.extend = extend;
    }

    @Override
    public Map<String, Object> toParams() {
        // TreeMap keeps its keys sorted, so iteration gives apcId before token whatever order they
        // were put in.
        Map<String, Object> params = new TreeMap<>();
        params.put("apcId", this.apcId);
        params.put("token", this.token);
        return params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        // A null token or extend leaves that key out of the JSON. apcId is 0 if setApcId was never
        // called.
        try {
            json.put("token", this.token);
            json.put("extend", this.extend);
            json.put("apcId", this.apcId);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        return json;
    }
}
