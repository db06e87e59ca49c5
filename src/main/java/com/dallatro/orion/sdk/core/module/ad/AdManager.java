/*
 * Static facade over an ad adapter factory that is loaded by reflection through
 * AdapterFactoryRegistry under the name "ad" and kept in one static field. Lifecycle calls go to
 * the factory's iActivity part, while data, events and the update URL go to its iAd part. Apart
 * from init and onApplicationCreate, each public method first checks that the field is set. When
 * it is not, the method does nothing or returns -1 or null. So init or onApplicationCreate must
 * succeed before any other call has an effect.
 */
package com.dallatro.orion.sdk.core.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dallatro.orion.sdk.apiadapter.AdapterFactoryRegistry;
import com.dallatro.orion.sdk.apiadapter.IAdapterFactory;

import org.json.JSONException;
import org.json.JSONObject;

import com.dallatro.orion.sdk.log.SdkLogger;

public class AdManager {

    /**
     * Null until a load succeeds, and set back to null if onApplicationCreate's load fails.
     */
    private static IAdapterFactory adapter;

    private static boolean isAvailable() {
        return getAdapter() != null;
    }

    private static IAdapterFactory getAdapter() {
        return adapter;
    }

    private static IAdapterFactory createAdapter() {
        return AdapterFactoryRegistry.get("ad");
    }

    /**
     * The factory is created only on the first call that finds the field empty; later calls reuse
     * it but still re-run the adapter's init with the new arguments. A null context returns before
     * any load.
     */
    public static void init(Context context, JSONObject extraJsonObject) {
        if (context == null) {
            return;
        }
        // Exceptions from the adapter's init are logged rather than thrown to the caller.
        try {
            if (adapter == null) {
                adapter = createAdapter();
                if (getAdapter() == null) {
                    return;
                }
            }
            adapter.iAd().init(context, extraJsonObject);

        } catch (Exception e) {
            SdkLogger.logError(e);
        }
    }


    /**
     * Returns -1 when no adapter is loaded, getData returns null, or the key is absent. The two
     * getters below follow the same rule.
     */
    public static int getMediaId() {
        if (!isAvailable()) {
            return -1;
        }
        JSONObject mediaInfo = getData();
        if (mediaInfo == null) {
            return -1;
        }
        return mediaInfo.optInt("mediaId", -1);
    }

    public static int getLocalMediaId() {
        if (!isAvailable()) {
            return -1;
        }
        JSONObject adInfo = getData();
        if (adInfo == null) {
            return -1;
        }
        return adInfo.optInt("localMediaId", -1);
    }

    public static int getAdId() {
        if (!isAvailable()) {
            return -1;
        }
        JSONObject adInfo = getData();
        if (adInfo == null) {
            return -1;
        }
        return adInfo.optInt("adId", -1);
    }

    public static JSONObject getData() {
        if (!isAvailable()) {
            return null;
        }
        // Passes null as the container, leaving the adapter to choose what to return. Each of the
        // three id getters calls this again rather than sharing one result.
        return getAdapter().iAd().getData(null);
    }

    /**
     * Always replaces the held adapter with a fresh one, even if init already loaded it. A failed
     * load stores null, which disables every other call.
     */
    public static void onApplicationCreate(Application application) {
        adapter = createAdapter();
        if (getAdapter() == null) {
            return;
        }
        adapter.iActivity().onApplicationCreate(application);
    }

    /**
     * This and the lifecycle methods below forward the activity to the matching iActivity hook
     * only while a factory is held.
     */
    public static void onActivityCreate(Activity activity) {
        if (!isAvailable()) {
            return;
        }
        adapter.iActivity().onCreate(activity);
    }

    public static void onActivityStart(Activity activity) {
        if (!isAvailable()) {
            return;
        }
        adapter.iActivity().onStart(activity);
    }

    public static void onActivityResume(Activity activity) {
        if (!isAvailable()) {
            return;
        }
        adapter.iActivity().onResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        if (!isAvailable()) {
            return;
        }
        adapter.iActivity().onPause(activity);
    }

    public static void onActivityStop(Activity activity) {
        if (!isAvailable()) {
            return;
        }
        adapter.iActivity().onStop(activity);
    }

    public static void onActivityRestart(Activity activity) {
        if (!isAvailable()) {
            return;
        }
        adapter.iActivity().onRestart(activity);
    }

    public static void onActivityDestroy(Activity activity) {
        if (!isAvailable()) {
            return;
        }
        adapter.iActivity().onDestroy(activity);
    }

    /**
     * 上报事件
     *
     * @param cpUserId    用户id（事件参数中没有cpUserId时写入）
     * @param event       事件名
     * @param bundle      事件参数（json对象形式）
     * @param adEventFlag 标志位（为true时写入adEventTag）
     */
    public static void reportEvent(int cpUserId, String event, JSONObject bundle, boolean adEventFlag) {
        if (!isAvailable()) {
            return;
        }
        // A null or empty event name or a null bundle drops the event without any log.
        if (TextUtils.isEmpty(event) || bundle == null) {
            return;
        }
        try {
            // Copies the bundle by reserialising it, so the keys added below never change the
            // caller's object.
            JSONObject data = new JSONObject(bundle.toString());
            // optString gives an empty string only when the value is absent or empty, so any
            // present id is kept. For example {"cpUserId":0} keeps 0, because "0" is not empty.
            if (TextUtils.isEmpty(bundle.optString("cpUserId"))) {
                data.put("cpUserId", cpUserId);
            }
            // Only true adds the key; false writes no adEventTag at all rather than writing false.
            if (adEventFlag) {
                data.put("adEventTag", true);
            }
            getAdapter().iAd().reportAdEvent(event, data);

        } catch (Exception e) {
            SdkLogger.logError(e);
        }
    }

    /**
     * 设置广告参数
     *
     * @param key       ：参数键
     * @param adParams  :广告参数（json对象形式）
     */
    public static void setData(String key, JSONObject adParams) {
        if (!isAvailable()) {
            return;
        }
        // Wraps the parameters under a single key, so key "x" gives {"x": adParams}. If put fails,
        // the stack trace is printed and the empty bundle is still passed on.
        JSONObject bundle = new JSONObject();
        try {
            bundle.put(key, adParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getAdapter().iAd().setData(bundle);
    }

    public static void fetchAppUpdateUrl(Handler.Callback callback) {
        if (!isAvailable()) {
            return;
        }
        // A null callback is filtered out here, so the adapter is never handed one.
        if (callback == null) {
            return;
        }
        getAdapter().iAd().getAppUpdateUrl(callback);
    }
}
