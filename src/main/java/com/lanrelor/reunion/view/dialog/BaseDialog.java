package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.lanrelor.reunion.core.helper.RViewHelper;

/**
 * The SDK's dialogs: a layout found by name, no title, not cancelable; counts the ones on screen.
 */
public class BaseDialog extends Dialog {
    private static int shownDialogCount = 0;

    public BaseDialog(Activity activity, String layoutName) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(RViewHelper.getLayoutIdByName(layoutName));
        setCancelable(false);
    }

    /**
     * The number of SDK dialogs on screen: 0 when none shows.
     */
    public static int getShownDialogCount() {
        return shownDialogCount;
    }

    @Override
    protected void onStart() {
        super.onStart();
        shownDialogCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        shownDialogCount--;
    }

    protected <T extends View> T findViewByName(String name) {
        return findViewById(RViewHelper.getViewIdByName(name));
    }
}
