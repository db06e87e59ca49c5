/*
 * Random login outcome: user info text on success, a code and message on failure, or an addiction
 * limit.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

public interface RandomLoginListener {
    void onSuccess(String channelUserInfo);

    void onFailed(int code, String message);

    void onAddictLimit(AddictLimitType addictLimitType);
}
