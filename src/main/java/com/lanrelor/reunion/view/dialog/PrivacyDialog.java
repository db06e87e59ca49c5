/*
 * Formats the privacy string resource with the agreement and policy texts from the cached app info
 * and shows the result as link text. Each of its two buttons closes the dialog and then reports
 * the answer to the listener.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.view.View;

import com.lanrelor.reunion.core.bean.cache.InitConfigCache;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.view.webview.WebViewUtils;

/**
 * Shows the config's agreement and policy links (each opens in BaseWebView) and hands the
 * player's answer to the listener.
 */
public class PrivacyDialog extends BaseDialog {

    public PrivacyDialog(Activity activity, final ReunionPrivacyListener listener) {
        super(activity, "rn_dialog_privacy");
        InitConfigCache appInfo = AppInfoHelper.getAppInfo();
        // The agreement is the first format argument and the policy the second; with no app info,
        // both are empty text.
        String text = activity.getString(RViewHelper.getStringIdByName("rn_privacy_content"),
                appInfo == null ? "" : appInfo.getAgreement(), appInfo == null ? "" : appInfo.getPolicy());
        WebViewUtils.setLinkText(activity, findViewByName("rn_privacy_content"), text, "rn_color_link");
        findViewByName("rn_privacy_btn_agree").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so these two buttons are its only way to close; it
                // closes before the listener runs.
                dismiss();
                listener.onAgree();
            }
        });
        findViewByName("rn_privacy_btn_refuse").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRefuse();
            }
        });
    }
}
