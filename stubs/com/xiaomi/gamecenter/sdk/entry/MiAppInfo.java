// Stand-in for the Xiaomi game-center SDK (sign-in and billing service, not served by any registry).
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId, appKey;
    private MiAppType appType = MiAppType.online;

    public void setAppId(String appId) { this.appId = appId; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setAppType(MiAppType appType) { this.appType = appType; }
    public String getAppId() { return appId; }
}
