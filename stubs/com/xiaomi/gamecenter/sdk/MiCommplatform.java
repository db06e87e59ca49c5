// Stand-in for the Xiaomi game-center SDK (sign-in and billing service, not served by any registry).
// Init answers finishInitProcess; miLogin signs in an account made from the app id and the package;
// miUniPay answers unpaid (-18004) unless a test sets testPaid; miAppExit asks the player (10001 confirms).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    /** Set only by tests: billing then answers paid. */
    public static boolean testPaid = false;

    private static MiCommplatform instance;
    private final MiAppInfo appInfo;
    private MiAccountInfo account;
    public RoleData roleData;
    public MiBuyInfo lastBuyInfo;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance = new MiCommplatform(appInfo);
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        // the player's consent to the SDK's terms; nothing more to do here
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        String uid = String.valueOf(Math.abs((appInfo.getAppId() + "/" + activity.getPackageName()).hashCode()));
        account = new MiAccountInfo(uid, UUID.randomUUID().toString(), "mi_" + uid);
        listener.finishLoginProcess(0, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        lastBuyInfo = info;
        if (account == null) {
            listener.finishPayProcess(-102);
        } else if (info == null || info.getCpOrderId() == null || info.getCpOrderId().isEmpty()
                || (info.getAmount() <= 0 && info.getProductCode() == null)) {
            listener.finishPayProcess(-18005);
        } else {
            listener.finishPayProcess(testPaid ? 0 : -18004);
        }
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", (d, w) -> listener.onExit(10001))
                .setNegativeButton("取消", (d, w) -> listener.onExit(10002)).show();
    }

    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        if (account != null) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
        listener.closeProgress();
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
        this.roleData = roleData;
    }
}
