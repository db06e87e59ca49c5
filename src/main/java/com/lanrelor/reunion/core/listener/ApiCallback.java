/*
 * Callback for RequestSender requests: a response on success, a code and message on failure.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.network.BaseResponse;

public interface ApiCallback {
    void onSuccess(BaseResponse baseResponse);

    void onFail(int ret, String msg);

    void onFinish();
}
