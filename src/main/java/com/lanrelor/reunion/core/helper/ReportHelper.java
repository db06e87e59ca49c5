/*
 * Turns SDK events into EventMessage or RegistrationMessage objects and passes each to one private
 * send, which wraps it in RequestParams for RequestSender and only logs failures. The push-click
 * path does not use send: it reports the opened notification to JPush and a custom event to
 * OrionHelper. Every method returns void, so callers never learn whether a report arrived.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.lanrelor.reunion.core.constant.EventType;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.message.base.BaseMessage;
import com.lanrelor.reunion.message.base.DeviceIds;
import com.lanrelor.reunion.message.request.EventMessage;
import com.lanrelor.reunion.message.request.RegistrationMessage;
import com.lanrelor.reunion.network.BaseResponse;
import com.lanrelor.reunion.network.RequestParams;
import com.lanrelor.reunion.network.RequestSender;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports to the publisher server (events, push registration) and the push click to Orion. A
 * failed report is only logged.
 */
public class ReportHelper {

    /**
     * Every request carries the device ids; this event sends them once they are collected.
     */
    public static void reportDeviceIds() {
        // A null from DeviceIdHelper still sends the event, only with null data.
        DeviceIds deviceIds = DeviceIdHelper.getDeviceInfo();
        send(new EventMessage("deviceIds", System.currentTimeMillis(),
                deviceIds == null ? null : deviceIds.toJson().toString()));
    }

    /**
     * Stamped with the current time, unlike reportGameTime, which uses the time the caller gives.
     */
    public static void reportLifecycle(String lifecycle, String data) {
        send(new EventMessage(lifecycle, System.currentTimeMillis(), data));
    }

    public static void reportGameTime(String eventName, long time, String data) {
        send(new EventMessage(eventName, time, data));
    }

    /**
     * Ties the game's user id to this device's push registration.
     */
    public static void reportCpUserId(int cpUserId, String appName) {
        // appName appears only in this debug log and is not sent; only cpUserId goes into the
        // message.
        ReunionLog.debug(String.format("reportCpUserId, appName : %s, cpUserId : %d", appName, cpUserId));
        // The registration id is read from JPush through the context that SpUtil.init saved.
        send(new RegistrationMessage(cpUserId, JPushInterface.getRegistrationID(SpUtil.getContext())));
    }

    /**
     * msgExtra is the clicked notification's data (EventType.JPush keys).
     */
    public static void reportEventJPushClick(Context context, String msgExtra) {
        try {
            // Malformed msgExtra throws JSONException here, and then nothing is reported to JPush
            // or Orion.
            JSONObject extra = new JSONObject(msgExtra);
            // A missing key gives "" for the id and 0 for the push SDK, and parsing goes on.
            String msgId = extra.optString(EventType.JPush.KEY_MSGID);
            int whichPushSdk = extra.optInt(EventType.JPush.KEY_WHICH_PUSH_SDK);
            // The cast keeps only the low eight bits of the int, so 257 reaches JPush as 1.
            JPushInterface.reportNotificationOpened(context, msgId, (byte) whichPushSdk);

            JSONObject params = new JSONObject();
            params.put(EventType.OrionCustom.JPush.MSG_ID, msgId);
            params.put(EventType.OrionCustom.JPush.NOTIFICATION_TITLE, extra.optString(EventType.JPush.KEY_TITLE));
            params.put(EventType.OrionCustom.JPush.NOTIFICATION_CONTENT, extra.optString(EventType.JPush.KEY_CONTENT));
            // The Orion event gets the int before the cast, so it can differ from the byte sent to
            // JPush.
            params.put(EventType.OrionCustom.JPush.NOTIFICATION_TYPE, whichPushSdk);
            OrionHelper.reportEvent(EventType.OrionCustom.JPush.NOTIFICATION_OPENED, params);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    private static void send(final BaseMessage message) {
        RequestParams params = new RequestParams();
        params.setFuncMsg(message);
        // The response is ignored on success and on finish; only a failure leaves a trace, in the
        // error log.
        RequestSender.send(params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
            }

            @Override
            public void onFail(int ret, String msg) {
                // message is final so this callback can put its type in the failure log.
                ReunionLog.error(String.format("report %d fail, ret : %d, msg : %s", message.getMsgType(), ret, msg));
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
