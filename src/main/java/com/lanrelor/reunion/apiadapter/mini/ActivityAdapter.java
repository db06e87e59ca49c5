/*
 * Channel adapter whose lifecycle hooks do no channel work. The init callbacks either only log or
 * report completion at once, and the other Activity lifecycle, report and callback hooks are empty
 * or only log. Callers waiting on the splash or privacy listener are released inside the call
 * itself, so no asynchronous step follows.
 */
package com.lanrelor.reunion.apiadapter.mini;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

public class ActivityAdapter implements IActivityAdapter {

    public ActivityAdapter() {
    }

    @Override
    public void onApplicationInit(Context context) {
        ReunionLog.i("渠道SDK application 初始化成功！onApplicationInit success!");
    }

    @Override
    public void onSplashInit(Activity activity, ReunionCommonListener listener) {
        // Calls onFinish before logging, synchronously within the call, so the caller moves on
        // without any splash step.
        listener.onFinish();
        ReunionLog.i("渠道SDK splash 初始化成功！onSplashInit success!");
    }

    @Override
    public void onPrivacyInit(Activity activity, ReunionPrivacyListener listener) {
        // Reports agreement without showing anything to the user; UserAdapter.privacy in this
        // package is where a PrivacyDialog is shown instead.
        listener.onAgree();
        ReunionLog.i("渠道SDK privacy 初始化成功！onPrivacyInit success! 用户同意隐私协议!");
    }

    @Override
    public void onActivityInit(Context context) {
        ReunionLog.i("渠道SDK activity 初始化成功！onActivityInit success!");
    }

    @Override
    public void onCreate(Activity activity) {
        ReunionLog.debug("ActivityAdapter onCreate");
    }

    /**
     * Every hook from here down accepts its arguments and ignores them; none calls back or changes
     * state.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void reportGameStart(Activity activity, long startTime, JSONObject extraInfo) {
    }

    @Override
    public void reportGameEnd(Activity activity, long endTime, JSONObject extraInfo) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity, PlayerState state, JSONObject extraInfo) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity, PlayerState state, JSONObject extraInfo) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onDeviceInfoCallback(String deviceInfo) {
    }

    @Override
    public void onEventCallback(Handler.Callback callback) {
    }
}
