/*
 * Keeps payment state in static fields: a map of saved orders keyed by app order number, and one
 * pending payment with its listener. saveOrder stores a copy that removeOrder later takes back
 * out. startPay records the pending payment; getPending reads it in place, and takePending hands
 * it out once and then clears it. The map and the pending slot are shared across the process
 * without locking.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderHelper {
    /**
     * Keyed by app order number, so a second save with the same number replaces the first.
     */
    private static Map<String, OrderInfo> orders = new HashMap<>();

    private static PendingPayment pending;

    /**
     * Returns null if no order was saved under this number; once removed, an order is not returned
     * again.
     */
    public static OrderInfo removeOrder(String appOrderNo) {
        return orders.remove(appOrderNo);
    }

    public static PendingPayment takePending() {
        if (pending == null) {
            return null;
        }
        // Returns a new wrapper around the same order and listener, then clears the slot, so a
        // second call returns null.
        PendingPayment temp = new PendingPayment(pending.getOrderInfo(), pending.getListener());
        clearPending();
        return temp;
    }

    public static void saveOrder(OrderInfo info) {
        // Stores a new OrderInfo so that later setter calls on the caller's object do not reach
        // the saved one; unlike startPay, the extra-info JSONObject is not cloned here.
        OrderInfo copyInfo = new OrderInfo(info.getAppOrderNo(), info.getPlatformOrderNo(), info.getCenterOrderNo(),
                info.getAmount(),
                info.getProductId(), info.getProductName(), info.getProductType(), info.getProductDesc(),
                info.getInfullType(), info.getInfullData(), info.getCurrencyType(), info.getCount(),
                info.getPrePage(), info.getExtraInfo(), info.getProduct(), info.getAddictLimitFlag(),
                info.getCpUserId());
        orders.put(copyInfo.getAppOrderNo(), copyInfo);
    }

    public static void startPay(OrderInfo info, ReunionPayListener listener) {
        try {
            // Extra info is cloned by a toString and parse round trip, so the pending order does
            // not share the caller's JSONObject; null stays null.
            JSONObject extraInfo = info.getExtraInfo() == null ? null : new JSONObject(info.getExtraInfo().toString());
            OrderInfo copyInfo = new OrderInfo(info.getAppOrderNo(), info.getPlatformOrderNo(), info.getCenterOrderNo(),
                    info.getAmount(),
                    info.getProductId(), info.getProductName(), info.getProductType(), info.getProductDesc(),
                    info.getInfullType(), info.getInfullData(), info.getCurrencyType(), info.getCount(),
                    info.getPrePage(), extraInfo, info.getProduct(), info.getAddictLimitFlag(),
                    info.getCpUserId());
            // Replaces any earlier pending payment without notifying its listener.
            pending = new PendingPayment(copyInfo, listener);
        } catch (JSONException e) {
            // On a parse failure the earlier pending payment, if any, stays in place.
            ReunionLog.printStackTrace(e);
        }
    }

    public static PendingPayment getPending() {
        return pending;
    }

    public static void clearPending() {
        pending = null;
    }

    /**
     * Pairs an order copy with the listener given to startPay; takePending builds a fresh pair
     * from these getters.
     */
    public static class PendingPayment {
        private OrderInfo orderInfo;
        private ReunionPayListener listener;

        public PendingPayment(OrderInfo orderInfo, ReunionPayListener listener) {
            this.orderInfo = orderInfo;
            this.listener = listener;
        }

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

        public ReunionPayListener getListener() {
            return listener;
        }
    }
}
