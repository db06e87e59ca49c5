/*
 * Runs Xiaomi SDK payments for orders and passes the outcome to a ReunionPayListener. pay picks
 * product-code or amount mode, and the chosen helper validates the order and fills the static
 * miBuyInfo; pay then calls miUniPay. The SDK's result code is posted to channelSdkHandler, which
 * maps it to onSuccess, onCancel, onError or onDealing. miBuyInfo and mReunionPayListener are
 * static and overwritten by each pay call, so a result goes to the listener of the most recent
 * call.
 */
package com.lanrelor.reunion.apiadapter.xiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.apiadapter.xiaomi.util.ChannelConstant;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAdapter implements IPayAdapter {

    /**
     * Reset to null at the start of every pay and rebuilt by one of the two helpers before
     * miUniPay reads it.
     */
    private static MiBuyInfo miBuyInfo;

    private static ReunionPayListener mReunionPayListener;
    /**
     * Built with the no-argument Handler constructor, so results are handled on the looper of the
     * thread that created this adapter. Codes map as follows: 0 to onSuccess; -18003, -18004 and
     * -12 to onCancel; -18006 to onDealing; -18005 and every other code to onError with an empty
     * message.
     */
    private final Handler channelSdkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ReunionLog.debug("[channelSdk pay onSuccess]");
                    mReunionPayListener.onSuccess();
                    break;
                case -18003:
                    ReunionLog.error(String.format("[channelSdk pay fail, result code-%s]", msg.what));
                    mReunionPayListener.onCancel();
                    break;
                case -18005:
                    ReunionLog.error(String.format("[channelSdk payment error pay repeat, result code-%s]", msg.what));
                    mReunionPayListener.onError("");
                    break;
                case -12:
                case -18004:
                    ReunionLog.error(String.format("[channelSdk pay cancel, result code-%s]", msg.what));
                    mReunionPayListener.onCancel();
                    break;
                case -18006:
                    ReunionLog.error(String.format("[channelSdk pay dealing, result code-%s]", msg.what));
                    mReunionPayListener.onDealing();
                    break;
                default:
                    ReunionLog.error(String.format("[channelSdk pay unknown error, result code-%s]", msg.what));
                    mReunionPayListener.onError("");
                    break;
            }
        }
    };

    public PayAdapter() {
    }

    @Override
    public void openPayPage(Activity activity, OrderInfo orderInfo, ChannelSelectPayListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the infull type is sent; the order details are not consulted, and the listener
            // is confirmed synchronously.
            jsonObject.put("infullType", ChannelConstant.INFULL_TYPE);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        ReunionLog.debug(String.format("[channelSdk openPayPage, data-%s]", jsonObject.toString()));
        listener.onConfirm(jsonObject);
    }

    @Override
    public void pay(final Activity activity, OrderInfo orderInfo, final ReunionPayListener listener) {
        miBuyInfo = null;
        mReunionPayListener = listener;
        final JSONObject productInfo = orderInfo.getProduct();
        //两个收银台相关, 任选其一
        try {
            // Example: a product whose channelProductId is "p1" goes to payByProductCode, while a
            // null product or a blank channelProductId falls back to payByAmount.
            if (productInfo != null && CommonUtil.isNoneBlank(productInfo.optString("channelProductId"))) {
                payByProductCode(orderInfo);
            } else {
                payByAmount(orderInfo);
            }
        } catch (IllegalArgumentException e) {
            //参数可能为空或者为空字符
            ReunionLog.error(String.format("[channelSdk pay param exception, msg-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            // A validation failure ends the call before miUniPay and reports a fixed user-facing
            // message instead of the exception text.
            mReunionPayListener.onError("下单失败，支付参数异常！");
            return;
        }
        try {
            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {

                @Override
                public void finishPayProcess(int result) {
                    ReunionLog.debug(String.format("[call channelSdk pay finish, code-%s]", result));
                    // The SDK callback only forwards the code; the listener is called from the
                    // handler, not from this callback.
                    channelSdkHandler.sendEmptyMessage(result);
                }
            });
        } catch (Exception e) {
            // Any exception raised while starting the payment is reported through onError with a
            // retry message.
            ReunionLog.error(String.format("[channelSdk pay exception, msg-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            mReunionPayListener.onError("下单异常，请稍后重试！");
        }
    }

    /**
     * Amount mode requires a centerOrderNo, an amount whose /100 quotient is at least 1 (the
     * exception text treats the amount as cents), and a non-blank channelUserId from the cached
     * channel user info; the checks throw in that order.
     */
    private static void payByAmount(OrderInfo info) throws IllegalArgumentException {
        if (CommonUtil.isBlank(info.getCenterOrderNo())) {
            throw new IllegalArgumentException("payByAmount centerOrderNo isEmpty");
        }
        if (info.getAmount() / 100 < 1) {
            throw new IllegalArgumentException("payByAmount amount is less than 100 cent");
        }
        final JSONObject channelUserInfo = UserAuthHelper.getChannelUserInfo();
        if (channelUserInfo == null) {
            throw new IllegalArgumentException("payByAmount channelUserInfo isNull");
        }
        String channelUserId = channelUserInfo.optString("channelUserId");
        if (CommonUtil.isBlank(channelUserId)) {
            throw new IllegalArgumentException("payByAmount channelUserInfo.channelUserId isEmpty");
        }
        miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(info.getCenterOrderNo());
        miBuyInfo.setCpUserInfo(channelUserId);
        Bundle bundle = new Bundle();
        bundle.putCharSequence("cpId", channelUserId);
        miBuyInfo.setExtraInfo(bundle);
        // The SDK amount is the same /100 quotient tested above. The user id goes both into
        // cpUserInfo and into the extra bundle under cpId, and the count is always 1.
        miBuyInfo.setAmount(info.getAmount() / 100);
        miBuyInfo.setCount(1);
        ReunionLog.debug(String.format("[channelSdk payByAmount params, channelUserId-%s, centerOrderNo-%s, amount-%s]",
                channelUserId, info.getCenterOrderNo(), info.getAmount()));
    }

    /**
     * Product mode needs the order, its product, a centerOrderNo and a non-blank channelProductId,
     * checked in that order; unlike amount mode, it sets no amount and no user info.
     */
    private static void payByProductCode(OrderInfo orderInfo) throws IllegalArgumentException {
        if (orderInfo == null || orderInfo.getProduct() == null) {
            throw new IllegalArgumentException("payByProductCode orderInfo or productInfo isNull");
        }
        if (CommonUtil.isBlank(orderInfo.getCenterOrderNo())) {
            throw new IllegalArgumentException("payByProductCode orderInfo.centerOrderNo isEmpty");
        }
        final JSONObject productInfo = orderInfo.getProduct();
        String channelProductId = productInfo.optString("channelProductId");
        if (CommonUtil.isBlank(channelProductId)) {
            throw new IllegalArgumentException("payByProductCode productInfo.channelProductId isEmpty");
        }
        miBuyInfo = new MiBuyInfo();
        miBuyInfo.setProductCode(channelProductId);//商品id
        miBuyInfo.setCpOrderId(orderInfo.getCenterOrderNo());//订单号
        miBuyInfo.setCount(1);//道具个数
        ReunionLog.debug(String.format("[channelSdk payByProductCode params, productInfo-%s, centerOrderNo-%s]",
                productInfo.toString(), orderInfo.getCenterOrderNo()));
    }

}
