/*
 * Creates a payment order on the server. createOrder combines the caller's order fields with the
 * apc id from the cached init config and the ad media and ad sense ids from ReunionSDK into one
 * PayOrderMessage. It sends the message through RequestSender and passes the outcome straight to
 * the caller's ReportListener.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.cache.InitConfigCache;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.core.listener.ReportListener;
import com.lanrelor.reunion.network.BaseResponse;
import com.lanrelor.reunion.network.RequestParams;
import com.lanrelor.reunion.network.RequestSender;
import com.lanrelor.reunion.message.request.PayOrderMessage;
import com.lanrelor.reunion.message.response.OrderResponse;

public class OrderHelper {
    public static void createOrder(
            final ReportListener listener,
            final int infullType,
            String packageData,
            final String appOrderNo,
            final String productId,
            final String productName,
            final int amount,
            String notifyUrl,
            String returnUrl,
            String expandData,
            final int addictLimitFlag,
            final int cpUserId
    ) {
        RequestParams requestParams = new RequestParams();
        // The init config cache must already be loaded: the returned cache is dereferenced without
        // a null check.
        InitConfigCache cache = AppInfoHelper.getInitConfigCache();
        int apcId = cache.getApcId();
        int adMediaId = ReunionSDK.getAdMediaId();
        int adSenseId = ReunionSDK.getAdsenseId();
        // The arguments must follow the PayOrderMessage constructor's order exactly; several
        // neighbouring parameters are ints, so swapping two of them (for example amount and
        // adMediaId) would still compile.
        requestParams.setFuncMsg(new PayOrderMessage(
                apcId,
                infullType,
                packageData,
                appOrderNo,
                productId,
                productName,
                amount,
                notifyUrl,
                returnUrl,
                expandData,
                adMediaId,
                adSenseId,
                addictLimitFlag,
                cpUserId
        ));
        RequestSender.send(requestParams, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The cast assumes the sender answers this message with an OrderResponse; any
                // other response type throws ClassCastException here.
                OrderResponse orderResponse = (OrderResponse) baseResponse;
                listener.onSuccess(orderResponse);
            }

            @Override
            public void onFail(int ret, String msg) {
                // The server's code and message reach the listener unchanged.
                listener.onFail(ret, msg);
            }

            // Nothing runs after either outcome.
            @Override
            public void onFinish() {

            }
        });
    }
}
