/*
 * Initialises the Xiaomi game-center SDK for this channel and reports whether that worked.
 * onApplicationInit reads AppID and AppKey from the channel params and starts MiCommplatform.Init,
 * whose callback sets the static initFinished flag. onActivityInit reads that flag later: if it is
 * set, it tells the SDK the user agreed and reports a success event, and otherwise it reports a
 * failure event carrying initFailMsg. The state lives in static fields shared by all instances, so
 * success is reported only if the application-level init has run and its callback has completed
 * before onActivityInit.
 */
package com.lanrelor.reunion.apiadapter.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAdapter implements IActivityAdapter {

    /**
     * initFinished becomes true only in the init callback; initFailMsg starts as "", is set by the
     * parameter checks and is cleared to null on success.
     */
    private static boolean initFinished = false;
    private static String initFailMsg = "";
    /**
     * AppID and AppKey, filled in by parseChannelParams and read by channelSdkInit.
     */
    private static String channelAppId;
    private static String channelAppKey;

    @Override
    public void onApplicationInit(Context applicationContext) {
        ReunionLog.i("[channelSdk onApplicationInit]");
        channelSdkInit(applicationContext);
    }

    @Override
    public void onSplashInit(Activity activity, ReunionCommonListener listener) {
        ReunionLog.i("[channelSdk onSplashInit]");
        listener.onFinish();
    }

    @Override
    public void onPrivacyInit(Activity activity, ReunionPrivacyListener listener) {
        ReunionLog.i("[channelSdk onPrivacyInit]");
        // Agreement is reported without prompting; the SDK is told that the user agreed later, in
        // onActivityInit.
        listener.onAgree();
    }

    @Override
    public void onActivityInit(Context context) {
        ReunionLog.debug(String.format("[channelSdk onActivityInit initFinished-%s]", initFinished));
        if (initFinished) {
            // The cast requires context to be an Activity; an application Context here throws
            // ClassCastException.
            MiCommplatform.getInstance().onUserAgreed((Activity) context);
            handlerReportEventInit("ChannelSdkInitSuccess", null);
        } else {
            // If Init has not called back yet and no parameter error occurred, initFailMsg is
            // still "" and the failure event is sent with no payload.
            handlerReportEventInit("ChannelSdkInitFail", initFailMsg);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        ReunionLog.debug("[channelSdk onCreate]");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReunionLog.debug("[channelSdk onActivityResult]");
    }

    @Override
    public void onNewIntent(Intent intent) {
        ReunionLog.debug("[channelSdk onNewIntent]");
    }

    @Override
    public void reportGameStart(Activity activity, long startTime, JSONObject extraInfo) {
    }

    @Override
    public void reportGameEnd(Activity activity, long endTime, JSONObject extraInfo) {
    }

    @Override
    public void onStart(Activity activity) {
        ReunionLog.debug("[channelSdk onStart]");
    }

    @Override
    public void onRestart(Activity activity, PlayerState state, JSONObject extraInfo) {
        ReunionLog.debug("[channelSdk onRestart]");
    }

    @Override
    public void onPause(Activity activity) {
        ReunionLog.debug("[channelSdk onPause]");
    }

    @Override
    public void onResume(Activity activity) {
        ReunionLog.debug("[channelSdk onResume]");
    }

    @Override
    public void onStop(Activity activity, PlayerState state, JSONObject extraInfo) {
        ReunionLog.debug("[channelSdk onStop]");
    }

    @Override
    public void onDestroy(Activity activity) {
        ReunionLog.debug("[channelSdk onDestroy]");
    }

    @Override
    public void onDeviceInfoCallback(String deviceInfo) {
        ReunionLog.debug(String.format("[channelSdk onDeviceInfoCallback, deviceInfo-%s]", deviceInfo));
    }

    @Override
    public void onEventCallback(Handler.Callback callback) {
    }

    /**
     * The checks run in the order null params, AppID, AppKey and stop at the first failure,
     * setting initFailMsg before throwing. optString yields "" for a missing key, so an absent
     * value and an empty value fail the same check.
     */
    private void parseChannelParams() throws IllegalArgumentException {
        final JSONObject channelParams = AppInfoHelper.getChannelParams();
        if (channelParams == null) {
            initFailMsg = "channelParams isNull";
            throw new IllegalArgumentException(initFailMsg);
        }
        channelAppId = channelParams.optString("AppID");
        if (CommonUtil.isEmpty(channelAppId)) {
            initFailMsg = "channelParams appId isEmpty";
            throw new IllegalArgumentException(initFailMsg);
        }
        channelAppKey = channelParams.optString("AppKey");
        if (CommonUtil.isEmpty(channelAppKey)) {
            initFailMsg = "channelParams appKey isEmpty";
            throw new IllegalArgumentException(initFailMsg);
        }
    }

    private void channelSdkInit(Context applicationContext) {
        try {
            // A parameter failure stops the method here, so Init is never called and
            // onActivityInit reports the stored message.
            this.parseChannelParams();
        } catch (IllegalArgumentException e) {
            initFinished = false;
            initFailMsg = e.getMessage();
            ReunionLog.error(String.format("[channelSdk init params exception, message-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            return;
        }
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(channelAppId);
        appInfo.setAppKey(channelAppKey);
        // Both keys were just validated, so neither can be empty at this point.
        appInfo.setAppType(MiAppType.online);

        MiCommplatform.Init(applicationContext, appInfo, new OnInitProcessListener() {

            @Override
            public void finishInitProcess(List<String> list, int code) {
                ReunionLog.i("[channelSdk init success]");
                initFinished = true;
                initFailMsg = null;
            }

            @Override
            public void onMiSplashEnd() {
                ReunionLog.i("[channelSdk on Mi splash end]");

            }
        });
    }

    /**
     * Builds a payload only for a non-blank reason. For example "channelParams appId isEmpty"
     * gives {"FailReasonType":0,"FailReason":"channelParams appId isEmpty"}, while a null or blank
     * reason sends the event with a null payload.
     */
    private static void handlerReportEventInit(String reportEventName, String failReason) {
        try {
            JSONObject jsonObject = null;
            if (CommonUtil.isNoneBlank(failReason)) {
                jsonObject = new JSONObject();
                jsonObject.put("FailReasonType", 0);
                jsonObject.put("FailReason", failReason);
            }
            OrionHelper.reportEvent(reportEventName, jsonObject);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
    }

}
