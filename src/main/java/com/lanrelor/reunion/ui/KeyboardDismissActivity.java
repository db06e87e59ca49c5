/*
 * Base activity that hides the soft keyboard when a touch starts outside the focused text field.
 * Each down event is checked against the focused EditText's bounds, focus is cleared and the
 * keyboard hidden on an outside touch, and the event is then passed on. findViewByName resolves a
 * view id from its name through RViewHelper.
 */
package com.lanrelor.reunion.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanrelor.reunion.core.helper.RViewHelper;

public class KeyboardDismissActivity extends Activity {
	/**
	 * 点击坐标是否在输入框外
	 */
	private boolean isTouchOutside(View v, MotionEvent event) {
		// Anything other than an EditText, including no focused view at all, returns false, which
		// keeps the caller from touching a null view.
		if ((v instanceof EditText)) {
			int[] location = {0, 0};
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds are exclusive: with left 100 and width 200, x 150 is inside, while x 300
			// on the right edge counts as outside.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	protected <T extends View> T findViewByName(String name) {
		return findViewById(RViewHelper.getViewIdByName(name));
	}

	/**
	 * Hide the soft input which shown on the specify window
	 */
	public void hideSoftInput(IBinder token) {

		if (token == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only down events are checked, and the event still reaches super so the touched view gets
		// it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutside(v, ev)) {
				v.clearFocus();
				hideSoftInput(v.getWindowToken());
			}
		}

		return super.dispatchTouchEvent(ev);
	}
}
