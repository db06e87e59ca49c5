/*
 * Routes a game's login, payment, sharing, identity and reporting calls to a channel adapter, and
 * forwards lifecycle and analytics events to BokeOrion. initApplication reads the local channel
 * config and picks the adapter factory by channel name. init then applies the server mode and
 * starts analytics, push and device-ID collection. Every public method after that checks its
 * arguments and then delegates to the adapter's user, pay or activity part, often wrapping the
 * caller's listener so cached login data is updated or an event is reported first. Payment runs
 * pay, then the pay page, then server order creation, then the adapter's pay, then the shared pay
 * listener, which resolves the pending payment kept in PayOrderHelper.
 */
package com.lanrelor.reunion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dallatro.orion.sdk.core.constant.AdEventName;
import com.dallatro.orion.sdk.core.module.ad.AdServingCallback;
import com.dallatro.orion.sdk.main.BokeOrion;
import com.dallatro.sdk.core.thirdparty.msa.MsaHelper;
import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.apiadapter.IAdapterFactory;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.bean.cache.InitConfigCache;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.config.ServerMode;
import com.lanrelor.reunion.core.constant.AccountError;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.Constants;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.DeviceIdHelper;
import com.lanrelor.reunion.core.helper.LoginHelper;
import com.lanrelor.reunion.core.helper.OrderHelper;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.PayOrderHelper;
import com.lanrelor.reunion.core.helper.PermissionHelper;
import com.lanrelor.reunion.core.helper.PrivacyHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.helper.ReportHelper;
import com.lanrelor.reunion.core.helper.ShareHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.RandomLoginListener;
import com.lanrelor.reunion.core.listener.ReportListener;
import com.lanrelor.reunion.core.listener.ReunionBindCpUserListener;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionUserExtraListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.message.response.OrderResponse;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ConfigLoader;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.utils.SpUtil;
import com.lanrelor.reunion.utils.ToastUtil;
import com.lanrelor.reunion.view.dialog.BaseDialog;
import com.lanrelor.reunion.view.dialog.PayConfirmDialog;
import com.lanrelor.reunion.view.dialog.PermissionDialog;
import com.lanrelor.reunion.view.webview.WebViewUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import orion.sdk.internal.core.init.options.InitOptions;

/**
 * All state is held in static fields, so each login or payment call replaces what the previous
 * call left for its callbacks to use.
 */
public class ReunionSDK {

    /**
     * Set by login, register and randomLogin. Read again when a server reply needs login, so the
     * SDK can restart login on the same activity.
     */
    private static Activity loginActivity;
    /**
     * The caller's listener from the most recent login, register or randomLogin. Channel login
     * results and automatic re-logins are delivered to whatever this field holds when they arrive.
     */
    private static ReunionLoginListener reunionLoginListener;
    /**
     * Rebuilt by initChannelLoginListener on each login or register, and handed to the adapter.
     * Stays null until the first of those calls.
     */
    private static ChannelLoginListener channelLoginListener;
    /**
     * Rebuilt on every pay call. It captures that call's OrderInfo and listener, and openPayPage
     * reads it through this field.
     */
    private static ChannelSelectPayListener channelSelectPayListener;
    /**
     * The single pay listener the adapter receives for every payment, created lazily by
     * startOrderPay. It does not capture a caller's listener; each callback looks up the pending
     * payment in PayOrderHelper.
     */
    private static ReunionPayListener payListener;
    /**
     * Rebuilt each time a pay method is confirmed, just before OrderHelper.createOrder receives
     * it, so it always refers to the order being created.
     */
    private static ReportListener infullCallback;
    /**
     * Only stored by setReunionOrderListener and returned by getReunionOrderListener.
     */
    private static ReunionOrderListener orderListener;

    /**
     * When null, a need-login reply restarts login directly. When set, the game is first asked to
     * quit through onSwitch and login restarts from the quit callback.
     */
    private static ReunionSwitchAccountListener switchAccountListener;

    /**
     * Assigned only in initLocalAppConfig. Every delegating method dereferences it, so a call
     * before initApplication has succeeded throws NullPointerException.
     */
    private static IAdapterFactory adapterFactory;
    /**
     * Set only after the adapter's application init has run. A failed attempt leaves it false, so
     * initApplication can be called again.
     */
    private static boolean applicationInitialized;
    /**
     * Set at the end of init. It also gates the switch-in, switch-out and game-time reports in the
     * lifecycle and report methods.
     */
    private static boolean activityInitialized;

    /**
     * Loads the channel JSON config and builds the cached app info from it. It then applies the
     * server settings, looks up the adapter factory for the configured channel name and connects
     * the adapter's event callback to OrionHelper. Returns null when the config is empty, the
     * factory lookup fails or anything throws.
     */
    private static InitConfigCache initLocalAppConfig(Context context) {
        InitConfigCache appInfo = null;
        try {
            JSONObject configInfo = ConfigLoader.readJsonConfig(context, SDKConfig.channelConfigFile);
            if (null != configInfo && !TextUtils.isEmpty(configInfo.toString())) {
                appInfo = AppInfoHelper.initAppInfo(context, configInfo);
                if (null == appInfo) {
                    ReunionLog.error("initLocalAppConfig fail, appInfo is null!");
                }

                SDKConfig.initServerConfig(configInfo);

                if (TextUtils.isEmpty(appInfo.getChannelName())) {
                    ReunionLog.error("initLocalAppConfig fail, appInfo'channelName is null!");
                }

                // The registry is keyed by the channel name read from the config. An unknown name
                // returns null here, which makes initApplication stop before setting its flag.
                adapterFactory = AdapterFactoryRegistry.get(appInfo.getChannelName());
                if (null == adapterFactory) {
                    ReunionLog.error(String.format("adapterFactory is null! channelName : %s", appInfo.getChannelName()));
                    return null;
                }

                // The adapter's events go to the same callback OrionHelper uses, so channel-side
                // events are reported through the same path.
                adapterFactory.adtActivity().onEventCallback(OrionHelper.getEventCallback());
            } else {
                ReunionLog.error("initAppConfig fail, configInfo is empty !");
            }
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            return null;
        }
        return appInfo;
    }

    /**
     * Runs only once per process and must come before init and every other call that uses the
     * adapter. On a null application or a failed config load it only logs, so a later call can
     * retry.
     */
    public static void initApplication(Application application, String channelId) {
        if (applicationInitialized) {
            ReunionLog.i("SDK application has init success, can not reInit!");
            return;
        }

        if (null == application) {
            ReunionLog.error("Sdk application init fail, param application is null.");
            return;
        }
        // Runs before the config is read, so it happens even when config loading fails below.
        RViewHelper.init(channelId);
        InitConfigCache appInfo = initLocalAppConfig(application);
        if (null == appInfo) {
            ReunionLog.error("initAppConfig fial appInfo is null !");
            return;
        }

        // Called only after initLocalAppConfig has returned non-null, which guarantees
        // adapterFactory is assigned.
        adapterFactory.adtActivity().onApplicationInit(application);
        applicationInitialized = true;
    }

    /**
     * JPush debug mode is on only when the server mode is TEST. A null config throws here, and
     * initSdk catches it.
     */
    private static void initJPush(Context context, ReunionConfig config) {
        JPushInterface.setDebugMode(ServerMode.TEST == config.serverMode());
        JPushInterface.init(context);
    }

    /**
     * Starts analytics, then push, then device-ID collection inside one try block. An exception in
     * an earlier step, such as a null config, skips the later steps, and init still marks the
     * activity as initialized.
     */
    private static void initSdk(Context context, ReunionConfig config, int apcId, int offMediaId, int sdkFlag) {
        InitConfigCache sdkInfo;
        try {
            // Reads the app info cached by initApplication. It is not read from the config file
            // again.
            sdkInfo = AppInfoHelper.getAppInfo();
            initBokeOrion(context, config, sdkInfo, apcId, offMediaId, sdkFlag);
            initJPush(context, config);
            // 取msa OAID
            DeviceIdHelper.collectDeviceIds(context, new MsaHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid) {
                    // The OAID goes to the adapter first. Device IDs are reported after that,
                    // inside the same callback.
                    adapterFactory.adtActivity().onDeviceInfoCallback(oaid);
                    ReportHelper.reportDeviceIds();
                }
            });
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        }
    }

    /**
     * Builds BokeOrion's init options from the server mode, the log flag and the cached app info,
     * then initialises it. Test mode is also forced for the channel equal to
     * Constants.MINI_CHANNEL_ID.
     */
    private static void initBokeOrion(Context context, ReunionConfig config, InitConfigCache sdkInfo, int apcId, int offMediaId, int sdkFlag) {
        InitOptions.Builder builder = new InitOptions.Builder();

        // getChannelId returns 0 when no app info is cached, so test mode is then decided by the
        // server mode unless MINI_CHANNEL_ID is 0.
        if (ServerMode.TEST == config.serverMode() || Constants.MINI_CHANNEL_ID == ReunionSDK.getChannelId()) {
            builder.enableTestMode();
        }

        if (config.printLog()) {
            builder.enableLog();
        }

        // Attaches the channel IDs and both SDK versions to every analytics event as custom
        // properties.
        JSONObject customPropertie = new JSONObject();
        try {
            customPropertie.put("channelId", sdkInfo.getChannelId());
            customPropertie.put("subChannelId", sdkInfo.getSecondaryChannelId());
            customPropertie.put("sdkVer", sdkInfo.getChannelSdkVersion());
            customPropertie.put("reunionSdkVer", sdkInfo.getReunionSdkVersion());
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        builder.setCustomProperties(customPropertie);
        // Zero or negative IDs leave the builder's default in place. The three-argument init
        // passes 0 for both, so neither setter runs.
        if (apcId > 0) {
            builder.setApcId(apcId);
        }
        if (offMediaId > 0) {
            builder.setOffMediaId(offMediaId);
        }
        BokeOrion.init(context, builder.build(), sdkInfo.getAppId(), sdkInfo.getAppVersion(), sdkFlag);
    }

    /**
     * Adds a fixed prefix to the message and logs it. The listener is notified only when it is
     * non-null, so a missing listener still produces a log entry.
     */
    private static void reportGameRoleFail(String message, ReunionGameRoleListener gameRoleListener) {
        message = String.format("reportGameRoleInfo fail, %s", message);
        ReunionLog.error(message);
        if (null != gameRoleListener)
            gameRoleListener.onFailed(message);
    }

    /**
     * The same pattern as reportGameRoleFail, used by the share methods. The message reaches the
     * listener through onFailed.
     */
    private static void requestFail(String message, ReunionListener reunionListener) {
        message = String.format("request fail, %s", message);
        ReunionLog.error(message);
        if (null != reunionListener)
            reunionListener.onFailed(message);
    }

    /**
     * Used by pay for validation errors. The message reaches the caller through onError, and only
     * the log receives it when the listener itself is null.
     */
    private static void payFail(String message, ReunionPayListener reunionPayListener) {
        message = String.format("pay fail, %s", message);
        ReunionLog.error(message);
        if (null != reunionPayListener)
            reunionPayListener.onError(message);
    }

    /**
     * A null config returns early and leaves SDKConfig.serverMode and log printing unchanged. TEST
     * and DIRECT modes each log an error and show a long toast as a reminder; every other mode is
     * silent.
     */
    private static void applyServerConfig(Context context, ReunionConfig config) {
        if (null == config) {
            return;
        }

        if (ServerMode.TEST == config.serverMode()) {
            String warnMessage = "注意！您打开了发行SDK的测试模式，请上线前一定关闭测试模式！";
            ReunionLog.error(warnMessage);
            Toast.makeText(context, warnMessage, Toast.LENGTH_LONG).show();
        } else if (ServerMode.DIRECT == config.serverMode()) {
            String warnMessage = "注意！您打开了发行SDK的定向模式，请上线前一定关闭定向模式！";
            ReunionLog.error(warnMessage);
            Toast.makeText(context, warnMessage, Toast.LENGTH_LONG).show();
        }
        // Stored globally after the warnings, so code that reads SDKConfig.serverMode sees the
        // mode chosen here.
        SDKConfig.serverMode = config.serverMode();
        ReunionLog.setPrintLog(config.printLog());
    }

    /**
     * Invalid arguments are only logged and the listener is never called. Valid arguments go to
     * the adapter with null extra info.
     */
    public static void bindCpUser(Activity activity, ReunionBindCpUserListener bindCpUserListener, int cpUserId, String cpUserToken) {
        if (null == activity) {
            ReunionLog.error("bindCpUser fail, activity is null!");
            return;
        }

        if (null == bindCpUserListener) {
            ReunionLog.error("bindCpUser fail, bindCpUserListener is null!");
            return;
        }

        if (0 >= cpUserId) {
            ReunionLog.error("bindCpUser fail, cpUserId can not be less than or equal to 0!");
            return;
        }

        if (CommonUtil.isBlank(cpUserToken)) {
            ReunionLog.error("bindCpUser fail, cpUserToken can not be null!");
            return;
        }

        adapterFactory.adtUser().bindCpUser(activity, bindCpUserListener, cpUserId, cpUserToken, null);
    }

    /**
     * Same checks as the four-argument overload, but expandData is wrapped as {"expandData":
     * value}. With org.json, putting a null value removes the key, so a null expandData sends an
     * empty object.
     */
    public static void bindCpUser(Activity activity, ReunionBindCpUserListener bindCpUserListener, int cpUserId, String cpUserToken, String expandData) {
        if (null == activity) {
            ReunionLog.error("bindCpUser fail, activity is null!");
            return;
        }

        if (null == bindCpUserListener) {
            ReunionLog.error("bindCpUser fail, bindCpUserListener is null!");
            return;
        }

        if (0 >= cpUserId) {
            ReunionLog.error("bindCpUser fail, cpUserId can not be less than or equal to 0!");
            return;
        }

        if (CommonUtil.isBlank(cpUserToken)) {
            ReunionLog.error("bindCpUser fail, cpUserToken can not be null!");
            return;
        }

        JSONObject extraInfo = new JSONObject();
        try {
            extraInfo.put("expandData", expandData);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        adapterFactory.adtUser().bindCpUser(activity, bindCpUserListener, cpUserId, cpUserToken, extraInfo);
    }

    /**
     * Has three outcomes. With no valid login it shows a toast and calls neither callback. With a
     * cached mobile number it succeeds at once with {"mobile": number}. Otherwise it opens the
     * adapter's binding flow. A null activity or listener is only logged.
     */
    public static void bindMobile(Activity activity, final ReunionBindMobileListener listener) {
        String message;
        if (null == activity) {
            message = "login error! activity is null.";
        } else if (null == listener) {
            message = "login error! reunionBindMobileListener is null.";
        } else {
            try {
                UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
                if (null == userAuthInfo) {
                    ToastUtil.show(activity, RViewHelper.getStringIdByName("rn_login_tips_need_login"));
                    return;
                } else if (!CommonUtil.isBlank(userAuthInfo.getMobile())) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("mobile", userAuthInfo.getMobile());
                    listener.onSuccess(resultJson);
                } else {
                    adapterFactory.adtUser().bindMobile(activity, new ReunionBindMobileListener() {
                        @Override
                        public void onFailed(String message) {
                            listener.onFailed(message);
                        }

                        @Override
                        public void onSuccess(JSONObject data) {
                            // The cache is updated before the caller hears of success, so a
                            // bindMobile call made from inside onSuccess finds the number and
                            // returns at once.
                            UserAuthHelper.updateMobile(data.optString("mobile"));
                            listener.onSuccess(data);
                        }
                    });
                }
            } catch (Exception e) {
                ReunionLog.printStackTrace(e);
                // Any exception in this path, including one from the adapter, becomes onFailed
                // with a localized "open failed" text.
                listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("rn_msg_error_open_failed")));
            }
            return;
        }
        ReunionLog.error(message);
    }

    /**
     * Registers the order and the caller's listener as the pending payment, then starts the
     * adapter's pay with the shared listener. The request event, including the platform order
     * number, is reported once the adapter's pay call has returned.
     */
    private static void startOrderPay(Activity activity, OrderInfo orderInfo, ReunionPayListener payListener) {
        // Drops any pending payment left by an earlier call before this order is registered.
        PayOrderHelper.clearPending();
        // The parameter shadows the static field. ReunionSDK.payListener is the shared adapter
        // listener; payListener is the caller's.
        if (null == ReunionSDK.payListener) {
            initPayListener();
        }

        // Registered before the adapter's pay, so a callback fired from inside that call can
        // already find the pending payment.
        PayOrderHelper.startPay(orderInfo, payListener);
        adapterFactory.adtPay().pay(activity, orderInfo, ReunionSDK.payListener);

        long requestTime = System.currentTimeMillis();
        JSONObject extraProperties = new JSONObject();
        try {
            extraProperties.put("platformOrderNo", orderInfo.getPlatformOrderNo());
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        BokeOrion.reportEventInfullRequest(
                orderInfo.getAppOrderNo(),
                requestTime,
                orderInfo.getProductId(),
                orderInfo.getProductName(),
                orderInfo.getInfullType(),
                orderInfo.getCurrencyType(),
                orderInfo.getCount(),
                orderInfo.getAmount(),
                extraProperties);
    }

    /**
     * Null arguments are only logged. Otherwise the function type goes straight to the adapter's
     * user part.
     */
    public static void callFunction(Activity activity, FuncType funcType) {
        if (null == activity) {
            ReunionLog.error("callFunction fail, activity can not be null!");
            return;
        }

        if (null == funcType) {
            ReunionLog.error("callFunction fail, funcType can not be null!");
            return;
        }

        adapterFactory.adtUser().callFunction(activity, funcType);
    }

    /**
     * Initialises SpUtil before reading the stored permission state, as init does. If permission
     * was not granted, the permission dialog receives the listener.
     */
    public static void checkPermission(final Activity context, final ReunionPermissionListener listener) {
        SpUtil.init(context);
        if (PermissionHelper.isPermissionGranted()) {
            listener.hasAgreed();
        } else {
            new PermissionDialog(context, listener).show();
        }
    }

    /**
     * A stored agreement answers immediately. Otherwise the adapter's privacy UI runs, and only
     * agreement is persisted before the caller is told, so a refusal shows the UI again on the
     * next call.
     */
    public static void checkPrivacy(Activity context, final CheckPrivacyListener listener) {
        SpUtil.init(context);
        if (PrivacyHelper.isPrivacyAgreed()) {
            listener.onAgree();
        } else {
            adapterFactory.adtUser().privacy(context, new ReunionPrivacyListener() {
                @Override
                public void onAgree() {
                    PrivacyHelper.agreePrivacy();
                    listener.onAgree();
                }

                @Override
                public void onRefuse() {
                    listener.onRefuse();
                }
            });
        }
    }

    public static void clearSuperProperties() {
        BokeOrion.clearSuperProperties();
    }

    /**
     * Builds the callback for server order creation. On success it copies the platform and center
     * order numbers, the extra data and the product onto the order, then starts the adapter
     * payment. On failure it either restarts login or passes the message to onError.
     */
    private static void setupReportCallback(final Activity activity, final OrderInfo orderInfo, final ReunionPayListener payListener) {
        infullCallback = new ReportListener() {
            @Override
            public void onSuccess(OrderResponse response) {
                orderInfo.setPlatformOrderNo(response.getPlatformOrderNo());
                orderInfo.setCenterOrderNo(response.getCenterOrderNo());
                orderInfo.setInfullData(response.getExtraData());
                orderInfo.setProduct(response.getProduct());
                startOrderPay(activity, orderInfo, payListener);
            }

            @Override
            public void onFail(int code, String message) {
                // On a need-login reply the caller's pay listener gets no callback at all. Login
                // restarts with the activity and listener stored by the last login, and both are
                // null if login never ran, in which case login only logs.
                if (code == AccountError.ACCOUNT_NEED_LOGIN.getCode()) {
                    if (null == switchAccountListener) {
                        login(loginActivity, reunionLoginListener);
                    } else {
                        switchAccountListener.onSwitch(new ReunionGameQuitListener() {
                            @Override
                            public void onQuit() {
                                login(loginActivity, reunionLoginListener);
                            }
                        });
                    }
                } else {
                    payListener.onError(message);
                }
            }
        };
    }

    /**
     * Handles the result of the channel pay page. Confirm creates the server order; failure,
     * cancel and anti-addiction limits go to the caller's pay listener.
     */
    private static void setupSelectPayListener(final Activity activity, final OrderInfo orderInfo, final ReunionPayListener payListener) {
        channelSelectPayListener = new ChannelSelectPayListener() {
            @Override
            public void onConfirm(JSONObject extraInfo) {
                // optInt gives 0 and optString gives an empty string when the adapter leaves out
                // infullType or packageData.
                int infullType = extraInfo.optInt("infullType");
                orderInfo.setInfullType(infullType);

                String signJsonString = extraInfo.optString("packageData");

                // Rebuilt before createOrder, so the server's reply is applied to this OrderInfo
                // and this caller's listener.
                setupReportCallback(activity, orderInfo, payListener);

                OrderHelper.createOrder(infullCallback, orderInfo.getInfullType(),
                        signJsonString,
                        orderInfo.getAppOrderNo(),
                        orderInfo.getProductId(),
                        orderInfo.getProductName(),
                        orderInfo.getAmount(),
                        orderInfo.getNotifyUrl(),
                        orderInfo.getReturnUrl(),
                        orderInfo.getExpandData(),
                        orderInfo.getAddictLimitFlag(),
                        orderInfo.getCpUserId());
            }

            @Override
            public void onFailed(String errorMessage) {
                payListener.onError(errorMessage);
            }

            @Override
            public void onCancel() {
                payListener.onCancel();
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                // The caller always receives OTHER, whatever type the adapter reported.
                payListener.onAddictLimit(AddictLimitType.OTHER);
            }
        };
    }

    /**
     * Null arguments are only logged. The adapter decides how exit is confirmed and reports back
     * through the listener.
     */
    public static void exitGame(Activity activity, ReunionExitGameListener exitGameListener) {
        if (null == activity) {
            ReunionLog.error("exitGame fail, activity is null!");
            return;
        }

        if (null == exitGameListener) {
            ReunionLog.error("exitGame fail, exitGameListener is null!");
            return;
        }
        adapterFactory.adtUser().exitGame(activity, exitGameListener);
    }

    /**
     * Returns whatever setReunionOrderListener last stored, or null.
     */
    public static ReunionOrderListener getReunionOrderListener() {
        return orderListener;
    }

    /**
     * Null until the first payment reaches startOrderPay.
     */
    public static ReunionPayListener getReunionPayListener() {
        return payListener;
    }

    public static void getAdAppUpdateUrl(AdServingCallback callback) {
        BokeOrion.getAdAppUpdateUrl(callback);
    }

    public static int getAdLocalMediaId() {
        return BokeOrion.getLocalMediaId();
    }

    public static int getAdMediaId() {
        return BokeOrion.getAdMediaId();
    }

    public static int getAdsenseId() {
        return BokeOrion.getAdId();
    }

    /**
     * Returns 0 when no app info is cached yet, for example before initApplication has succeeded.
     */
    public static int getApcId() {
        int id = 0;
        InitConfigCache appInfo = AppInfoHelper.getAppInfo();
        if (null != appInfo) id = appInfo.getApcId();
        return id;
    }

    /**
     * Returns null when no app info is cached.
     */
    public static String getAppId() {
        String appId = null;
        InitConfigCache appInfo = AppInfoHelper.getAppInfo();
        if (null != appInfo) appId = appInfo.getAppId();
        return appId;
    }

    /**
     * Returns 0 when no app info is cached. initBokeOrion and several channel checks compare this
     * value with constants.
     */
    public static int getChannelId() {
        int channelId = 0;
        InitConfigCache appInfo = AppInfoHelper.getAppInfo();
        if (null != appInfo) channelId = appInfo.getChannelId();
        return channelId;
    }

    /**
     * Null until login or register has run initChannelLoginListener.
     */
    public static ChannelLoginListener getChannelLoginListener() {
        return channelLoginListener;
    }

    public static JSONObject getDefaultProperties() {
        return BokeOrion.getDefaultProperties();
    }

    public static Activity getLoginActivity() {
        return loginActivity;
    }

    public static ReunionLoginListener getReunionLoginListener() {
        return reunionLoginListener;
    }

    /**
     * Returns 0 when no app info is cached.
     */
    public static int getSecondaryChannelId() {
        int subChannelId = 0;
        InitConfigCache appInfo = AppInfoHelper.getAppInfo();
        if (null != appInfo) subChannelId = appInfo.getSecondaryChannelId();
        return subChannelId;
    }

    public static JSONObject getSuperProperties() {
        return BokeOrion.getSuperProperties();
    }

    public static ReunionSwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    /**
     * Fetches extra user data from the adapter. A need-login reply restarts login, either directly
     * or after the game quits, without calling this listener. Any other failure has its code
     * appended, so message "timeout" with code 5 becomes "timeout[5]".
     */
    public static void getUserExtraInfo(Activity activity, final ReunionUserExtraListener listener) {
        if (null == activity) {
            ReunionLog.error("getUserExtraInfo fail, activity is null!");
            return;
        }

        if (null == listener) {
            ReunionLog.error("getUserExtraInfo fail, userExtraListener is null!");
            return;
        }

        adapterFactory.adtUser().getUserExtraInfo(activity, new ChannelUserExtraListener() {
            @Override
            public void onFailed(int code, String message) {
                if (code == AccountError.ACCOUNT_NEED_LOGIN.getCode()) {
                    if (null == switchAccountListener) {
                        login(loginActivity, reunionLoginListener);
                    } else {
                        switchAccountListener.onSwitch(new ReunionGameQuitListener() {
                            @Override
                            public void onQuit() {
                                login(loginActivity, reunionLoginListener);
                            }
                        });
                    }
                } else {
                    listener.onFailed(String.format(message + "[%s]", code));
                }
            }

            @Override
            public void onSuccess(UserExtraInfo userExtraInfo) {
                listener.onSuccess(userExtraInfo);
            }
        });
    }

    /**
     * Both the stored activity and the stored listener must be set. Otherwise it only logs and the
     * previous channel listener stays in place. The new listener reads the login listener through
     * getReunionLoginListener when each callback runs, so a later login redirects an earlier
     * flow's results.
     */
    public static void initChannelLoginListener() {
        if (null == getLoginActivity() || null == getReunionLoginListener()) {
            ReunionLog.error("initChannelLoginListener fail, loginListener or channelLoginListener is null!");
            return;
        }

        channelLoginListener = new ChannelLoginListener() {
            @Override
            public void onSuccess(int channelType, String channelUserInfo) {
                try {
                    // A channelType of 0 or less, or empty user info, is dropped silently, and the
                    // caller never hears back.
                    if (channelType > 0 && !TextUtils.isEmpty(channelUserInfo)) {
                        JSONObject authData = new JSONObject(channelUserInfo);
                        // Type 1 passes only the authCode, with "" if the key is missing. Any
                        // other type with hasAuth equal to 1 completes through
                        // LoginHelper.loginAuthorized. Every other case sends the parsed data to
                        // LoginHelper.authorize.
                        if (1 == channelType) {
                            JSONObject authDataJson = new JSONObject().put("authCode", authData.optString("authCode"));
                            ReunionSDK.getReunionLoginListener().onSuccess(authDataJson);
                        } else if (1 == authData.optInt("hasAuth", 0)) {
                            LoginHelper.loginAuthorized(ReunionSDK.getReunionLoginListener());
                        } else {
                            LoginHelper.authorize(authData, ReunionSDK.getReunionLoginListener());
                        }
                    }
                } catch (Exception e) {
                    ReunionLog.printStackTrace(e);
                    // A parse error in the user info, or any other exception here, is reported
                    // with code -1 and the exception message.
                    ReunionSDK.getReunionLoginListener().onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Unlike the pay and extra-info paths, this one restarts login directly and never
                // asks the switch-account listener.
                if (code == AccountError.ACCOUNT_NEED_LOGIN.getCode()) {
                    login(ReunionSDK.getLoginActivity(), ReunionSDK.getReunionLoginListener());
                } else {
                    ReunionSDK.getReunionLoginListener().onFailed(code, message);
                }
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                ReunionSDK.getReunionLoginListener().onAddictLimit(addictLimitType);
            }
        };
    }

    /**
     * Creates the shared adapter listener. Each callback takes the pending payment, closes the
     * confirm dialog, notifies the caller registered with that payment, then reports an event.
     * Success is reported as InfullSuccess, error and anti-addiction limit as InfullFail, dealing
     * as InfullDeal, and cancel as InfullCancel with an extra BokeOrion cancel report.
     */
    private static void initPayListener() {
        payListener = new ReunionPayListener() {
            @Override
            public void onSuccess() {
                PayOrderHelper.PendingPayment currPay = PayOrderHelper.takePending();
                // A null pending payment, for example after clearPending or when no payment was
                // registered, means the callback only logs and the caller hears nothing.
                if (null == currPay) {
                    ReunionLog.error("Channel pay onSuccess fail, currPayInfo is null!");
                    return;
                }

                PayConfirmDialog.dismissCurrent();
                OrderInfo orderInfo = currPay.getOrderInfo();
                // Saved before the caller's listener runs, so that reportEventInfullSuccess, also
                // from inside onSuccess, can find the order by its app order number.
                PayOrderHelper.saveOrder(orderInfo);
                currPay.getListener().onSuccess();

                // Reported after the caller's onSuccess has returned, with 0, 0 and a null message
                // in the trailing arguments.
                OrionHelper.reportInfullEvent("InfullSuccess", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(), orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPrePage(), 0, 0, null);
            }

            @Override
            public void onError(String errorMessage) {
                PayOrderHelper.PendingPayment currPay = PayOrderHelper.takePending();
                if (null == currPay) {
                    ReunionLog.error(String.format("Channel pay onError fail, currPayInfo is null! msg : %s", errorMessage));
                    return;
                }
                PayConfirmDialog.dismissCurrent();

                currPay.getListener().onError(errorMessage);
                OrderInfo orderInfo = currPay.getOrderInfo();
                // The adapter's error text is passed as the failure reason of the reported event.
                OrionHelper.reportInfullEvent("InfullFail", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(), orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPrePage(), 0, 0, errorMessage);
            }

            @Override
            public void onDealing() {
                PayOrderHelper.PendingPayment currPay = PayOrderHelper.takePending();
                if (null == currPay) {
                    ReunionLog.error("Channel pay onDealing fail, currPayInfo is null!");
                    return;
                }

                PayConfirmDialog.dismissCurrent();
                currPay.getListener().onDealing();
                OrderInfo orderInfo = currPay.getOrderInfo();
                OrionHelper.reportInfullEvent("InfullDeal", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(), orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPrePage(), 0, 0, null);
            }

            @Override
            public void onCancel() {
                PayOrderHelper.PendingPayment currPay = PayOrderHelper.takePending();
                if (null == currPay) {
                    ReunionLog.error(String.format("Channel pay onCancel fail, currPayInfo is null!"));
                    return;
                }

                PayConfirmDialog.dismissCurrent();

                currPay.getListener().onCancel();
                OrderInfo orderInfo = currPay.getOrderInfo();
                // The cancel time is taken after the caller's onCancel has returned.
                long cancelTime = System.currentTimeMillis();
                JSONObject extraProperties = new JSONObject();
                try {
                    extraProperties.put("platformOrderNo", orderInfo.getPlatformOrderNo());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }

                BokeOrion.reportEventInfullCancel(
                        orderInfo.getAppOrderNo(),
                        cancelTime,
                        orderInfo.getProductId(),
                        orderInfo.getProductName(),
                        orderInfo.getInfullType(),
                        orderInfo.getCurrencyType(),
                        orderInfo.getCount(),
                        orderInfo.getAmount(),
                        extraProperties);

                OrionHelper.reportInfullEvent("InfullCancel", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(), orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPrePage(), 0, 0, null);
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                PayOrderHelper.PendingPayment currPay = PayOrderHelper.takePending();
                if (null == currPay) {
                    ReunionLog.error(String.format("Channel pay onAddictLimit fail, currPayInfo is null!"));
                    return;
                }

                PayConfirmDialog.dismissCurrent();

                currPay.getListener().onAddictLimit(type);
                OrderInfo orderInfo = currPay.getOrderInfo();
                // Anti-addiction limits are reported as InfullFail, with a fixed reason text in
                // place of an adapter message.
                OrionHelper.reportInfullEvent("InfullFail", orderInfo.getInfullType(), orderInfo.getProductType(), orderInfo.getProductName(), orderInfo.getProductId(), orderInfo.getCount(), orderInfo.getAmount(), orderInfo.getCurrencyType(), orderInfo.getPrePage(), 0, 0, "防沉迷限制不能充值");
            }
        };
    }

    /**
     * Passes 0 for both apcId and offMediaId, which initBokeOrion treats as unset.
     */
    public static void init(Activity activity, ReunionConfig config, int sdkFlag) {
        init(activity, config, 0, 0, sdkFlag);
    }

    /**
     * Runs only once, and only after initApplication, because the last steps use adapterFactory.
     * The server mode and log flag are applied before initSdk, so analytics and push setup see
     * them. The onCreate lifecycle report is sent before the flag is set.
     */
    public static void init(Activity activity, ReunionConfig config, int apcId, int offMediaId, int sdkFlag) {
        if (activityInitialized) {
            ReunionLog.i("SDK activity has init success, can not reInit!");
            return;
        }

        if (null == activity) {
            ReunionLog.error("Sdk activity init fail, param activity is null.");
            return;
        }
        applyServerConfig(activity, config);
        SpUtil.init(activity);
        initSdk(activity, config, apcId, offMediaId, sdkFlag);

        ReportHelper.reportLifecycle("onCreate", null);
        adapterFactory.adtActivity().onActivityInit(activity);
        activityInitialized = true;
    }

    /**
     * Stores the activity and listener first, because initChannelLoginListener checks exactly
     * those two fields. It therefore always builds a fresh channel listener here before the
     * adapter's login starts.
     */
    public static void login(Activity activity, final ReunionLoginListener reunionLoginListener) {
        if (null == activity) {
            ReunionLog.error("login fail, activity is null!");
            return;
        }
        if (null == reunionLoginListener) {
            ReunionLog.error("login fail, reunionLoginListener is null!");
            return;
        }
        ReunionSDK.loginActivity = activity;
        ReunionSDK.reunionLoginListener = reunionLoginListener;
        initChannelLoginListener();

        adapterFactory.adtUser().login(activity, getChannelLoginListener());
    }

    /**
     * Without a valid login it reports success at once and never calls the adapter. Otherwise the
     * adapter logs out with flag 0. On success the caller is told first, then the cached login is
     * cleared and a logout event with clearTokenFlag 0 is sent.
     */
    public static void logout(Activity activity, final ReunionLogoutListener logoutListener) {
        if (null == activity) {
            ReunionLog.error("logout fail, activity is null!");
            return;
        }

        if (null == logoutListener) {
            ReunionLog.error("logout fail, reunionLogoutListener is null!");
            return;
        }

        final UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        if (null == userAuthInfo) {
            ReunionLog.debug("logout fail, user has not login!");
            logoutListener.onSuccess();
            return;
        }

        ReunionLogoutListener realLogoutListener = new ReunionLogoutListener() {
            @Override
            public void onSuccess() {
                logoutListener.onSuccess();
                UserAuthHelper.clearUserAuthInfo();

                JSONObject customProperties = new JSONObject();
                try {
                    customProperties.put("clearTokenFlag", 0);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }

                BokeOrion.reportEventLogout(System.currentTimeMillis(), customProperties);
            }

            @Override
            public void onFailed(String errorMessage) {
                logoutListener.onFailed(errorMessage);
            }
        };
        adapterFactory.adtUser().logout(activity, realLogoutListener, 0);
    }

    /**
     * Same flow as the two-argument logout, with two differences: it also shows a need-login toast
     * when nobody is logged in, and it passes the caller's clearTokenFlag to both the adapter and
     * the logout event.
     */
    public static void logout(Activity activity, final ReunionLogoutListener logoutListener, final int clearTokenFlag) {
        if (null == activity) {
            ReunionLog.error("logout fail, activity is null!");
            return;
        }

        if (null == logoutListener) {
            ReunionLog.error("logout fail, reunionLogoutListener is null!");
            return;
        }

        UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        if (null == userAuthInfo) {
            ToastUtil.show(activity, RViewHelper.getStringIdByName("rn_login_tips_need_login"));
            ReunionLog.debug("logout fail, user has not login!");
            logoutListener.onSuccess();
            return;
        }

        ReunionLogoutListener realLogoutListener = new ReunionLogoutListener() {
            @Override
            public void onSuccess() {
                logoutListener.onSuccess();
                UserAuthHelper.clearUserAuthInfo();

                JSONObject customProperties = new JSONObject();
                try {
                    customProperties.put("clearTokenFlag", clearTokenFlag);
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }

                BokeOrion.reportEventLogout(System.currentTimeMillis(), customProperties);
            }

            @Override
            public void onFailed(String errorMessage) {
                logoutListener.onFailed(errorMessage);
            }
        };
        adapterFactory.adtUser().logout(activity, realLogoutListener, clearTokenFlag);
    }

    /**
     * Forwards the activity result to the adapter's activity part, which needs adapterFactory to
     * be set.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReunionLog.debug("ReunionSDK onActivityResult!");
        adapterFactory.adtActivity().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Calls BokeOrion before the adapter, the same order as the other lifecycle forwarders.
     */
    public static void onCreate(Activity activity) {
        ReunionLog.debug("ReunionSDK onCreate!");
        BokeOrion.onCreate(activity);
        adapterFactory.adtActivity().onCreate(activity);
    }

    public static void onDestroy(Activity activity) {
        ReunionLog.debug("ReunionSDK onDestroy!");
        BokeOrion.onDestroy(activity);
        adapterFactory.adtActivity().onDestroy(activity);
    }

    /**
     * The pay confirm dialog is closed before the activity pauses. onResume shows it again while a
     * payment is still pending.
     */
    public static void onPause(Activity activity) {
        ReunionLog.debug("ReunionSDK onPause!");
        PayConfirmDialog.dismissCurrent();
        BokeOrion.onPause(activity);
        adapterFactory.adtActivity().onPause(activity);

        // Switch-out is reported only after init() has completed and while
        // BaseDialog.getShownDialogCount() is 0. The lifecycle event is sent under the name "onStop".
        if (activityInitialized && BaseDialog.getShownDialogCount() == 0) {
            BokeOrion.reportEventSwitchOut("onPause", null);
            ReportHelper.reportLifecycle("onStop", null);
        }
    }

    /**
     * A pending payment with infull type 63 reopens the confirm dialog here, and onResume reopens
     * it for every other type, so each pending payment is shown from only one of the two.
     */
    public static void onRestart(Activity activity, PlayerState playerState, JSONObject data) {
        ReunionLog.debug("ReunionSDK onRestart!");
        PayOrderHelper.PendingPayment currPayInfo = PayOrderHelper.getPending();
        if (null != currPayInfo && 63 == currPayInfo.getOrderInfo().getInfullType()) {
            new PayConfirmDialog(activity).show();
        }
        BokeOrion.onRestart(activity);
        adapterFactory.adtActivity().onRestart(activity, playerState, data);

        // When data is non-null it is modified in place: the player state is added under
        // PlayerState.getParamName(), and the same object goes to both reports.
        if (activityInitialized && BaseDialog.getShownDialogCount() != 0) {
            if (null == data) {
                data = new JSONObject();
            }
            if (null != playerState) {
                try {
                    data.put(PlayerState.getParamName(), playerState.getState());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
            }

            BokeOrion.reportEventSwitchIn("onRestart", data);
            ReportHelper.reportLifecycle("onRestart", data.toString());
        }
    }

    /**
     * The conditions for showing the dialog and for reporting complement those in onRestart. The
     * lifecycle report is sent under the name "onRestart".
     */
    public static void onResume(Activity activity) {
        ReunionLog.debug("ReunionSDK onResume!");
        PayOrderHelper.PendingPayment currPayInfo = PayOrderHelper.getPending();
        if (null != currPayInfo && 63 != currPayInfo.getOrderInfo().getInfullType()) {
            new PayConfirmDialog(activity).show();
        }
        BokeOrion.onResume(activity);
        adapterFactory.adtActivity().onResume(activity);

        if (activityInitialized && BaseDialog.getShownDialogCount() == 0) {
            BokeOrion.reportEventSwitchIn("onResume", null);
            ReportHelper.reportLifecycle("onRestart", null);
        }
    }

    public static void onStart(Activity activity) {
        ReunionLog.debug("ReunionSDK onStart!");
        BokeOrion.onStart(activity);
        adapterFactory.adtActivity().onStart(activity);
    }

    /**
     * Closes the confirm dialog like onPause. A non-null data object from the caller is modified
     * in place when the player state is added.
     */
    public static void onStop(Activity activity, PlayerState playerState, JSONObject data) {
        ReunionLog.debug("ReunionSDK onStop!");
        PayConfirmDialog.dismissCurrent();
        BokeOrion.onStop(activity);
        adapterFactory.adtActivity().onStop(activity, playerState, data);

        if (activityInitialized && BaseDialog.getShownDialogCount() != 0) {
            if (null == data) {
                data = new JSONObject();
            }
            if (null != playerState) {
                try {
                    data.put(PlayerState.getParamName(), playerState.getState());
                } catch (JSONException e) {
                    ReunionLog.printStackTrace(e);
                }
            }
            BokeOrion.reportEventSwitchOut("onStop", data);
            ReportHelper.reportLifecycle("onStop", data.toString());
        }
    }

    /**
     * Invalid arguments are only logged and the listener is never called. A valid URL opens in the
     * SDK's web view with the listener attached.
     */
    public static void openCallCenter(Activity activity, String customUrl, ReunionListener reunionListener) {
        String message;
        if (null == activity) {
            message = "exitGame fail, activity is null!";
        } else if (null == reunionListener) {
            message = "openCallCenter fail, reunionListener is null!";
        } else if (CommonUtil.isBlank(customUrl)) {
            message = "openCallCenter fail, customUrl is null!";
        } else {
            WebViewUtils.openWebView(activity, customUrl, reunionListener);
            return;
        }

        ReunionLog.error(message);
    }

    /**
     * Initialises SpUtil before handing the listener to the adapter's channel privacy step.
     */
    public static void openChannelPrivacy(Activity activity, ReunionPrivacyListener listener) {
        SpUtil.init(activity);
        adapterFactory.adtActivity().onPrivacyInit(activity, listener);
    }

    /**
     * For the channel equal to Constants.GAIA_CHANNEL_ID, confirms at once with {"infullType": 0}
     * and shows no page. Other channels open the adapter's pay page with no order. A cancel
     * reaches the caller as onFailed with a fixed text, and anti-addiction limits always as OTHER.
     */
    @Deprecated
    public static void openPayPage(final Activity activity, final ReunionSelectPayListener payListener) {
        if (null == activity) {
            ReunionLog.error("openPayPage fail, activity can not be null!");
            return;
        }

        if (null == payListener) {
            ReunionLog.error("openPayPage fail, listener can not be null!");
            return;
        }

        JSONObject regionExtraData = new JSONObject();
        try {
            if (Constants.GAIA_CHANNEL_ID == ReunionSDK.getChannelId()) {
                regionExtraData.put("infullType", 0);
                payListener.onConfirm(regionExtraData);
                return;
            }

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        adapterFactory.adtPay().openPayPage(activity, null, new ChannelSelectPayListener() {
            @Override
            public void onConfirm(JSONObject extraInfo) {
                payListener.onConfirm(extraInfo);
            }

            @Override
            public void onFailed(String errorMessage) {
                payListener.onFailed(errorMessage);
            }

            @Override
            public void onCancel() {
                payListener.onFailed("用户取消支付!");
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                payListener.onAddictLimit(AddictLimitType.OTHER);
            }
        });
    }

    /**
     * Checks the arguments in order and stops at the first failure, reporting it through onError.
     * The infull type is left unset here and is filled in when the pay page confirms a method.
     */
    public static void pay(final Activity activity,
                           final ReunionPayListener payListener,
                           String cpOrderNo,
                           int amount,
                           String productId,
                           String productName,
                           String productType,
                           String productDesc,
                           String prePage,
                           JSONObject extraInfo,
                           String notifyUrl,
                           String returnUrl,
                           String expandData,
                           int addictLimitFlag,
                           int cpUserId) {
        if (null == activity) {
            payFail("activity can not be null!", payListener);
            return;
        }

        if (null == payListener) {
            payFail("reunionPayListener can not be null!",  payListener);
            return;
        }

        if (CommonUtil.isBlank(cpOrderNo)) {
            payFail("appOrderNo can not be null!",  payListener);
            return;
        }

        // Amounts must be positive multiples of 100: 600 passes, while 650 and 0 are rejected.
        if (amount <= 0 || amount % 100 != 0) {
            payFail("amount(支付金额) 必须是100的倍数!",  payListener);
            return;
        }

        if (CommonUtil.isBlank(productId)) {
            payFail("productId can not be null!",  payListener);
            return;
        }

        if (CommonUtil.isBlank(productName)) {
            payFail("productName can not be null!",  payListener);
            return;
        }

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setAppOrderNo(cpOrderNo);
        orderInfo.setAmount(amount);
        orderInfo.setProductId(productId);
        orderInfo.setProductName(productName);
        orderInfo.setProductDesc(productDesc);
        orderInfo.setProductType(productType);
        orderInfo.setPrePage(prePage);
        orderInfo.setExtraInfo(extraInfo);
        orderInfo.setNotifyUrl(notifyUrl);
        orderInfo.setReturnUrl(returnUrl);
        orderInfo.setExpandData(expandData);
        orderInfo.setAddictLimitFlag(addictLimitFlag);
        orderInfo.setCpUserId(cpUserId);

        // Must run before openPayPage, which receives the static field this call assigns.
        setupSelectPayListener(activity, orderInfo, payListener);
        adapterFactory.adtPay().openPayPage(activity, orderInfo, channelSelectPayListener);
    }

    /**
     * Stores the activity and listener like login but does not rebuild the channel listener.
     * Success always returns only the authCode; empty user info produces no callback, and a parse
     * error produces onFailed with code -1.
     */
    public static void randomLogin(Activity activity, final ReunionLoginListener reunionLoginListener) {
        if (null == activity) {
            ReunionLog.error("randomLogin fail, activity is null!");
            return;
        }
        if (null == reunionLoginListener) {
            ReunionLog.error("randomLogin fail, reunionLoginListener is null!");
            return;
        }
        ReunionSDK.loginActivity = activity;
        ReunionSDK.reunionLoginListener = reunionLoginListener;

        adapterFactory.adtUser().randomLogin(activity, new RandomLoginListener() {
            @Override
            public void onSuccess(String channelUserInfo) {
                try {
                    if (TextUtils.isEmpty(channelUserInfo)) {
                        return;
                    }
                    JSONObject authData = new JSONObject(channelUserInfo);
                    JSONObject authDataJson = new JSONObject().put("authCode", authData.optString("authCode"));
                    reunionLoginListener.onSuccess(authDataJson);
                } catch (Exception e) {
                    ReunionLog.printStackTrace(e);
                    reunionLoginListener.onFailed(-1, e.getMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                reunionLoginListener.onFailed(code, message);
            }

            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                reunionLoginListener.onAddictLimit(addictLimitType);
            }
        });
    }

    /**
     * Prepares the stored login state and the channel listener the same way login does, then opens
     * the adapter's account registration function instead of its login.
     */
    public static void register(Activity activity, final ReunionLoginListener reunionLoginListener) {
        if (null == activity) {
            ReunionLog.error("register fail, activity is null!");
            return;
        }

        if (null == reunionLoginListener) {
            ReunionLog.error("register fail, reunionLoginListener is null!");
            return;
        }
        ReunionSDK.loginActivity = activity;
        ReunionSDK.reunionLoginListener = reunionLoginListener;
        initChannelLoginListener();

        adapterFactory.adtUser().callFunction(activity, FuncType.REGISTER_ACCOUNT);
    }

    /**
     * These overloads all forward to BokeOrion. The deprecated ones omit the event time.
     */
    public static void reportAdEvent(AdEventName eventName, long happenTime, JSONObject customProperties) {
        BokeOrion.reportAdEvent(eventName, happenTime, customProperties);
    }

    @Deprecated
    public static void reportAdEvent(AdEventName eventName, JSONObject customProperties) {
        BokeOrion.reportAdEvent(eventName, customProperties);
    }

    public static void reportAdEvent(String eventName, long happenTime, JSONObject customProperties) {
        BokeOrion.reportAdEvent(eventName, happenTime, customProperties);
    }

    @Deprecated
    public static void reportAdEvent(String eventName, JSONObject customProperties) {
        BokeOrion.reportAdEvent(eventName, customProperties);
    }

    public static void reportEventAppExit(long exitTime, JSONObject customProperties) {
        BokeOrion.reportEventAppExit(exitTime, customProperties);
    }

    public static void reportEventCustom(String eventName, long happenTime, JSONObject customProperties) {
        BokeOrion.reportEventCustom(eventName, happenTime, customProperties);
    }

    @Deprecated
    public static void reportEventCustom(String eventName, JSONObject customProperties) {
        BokeOrion.reportEventCustom(eventName, customProperties);
    }

    /**
     * Checks the arguments, then removes the order that the shared pay listener saved on success.
     * If no order is found, an empty OrderInfo supplies default infull type, currency and count. A
     * non-null extraProperties from the caller receives platformOrderNo in place.
     */
    public static void reportEventInfullSuccess(String cpOrderNo, long paySuccessTime, String productId, String productName, int amount, JSONObject extraProperties) {
        if (CommonUtil.isBlank(cpOrderNo)) {
            ReunionLog.error("reportEventInfullSuccess fail, cpOrderNo can not be null !");
            return;
        }
        if (CommonUtil.isBlank(productId)) {
            ReunionLog.error("reportEventInfullSuccess fail, productId can not be null !");
            return;
        }
        if (CommonUtil.isBlank(productName)) {
            ReunionLog.error("reportEventInfullSuccess fail, productId can not be null !");
            return;
        }
        // The same rule as pay applies: 600 passes, while 650 and 0 are rejected.
        if (amount <= 0 || amount % 100 != 0) {
            ReunionLog.error("reportEventInfullSuccess fail, amount has to be a multiple of 100 !");
            return;
        }

        if (null == extraProperties) extraProperties = new JSONObject();

        // The order is removed here, so a second report for the same cpOrderNo falls back to an
        // empty order.
        OrderInfo successOrder = PayOrderHelper.removeOrder(cpOrderNo);
        if (null == successOrder) {
            ReunionLog.error(String.format("successOrder not found, cpOrderNo : %s, productId : %s, productName : %s, amount : %d, extraInfo : %s",
                    cpOrderNo, productId, productName, amount, extraProperties.toString()));
            successOrder = new OrderInfo();
        }

        try {
            extraProperties.put("platformOrderNo", successOrder.getPlatformOrderNo());
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        BokeOrion.reportEventInfullSuccess(
                cpOrderNo,
                paySuccessTime,
                productId,
                productName,
                successOrder.getInfullType(),
                successOrder.getCurrencyType(),
                successOrder.getCount(),
                amount,
                extraProperties);
    }

    /**
     * Null context and blank extras are only logged. Otherwise the raw extras go to ReportHelper.
     */
    public static void reportEventJPushClick(Context context, String msgExtra) {
        if (null == context) {
            ReunionLog.error("reportEventJPushClick fail, context can not be null!");
            return;
        }

        if (CommonUtil.isBlank(msgExtra)) {
            ReunionLog.error("reportEventJPushClick fail, jMessageExtra can not be null!");
            return;
        }

        ReunionLog.debug(String.format("reportEventJPushClick, jMessageExtra : %s", msgExtra));

        ReportHelper.reportEventJPushClick(context, msgExtra);
    }

    /**
     * Sets the CP user ID and then reports from the cached login. If setLoginCpUserId rejects the
     * ID, the report still uses the cached ID, and it is skipped entirely when nobody is logged
     * in.
     */
    public static void reportEventLogin(final int cpUserId, long loginTime, JSONObject customProperties) {
        setLoginCpUserId(cpUserId);
        reportEventLogin(loginTime, customProperties);
    }

    /**
     * Sends the caller's values to BokeOrion unchanged and does not read the cached login.
     */
    public static void reportEventLogin(int cpUserId, String openId, int loginType, long loginTime, boolean identityDone, boolean isAdult, int age, JSONObject customProperties) {
        BokeOrion.reportEventLogin(cpUserId, openId, loginType, loginTime, identityDone, isAdult, age, customProperties);
    }

    /**
     * Takes every field from the cached login. An identity or adult flag of 1 becomes true; any
     * other value becomes false.
     */
    @Deprecated
    public static void reportEventLogin(long loginTime, JSONObject customProperties) {
        UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        if (null == userAuthInfo) {
            ReunionLog.error(String.format("reportEventLogin fail, user has not login!"));
            return;
        }

        BokeOrion.reportEventLogin(
                userAuthInfo.getCpUserId(),
                userAuthInfo.getOpenId(),
                userAuthInfo.getUserId(),
                userAuthInfo.getUserName(),
                userAuthInfo.getLoginType(),
                loginTime,
                1 == userAuthInfo.getIdentityFlag(),
                1 == userAuthInfo.getAdultFlag(),
                userAuthInfo.getAge(),
                customProperties);
    }

    /**
     * Follows the same pattern as the three-argument reportEventLogin, using the register type and
     * time.
     */
    public static void reportEventRegister(final int cpUserId, long regTime, JSONObject customProperties) {
        setLoginCpUserId(cpUserId);
        reportEventRegister(regTime, customProperties);
    }

    @Deprecated
    public static void reportEventRegister(long regTime, JSONObject customProperties) {
        UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        if (null == userAuthInfo) {
            ReunionLog.error(String.format("reportEventRegister fail, user has not login!"));
            return;
        }

        BokeOrion.reportEventRegister(
                userAuthInfo.getCpUserId(),
                userAuthInfo.getOpenId(),
                userAuthInfo.getUserId(),
                userAuthInfo.getUserName(),
                userAuthInfo.getRegType(),
                regTime,
                customProperties);
    }

    public static void reportEventUserSet(JSONObject customProperties, long happenTime) {
        BokeOrion.reportEventUserSet(customProperties, happenTime);
    }

    /**
     * The adapter gets the end time even before init. The server game-time report is sent only
     * after init. An end time of 0 or less is rejected.
     */
    public static void reportGameEnd(Activity activity, long endTime, JSONObject extraInfo) {
        if (0 >= endTime) {
            ReunionLog.error("reportGameEnd fail! endTime is invalid.");
            return;
        }

        String data = extraInfo == null ? null : extraInfo.toString();
        adapterFactory.adtActivity().reportGameEnd(activity, endTime, extraInfo);
        if (activityInitialized) {
            ReportHelper.reportGameTime("gameEnd", endTime, data);
        }
    }

    /**
     * Checks the arguments, then calls the adapter and OrionHelper one after the other without
     * waiting for the adapter's result. roleCreateTime must be positive only for CREATE_ROLE
     * events.
     */
    public static void reportGameRoleInfo(Activity activity, ReunionGameRoleListener reunionGameRoleListener, RoleEvent roleEvent, String roleId, String roleName, int roleLevel, String serverId, String serverName, String partyName, long roleCreateTime, long roleUpTime, int vipLevel) {
        if (null == activity) {
            reportGameRoleFail("activity is null!", reunionGameRoleListener);
            return;
        }

        if (null == reunionGameRoleListener) {
            reportGameRoleFail("reunionGameRoleListener is null!", reunionGameRoleListener);
            return;
        }

        if (null == roleEvent) {
            reportGameRoleFail("roleEvent is null!", reunionGameRoleListener);
            return;
        }

        if (CommonUtil.isBlank(roleId)) {
            reportGameRoleFail("roleId is null!", reunionGameRoleListener);
            return;
        }

        if (CommonUtil.isBlank(roleName)) {
            reportGameRoleFail("roleName is null!", reunionGameRoleListener);
            return;
        }

        if (RoleEvent.CREATE_ROLE == roleEvent && 0 >= roleCreateTime) {
            reportGameRoleFail("roleCreateTime can not be less than or equal to 0, when report a event of createRole!", reunionGameRoleListener);
            return;
        }

        adapterFactory.adtUser().reportGameRoleInfo(activity, reunionGameRoleListener, roleEvent, roleId, roleName, roleLevel, serverId, serverName, partyName, roleCreateTime, roleUpTime, vipLevel);
        OrionHelper.reportRoleEvent(roleEvent, roleId, roleName, roleLevel, serverId, serverName, partyName, roleCreateTime, roleUpTime, vipLevel);
    }

    /**
     * Reported through OrionHelper alone; the adapter is not involved.
     */
    public static void reportGameShowStart(final JSONObject extraInfo) {
        ReunionLog.debug("ReunionSDK reportGameShowStart!");
        OrionHelper.reportEvent("GameShowStart", extraInfo);
    }

    /**
     * Follows the same rules as reportGameEnd.
     */
    public static void reportGameStart(Activity activity, long startTime, JSONObject extraInfo) {
        if (0 >= startTime) {
            ReunionLog.error("reportGameStart fail! startTime is invalid.");
            return;
        }
        String data = extraInfo == null ? null : extraInfo.toString();
        adapterFactory.adtActivity().reportGameStart(activity, startTime, extraInfo);
        if (activityInitialized) {
            ReportHelper.reportGameTime("gameStart", startTime, data);
        }
    }

    /**
     * Invalid arguments are only logged. An exception thrown by the adapter becomes onFailed with
     * the localized "open failed" text.
     */
    public static void resetPassword(Activity activity, ReunionResetPasswordListener listener) {
        String message;
        if (null == activity) {
            message = "resetPassword error! activity is null.";
        } else if (null == listener) {
            message = "resetPassword error! resetPasswordListener is null.";
        } else {
            try {
                adapterFactory.adtUser().resetPassword(activity, listener);
            } catch (Exception e) {
                ReunionLog.printStackTrace(e);
                listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("rn_msg_error_open_failed")));
            }
            return;
        }
        ReunionLog.error(message);
    }

    /**
     * Updates the cached login only when someone is logged in and the ID is positive and different
     * from the cached one. It then passes the ID to BokeOrion, ReportHelper and the adapter, in
     * that order.
     */
    @Deprecated
    public static void setLoginCpUserId(int cpUserId) {
        if (0 >= cpUserId) {
            ReunionLog.error(String.format("setLoginCpUserId fail, cpUserId is less than or equal to 0, cpUserId : %d", cpUserId));
            return;
        }
        UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        if (null == userAuthInfo) {
            ReunionLog.error("setLoginCpUserId fail, user has not login!");
            return;
        }
        if (userAuthInfo.getCpUserId() == cpUserId) {
            ReunionLog.debug("setLoginCpUserId fail, user has set!");
            return;
        }

        // Every cached field is copied and only cpUserId is replaced.
        userAuthInfo = new UserAuthInfo(userAuthInfo.getUserId(),
                userAuthInfo.getOpenId(),
                userAuthInfo.getOpenToken(),
                userAuthInfo.getUserName(),
                userAuthInfo.getNickName(),
                userAuthInfo.getMobile(),
                userAuthInfo.getIdentityFlag(),
                userAuthInfo.getAdultFlag(),
                userAuthInfo.getAge(),
                userAuthInfo.getPwdFlag(),
                userAuthInfo.getRegType(),
                userAuthInfo.getLoginType(),
                userAuthInfo.getLastAuthDate(),
                userAuthInfo.getAuthType(),
                userAuthInfo.getChannelUserInfo(),
                cpUserId);
        UserAuthHelper.save(userAuthInfo, 0);

        BokeOrion.setCpUserId(cpUserId);
        ReportHelper.reportCpUserId(cpUserId, AppInfoHelper.getAppInfo().getAppName());
        adapterFactory.adtUser().setLoginCpUserId(cpUserId);
    }

    public static void setReunionOrderListener(ReunionOrderListener listener) {
        orderListener = listener;
    }

    public static void setSuperProperties(JSONObject customProperties) {
        BokeOrion.setSuperProperties(customProperties);
    }

    /**
     * Wraps the game's listener. When the game quits, the SDK's continuation, usually a login
     * restart, runs first. After that, for every channel except the one equal to
     * Constants.GAIA_CHANNEL_ID, any valid cached login is cleared and a logout is reported.
     */
    public static void setSwitchAccountListener(final ReunionSwitchAccountListener listener) {
        switchAccountListener = new ReunionSwitchAccountListener() {
            @Override
            public void onSwitch(final ReunionGameQuitListener reunionGameQuitListener) {
                listener.onSwitch(new ReunionGameQuitListener() {
                    @Override
                    public void onQuit() {
                        reunionGameQuitListener.onQuit();
                        boolean isOfficial = Constants.GAIA_CHANNEL_ID == ReunionSDK.getChannelId();
                        if (!isOfficial && null != UserAuthHelper.getValidUserAuthInfo()) {
                            UserAuthHelper.clearUserAuthInfo();
                            BokeOrion.reportEventLogout(System.currentTimeMillis(), null);
                        }
                    }
                });
            }
        };
    }

    /**
     * Deprecated spelling that delegates to setSwitchAccountListener.
     */
    @Deprecated
    public static void setSwitchAccuntListener(ReunionSwitchAccountListener listener) {
        setSwitchAccountListener(listener);
    }

    /**
     * ifSystem is sent as 1 when isSingle is true and 0 otherwise. ShareHelper turns the share-way
     * list into a string. Validation failures reach the listener through onFailed when it is
     * non-null.
     */
    public static void shareImg(Activity activity, ReunionListener listener, boolean isSingle, List<Integer> shareWayList, String imgPath) {
        if (null == activity) {
            requestFail("shareImg fail, activity can not be null!", listener);
            return;
        }

        if (null == listener) {
            requestFail("shareImg fail, reunionListener can not be null!", listener);
            return;
        }

        if (CommonUtil.isBlank(imgPath)) {
            requestFail("shareImg fail, imgPath can not be null!", listener);
            return;
        }

        JSONObject extraInfo = new JSONObject();
        try {
            extraInfo.put("imgPath", imgPath);
            extraInfo.put("ifSystem", isSingle ? 1 : 0);
            extraInfo.put("shareWayList", ShareHelper.shareWayToString(shareWayList));
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        adapterFactory.adtUser().share(activity, listener, ShareType.IMAGE, extraInfo);
    }

    /**
     * Only title and URL are required. With org.json a null imgPath or content removes its key, so
     * those fields are simply left out.
     */
    public static void shareUrl(Activity activity, ReunionListener listener, List<Integer> shareWayList, String title, String url, String imgPath, String content) {
        if (null == activity) {
            requestFail("shareUrl fail, activity can not be null!", listener);
            return;
        }

        if (null == listener) {
            requestFail("shareUrl fail, reunionListener can not be null!", listener);
            return;
        }

        if (CommonUtil.isBlank(title)) {
            requestFail("shareUrl fail, title can not be null!", listener);
            return;
        }

        if (CommonUtil.isBlank(url)) {
            requestFail("shareUrl fail, url can not be null!", listener);
            return;
        }

        JSONObject extraInfo = new JSONObject();
        try {
            extraInfo.put("shareWayList", ShareHelper.shareWayToString(shareWayList));
            extraInfo.put("title", title);
            extraInfo.put("targetUrl", url);
            extraInfo.put("imgPath", imgPath);
            extraInfo.put("content", content);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        adapterFactory.adtUser().share(activity, listener, ShareType.URL, extraInfo);
    }

    /**
     * Works like shareImg, except that the required field is the text content.
     */
    public static void shareWord(Activity activity, ReunionListener listener, boolean isSingle, List<Integer> shareWayList, String content) {
        if (null == activity) {
            requestFail("shareWord fail, activity can not be null!", listener);
            return;
        }

        if (null == listener) {
            requestFail("shareWord fail, reunionListener can not be null!", listener);
            return;
        }
        if (CommonUtil.isBlank(content)) {
            requestFail("shareWord fail, content can not be null!", listener);
            return;
        }

        JSONObject extraInfo = new JSONObject();
        try {
            extraInfo.put("ifSystem", isSingle ? 1 : 0);
            extraInfo.put("shareWayList", ShareHelper.shareWayToString(shareWayList));
            extraInfo.put("content", content);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        adapterFactory.adtUser().share(activity, listener, ShareType.WORD, extraInfo);
    }

    public static void unsetSuperProperties(String customProperty) {
        BokeOrion.unsetSuperProperties(customProperty);
    }

    /**
     * With no valid login it shows a toast and calls neither callback. When the identity flag is 1
     * it succeeds at once with the cached adultFlag and age. Otherwise the adapter verifies, and
     * the cache is updated before the caller is told; optInt stores 0 for a missing field.
     */
    public static void verifyIdentity(Activity activity, final ReunionVerifyIdentityListener listener) {
        String message;

        if (null == activity) {
            message = "verifyIdentity fail, activity is null!";
        } else if (null == listener) {
            message = "verifyIdentity fail, reunionVerifyIdentityListener is null!";
        } else {
            try {
                UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
                if (null == userAuthInfo) {
                    ToastUtil.show(activity, RViewHelper.getStringIdByName("rn_login_tips_need_login"));
                    return;
                } else if (1 == userAuthInfo.getIdentityFlag()) {
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("adultFlag", userAuthInfo.getAdultFlag());
                        resultJson.put("age", userAuthInfo.getAge());
                    } catch (JSONException e) {
                        ReunionLog.printStackTrace(e);
                    }
                    listener.onSuccess(resultJson);
                } else {
                    adapterFactory.adtUser().verifyRealNameInfo(activity, new ReunionVerifyIdentityListener() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            int adultFlag = data.optInt("adultFlag");
                            int age = data.optInt("age");
                            UserAuthHelper.updateIdentity(adultFlag, age);
                            listener.onSuccess(data);
                        }

                        @Override
                        public void onFailed(String message) {
                            listener.onFailed(message);
                        }

                        @Override
                        public void onUnsupported() {
                            listener.onUnsupported();
                        }

                    });
                }
            } catch (Exception e) {
                ReunionLog.printStackTrace(e);
                listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("rn_msg_error_open_failed")));
            }
            return;
        }
        ReunionLog.error(message);
    }

}
