/*
 * Every report in this class funnels into reportEvent. It copies the given JSON into a new object
 * with prefixed keys and sends it through BokeOrion.reportEventCustom under a prefixed name. The
 * other methods build fixed parameter sets for channel login, role and pay steps. getEventCallback
 * lets a channel adapter post events as Handler messages that carry a Bundle.
 */
package com.lanrelor.reunion.core.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dallatro.orion.sdk.main.BokeOrion;
import com.lanrelor.reunion.core.constant.EventType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The publisher's own analytics events, sent as Orion custom events: the name gets the "#pub"
 * prefix and each parameter the "pub" prefix.
 */
public class OrionHelper {

    public static void reportEvent(String eventName, JSONObject data) {
        JSONObject properties = new JSONObject();
        try {
            // When data is null, the event is still sent, with an empty parameter object.
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // The key gets CUSTOM_EVENT_PARAM_NAME_PREFIX in front and the value goes in
                    // unchanged; the caller's object itself is not modified.
                    properties.put(EventType.OrionCustom.CUSTOM_EVENT_PARAM_NAME_PREFIX + key, data.opt(key));
                }
            }
        } catch (JSONException e) {
            // A failure partway through keeps the keys copied so far, and the event is still sent
            // below.
            ReunionLog.printStackTrace(e);
        }
        // The name is prefixed here, so callers pass the bare event name.
        BokeOrion.reportEventCustom(EventType.OrionCustom.CUSTOM_EVENT_NAME_PREFIX + eventName, properties);
    }

    /**
     * For the channel adapter: a message whose obj is an event name is reported with its data
     * bundle as parameters.
     */
    public static Handler.Callback getEventCallback() {
        return new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning false for any other obj lets the Handler fall back to its own
                // handleMessage.
                if (!(msg.obj instanceof String)) {
                    return false;
                }
                JSONObject data = new JSONObject();
                // peekData returns null instead of creating an empty Bundle when the message has
                // no data.
                Bundle bundle = msg.peekData();
                try {
                    if (bundle != null) {
                        for (String key : bundle.keySet()) {
                            // JSONObject.wrap turns Bundle values such as arrays and collections
                            // into JSON types before they are stored.
                            data.put(key, JSONObject.wrap(bundle.get(key)));
                        }
                    }
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
                reportEvent((String) msg.obj, data);
                // Returning true marks the message as handled, so the Handler's own handleMessage
                // is skipped.
                return true;
            }
        };
    }

    public static void reportChannelLoginCallSdk(JSONObject data) {
        reportEvent(EventType.OrionCustom.ChannelLogin.CALL_SDK, data);
    }

    public static void reportChannelLoginSuccess(JSONObject data) {
        reportEvent(EventType.OrionCustom.ChannelLogin.CHANNEL_LOGIN_SUCCESS, data);
    }

    public static void reportChannelLoginFail(int failReasonType, String failReason, JSONObject data) {
        try {
            // Copies data through its string form, so adding the fail fields leaves the caller's
            // object untouched.
            JSONObject params = data == null ? new JSONObject() : new JSONObject(data.toString());
            params.put(EventType.OrionCustom.CommonParam.FAIL_REASON_TYPE, failReasonType);
            params.put(EventType.OrionCustom.CommonParam.FAIL_REASON, failReason);
            // Sent inside the try: if either put throws, no fail event is reported at all.
            reportEvent(EventType.OrionCustom.ChannelLogin.CHANNEL_LOGIN_FAIL, params);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

    public static void reportRoleEvent(RoleEvent roleEvent, String roleId, String roleName, int roleLevel, String serverId,
            String serverName, String partyName, long roleCreateTime, long roleUpTime, int vipLevel) {
        JSONObject params = new JSONObject();
        try {
            // The event kind, such as levelUp, goes in as a parameter, because all three role
            // events share the one event name used below.
            params.put(EventType.OrionCustom.RoleEvent.ROLE_EVENT, roleEvent.getEventName());
            params.put(EventType.OrionCustom.RoleEvent.ROLE_ID, roleId);
            params.put(EventType.OrionCustom.RoleEvent.ROLE_NAME, roleName);
            params.put(EventType.OrionCustom.RoleEvent.ROLE_LEVEL, roleLevel);
            params.put(EventType.OrionCustom.RoleEvent.SERVER_ID, serverId);
            params.put(EventType.OrionCustom.RoleEvent.SERVER_NAME, serverName);
            params.put(EventType.OrionCustom.RoleEvent.VIP_LEVEL, vipLevel);
            params.put(EventType.OrionCustom.RoleEvent.ROLE_CREATE_TIME, roleCreateTime);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        reportEvent(EventType.OrionCustom.RoleEvent.ROLE_EVENT, params);
    }

    /**
     * One pay step (EventType.OrionCustom.Infull); failReason is left out when null.
     */
    public static void reportInfullEvent(String eventName, int infullType, String productType, String productName,
            String productId, int count, int amount, int currencyType, String prePage, int isFirst,
            int failReasonType, String failReason) {
        // Unlike the role report, the event name comes from the caller, so one method serves
        // different pay steps with the same parameter set.
        JSONObject params = new JSONObject();
        try {
            params.put(EventType.OrionCustom.Infull.Params.INFULL_TYPE, infullType);
            params.put(EventType.OrionCustom.Infull.Params.PRODUCT_TYPE, productType);
            params.put(EventType.OrionCustom.Infull.Params.PRODUCT_NAME, productName);
            params.put(EventType.OrionCustom.Infull.Params.PRODUCT_ID, productId);
            params.put(EventType.OrionCustom.Infull.Params.PRODUCT_COUNT, count);
            params.put(EventType.OrionCustom.Infull.Params.AMOUNT, amount);
            params.put(EventType.OrionCustom.Infull.Params.CURRENCY_TYPE, currencyType);
            params.put(EventType.OrionCustom.CommonParam.PRE_PAGE, prePage);
            params.put(EventType.OrionCustom.CommonParam.IS_FIRST, isFirst);
            params.put(EventType.OrionCustom.CommonParam.FAIL_REASON_TYPE, failReasonType);
            params.put(EventType.OrionCustom.CommonParam.FAIL_REASON, failReason);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        reportEvent(eventName, params);
    }
}
