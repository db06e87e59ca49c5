/*
 * Tests the static AndroidApiSdk calls that the game engine makes, after the lobby activity has
 * been built and has set up m_pSdkLogic. Each test makes a call, then runs the main looper and
 * reads the latest recorded engine callback by name, a pipe-separated message. Pay and login
 * answers are posted back from other threads, so the helpers poll with real sleeps while idling
 * the looper. Flows that wait on the player are driven by finding the latest AlertDialog and
 * clicking its buttons.
 */
package com.pelranor.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;

import com.pelranor.engine.ShadowAndroidApiSdk;
import com.pelranor.lobby.lobby;
import com.pelranor.sdk.SdkLogic;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** The engine's calls into AndroidApiSdk after the lobby's Ini, with the engine and Xiaomi stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AndroidApiSdkTest {
	/**
	 * Kept so tests can pause and resume the lobby or reach its system services.
	 */
	ActivityController<lobby> c;

	@Before
	public void startLobby() {
		// The callback record is static, so it is cleared first or it would carry answers over
		// from the previous test.
		ShadowAndroidApiSdk.calls.clear();
		c = Robolectric.buildActivity(lobby.class).setup();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String last(String name) {
		return ShadowAndroidApiSdk.last(name);
	}

	/** Runs the main looper until the engine receives the call (the order thread posts back). */
	static String await(String name) throws InterruptedException {
		// Up to 500 rounds with a 20 ms sleep each, about 10 seconds; the looper is idled every
		// round because work posted from another thread only runs on the main looper when it is
		// idled.
		for (int i = 0; i < 500 && last(name) == null; i++, Thread.sleep(20))
			idle();
		return last(name);
	}

	static AlertDialog awaitDialog() throws InterruptedException {
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++, Thread.sleep(20))
			idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(int button) throws InterruptedException {
		// Idling after the click lets work posted by the button's handler run before the caller
		// asserts.
		awaitDialog().getButton(button).performClick();
		idle();
	}

	static String login() throws InterruptedException {
		AndroidApiSdk.sdkLogin("", "", "", "", "");
		return await("nativeCallBackSdkLogin");
	}

	@Test
	public void loginAnswersTheEngineWithTheSession() throws Exception {
		String r = login();
		// Expected answer: state 1, an empty field, a 36-character session of hex digits and
		// dashes, JSON with the package name and a numeric userId, and a final 0.
		assertTrue(r, r.matches("nativeCallBackSdkLogin\\|1\\|\\|[-0-9a-f]{36}\\|"
				+ "\\{\"appname\":\"com.pelranor.ddz.mi\",\"userId\":\"\\d+\"\\}\\|0"));
		// State 2 after a successful login; the test at 270 shows 0 after a failed one, and 1 is
		// set by tests to mean a login is under way.
		assertEquals(2, AndroidApiSdk.m_pSdkLogic.getLoginState());
	}

	@Test
	public void loginWithNoAnswerFailsThirtySecondsAfterResume() throws Exception {
		Field f = SdkLogic.class.getDeclaredField("mSafePay");
		f.setAccessible(true);
		((SdkLogic.WXSafePay) f.get(AndroidApiSdk.m_pSdkLogic)).LoginStart(); // a sign-in whose answer got lost
		// The timeout counts from this resume: after 29 seconds nothing is sent, and the 30th
		// second sends -1 with empty fields.
		c.pause().resume();
		ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
		assertNull(last("nativeCallBackSdkLogin"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("nativeCallBackSdkLogin|-1||||0", last("nativeCallBackSdkLogin"));
	}

	@Test
	public void payWhenLoggedInEndsUnpaid() throws Exception {
		login();
		// The last argument is price#type, here 6.00 of type 1, and the purchase amount must come
		// out as 6.
		AndroidApiSdk.sdkPay("code", "user", "extra", "0", "6.00#1");
		String r = await("nativeCallBackSdkPay");
		assertEquals("navtiveNotice|10001|", last("navtiveNotice"));
		assertEquals("nativeCallBackGetOrderId|80061|", last("nativeCallBackGetOrderId"));
		// Order id is WW1 followed by six digits, and the final field is the failure code sent
		// when billing ends unpaid.
		assertTrue(r, r.matches("nativeCallBackSdkPay\\|-1\\|\\|WW1\\d{6}\\|\\|-18004"));
		assertEquals(6, MiCommplatform.getInstance().lastBuyInfo.getAmount());
	}

	@Test
	public void payWhenLoggedOutLogsInFirstAndPaidBillingSucceeds() throws Exception {
		// Makes billing report a payment; reset in finally so later tests see the unpaid default
		// even if an assertion fails.
		MiCommplatform.testPaid = true;
		try {
			AndroidApiSdk.sdkPay("code", "user", "extra", "0", "6.00#1");
			String r = await("nativeCallBackSdkPay");
			assertTrue(r, r.matches("nativeCallBackSdkPay\\|1\\|\\|WW1\\d{6}\\|\\|0"));
		} finally {
			MiCommplatform.testPaid = false;
		}
		// The login done on the way to paying reaches state 2 but sends no login callback to the
		// engine.
		assertNull(last("nativeCallBackSdkLogin"));
		assertEquals(2, AndroidApiSdk.m_pSdkLogic.getLoginState());
	}

	@Test
	public void payWaitingForALoginStopsWithNoNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network means the device counts as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		// With a login under way the pay waits for it; setting 2 after idling lets it go on, it
		// finds no network, and OK on its dialog fails the pay without asking for an order id.
		AndroidApiSdk.m_pSdkLogic.m_iLoginState = 1; // the login before an earlier order runs
		AndroidApiSdk.sdkPay("code", "user", "extra", "0", "6.00#1");
		idle();
		AndroidApiSdk.m_pSdkLogic.m_iLoginState = 2;
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(last("nativeCallBackSdkPay").startsWith("nativeCallBackSdkPay|-1|"));
		assertNull(last("nativeCallBackGetOrderId"));
	}

	@Test
	public void chargeMethodErrorStopsThePayWithNotice10000() throws Exception {
		SdkLogic logic = AndroidApiSdk.m_pSdkLogic;
		// This subclass returns an error text from charge-method selection, which must stop the
		// pay with notice 10000 carrying that text; finally restores the shared logic for later
		// tests.
		AndroidApiSdk.m_pSdkLogic = new SdkLogic() {
			@Override
			public String getSelectChargeMethod() {
				return "no method";
			}
		};
		try {
			AndroidApiSdk.sdkPay("code", "user", "extra", "0", "6.00#1");
			assertEquals("navtiveNotice|10000|no method", await("navtiveNotice"));
			assertNull(last("nativeCallBackGetOrderId"));
		} finally {
			AndroidApiSdk.m_pSdkLogic = logic;
		}
	}

	@Test
	public void iosCheckPaysWithoutAnOrder() throws Exception {
		// The "ios_check" code answers -4 at once and never asks for an order id.
		AndroidApiSdk.sdkPay("ios_check", "", "", "0", "1#1");
		assertEquals("nativeCallBackSdkPay|-4||||0", await("nativeCallBackSdkPay"));
		assertNull(last("nativeCallBackGetOrderId"));
	}

	@Test
	public void priceInfoWithoutATypeKeepsTheCachedPrice() {
		// The second price info has no '#', so the price and type cached from the first call stay.
		AndroidApiSdk.sdkPay("a", "u", "e", "0", "7.50#2");
		AndroidApiSdk.sdkPay("a", "u", "e", "0", "9");
		assertEquals("7.50", AndroidApiSdk.m_strPayPriceCache);
		assertEquals("2", AndroidApiSdk.m_strPayMoneyTypeCache);
	}

	@Test
	public void orderIdAnswersAreParsedOrShowTheirError() throws Exception {
		Set<String> texts = new HashSet<>();
		// Each of these four order-id answers is malformed, must show its own message (four
		// distinct texts), and after OK fails the pay with -1.
		for (String id : new String[] {"rt0", "ab0_c_1#2", "rt0c1#2", "rt0_c"}) {
			AndroidApiSdk.handleOLPayMsg(id);
			texts.add(shadowOf(awaitDialog()).getMessage().toString());
			click(DialogInterface.BUTTON_POSITIVE);
			assertTrue(last("nativeCallBackSdkPay").startsWith("nativeCallBackSdkPay|-1|"));
		}
		assertEquals(4, texts.size());
		// A nonzero code after "rt" shows the text after "_c_" as the dialog message.
		AndroidApiSdk.handleOLPayMsg("rt7_c_sold_out");
		assertEquals("sold_out", shadowOf(awaitDialog()).getMessage().toString());
		// With code 0 the whole text after "_c_" is stored as the order id, and the pay callback
		// carries only the part before '#'.
		AndroidApiSdk.handleOLPayMsg("rt0_c_9_1#600");
		assertEquals("9_1#600", AndroidApiSdk.m_strOrderId);
		assertTrue(last("nativeCallBackSdkPay").contains("|9_1|"));
	}

	@Test
	public void failedLoginBeforeAnOrderDropsTheKeptThread() throws Exception {
		SdkLogic logic = AndroidApiSdk.m_pSdkLogic;
		// Logged out with no order waiting gives 3; with state 1 and a kept order thread it gives
		// 1.
		assertEquals(3, logic.checkMustLoginStatus(true));
		Thread dropped = new Thread(() -> { });
		logic.m_iLoginState = 1;
		logic.mGetOrderThread = dropped;
		assertEquals(1, logic.checkMustLoginStatus(true));
		// A failed login resets the state to 0 and drops the kept thread unstarted, so it is still
		// NEW; its dialog's OK then reports a failed pay.
		logic.onLoginResult(false, "", "");
		assertEquals(Thread.State.NEW, dropped.getState());
		assertEquals(0, logic.getLoginState());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("nativeCallBackSdkPay|-1||||0", last("nativeCallBackSdkPay"));
	}

	@Test
	public void realNameAnswersAsThePlayerIsSignedIn() throws Exception {
		// Before login real-name info answers 1|0, after login 0|18.
		AndroidApiSdk.getRealName("", "", "", "", "");
		assertEquals("navtiveRealNameInfo|1|0", await("navtiveRealNameInfo"));
		login();
		AndroidApiSdk.getRealName("", "", "", "", "");
		idle();
		assertEquals("navtiveRealNameInfo|0|18", last("navtiveRealNameInfo"));
	}

	@Test
	public void commandsDialExitOrAnswerOne() throws Exception {
		// OPEN_TELEPHONE returns "1" and starts a dial intent with a tel: uri; "share" also
		// returns "1", and unfinished-order status is "0".
		assertEquals("1", AndroidApiSdk.sdkCommand("OPEN_TELEPHONE", "10086", "", "", ""));
		Intent dial = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		assertEquals("1", AndroidApiSdk.sdkCommand("share", "", "", "", ""));
		assertEquals("0", AndroidApiSdk.getUnFinishedOrderStatus("", "", "", "", ""));

		// The exit dialog's negative button keeps the process alive; the game_exit command returns
		// "2" and shows the dialog again, where positive kills the process.
		AndroidApiSdk.GameExit();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("2", AndroidApiSdk.sdkCommand("game_exit", "", "", "", ""));
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
