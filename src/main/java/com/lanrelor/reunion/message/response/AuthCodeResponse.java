/*
 * Parses a server reply whose data object holds an authCode, and exposes that code through a
 * getter.
 */
package com.lanrelor.reunion.message.response;

import com.lanrelor.reunion.network.BaseResponse;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeResponse extends BaseResponse {
    private String authCode;

    @Override
    public void parseJson(JSONObject object) {
        // A null reply is ignored entirely: the base parsing is skipped and authCode stays null.
        if (object == null) {
            return;
        }

        super.parseJson(object);
        try {
            // getJSONObject throws when data is missing or is not an object. The error is logged
            // and authCode stays unset. A data object without authCode gives an empty string
            // through optString.
            JSONObject data = object.getJSONObject("data");
            this.authCode = data.optString("authCode");
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

    }

    public String getAuthCode() {
        return this.authCode;
    }
}
