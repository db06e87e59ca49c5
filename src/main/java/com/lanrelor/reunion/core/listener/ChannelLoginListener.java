package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

public interface ChannelLoginListener {
    /**
     * channelUserInfo is the channel's account data as JSON text.
     */
    void onSuccess(int channelType, String channelUserInfo);

    void onFailed(int code, String message);

    void onAddictLimit(AddictLimitType addictLimitType);
}
