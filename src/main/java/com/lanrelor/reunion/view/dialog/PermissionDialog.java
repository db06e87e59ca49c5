/*
 * Builds its text from the tips string and then one line for each permission config, with name and
 * description joined by a full-width colon. Only the agree button gets a listener, and BaseDialog
 * makes the dialog not cancelable, so agreeing is the way out.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.reunion.core.bean.AppPermissionConfig;
import com.lanrelor.reunion.core.bean.cache.InitConfigCache;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.PermissionHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;

/**
 * Explains the permissions of the config's appPermissionConfigs; agreeing stores the grant and
 * tells the listener.
 */
public class PermissionDialog extends BaseDialog {

    public PermissionDialog(Activity activity, final ReunionPermissionListener listener) {
        super(activity, "rn_dialog_permission");
        StringBuilder text = new StringBuilder(activity.getString(RViewHelper.getStringIdByName("rn_permission_tips")));
        InitConfigCache appInfo = AppInfoHelper.getAppInfo();
        // With no app info or no configs, the text is only the tips string.
        if (appInfo != null && appInfo.getPermissionConfigs() != null) {
            for (AppPermissionConfig config : appInfo.getPermissionConfigs()) {
                // For example, a config named Storage with the description Save replays adds the
                // line "Storage：Save replays".
                text.append("\n").append(config.getName()).append("：").append(config.getDesc());
            }
        }
        ((TextView) findViewByName("rn_permission_content")).setText(text);
        findViewByName("rn_permission_btn_agree").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed, then the grant is stored, then the listener is called,
                // so the listener runs with the grant already in place.
                dismiss();
                PermissionHelper.grantPermission();
                listener.hasAgreed();
            }
        });
    }
}
