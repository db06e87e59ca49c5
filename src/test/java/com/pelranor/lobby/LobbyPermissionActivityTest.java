/*
 * Drives lobbyPermissionActivity, the launch screen that shows the terms, may ask for permissions
 * and then starts lobby. State between launches lives in the test app's files and preferences:
 * privacy.txt marks accepted terms and last_check_permission_tm holds the last permission request
 * in epoch seconds. Helpers idle the main looper, click buttons on the latest dialog and drain
 * started intents looking for lobby. The last test checks how deep links and the clipboard fill
 * AndroidApi's static room fields.
 */
package com.pelranor.lobby;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.pelranor.common.AndroidApi;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LobbyPermissionActivityTest {
	/**
	 * The request code the activity uses; a result with any other code is ignored, as the test at
	 * 460 shows.
	 */
	static final int REQ = lobbyPermissionActivity.REQUST_SYS_PERMISION_PHONE_STATE;
	/**
	 * Epoch seconds at class load, the same unit as the int stored in preferences.
	 */
	static final long NOW = System.currentTimeMillis() / 1000;

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	static boolean lobbyStarted(Activity a) {
		// Consumes started intents until one names lobby, so intents read here are gone for later
		// calls.
		for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(lobby.class.getName()))
				return true;
		}
		return false;
	}

	/** The lobby may be started from the 300 ms wait thread. */
	static void assertLobbyStarted(Activity a) throws InterruptedException {
		// Up to 300 rounds of 30 ms, about 9 seconds, idling the looper each round.
		for (int i = 0; i < 300; i++, Thread.sleep(30)) {
			idle();
			if (lobbyStarted(a))
				return;
		}
		fail("lobby not started");
	}

	static lobbyPermissionActivity start() {
		return Robolectric.buildActivity(lobbyPermissionActivity.class).setup().get();
	}

	static void lastAsked(long secondsAgo) throws Exception {
		// Creating privacy.txt marks the terms accepted, so start skips the terms dialog; the int
		// cast matches how the stored time is read back.
		new File(RuntimeEnvironment.getApplication().getFilesDir(), "privacy.txt").createNewFile();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("last_check_permission_tm", (int) (NOW - secondsAgo)).commit();
	}

	@Test
	public void termsAcceptedOnceThenSkipped() throws Exception {
		lobbyPermissionActivity a = start();
		AlertDialog terms = dialog();
		assertEquals("服务条款", shadowOf(terms).getTitle());
		assertFalse(shadowOf(terms).isCancelable());
		// Back is dispatched to a non-cancelable dialog, which must stay showing.
		terms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(terms.isShowing());

		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(a.getFilesDir(), "privacy.txt").exists());
		// Accepting writes privacy.txt and asks for permissions with REQ; a granted answer then
		// starts lobby.
		assertEquals(REQ, shadowOf(a).getLastRequestedPermission().requestCode);
		a.onRequestPermissionsResult(REQ, new String[] {"p"}, new int[] {0});
		assertLobbyStarted(a);

		lobbyPermissionActivity again = start();
		// The latest dialog is still the first launch's, so a second launch with privacy.txt
		// present shows no terms.
		assertSame(terms, dialog());
		assertLobbyStarted(again);
	}

	@Test
	public void refusingAsksAgainThenExits() {
		lobbyPermissionActivity a = start();
		// Refusing shows a dialog with refusal text; positive goes back to the terms, and refusing
		// twice more finishes the activity and kills the process.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("拒绝"));
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("服务条款", shadowOf(dialog()).getTitle());
		click(DialogInterface.BUTTON_NEGATIVE);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void permissionsAreAskedAgainOnlyAfterTwoDays() throws Exception {
		// One day after the last ask nothing is requested and lobby starts; three days after, five
		// permissions are requested and the current time is stored.
		lastAsked(24 * 60 * 60);
		lobbyPermissionActivity a = start();
		assertNull(shadowOf(a).getLastRequestedPermission());
		assertLobbyStarted(a);

		lastAsked(3 * 24 * 60 * 60);
		a = start();
		assertEquals(5, shadowOf(a).getLastRequestedPermission().requestedPermissions.length);
		int stored = PreferenceManager.getDefaultSharedPreferences(a).getInt("last_check_permission_tm", 0);
		assertTrue(stored >= NOW);
	}

	@Test
	public void permissionResultEndsInTheLobbyOnlyForItsRequest() throws Exception {
		lastAsked(3 * 24 * 60 * 60);
		lobbyPermissionActivity a = start();
		shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(
				android.Manifest.permission.READ_PHONE_STATE, true);
		// A result for REQ + 1 is ignored even with a rationale pending, while a denied result for
		// REQ still ends in the lobby.
		a.onRequestPermissionsResult(REQ + 1, new String[] {"p"}, new int[] {-1});
		idle();
		assertFalse(lobbyStarted(a));
		a.onRequestPermissionsResult(REQ, new String[] {"p"}, new int[] {-1});
		assertLobbyStarted(a);
	}

	@Test
	public void deepLinkFillsTheRoomOncePerIntentAndClipboardOnResume() {
		// The query's gameid, roomid and replaycode fill AndroidApi's statics when the activity is
		// created.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pelranorddz://open?gameid=5&roomid=77&replaycode=R1"));
		ActivityController<lobbyPermissionActivity> c = Robolectric.buildActivity(lobbyPermissionActivity.class, link).setup();
		assertEquals("5", AndroidApi.m_strGameID);
		assertEquals("77", AndroidApi.m_strRoomID);
		assertEquals("R1", AndroidApi.m_strReplayCode);
		AndroidApi.m_strRoomID = null;
		// Resuming with the same intent does not refill the cleared room id, so one intent is
		// applied once.
		c.pause().resume();
		assertNull(AndroidApi.m_strRoomID);

		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pelranorddz://open?gameid=6&roomid=88")));
		assertEquals("6", AndroidApi.m_strGameID);
		assertEquals("88", AndroidApi.m_strRoomID);
		// A new link without replaycode sets it to null rather than keeping R1.
		assertNull(AndroidApi.m_strReplayCode);

		ClipboardManager cm = (ClipboardManager) c.get().getSystemService(Context.CLIPBOARD_SERVICE);
		// A link inside other clipboard text is read on resume and sets the room id.
		cm.setPrimaryClip(ClipData.newPlainText("", "来打牌 pelranorddz://open?roomid=123456"));
		c.pause().resume();
		assertEquals("123456", AndroidApi.m_strRoomID);
	}
}
