/*
 * Collects app and game events, adds session, user, app, ad, publish and device data to each one,
 * and sends them to a report server from background handler threads. init must run first. It sets
 * up the context, runtimeProps, userInfo, the stores and both handler threads that every later
 * call uses, and it starts a heartbeat timer that fires once a minute. Each reporting method
 * builds its own event JSON and passes it through reportEvent to enqueueEvent. enqueueEvent packs
 * the event name, time, a user-info snapshot and a sequence number into a Message for
 * EventReportHandler. That handler builds the full log through buildLogEntry and sends it with
 * ReportClient, or saves it in EventCacheStore when the device is offline or the send fails.
 * CacheReportHandler polls that cache on its own thread and resends stored entries.
 */
package com.dallatro.orion.sdk.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dallatro.sdk.core.http.HttpCallback;
import com.dallatro.sdk.core.thirdparty.msa.MsaIdHelper;
import com.dallatro.sdk.core.utils.DeviceUtil;
import com.dallatro.sdk.core.utils.IdCardUtil;
import com.dallatro.sdk.core.utils.LogUtil;
import com.dallatro.sdk.core.utils.Md5Helper;
import com.dallatro.sdk.core.utils.NetUtil;
import com.dallatro.sdk.core.utils.RSAUtil;

import com.dallatro.orion.sdk.core.constant.AppConstants;
import com.dallatro.orion.sdk.core.constant.EventType;
import com.dallatro.orion.sdk.core.module.ad.AdManager;

import orion.sdk.lib.core.data.local.store.EventCacheStore;
import orion.sdk.lib.core.data.local.store.KeyValueStore;
import orion.sdk.lib.core.data.local.identity.ClientIdProvider;
import orion.sdk.lib.core.net.ReportClient;
import orion.sdk.lib.core.net.model.LogEntry;
import com.dallatro.orion.sdk.log.SdkLogger;
import orion.sdk.internal.core.init.options.InitOptions;
import orion.sdk.lib.core.config.options.SdkConfig;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据收集管理器
 */
public class OrionManager {

    /**
     * The single shared instance, created lazily by getInstance; both static handler classes reach
     * the manager's state through it.
     */
    private static OrionManager instance;

    /**
     * Creates the instance on the first call and takes the class lock only while the field is
     * still null.
     */
    static OrionManager getInstance() {
        if (instance == null) {
            synchronized (OrionManager.class) {
                if (instance == null) {
                    instance = new OrionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the context passed to init. The result is null before init, or once that context has
     * been collected, because only a weak reference is held.
     */
    public Context getContext() {
        if (this.contextRef == null) {
            return null;
        } else {
            return this.contextRef.get();
        }
    }

    /**
     * Super properties are stored as one JSON string under "superProperties" in KeyValueStore, so
     * they persist between launches. The result is null when the key is absent, the value is
     * empty, or the value does not parse; a parse error is logged. mergeSuperProperties and
     * removeSuperProperty both treat null as nothing to do.
     */
    JSONObject getSuperProperties() {
        if (!KeyValueStore.contains("superProperties")) {
            return null;
        }
        String superValue = KeyValueStore.getString("superProperties", "");
        if (TextUtils.isEmpty(superValue)) {
            return null;
        }
        try {
            return new JSONObject(superValue);
        } catch (JSONException e) {
            SdkLogger.logException(e);
            return null;
        }
    }

    // 会话ID（初始化时间）
    private long sessionId;

    /**
     * A weak reference, so the manager does not keep the caller's context alive. Code on the event
     * threads must cope with getContext returning null.
     */
    private WeakReference<Context> contextRef;
    /**
     * Every live event is built and sent on this one thread, so events are handled in the order
     * they were queued.
     */
    private EventReportHandler eventHandler;
    private HandlerThread eventThread;
    /**
     * Runs the cache polling loop; see CacheReportHandler for its timing.
     */
    private CacheReportHandler cacheHandler;
    private HandlerThread cacheThread;

    // 用户信息
    private JSONObject userInfo;
    // 日志序号
    private int logSeq;
    // 当前状态
    private int foregroundState;
    // 运行环境参数
    private ConcurrentHashMap<String, Object> runtimeProps;

    /**
     * The order of steps matters. The context goes first because SdkConfig and the stores need it.
     * applyInitOptions comes next so the logging flags apply to later steps. setAppInfo creates
     * runtimeProps and userInfo. The stores must exist before the cache handler reads them, and
     * the handlers must exist before reportAppStart queues APP_START. Any exception leaves
     * initialized false and returns false, possibly after some steps have already run.
     */
    public boolean init(Context context, InitOptions initOptions, String appId, String appVersion, int cpChannelId) {
        try {
            // Stored first because getContext is used by later steps and by the handler threads.
            this.contextRef = new WeakReference<>(context);
            SdkConfig.setContext(context);
            applyInitOptions(initOptions);
            setAppInfo(appId, appVersion, cpChannelId, initOptions);
            initStores(context);
            ClientIdProvider.getInstance().init(context);
            //启动事件处理线程
            startHandlers();
            //激活广告模块
            initAdModule(context, initOptions, appId, appVersion);
            // Queues the first event and starts the heartbeat timer. A second init starts a second
            // timer, while startHandlers reuses the existing threads.
            reportAppStart();
            SdkConfig.initialized = true;
            SdkLogger.logMessage("SDK init success.");
        } catch (Exception e) {
            SdkLogger.logMessage("SDK init error.");
            e.printStackTrace();
            SdkConfig.initialized = false;
        }
        return SdkConfig.initialized;
    }

    /**
     * With null options, debugMode and both log switches keep their current values.
     */
    private void applyInitOptions(InitOptions initOptions) {
        if (null == initOptions) {
            return;
        }
        // This server-mode flag is what every log reports as its "debug" field, as 1 or 0.
        SdkConfig.debugMode = initOptions.getServerMode();
        LogUtil.setDebug(initOptions.isPrintLog());
        SdkLogger.setEnabled(initOptions.isPrintLog());
    }

    /**
     * Existing runtimeProps and userInfo are kept, so an msaIdInfo stored before init, or user
     * fields from an earlier init, survive. Each call starts a new session, because sessionId
     * becomes the current time in milliseconds and logSeq goes back to 0.
     */
    private void setAppInfo(String appId, String appVersion, int cpChannelId, InitOptions initOptions) {
        if (null == runtimeProps) {
            runtimeProps = new ConcurrentHashMap<>();
        }
        if (null == userInfo) {
            userInfo = new JSONObject();
        }
        // ConcurrentHashMap rejects null values. A null appId or appVersion therefore throws here,
        // and init catches it and returns false.
        runtimeProps.put("appId", appId);
        runtimeProps.put("appVer", appVersion);
        runtimeProps.put("cpChannelId", cpChannelId);
        //------------------发行参数------------
        if (null != initOptions && null != initOptions.getPublishInfo()) {
            runtimeProps.put("publishInfo", initOptions.getPublishInfo());
        }
        //------------------sessionId------------
        sessionId = System.currentTimeMillis();
        logSeq = 0;
    }

    private void initStores(Context context) {
        KeyValueStore.init(context);
        EventCacheStore.init(context);
    }

    /**
     * Passes the app identity and selected init options to the ad module. Any exception, including
     * one thrown by AdManager.init, is printed and swallowed, so a failure here does not make init
     * fail.
     */
    private void initAdModule(Context context, InitOptions initOptions, String appId, String appVersion) {
        try {
            JSONObject adConfig = new JSONObject();
            adConfig.put("appId", appId).
                    put("appVersion", appVersion);
            if (null != initOptions) {
                adConfig.put("serverMode", initOptions.getServerMode())
                        .put("printLog", initOptions.isPrintLog())
                        .put("mediaId", initOptions.getMediaId())
                        .put("adId", initOptions.getAdId());
            }
            //广告配置信息
            AdManager.init(context, adConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each thread and handler is created only when its field is null, so repeated calls reuse
     * them.
     */
    private void startHandlers() {
        if (null == eventThread) {
            eventThread = new HandlerThread("orionHandlerThread");
            eventThread.start();
        }
        if (null == eventHandler) {
            eventHandler = new EventReportHandler(eventThread.getLooper());
        }
        if (null == cacheThread) {
            cacheThread = new HandlerThread("orionCacheHandlerThread");
            cacheThread.start();
        }
        if (null == cacheHandler) {
            cacheHandler = new CacheReportHandler(cacheThread.getLooper());
            // The first cache poll runs 10 s after start; from then on the handler reschedules
            // itself.
            cacheHandler.sendEmptyMessageDelayed(0, 10000);
        }
    }

    /**
     * Reports APP_START with the current time and then starts the heartbeat. The first heartbeat
     * therefore arrives about 60 s after init.
     */
    private void reportAppStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("openTime", System.currentTimeMillis());
            reportEvent(EventType.APP_START.getTag(), jsonObject);
            // 启动心跳定时上报
            scheduleHeartbeat();
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * 上报心跳
     */
    private void sendHeartbeat() {
        try {
            if (foregroundState == AppConstants.InOutType.OUT.ordinal()
                    || !NetUtil.isNetworkConnected(getInstance().getContext())) {
                // 只有在前台且有网络时才发送心跳
                return;
            }
            JSONObject jsonObject = new JSONObject();
            // Sends the current foregroundState ordinal; because of the check above, it never
            // carries the OUT ordinal.
            jsonObject.put("isBackground", foregroundState);
            reportEvent(EventType.HEARTBEAT.getTag(), jsonObject);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * 循环上报心跳
     */
    private void scheduleHeartbeat() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendHeartbeat();
            }
        }, 60000L, 60000L);
    }

    /**
     * Removes the whole stored object; the next event gets no super properties merged in.
     */
    void clearSuperProperties() {
        KeyValueStore.remove("superProperties");
    }

    /**
     * A cpUserId of 0 is stored as -500, the same value used as the default wherever cpUserId is
     * missing. userInfo exists only after init.
     */
    void setCpUserId(int cpUserId) {
        try {
            userInfo.put("cpUserId", (0 == cpUserId) ? -500 : cpUserId);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * authUserId and platformUserId are overwritten only when both are valid (non-empty and above
     * 0), so a login without them keeps the earlier values. cpUserId is stored as given, so 0 is
     * not mapped to -500 here. loginTime is stored in seconds, unlike the millisecond times in
     * event bodies.
     */
    private void updateUserInfo(int cpUserId, String authUserId, int platformUserId, String userName, int loginType) {
        try {
            if (!TextUtils.isEmpty(authUserId) && platformUserId > 0) {
                userInfo.put("authUserId", authUserId)
                        .put("platformUserId", platformUserId);
            }
            userInfo.put("cpUserId", cpUserId)
                    .put("userName", userName)
                    .put("loginType", loginType)
                    .put("loginTime", System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * userInfo is updated before reportEvent, so this event's user snapshot already shows the new
     * user. regType is stored as loginType in userInfo. The caller's JSON, if given, is changed in
     * place and sent as the event body.
     */
    void reportRegister(int cpUserId, String authUserId, int platformUserId, String userName, int regType, long regTime, JSONObject jsonObject) {
        try {
            updateUserInfo(cpUserId, authUserId, platformUserId, userName, regType);

            JSONObject data = jsonObject;
            if (null == data) {
                data = new JSONObject();
            }
            data.put("userName", userName)
                    .put("regType", regType)
                    .put("regTime", regTime);
            reportEvent(EventType.REGISTER.getTag(), data);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * Same flow as reportRegister. The booleans go out as ints through booleanToInt; the loginTime
     * given here goes into the body, while userInfo gets the current time in seconds.
     */
    void reportLogin(int cpUserId, String authUserId, int platformUserId, String userName,
                     int loginType, long loginTime, boolean identity, boolean adult, int age, JSONObject eventJson) {
        try {
            updateUserInfo(cpUserId, authUserId, platformUserId, userName, loginType);
            JSONObject data = eventJson;
            if (null == data) {
                data = new JSONObject();
            }
            data.put("userName", userName)
                    .put("identity", DeviceUtil.booleanToInt(identity))
                    .put("adult", DeviceUtil.booleanToInt(adult))
                    .put("age", age)
                    .put("loginType", loginType)
                    .put("loginTime", loginTime);

            reportEvent(EventType.LOGIN.getTag(), data);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * Stores the time in the static AppConstants.pendingEventTime. The next event queued from any
     * thread, heartbeat included, takes it as its eventTime.
     */
    void setPendingEventTime(long eventTime) {
        AppConstants.pendingEventTime = eventTime;
    }

    /**
     * exitType is always the NORMAL ordinal; exitTime comes from the caller.
     */
    void reportAppExit(long exitTime, JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject;
            if (null == data) {
                data = new JSONObject();
            }
            data.put("exitType", AppConstants.ExitType.NORMAL.ordinal())
                    .put("exitTime", exitTime);
            reportEvent(EventType.APP_EXIT.getTag(), data);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    void forwardActivityCreate(Activity activity) {
        AdManager.onActivityCreate(activity);
    }

    void forwardApplicationCreate(Application application) {
        AdManager.onApplicationCreate(application);
    }

    /**
     * Reports only when publish info was given at init. reportSwitchIfUnpublished handles the
     * opposite case, so each switch is reported by exactly one path: this caller-driven one when
     * publish info exists, the resume and pause hooks otherwise. Before init runtimeProps is null,
     * and the resulting exception is logged.
     */
    void reportAppSwitch(AppConstants.InOutType inOut, String switchMethod, JSONObject jsonObject) {
        try {
            JSONObject publishInfo = (JSONObject) runtimeProps.get("publishInfo");
            if (null == publishInfo) {
                return;
            }
            // Set only after the publish check, so without publish info this call leaves the
            // heartbeat gate unchanged.
            foregroundState = inOut.ordinal();
            reportSwitch(inOut, switchMethod, jsonObject);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * eventType picks the time key. INFULL_REQUEST gets createTime, INFULL_CANCEL gets cancelTime
     * and INFULL_SUCCESS gets successTime. Any other type gets no time field but is still reported
     * under its own tag with the order fields.
     */
    void reportInfullOrder(EventType eventType, String cpOrderNo, long orderTime, String productId, String productName, int productType, int currencyType, int quantity, int amount, JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject;
            if (null == data) {
                data = new JSONObject();
            }
            if (eventType == EventType.INFULL_REQUEST) {
                data.put("createTime", orderTime);
            } else if (eventType == EventType.INFULL_CANCEL) {
                data.put("cancelTime", orderTime);
            } else if (eventType == EventType.INFULL_SUCCESS) {
                data.put("successTime", orderTime);
            }
            data.put("cpOrderNo", cpOrderNo)
                    .put("productId", productId)
                    .put("productName", productName)
                    .put("infullType", productType)
                    .put("currencyType", currencyType)
                    .put("count", quantity)
                    .put("amount", amount);

            reportEvent(eventType.getTag(), data);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * May run before init, so the map is created on demand. A null msaIdInfo throws here, because
     * ConcurrentHashMap rejects null values.
     */
    void setMsaIdInfo(String msaIdInfo) {
        if (runtimeProps == null) {
            runtimeProps = new ConcurrentHashMap<>();
        }
        runtimeProps.put("msaIdInfo", msaIdInfo);
    }

    /**
     * Unlike updateUserInfo, this always writes both fields. An empty id becomes
     * INVALID_STRING_VALUE and a platformUserId of 0 becomes -500.
     */
    void setAuthUser(String authUserId, int platformUserId) {
        try {
            userInfo.put("authUserId", TextUtils.isEmpty(authUserId) ? AppConstants.INVALID_STRING_VALUE : authUserId)
                    .put("platformUserId", 0 == platformUserId ? -500 : platformUserId);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * The phone number is encrypted with RSAUtil before it goes into the body. If encryption
     * throws, the whole event is dropped and the exception logged.
     */
    void reportBindPhone(String phone, long bindTime, JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject;
            if (null == data) {
                data = new JSONObject();
            }
            data.put("mobile", RSAUtil.encrypt(phone))
                    .put("bindTime", bindTime);

            reportEvent(EventType.BIND_PHONE.getTag(), data);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * Reads the stored object, removes one key and writes the whole object back. It does nothing
     * when there is no stored object.
     */
    void removeSuperProperty(String property) {
        JSONObject value = this.getSuperProperties();
        if (value == null) {
            return;
        }
        value.remove(property);
        this.saveSuperProperties(value);
    }

    /**
     * Replaces the stored object completely; a null argument throws to the caller.
     */
    void saveSuperProperties(JSONObject superProperties) {
        KeyValueStore.put("superProperties", superProperties.toString());
    }

    void forwardActivityStart(Activity activity) {
        AdManager.onActivityStart(activity);
    }

    void stopActivity(Activity activity) {
        AdManager.onActivityStop(activity);
    }

    /**
     * foregroundState is updated even before init, so the heartbeat gate is correct from the
     * start. The switch event itself is queued only after init.
     */
    void resumeActivity(Activity activity) {
        AdManager.onActivityResume(activity);
        //前台
        foregroundState = AppConstants.InOutType.IN.ordinal();
        if (!SdkConfig.initialized) {
            return;
        }
        reportSwitchIfUnpublished(AppConstants.InOutType.IN, "onResume");
    }

    /**
     * Mirrors resumeActivity. Once the state is OUT, heartbeats stop until the next resume.
     */
    void pauseActivity(Activity activity) {
        AdManager.onActivityPause(activity);
        //设置成APP进入后台
        foregroundState = AppConstants.InOutType.OUT.ordinal();
        if (!SdkConfig.initialized) {
            return;
        }
        reportSwitchIfUnpublished(AppConstants.InOutType.OUT, "onPause");
    }

    void destroyActivity(Activity activity) {
        AdManager.onActivityDestroy(activity);
    }

    void restartActivity(Activity activity) {
        AdManager.onActivityRestart(activity);
    }

    /**
     * Reports the switch only when no publish info exists; otherwise reportAppSwitch is the path.
     * This path never passes caller extras.
     */
    private void reportSwitchIfUnpublished(AppConstants.InOutType inOut, String switchMethod) {
        try {
            JSONObject publishInfo = (JSONObject) runtimeProps.get("publishInfo");
            if (null != publishInfo) {
                return;
            }
            reportSwitch(inOut, switchMethod, null);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * Runs on eventThread. Building the LogEntry there, which includes device collection and a
     * possible blocking IP lookup, keeps that work off the caller's thread. When offline, the
     * entry is cached without a send attempt; a failed send caches it too. Success only logs.
     */
    private static class EventReportHandler extends Handler {
        EventReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // A message with no body is dropped here. The ad module has already received it in
                // enqueueEvent.
                JSONObject eventJson = (JSONObject) msg.obj;
                if (null == eventJson) {
                    return;
                }
                final String eventName = msg.getData().getString("eventName");
                final LogEntry logEntry = OrionManager.getInstance().buildLogEntry(msg.getData(), eventJson);
                if (!NetUtil.isNetworkConnected(OrionManager.getInstance().getContext())) {
                    saveEventToCache(logEntry.getLogContent());
                    return;
                }
                ReportClient.send(logEntry, new HttpCallback.JsonCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The success callback only writes debug output, and only when SdkLogger
                        // is enabled.
                        if (!SdkLogger.isEnabled()) {
                            return;
                        }
                        JSONObject logSummary = extractLogSummary(logEntry);
                        SdkLogger.logInfo(null == logSummary ? String.format("reportEvent:%s success. response:%s. logInfo:null",
                                eventName, response.toString()) : String.format(
                                "reportEvent:%s success. response:%s. logInfo:%s",
                                eventName, response.toString(), logSummary.toString()));
                    }

                    @Override
                    public void onFailure(int statusCode, String content) {
                        SdkLogger.logInfo(String.format("reportEvent:%s fail. ret:%s msg:%s.",
                                eventName, statusCode, content));
                        // 发送失败时缓存数据
                        saveEventToCache(logEntry.getLogContent());
                    }
                });
            } catch (Exception e) {
                SdkLogger.logException(e);
            }
        }
    }

    /**
     * A polling loop on cacheThread that handles one cached entry per pass. When offline it tries
     * again after 60 s; when the cache is empty, after 5 min. Otherwise it sends the entry and
     * polls again after 500 ms. A failed resend is only logged and is not cached again.
     */
    private static class CacheReportHandler extends Handler {
        CacheReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (!NetUtil.isNetworkConnected(OrionManager.getInstance().getContext())) {
                    // 网络断开时下次重试时间为60s
                    sendEmptyMessageDelayed(0, 60000);
                    return;
                }
                // Whether this call also removes the entry from the store is decided in
                // EventCacheStore.
                String eventString = EventCacheStore.getCachedEvent();
                if (TextUtils.isEmpty(eventString)) {
                    // 无缓存时重试时间为5min
                    sendEmptyMessageDelayed(0, 300000);
                    return;
                }
                // parseCachedEntry refreshes only logFlushTime, so a resent entry keeps its logId,
                // logRn, eventTime and serverTime.
                final LogEntry logEntry = OrionManager.getInstance().parseCachedEntry(eventString);
                ReportClient.sendRequestBody(logEntry.getRequestBody(), new HttpCallback.JsonCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!SdkLogger.isEnabled()) {
                            return;
                        }
                        JSONObject logSummary = extractLogSummary(logEntry);
                        SdkLogger.logInfo(null == logSummary ? String.format("reportEventCache:%s success. response:%s. logInfo:null", logEntry.getEventName(), response.toString()) : String.format("reportEventCache:%s success. response:%s. logInfo:%s", logEntry.getEventName(), response.toString(), logSummary.toString()));
                    }

                    @Override
                    public void onFailure(int statusCode, String content) {
                        SdkLogger.logInfo(String.format("reportEventCache:%s fail. ret:%s msg:%s.", logEntry.getEventName(), statusCode, content));
                    }
                });
            } catch (Exception e) {
                SdkLogger.logException(e);
            }
            // 下次缓存重试时间为500ms
            sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Static because the handler classes call it. It parses the string only to read eventName and
     * drops heartbeats. Empty strings are ignored, and strings that do not parse are logged and
     * not stored.
     */
    private static void saveEventToCache(String eventString) {
        if (TextUtils.isEmpty(eventString)) {
            return;
        }
        try {
            JSONObject eventJson = new JSONObject(eventString);
            String eventName = eventJson.optString("eventName");
            if (eventName.equals(AppConstants.HeartbeatConstants.HEARTBEAT_EVENT_TAG)) {
                return;
            }
            EventCacheStore.saveEvent(eventString);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * Picks four fields from the log content for debug output. A null entry gives null; empty or
     * unparseable content gives an empty object, which prints as {}.
     */
    private static JSONObject extractLogSummary(LogEntry logEntry) {
        if (null == logEntry) {
            return null;
        }
        JSONObject summary = new JSONObject();
        try {
            String logContent = logEntry.getLogContent();
            if (!TextUtils.isEmpty(logContent)) {
                JSONObject logJson = new JSONObject(logContent);
                summary.put("logId", logJson.optString("logId"));
                summary.put("logSessionId", logJson.optString("logSessionId"));
                summary.put("logRn", logJson.optString("logRn"));
                summary.put("logFlushTime", logJson.optString("logFlushTime"));
            }
        } catch (JSONException e) {
            SdkLogger.logException(e);
        }
        return summary;
    }

    /**
     * Builds the cp, ad, publish and device sections from the current state, with no event fields.
     * It uses the live userInfo rather than a queued snapshot. It passes an empty event name to
     * buildDeviceInfo, so stored device info is reused when present. Any exception is printed and
     * gives null.
     */
    JSONObject buildSessionSnapshot() {
        try {
            JSONObject session = new JSONObject();
            session.put("logSessionId", sessionId);
            session.put("debug", SdkConfig.debugMode ? 1 : 0);

            JSONObject cp = new JSONObject();
            cp.put("#cpUserId", userInfo.optInt("cpUserId", -500))
                    .put("#appId", runtimeProps.get("appId"))
                    .put("#appVer", runtimeProps.get("appVer"))
                    .put("#cpChannelId", runtimeProps.get("cpChannelId"));
            session.put("cp", cp);

            JSONObject adData = AdManager.getData();
            if (null != adData) {
                session.put("ad", adData);
            }

            // The publishInfo object in runtimeProps is changed in place. The auth fields written
            // here stay in that shared object and appear in later logs until overwritten.
            JSONObject publish = (JSONObject) runtimeProps.get("publishInfo");
            if (null != publish) {
                publish.put("authUserId", userInfo.optString("authUserId", AppConstants.INVALID_STRING_VALUE))
                        .put("platformUserId", userInfo.optInt("platformUserId", -500));
                session.put("publish", publish);
            }

            // When no IP has been fetched yet, ip is null; org.json drops a key put with a null
            // value, so "ip" is then left out.
            String ip = (String) runtimeProps.get("ip");
            JSONObject rawDevice = buildDeviceInfo(getContext(), "", ip);
            org.json.JSONObject device = new org.json.JSONObject();
            // 平台与系统
            device.put("platform", 1);
            device.put("os", "Android");
            device.put("osVer", rawDevice.optString("osVer"));
            device.put("brand", rawDevice.optString("brand"));
            device.put("model", rawDevice.optString("model"));

            // 设备标识
            device.put("imei", rawDevice.optString("imei"));
            device.put("imei2", rawDevice.optString("imei2"));
            device.put("oaidSupport", rawDevice.optString("oaidSupport"));
            device.put("oaid", rawDevice.optString("oaid"));
            device.put("mac", rawDevice.optString("mac"));
            device.put("androidId", rawDevice.optString("androidId"));
            device.put("imsi", rawDevice.optString("imsi"));

            // 屏幕
            device.put("scrWidth", rawDevice.optInt("scrWidth"));
            device.put("scrHeight", rawDevice.optInt("scrHeight"));

            // 网络
            device.put("wifi", rawDevice.optInt("wifi"));
            device.put("carrier", rawDevice.optInt("carrier"));
            device.put("networkType", rawDevice.optInt("networkType"));
            device.put("ip", ip);

            device.put("timezone", rawDevice.optInt("timezone"));
            device.put("locAllow", rawDevice.optInt("locAllow"));
            device.put("latitude", rawDevice.optDouble("latitude"));
            device.put("longitude", rawDevice.optDouble("longitude"));
            device.put("language", rawDevice.optString("language"));
            device.put("battery", rawDevice.optInt("battery"));
            device.put("gyro", rawDevice.optString("gyro"));
            device.put("clientId", rawDevice.optString("clientId"));
            device.put("ua", rawDevice.optString("ua"));
            session.put("device", device);

            return session;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies a super property only where the event lacks that key or holds JSON null, so the
     * event's own values win. The caller's JSON object is changed in place.
     */
    private void mergeSuperProperties(JSONObject eventJson) {
        try {
            JSONObject superProperties = getSuperProperties();
            if (null == superProperties) {
                return;
            }
            Iterator<String> eachKey = superProperties.keys();
            while (eachKey.hasNext()) {
                String key = eachKey.next();
                if (eventJson.isNull(key)) {
                    eventJson.put(key, superProperties.opt(key));
                }
            }
        } catch (JSONException e) {
            SdkLogger.logException(e);
        }
    }

    void reportEvent(String event, JSONObject jsonObject) {
        enqueueEvent(event, jsonObject, false);
    }

    /**
     * The adEvent flag affects only the call to AdManager in enqueueEvent; the server log is the
     * same either way.
     */
    void reportEventWithFlag(String event, JSONObject jsonObject, boolean adEvent) {
        enqueueEvent(event, jsonObject, adEvent);
    }

    void reportUserSet(JSONObject jsonObject) {
        try {
            reportEvent(EventType.USER_SET.getTag(), jsonObject);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * Runs on the caller's thread. userInfo is copied as a string now, so a later logout or login
     * does not change this event's user fields. The body JSON is passed by reference, so changes
     * the caller makes before the handler runs can still reach the log.
     */
    private void enqueueEvent(String eventName, JSONObject jsonObject, boolean adEvent) {
        try {
            Message eventBundleMsg = new Message();
            Bundle eventBundle = new Bundle();
            eventBundle.putString("eventName", eventName);
            // A pending event time set through setPendingEventTime replaces the current time for
            // exactly one event and is cleared here. A pending value of exactly 0 is not taken.
            if (AppConstants.pendingEventTime > 0) {
                eventBundle.putLong("eventTime", AppConstants.pendingEventTime);
                // Sets the sentinel -500, which fails the check above, so the next event uses the
                // current time again.
                clearPendingEventTime();
            } else {
                eventBundle.putLong("eventTime", System.currentTimeMillis());
            }
            eventBundle.putString("userInfo", userInfo.toString());
            // logRn counts events in the order they are queued, starting from 0 at each init.
            // The heartbeat timer thread queues events too.
            synchronized (this) {
                eventBundle.putInt("logRn", logSeq++);
            }
            eventBundleMsg.setData(eventBundle);
            eventBundleMsg.obj = jsonObject;
            // Before init, eventHandler is null; the exception is caught and the event never
            // reaches the server.
            eventHandler.sendMessage(eventBundleMsg);
        } catch (Exception e) {
            SdkLogger.logException(e);
        } finally {
            //上报事件到 广告SDK
            AdManager.reportEvent(userInfo.optInt("cpUserId", -500), eventName, jsonObject, adEvent);
        }
    }

    /**
     * userName and loginType are read from the current user before the reset. Resetting after
     * queueing does not affect this event, because enqueueEvent has already copied userInfo. Later
     * events fall back to cpUserId -500.
     */
    void reportLogout(long logoutTime, JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject;
            if (null == data) {
                data = new JSONObject();
            }
            String userName = userInfo.optString("userName", AppConstants.INVALID_STRING_VALUE);
            int loginType = userInfo.optInt("loginType", -500);
            data.put("userName", userName)
                    .put("loginType", loginType)
                    .put("logoutTime", logoutTime);
            reportEvent(EventType.LOGOUT.getTag(), data);
            //---------------重置登录标识---------------
            resetUserInfo();
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * Sends the identity number encrypted, plus three values parsed from it as idr, idb and ida.
     * When identity is empty, or IdCardUtil returns null, the defaults INVALID_STRING_VALUE,
     * INVALID_STRING_VALUE, -1 are used. When identity is empty, idCard also stays
     * INVALID_STRING_VALUE unencrypted.
     */
    void reportIdentityAuth(String identity, long identityTime, JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject;
            if (null == data) {
                data = new JSONObject();
            }
            String idCard = AppConstants.INVALID_STRING_VALUE;
            Object[] subInfo = new Object[]{AppConstants.INVALID_STRING_VALUE, AppConstants.INVALID_STRING_VALUE, -1};
            if (!TextUtils.isEmpty(identity)) {
                subInfo = IdCardUtil.getIdCardInfo(identity);
                if (null == subInfo) {
                    SdkLogger.logWarn("reportEventIdentity idCard parse error.");
                    subInfo = new Object[]{AppConstants.INVALID_STRING_VALUE, AppConstants.INVALID_STRING_VALUE, -1};
                }
                idCard = RSAUtil.encrypt(identity);
            }
            data.put("idCard", idCard)
                    .put("idr", subInfo[0])
                    .put("idb", subInfo[1])
                    .put("ida", subInfo[2])
                    .put("identityTime", identityTime);
            reportEvent(EventType.IDENTITY_AUTH.getTag(), data);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * Maps IN to SWITCH_IN and OUT to SWITCH_OUT, and returns without reporting for any other
     * value. switchTime is always the current time, not a caller value.
     */
    private void reportSwitch(AppConstants.InOutType inOut, String switchMethod, JSONObject jsonObject) {
        try {
            String eventName;
            if (inOut == AppConstants.InOutType.IN) {
                eventName = EventType.SWITCH_IN.getTag();
            } else if (inOut == AppConstants.InOutType.OUT) {
                eventName = EventType.SWITCH_OUT.getTag();
            } else {
                return;
            }
            JSONObject swObj = jsonObject;
            if (null == swObj) {
                swObj = new JSONObject();
            }
            long nowTime = System.currentTimeMillis();

            swObj.put("switchMethod", switchMethod)
                    .put("switchTime", nowTime);

            reportEvent(eventName, swObj);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * Runs on eventThread. appId is turned into text with String.valueOf, so a missing appId
     * becomes "null".
     */
    private LogEntry buildLogEntry(Bundle bundle, JSONObject jsonObject) throws Exception {
        final LogEntry logEntry = new LogEntry();
        logEntry.setAppId(String.valueOf(runtimeProps.get("appId")));
        logEntry.setLogContent(buildEventJson(bundle, jsonObject));
        logEntry.setEventName(bundle.getString("eventName"));
        return logEntry;
    }

    /**
     * Builds the full log JSON. eventTime is when the event was queued, while logFlushTime is when
     * this method runs. The IP is fetched again when none is stored, or when the event is
     * SWITCH_IN. For example, after an offline start with no IP, each event retries fetchIpInfo
     * until one succeeds.
     */
    private String buildEventJson(Bundle bundle, JSONObject jsonObject) throws Exception {
        JSONObject logJson = new JSONObject();
        Context context = getAppContext();

        String eventName = bundle.getString("eventName");
        long eventTime = bundle.getLong("eventTime");
        int logRn = bundle.getInt("logRn");
        String lastIp = "";
        String userInfoValue = bundle.getString("userInfo", "");
        // The cp and publish user fields come from the snapshot taken at queue time, not from the
        // live userInfo.
        JSONObject userInfoJson = new JSONObject(userInfoValue);

        if (runtimeProps.get("ip") != null) {
            lastIp = String.valueOf(runtimeProps.get("ip"));
        }
        // 无IP或切入前台时重新获取IP
        if (TextUtils.isEmpty(lastIp) || eventName.equals(EventType.SWITCH_IN.getTag())) {
            lastIp = fetchIpInfo();
        }
        // The log id mixes in the IP chosen above, which can be empty when the fetch failed.
        logJson.put("logId", generateLogId(lastIp));
        logJson.put("logSessionId", sessionId);
        logJson.put("logRn", logRn);
        logJson.put("logFlushTime", System.currentTimeMillis());
        logJson.put("orionVer", "1.0.5");
        logJson.put("debug", DeviceUtil.booleanToInt(SdkConfig.debugMode));
        logJson.put("eventName", eventName);

        // The time taken when the event was queued: a pending event time set after that is
        // left for the event it was set for.
        logJson.put("eventTime", eventTime);
        // An estimate of the server clock from the last IP fetch, or -500 when none is known.
        logJson.put("serverTime", getServerTime());

        // Super properties are merged into the caller's body object itself before it is embedded.
        mergeSuperProperties(jsonObject);
        logJson.put("event", jsonObject);
        JSONObject cp = new JSONObject();
        cp.put("#cpUserId", userInfoJson.optInt("cpUserId", -500))
                .put("#appId", runtimeProps.get("appId"))
                .put("#appVer", runtimeProps.get("appVer"))
                .put("#cpChannelId", runtimeProps.get("cpChannelId"));
        logJson.put("cp", cp);
        //---------------设置AD参数---------------
        JSONObject adData = AdManager.getData();
        if (null != adData) {
            logJson.put("ad", adData);
        }
        //---------------设置发行参数---------------
        JSONObject publishInfo = (JSONObject) runtimeProps.get("publishInfo");
        // Shares and changes the same runtimeProps object as buildSessionSnapshot.
        if (null != publishInfo) {
            publishInfo.put("authUserId", userInfoJson.optString("authUserId", AppConstants.INVALID_STRING_VALUE))
                    .put("platformUserId", userInfoJson.optInt("platformUserId", -500));
            logJson.put("publish", publishInfo);
        }
        //---------------设置设备信息---------------
        JSONObject deviceObject = buildDeviceInfo(context, eventName, lastIp);
        logJson.put("device", deviceObject);

        return logJson.toString();
    }

    /**
     * Collects device info fresh when none is stored or the event is a heartbeat, so the heartbeat
     * refreshes the stored snapshot about once a minute in the foreground. Other events reuse the
     * stored JSON and only fill imei, serial, imsi and mac when empty. In this branch the stored
     * "ip" is kept, not replaced by lastIp. The store is rewritten only when something was
     * collected.
     */
    private JSONObject buildDeviceInfo(Context context, String eventName, String lastIp) throws Exception {
        JSONObject deviceObject;
        boolean needCache = false;
        String deviceInfo = KeyValueStore.getString("deviceInfo", "");
        boolean shouldReport = (TextUtils.isEmpty(deviceInfo)) || (eventName.equals(EventType.HEARTBEAT.getTag()));
        if (shouldReport) {
            deviceObject = buildFreshDeviceInfo(context, lastIp);
            needCache = true;
        } else {
            deviceObject = new JSONObject(deviceInfo);

            if (TextUtils.isEmpty(deviceObject.optString("imei"))) {
                String[] imeiInfo = DeviceUtil.getIMEI(context);
                deviceObject.put("imei", imeiInfo[0]);
                deviceObject.put("imei2", imeiInfo[1]);
                needCache = true;
            }
            if (TextUtils.isEmpty(deviceObject.optString("serial"))) {
                deviceObject.put("serial", DeviceUtil.getSerial(context));
                needCache = true;
            }
            if (TextUtils.isEmpty(deviceObject.optString("imsi"))) {
                deviceObject.put("imsi", DeviceUtil.getIMSI(context));
                needCache = true;
            }
            if (TextUtils.isEmpty(deviceObject.optString("mac"))) {
                deviceObject.put("mac", DeviceUtil.getMac(context));
                needCache = true;
            }
        }
        //---------------有变化需要刷新存储---------------
        if (needCache) {
            KeyValueStore.put("deviceInfo", deviceObject.toString());
        }
        return deviceObject;
    }

    /**
     * Reads every device field through DeviceUtil, NetUtil and MsaIdHelper. Any exception
     * propagates, and the handler then drops the event after logging.
     */
    private JSONObject buildFreshDeviceInfo(Context context, String lastIp) throws Exception {
        JSONObject deviceObject;
        deviceObject = new JSONObject();
        deviceObject.put("platform", 1);
        deviceObject.put("os", "Android");
        deviceObject.put("osVer", DeviceUtil.getOsVersion());
        deviceObject.put("brand", DeviceUtil.getBrand());
        deviceObject.put("board", DeviceUtil.getBoard());
        deviceObject.put("model", DeviceUtil.getModel());
        deviceObject.put("hardware", DeviceUtil.getHardware());
        deviceObject.put("manufacturer", DeviceUtil.getManufacturer());
        deviceObject.put("abis", DeviceUtil.getSupportAbis());
        deviceObject.put("product", DeviceUtil.getProduct());
        deviceObject.put("display", DeviceUtil.getDisplay());
        deviceObject.put("fingerprint", DeviceUtil.getFingerprint());
        deviceObject.put("device", DeviceUtil.getDevice());

        String[] imeiInfo = DeviceUtil.getIMEI(context);
        deviceObject.put("imei", imeiInfo[0]);
        deviceObject.put("imei2", imeiInfo[1]);

        // The MSA id info is fetched synchronously once and kept in runtimeProps; later calls
        // reuse it. getOAID returns the support flag and the OAID as a two-element array.
        String msaIdInfo = getMsaIdInfo();
        if (null == msaIdInfo) {
            msaIdInfo = MsaIdHelper.getMsaIdInfoSync(context);
            setMsaIdInfo(msaIdInfo);
        }
        Object[] oaidInfo = MsaIdHelper.getOAID(msaIdInfo);
        deviceObject.put("oaidSupport", DeviceUtil.booleanToInt((Boolean) oaidInfo[0]));
        deviceObject.put("oaid", oaidInfo[1]);
        deviceObject.put("serial", DeviceUtil.getSerial(context));
        deviceObject.put("mac", DeviceUtil.getMac(context));
        deviceObject.put("androidId", DeviceUtil.getAndroidId(context));
        deviceObject.put("imsi", DeviceUtil.getIMSI(context));

        Point screenPoint = DeviceUtil.getScreenSize(context);
        deviceObject.put("scrWidth", screenPoint.x);
        deviceObject.put("scrHeight", screenPoint.y);
        deviceObject.put("scrNotch", DeviceUtil.booleanToInt(DeviceUtil.isScreenNotch(getContext())));
        deviceObject.put("orientation", DeviceUtil.getScreenOrientation(context));

        deviceObject.put("wifi", DeviceUtil.booleanToInt(NetUtil.isWifiConnect(context)));
        // Missing cell fields default to cellId 0 and empty strings. signal starts at -1, takes
        // the cell value when present, and is replaced by the Wi-Fi level when Wi-Fi is connected.
        Map map = NetUtil.getCellInfo(context);
        int signal = -1;
        if (null == map) {
            deviceObject.put("cellId", 0);
            deviceObject.put("mcc", "");
            deviceObject.put("mnc", "");
            deviceObject.put("lac", "");
        } else {
            deviceObject.put("cellId",
                    null == map.get("cellId") ? Integer.valueOf(0) : map.get("cellId"));
            deviceObject.put("mcc",
                    null == map.get("mcc") ? "" : map.get("mcc"));
            deviceObject.put("mnc",
                    null == map.get("mnc") ? "" : map.get("mnc"));
            deviceObject.put("lac",
                    null == map.get("lac") ? "" : map.get("lac"));
            if (null != map.get("signal")) {
                signal = (Integer) map.get("signal");
            }
        }
        if (NetUtil.isWifiConnect(context)) {
            signal = NetUtil.getWifiSignalLevel(context);
        }
        deviceObject.put("signal", signal);
        deviceObject.put("carrier", DeviceUtil.getCarrier(context));
        deviceObject.put("networkType", NetUtil.getNetworkType(context));
        deviceObject.put("ip", lastIp);

        deviceObject.put("timezone", DeviceUtil.getTimezoneOffset());
        deviceObject.put("locAllow", DeviceUtil.booleanToInt(DeviceUtil.getLocationByGps(context)));
        Location latilong = DeviceUtil.getLocation(context);
        // Without a location, both coordinates are sent as 0.0.
        deviceObject.put("latitude", null == latilong ? 0.0 : latilong.getLatitude());
        deviceObject.put("longitude", null == latilong ? 0.0 : latilong.getLongitude());
        deviceObject.put("language", DeviceUtil.getLanguage(context));
        deviceObject.put("battery", DeviceUtil.getBattery(context));
        long[] memoryInfo = DeviceUtil.getMemoryInfo(context);
        deviceObject.put("availRam", memoryInfo[0]);
        deviceObject.put("totalRam", memoryInfo[1]);
        long[] diskInfo = DeviceUtil.getInternalDiskInfo();
        deviceObject.put("availRom", diskInfo[0]);
        deviceObject.put("totalRom", diskInfo[1]);
        deviceObject.put("gyro", DeviceUtil.getSensorInfoOnce(context));

        deviceObject.put("clientId", ClientIdProvider.getInstance().getClientId(context));
        deviceObject.put("ua", DeviceUtil.getUserAgent(context));
        return deviceObject;
    }

    /**
     * The cached string is a complete log JSON from buildEventJson. Only logFlushTime is
     * refreshed, to the moment of resending.
     */
    private LogEntry parseCachedEntry(String eventString) throws Exception {
        final LogEntry cacheEntry = new LogEntry();
        cacheEntry.setAppId(String.valueOf(runtimeProps.get("appId")));

        JSONObject jsonObject = new JSONObject(eventString);
        jsonObject.put("logFlushTime", System.currentTimeMillis());

        cacheEntry.setLogContent(jsonObject.toString());
        cacheEntry.setEventName(jsonObject.optString("eventName"));
        return cacheEntry;
    }

    /**
     * Tries ReportClient's cached IP info first, then a blocking request. If neither gives a
     * result it returns "" and leaves runtimeProps unchanged, so the next event tries again. On
     * success it records the device uptime and server time that getServerTime works from, and
     * passes the info to the ad module.
     */
    private String fetchIpInfo() {
        String nowIp = "";
        try {
            org.json.JSONObject ipInfo = ReportClient.getCachedIpInfo();
            if (null == ipInfo) {
                ipInfo = NetUtil.getIpInfoSync(SdkConfig.getContext());
                if (null == ipInfo) {
                    return "";
                }
            }
            long serverTime = ipInfo.optLong("serverTime");
            nowIp = ipInfo.optString("ip");
            // elapsedRealtime does not change when the wall clock is adjusted, so the elapsed time
            // is measured on it.
            runtimeProps.put("lastTime", SystemClock.elapsedRealtime()); //记录当前时间
            runtimeProps.put("serverTime", serverTime); // 保存服务器获取到的时间
            runtimeProps.put("ip", nowIp);
            //IP信息写入广告模块
            AdManager.setData("ipInfo", ipInfo);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
        return nowIp;
    }

    /**
     * Returns "" before init or before any IP has been fetched.
     */
    String getIp() {
        if (null == runtimeProps || null == runtimeProps.get("ip")) {
            return "";
        } else {
            return (String) runtimeProps.get("ip");
        }
    }

    /**
     * Null until setMsaIdInfo or buildFreshDeviceInfo has stored a value.
     */
    String getMsaIdInfo() {
        return null == runtimeProps ? null : (String) runtimeProps.get("msaIdInfo");
    }

    private Context getAppContext() {
        Context baseContext = getContext();
        return baseContext == null ? null : baseContext.getApplicationContext();
    }

    /**
     * Hashes the build fingerprint, IP, current milliseconds and a random UUID. The UUID keeps ids
     * apart even for events in the same millisecond. Returns "" if hashing throws.
     */
    private String generateLogId(String ip) {
        String logId = "";
        try {
            String logIdKey = DeviceUtil.getFingerprint() + ip + System.currentTimeMillis() + UUID.randomUUID().toString();
            logId = Md5Helper.encrypt(logIdKey);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
        return logId;
    }

    /**
     * Adds the elapsed milliseconds since the last IP fetch to the server time from that fetch.
     * For example, serverTime 1,000,000 recorded at uptime 5,000 and read at uptime 8,000 gives
     * 1,003,000. Before any fetch, or when the server time is 0, it returns -500.
     */
    private long getServerTime() {
        long olLastTime = (runtimeProps.get("lastTime") == null) ? 0L : (Long) runtimeProps.get("lastTime");
        long newLastTime = SystemClock.elapsedRealtime();
        long serverTime = (runtimeProps.get("serverTime") == null) ? 0L : (Long) runtimeProps.get("serverTime");
        if ((0 == olLastTime) || (0 == serverTime)) {
            return -500L;
        } else {
            olLastTime = newLastTime - olLastTime;
            return serverTime + olLastTime;
        }
    }

    /**
     * -500 is below zero, so enqueueEvent's check ignores it.
     */
    void clearPendingEventTime() {
        AppConstants.pendingEventTime = -500L;
    }

    /**
     * Replaces the object instead of clearing it. Queued events keep the user snapshot copied at
     * queue time, and later events get the defaults -500 and INVALID_STRING_VALUE.
     */
    private void resetUserInfo() {
        this.userInfo = new JSONObject();
    }

}
