/*
 * Hooks a channel implements so its SDK sees app start, splash and privacy init, the activity
 * lifecycle and the game's start and end reports; an instance comes from
 * IAdapterFactory.adtActivity.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;

import org.json.JSONObject;

/**
 * The channel SDK's init and lifecycle hooks.
 */
public interface IActivityAdapter {
    void onApplicationInit(Context applicationContext);

    void onSplashInit(Activity activity, ReunionCommonListener listener);

    void onPrivacyInit(Activity activity, ReunionPrivacyListener listener);

    void onActivityInit(Context context);

    void onCreate(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void reportGameStart(Activity activity, long startTime, JSONObject extraInfo);

    void reportGameEnd(Activity activity, long endTime, JSONObject extraInfo);

    void onStart(Activity activity);

    /**
     * Unlike onStart and onPause, the restart and stop hooks also carry the player's PlayerState
     * and extra JSON, matching the switch-in and switch-out reports.
     */
    void onRestart(Activity activity, PlayerState state, JSONObject extraInfo);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity, PlayerState state, JSONObject extraInfo);

    void onDestroy(Activity activity);

    void onDeviceInfoCallback(String deviceInfo);

    /**
     * OrionHelper.getEventCallback builds a callback of this type that reports each message whose
     * obj is a String event name.
     */
    void onEventCallback(Handler.Callback callback);
}
