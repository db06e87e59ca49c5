/*
 * Passes the game's lifecycle callbacks, event reports, super-property edits and user ids to the
 * OrionManager instance, and ad id queries to AdManager's static methods. Reports that carry a
 * custom time set a pending event time on the manager first and then report, so the time is in
 * place before the report call reads it. Custom and ad events share reportNamed. That method drops
 * calls made before SdkConfig.initialized and rejects empty names or names that EventType claims.
 * Super properties are merged by reading the stored object, copying the given keys into it and
 * saving it back.
 */
package com.dallatro.orion.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dallatro.orion.sdk.core.constant.AdEventName;
import com.dallatro.orion.sdk.core.constant.AppConstants;
import com.dallatro.orion.sdk.core.constant.EventType;
import com.dallatro.orion.sdk.core.module.ad.AdManager;
import com.dallatro.orion.sdk.core.module.ad.AdServingCallback;
import com.dallatro.orion.sdk.log.SdkLogger;

import org.json.JSONObject;

import java.util.Iterator;

import orion.sdk.internal.core.init.options.InitOptions;
import orion.sdk.lib.core.config.options.SdkConfig;

/**
 * Orion's public facade: each call hands on to OrionManager or AdManager.
 */
public class BokeOrion {

    /**
     * Fetched anew on every call; this class keeps no reference of its own to the manager.
     */
    private static OrionManager manager() {
        return OrionManager.getInstance();
    }

    /**
     * The boolean is whatever OrionManager.init returns; this method adds no checks of its own.
     */
    public static boolean init(Context context, InitOptions initOptions, String appId, String appVersion, int cpChannelId) {
        return manager().init(context, initOptions, appId, appVersion, cpChannelId);
    }

    public static void onCreate(Activity activity) {
        manager().forwardActivityCreate(activity);
    }

    public static void onStart(Activity activity) {
        manager().forwardActivityStart(activity);
    }

    public static void onResume(Activity activity) {
        manager().resumeActivity(activity);
    }

    public static void onPause(Activity activity) {
        manager().pauseActivity(activity);
    }

    public static void onStop(Activity activity) {
        manager().stopActivity(activity);
    }

    public static void onRestart(Activity activity) {
        manager().restartActivity(activity);
    }

    public static void onDestroy(Activity activity) {
        manager().destroyActivity(activity);
    }

    public static void reportEventSwitchIn(String switchMethod, JSONObject customProperties) {
        manager().reportAppSwitch(AppConstants.InOutType.IN, switchMethod, customProperties);
    }

    public static void reportEventSwitchOut(String switchMethod, JSONObject customProperties) {
        manager().reportAppSwitch(AppConstants.InOutType.OUT, switchMethod, customProperties);
    }

    /**
     * Login without platform account: only the cp user and the open id are known.
     */
    public static void reportEventLogin(int cpUserId, String openId, int loginType, long loginTime, boolean identity,
                                        boolean adult, int age, JSONObject customProperties) {
        // The open id takes the authUserId slot of the full overload, and the platform fields get
        // 0 and AppConstants.INVALID_STRING_VALUE.
        reportEventLogin(cpUserId, openId, 0, AppConstants.INVALID_STRING_VALUE, loginType, loginTime, identity, adult,
                age, customProperties);
    }

    public static void reportEventLogin(int cpUserId, String authUserId, int platformUserId, String userName, int loginType,
                                        long loginTime, boolean identity, boolean adult, int age, JSONObject customProperties) {
        manager().reportLogin(cpUserId, authUserId, platformUserId, userName, loginType, loginTime, identity, adult,
                age, customProperties);
    }

    public static void reportEventRegister(int cpUserId, String authUserId, int platformUserId, String userName,
                                           int regType, long regTime, JSONObject customProperties) {
        manager().reportRegister(cpUserId, authUserId, platformUserId, userName, regType, regTime, customProperties);
    }

    public static void reportEventLogout(long logoutTime, JSONObject customProperties) {
        manager().reportLogout(logoutTime, customProperties);
    }

    public static void reportEventInfullRequest(String cpOrderNo, long requestTime, String productId, String productName,
                                                int infullType, int currencyType, int count, int amount, JSONObject customProperties) {
        // The three infull reports share reportInfull and differ only in their EventType and in
        // which time they pass as the order time.
        reportInfull(EventType.INFULL_REQUEST, cpOrderNo, requestTime, productId, productName, infullType, currencyType,
                count, amount, customProperties);
    }

    public static void reportEventInfullSuccess(String cpOrderNo, long successTime, String productId, String productName,
                                                int infullType, int currencyType, int count, int amount, JSONObject customProperties) {
        reportInfull(EventType.INFULL_SUCCESS, cpOrderNo, successTime, productId, productName, infullType, currencyType,
                count, amount, customProperties);
    }

    public static void reportEventInfullCancel(String cpOrderNo, long cancelTime, String productId, String productName,
                                               int infullType, int currencyType, int count, int amount, JSONObject customProperties) {
        reportInfull(EventType.INFULL_CANCEL, cpOrderNo, cancelTime, productId, productName, infullType, currencyType,
                count, amount, customProperties);
    }

    private static void reportInfull(EventType eventType, String cpOrderNo, long orderTime, String productId, String productName,
                                     int infullType, int currencyType, int count, int amount, JSONObject customProperties) {
        manager().reportInfullOrder(eventType, cpOrderNo, orderTime, productId, productName, infullType, currencyType,
                count, amount, customProperties);
    }

    public static void reportEventAppExit(long exitTime, JSONObject customProperties) {
        manager().reportAppExit(exitTime, customProperties);
    }

    /**
     * The happen time becomes the event time of this one event.
     */
    public static void reportEventCustom(String eventName, long happenTime, JSONObject customProperties) {
        // false marks this as a custom event rather than an ad event.
        reportNamed(eventName, happenTime, customProperties, false);
    }

    @Deprecated
    public static void reportEventCustom(String eventName, JSONObject customProperties) {
        // A happen time of 0 fails the happenTime > 0 test in reportNamed, so no pending event
        // time is set for this report.
        reportNamed(eventName, 0, customProperties, false);
    }

    public static void reportAdEvent(AdEventName eventName, long happenTime, JSONObject customProperties) {
        // A null enum becomes a null name, which TextUtils.isEmpty in reportNamed then rejects
        // with a warning.
        reportNamed(null == eventName ? null : eventName.name(), happenTime, customProperties, true);
    }

    @Deprecated
    public static void reportAdEvent(AdEventName eventName, JSONObject customProperties) {
        // Delegates with a happen time of 0, so no event time is set.
        reportAdEvent(eventName, 0, customProperties);
    }

    public static void reportAdEvent(String eventName, long happenTime, JSONObject customProperties) {
        reportNamed(eventName, happenTime, customProperties, true);
    }

    @Deprecated
    public static void reportAdEvent(String eventName, JSONObject customProperties) {
        reportNamed(eventName, 0, customProperties, true);
    }

    /**
     * Custom and ad events: the name must be given and must not be one of Orion's own events; ad
     * events carry the ad flag.
     */
    private static void reportNamed(String eventName, long happenTime, JSONObject customProperties, boolean adEvent) {
        // Before init userInfo is still null and enqueueEvent's finally would throw to the game.
        if (!SdkConfig.initialized) {
            return;
        }
        // TextUtils.isEmpty covers both null and "". isEventName keeps a custom or ad event from
        // reusing the name of one of Orion's built-in events.
        if (TextUtils.isEmpty(eventName) || EventType.isEventName(eventName)) {
            SdkLogger.logWarn("reportEvent fail, invalid event name: " + eventName);
            return;
        }
        // Only positive times are passed on; 0 or a negative value leaves the pending time unset.
        if (happenTime > 0) {
            manager().setPendingEventTime(happenTime);
        }
        // A null properties object is replaced by an empty one, so the manager never receives
        // null.
        manager().reportEventWithFlag(eventName, null == customProperties ? new JSONObject() : customProperties, adEvent);
    }

    /**
     * Sets the pending time under the same positive-only rule as reportNamed, then sends the
     * properties as a user-set report.
     */
    public static void reportEventUserSet(JSONObject customProperties, long happenTime) {
        if (happenTime > 0) {
            manager().setPendingEventTime(happenTime);
        }
        manager().reportUserSet(null == customProperties ? new JSONObject() : customProperties);
    }

    /**
     * Adds the given keys to the stored super properties; a key given again takes the new value.
     */
    public static void setSuperProperties(JSONObject superProperties) {
        if (null == superProperties) {
            return;
        }
        try {
            JSONObject stored = manager().getSuperProperties();
            if (null == stored) {
                stored = new JSONObject();
            }
            // Merge example: stored {a:1,b:2} and given {b:3,c:4} give {a:1,b:3,c:4}.
            Iterator<String> keys = superProperties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                stored.put(key, superProperties.get(key));
            }
            // Saved once, after all keys are copied. If a get or put throws partway through, the
            // catch logs the exception and nothing is saved.
            manager().saveSuperProperties(stored);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    public static JSONObject getSuperProperties() {
        return manager().getSuperProperties();
    }

    public static void unsetSuperProperties(String property) {
        manager().removeSuperProperty(property);
    }

    public static void clearSuperProperties() {
        manager().clearSuperProperties();
    }

    public static JSONObject getDefaultProperties() {
        return manager().buildSessionSnapshot();
    }

    public static void setCpUserId(int cpUserId) {
        manager().setCpUserId(cpUserId);
    }

    public static void setPlatformUserId(String authUserId, int platformUserId) {
        manager().setAuthUser(authUserId, platformUserId);
    }

    /**
     * The ad queries below go to AdManager's static methods, not to OrionManager.
     */
    public static int getAdMediaId() {
        return AdManager.getMediaId();
    }

    public static int getLocalMediaId() {
        return AdManager.getLocalMediaId();
    }

    public static int getAdId() {
        return AdManager.getAdId();
    }

    public static void getAdAppUpdateUrl(AdServingCallback callback) {
        AdManager.fetchAppUpdateUrl(callback);
    }
}
