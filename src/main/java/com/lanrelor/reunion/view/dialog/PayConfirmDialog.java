package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.view.View;

import com.lanrelor.reunion.ReunionSDK;

/**
 * Asks, while a payment is pending, whether it was paid. The SDK cannot see the payment itself,
 * so "paid" answers onDealing (the game confirms with its server) and "unpaid" answers onCancel,
 * both through ReunionSDK's pay listener, which hands the result to the pending payment once
 * and closes this dialog.
 */
public class PayConfirmDialog extends BaseDialog {
    private static PayConfirmDialog current;

    public PayConfirmDialog(Activity activity) {
        super(activity, "rn_dialog_pay_confirm");
        findViewByName("rn_pay_confirm_btn_paid").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReunionSDK.getReunionPayListener().onDealing();
            }
        });
        findViewByName("rn_pay_confirm_btn_unpaid").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReunionSDK.getReunionPayListener().onCancel();
            }
        });
    }

    /**
     * Only one shows at a time: a new one replaces the one on screen.
     */
    @Override
    public void show() {
        dismissCurrent();
        current = this;
        super.show();
    }

    public static void dismissCurrent() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }
}
