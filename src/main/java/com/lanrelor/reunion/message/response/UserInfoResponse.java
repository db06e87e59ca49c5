/*
 * Parses a user-info reply into identity, profile and account fields. parseJson has to run before
 * the getters return anything useful. It passes the reply to BaseResponse, then reads each field
 * from the nested data object, and the getters return only what it stored.
 */
package com.lanrelor.reunion.message.response;

import com.lanrelor.reunion.network.BaseResponse;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends BaseResponse {
    private int age;
    private int behaveType;
    private JSONObject channelUserInfo;
    private int identityType;
    private String mobile;
    private String nickName;
    private String openId;
    private String openToken;
    private int pwdFlag;
    private int regType;
    private int userId;
    private String userName;

    @Override
    public void parseJson(JSONObject object) {
        // A null reply is skipped, so the numeric getters return 0 and the object getters return
        // null.
        if (object == null) {
            return;
        }

        super.parseJson(object);

        try {
            // Without a data object the exception is logged and no field is set. With one, each
            // missing int reads as 0 and each missing string as empty, so a getUserId() of 0 can
            // mean the key was absent.
            JSONObject data = object.getJSONObject("data");
            this.userId = data.optInt("userId");
            this.openId = data.optString("openId");
            this.openToken = data.optString("openToken");
            this.userName = data.optString("userName");
            this.nickName = data.optString("nickName");
            this.mobile = data.optString("mobile");
            this.identityType = data.optInt("identityType");
            this.age = data.optInt("age");
            this.pwdFlag = data.optInt("pwdFlag");
            this.regType = data.optInt("regType");
            this.behaveType = data.optInt("behaveType");

            // channelUserInfo is kept as a nested JSONObject. It is null when the key is absent or
            // its value is not an object.
            this.channelUserInfo = data.optJSONObject("channelUserInfo");
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

    }

    public int getAge() {
        return this.age;
    }

    public int getBehaveType() {
        return this.behaveType;
    }

    public JSONObject getChannelUserInfo() {
        return this.channelUserInfo;
    }

    public int getIdentityType() {
        return this.identityType;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getOpenToken() {
        return this.openToken;
    }

    public int getPwdFlag() {
        return this.pwdFlag;
    }

    public int getRegType() {
        return this.regType;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }
}
