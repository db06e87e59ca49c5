/*
 * Message of type 261 that reports a login type number given at construction.
 */
package com.lanrelor.reunion.message.request;

import com.lanrelor.reunion.annotation.MessageType;
import com.lanrelor.reunion.message.base.BaseMessage;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused, NullableProblems")
@MessageType(msgType = 261)
public class LoginTypeMessage extends BaseMessage {
    private int loginType;

    public LoginTypeMessage(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public Map<String, Object> toParams() {
        // The parameter map stays empty, so loginType travels only in the JSON body.
        return new TreeMap<String, Object>();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        // Produces a single-key object, for example {"loginType":2} for new LoginTypeMessage(2).
        try {
            json.put("loginType", this.loginType);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        return json;
    }
}
