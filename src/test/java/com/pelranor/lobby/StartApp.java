/*
 * Not an assertion test: it launches lobbyPermissionActivity, idles the main looper so its first
 * dialog shows, and prints the dialog's title, prompt text and two button labels to standard
 * output.
 */
package com.pelranor.lobby;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.pelranor.ddz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the launcher activity as a player does and prints what the screen shows (README). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		Robolectric.buildActivity(lobbyPermissionActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt is a view inside the dialog found by id; if the dialog has no such view this
		// is null and the print throws.
		TextView text = d.findViewById(R.id.account_register_prompt_textView);
		System.out.println("\n=== screen: dialog \"" + shadowOf(d).getTitle() + "\"\n" + text.getText() + "\n["
				+ d.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "] ["
				+ d.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]\n");
	}
}
