/*
 * Report outcome: the OrderResponse on success, or a code and message.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.message.response.OrderResponse;

public interface ReportListener {
    void onSuccess(OrderResponse response);

    void onFail(int code, String message);
}
