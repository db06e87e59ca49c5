package com.dallatro.orion.sdk.core.constant;

/**
 * Ad events the game reports through BokeOrion.reportAdEvent.
 */
public enum AdEventName {
    AD_REQUEST("adRequest"), //广告请求
    AD_SHOW("adShow"), //广告展示
    AD_CLICK("adClick"), //广告点击
    AD_CLOSE("adClose"), //广告关闭
    AD_REWARD("adReward"); //广告奖励

    private final String eventName;

    AdEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
