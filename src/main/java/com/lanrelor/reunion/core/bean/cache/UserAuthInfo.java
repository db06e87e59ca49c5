/*
 * Record of the signed-in publisher account. LoginHelper.authorize builds one from the server's
 * user info and passes it to UserAuthHelper.save. Only mobile, identityFlag, adultFlag and
 * authType have setters; the constructor fixes every other field.
 */
package com.lanrelor.reunion.core.bean.cache;

import org.json.JSONObject;

/**
 * The signed-in account as the publisher server answered it; lastAuthDate is in milliseconds.
 */
public class UserAuthInfo {
    private int userId;
    private String openId;
    private String openToken;
    private String userName;
    private String nickName;
    private String mobile;
    /**
     * identityFlag and adultFlag are 0/1 flags derived by LoginHelper: identityType 0 gives 0 and
     * any other value gives 1; age 17 gives adultFlag 0, while age 18 gives 1.
     */
    private int identityFlag;
    private int adultFlag;
    private int age;
    private int pwdFlag;
    private int regType;
    /**
     * LoginHelper passes LOGIN_TYPE_CHANNEL, which is 3, for a channel sign-in.
     */
    private int loginType;
    /**
     * Stamped with System.currentTimeMillis() when LoginHelper builds the record.
     */
    private long lastAuthDate;
    /**
     * authType and cpUserId both start at 0 from LoginHelper; authType can change later through
     * its setter, but cpUserId cannot.
     */
    private int authType;
    /**
     * Holds the JSONObject taken straight from the server response, by reference.
     */
    private JSONObject channelUserInfo;
    private int cpUserId;

    /**
     * Sixteen positional arguments, many of them adjacent ints, so a swapped pair still compiles;
     * LoginHelper's call must follow this order.
     */
    public UserAuthInfo(int userId, String openId, String openToken, String userName, String nickName, String mobile, int identityFlag, int adultFlag, int age, int pwdFlag, int regType, int loginType, long lastAuthDate, int authType, JSONObject channelUserInfo, int cpUserId) {
        this.userId = userId;
        this.openId = openId;
        this.openToken = openToken;
        this.userName = userName;
        this.nickName = nickName;
        this.mobile = mobile;
        this.identityFlag = identityFlag;
        this.adultFlag = adultFlag;
        this.age = age;
        this.pwdFlag = pwdFlag;
        this.regType = regType;
        this.loginType = loginType;
        this.lastAuthDate = lastAuthDate;
        this.authType = authType;
        this.channelUserInfo = channelUserInfo;
        this.cpUserId = cpUserId;
    }

    public int getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenToken() {
        return openToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIdentityFlag() {
        return identityFlag;
    }

    public void setIdentityFlag(int identityFlag) {
        this.identityFlag = identityFlag;
    }

    public int getAdultFlag() {
        return adultFlag;
    }

    public void setAdultFlag(int adultFlag) {
        this.adultFlag = adultFlag;
    }

    public int getAge() {
        return age;
    }

    public int getPwdFlag() {
        return pwdFlag;
    }

    public int getRegType() {
        return regType;
    }

    public int getLoginType() {
        return loginType;
    }

    public long getLastAuthDate() {
        return lastAuthDate;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public JSONObject getChannelUserInfo() {
        return channelUserInfo;
    }

    public int getCpUserId() {
        return cpUserId;
    }
}
