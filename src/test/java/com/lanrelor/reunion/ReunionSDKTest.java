/*
 * Robolectric tests that call ReunionSDK the way a game does, against a PublisherServer on port
 * 18231 and an OrionCollector. Results are checked three ways: callbacks recorded as text in got,
 * messages the server received (filtered by msgType), and event names the collector received.
 * startServers starts both once per class, points SdkConfig.reportUrl at the collector and resets
 * OrionManager.instance and ReunionSDK.activityInitialized so init runs again here. Each setUp
 * builds a new activity and calls initApplication and init; await polls a condition for up to 8 s
 * while idling the main looper.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.dallatro.orion.collector.OrionCollector;
import com.dallatro.orion.sdk.main.OrionManager;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.config.ServerMode;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.PayOrderHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionUserExtraListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.server.PublisherServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import orion.sdk.lib.core.config.options.SdkConfig;

/**
 * The publisher SDK as a game calls it (README's example), against the publisher server
 * stand-in and the Xiaomi stand-in. The SDK's state is per process: init runs once, in the first setUp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReunionSDKTest {
    static PublisherServer server;
    static OrionCollector collector;
    /**
     * Static and filled only while still null, so they keep what the first setUp's init produced
     * for the init test.
     */
    static String initToast, pushId;
    /**
     * A copy-on-write list, so appends from any thread and reads by await on the test thread don't
     * clash.
     */
    final List<String> got = new CopyOnWriteArrayList<>();
    /**
     * Both listeners append to got, so one list shows every callback in order.
     */
    final Rec rec = new Rec();
    final Pay payRec = new Pay();
    Activity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        // The server gets the same app secret the SDK signs with; userExtraInfoAndGameTime swaps
        // the secret to provoke a sign error.
        server = new PublisherServer(18231, SDKConfig.appSecret);
        server.start();
        collector = new OrionCollector(0, "ddz1001");
        // Set before any init, so Orion reports from this class reach the collector.
        SdkConfig.reportUrl = collector.baseUrl();
        Field orion = OrionManager.class.getDeclaredField("instance");
        orion.setAccessible(true);
        // Clears the OrionManager singleton so this class starts a new one against the collector
        // above.
        orion.set(null, null);
        // another class may have run init already: run it again against these stand-ins
        Field init = ReunionSDK.class.getDeclaredField("activityInitialized");
        init.setAccessible(true);
        // With the flag false, the next ReunionSDK.init runs its full setup again in this process.
        init.set(null, false);
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        collector.stop();
    }

    @Before
    public void setUp() {
        // A fresh created and resumed activity for each test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReunionSDK.initApplication(activity.getApplication(), "ddz");
        ReunionSDK.init(activity, new ReunionConfig(ServerMode.TEST, true), 0);
        // Only the first setUp records the toast and the push registration id.
        if (initToast == null) {
            initToast = ShadowToast.getTextOfLatestToast();
            pushId = JPushInterface.getRegistrationID(activity);
        }
        // With testPaid false a pay ends in payCancel; payUnpaidAndPaid sets it true for the paid
        // case.
        MiCommplatform.testPaid = false;
    }

    @Test
    public void initApplicationAndInit() {
        assertEquals("xiaomi", AppInfoHelper.getAppInfo().getChannelName());
        // The host and port are those the server was started on in startServers.
        assertEquals("http://127.0.0.1:18231/api/data/handleMsg", SDKConfig.getHandleMsgUrl());
        assertNotNull(MiCommplatform.getInstance());
        assertTrue(initToast.contains("测试模式"));
        assertFalse(pushId.isEmpty());
        // events() lists eventName from msgType 3 messages; init sends onCreate and deviceIds.
        await(() -> events().containsAll(Arrays.asList("onCreate", "deviceIds")));
        await(() -> collector.eventNames().contains("#pubChannelSdkInitSuccess"));
    }

    @Test
    public void loginStaleSessionAndCancel() throws Exception {
        login();
        // got.get(0) is "login:" followed by JSON; substring(6) drops those six characters before
        // parsing.
        String authCode = new JSONObject(got.get(0).substring(6)).getString("authCode");
        assertFalse(authCode.isEmpty());
        UserAuthInfo session = UserAuthHelper.getValidUserAuthInfo();
        assertFalse(session.getChannelUserInfo().getString("channelUserId").isEmpty());
        // The server's msgType 270 message carried a non-empty token.
        assertFalse(lastFuncMsg(270).optString("token").isEmpty());

        // a stale session answers need-login, which signs in again
        UserAuthHelper.save(new UserAuthInfo(session.getUserId(), session.getOpenId(), "stale", null, null, null,
                0, 0, 0, 0, 0, 3, 0, 0, session.getChannelUserInfo(), 0), 3);
        got.clear();
        // With a stale token, the server answers need-login and the SDK signs in again, ending in
        // exactly one login: callback and a new token.
        ReunionSDK.getChannelLoginListener().onSuccess(20, "{\"hasAuth\":1}");
        await(() -> got.size() == 1 && got.get(0).startsWith("login:"));
        assertNotEquals("stale", UserAuthHelper.getValidUserAuthInfo().getOpenToken());

        got.clear();
        // Failure reaches the listener unchanged as code and message.
        ReunionSDK.getChannelLoginListener().onFailed(-1, "cancel");
        assertEquals(Arrays.asList("loginFailed:-1 cancel"), got);
    }

    @Test
    public void registerAndRandomLogin() {
        ReunionLoginListener other = new Rec();
        // register replaces the login listener that getReunionLoginListener returns.
        ReunionSDK.register(activity, other);
        assertTrue(ReunionSDK.getReunionLoginListener() == other);
        ReunionSDK.randomLogin(activity, rec);
        idle();
        // randomLogin adds nothing to got, even after the main looper is idled.
        assertTrue(got.isEmpty());
    }

    @Test
    public void logout() {
        UserAuthHelper.clearUserAuthInfo();
        // With no session, logout still succeeds and shows the need-login toast.
        ReunionSDK.logout(activity, rec, 1);
        assertEquals(Arrays.asList("success"), got);
        assertEquals(activity.getString(R.string.rn_login_tips_need_login), ShadowToast.getTextOfLatestToast());

        login();
        // The listener sees the session still valid during onSuccess; afterwards it is cleared.
        ReunionSDK.logout(activity, new ReunionLogoutListener() {
            public void onSuccess() {
                got.add("logout with session " + (UserAuthHelper.getValidUserAuthInfo() != null));
            }

            public void onFailed(String errorMessage) {
            }
        });
        assertTrue(got.contains("logout with session true"));
        assertNull(UserAuthHelper.getValidUserAuthInfo());
    }

    @Test
    public void bindMobileAndVerifyIdentity() {
        login();
        got.clear();
        // verifyIdentity answers unsupported, bindMobile answers the stored mobile, and bindCpUser
        // adds nothing.
        ReunionSDK.verifyIdentity(activity, rec);
        UserAuthHelper.updateMobile("13800000000");
        ReunionSDK.bindMobile(activity, rec);
        ReunionSDK.bindCpUser(activity, rec, 0, "token");
        assertEquals(Arrays.asList("unsupported", "success:{\"mobile\":\"13800000000\"}"), got);
    }

    @Test
    public void userExtraInfoAndGameTime() {
        login();
        got.clear();
        // Start and end are 180 000 ms apart, three minutes, and the extra info then reports game
        // duration 3.
        ReunionSDK.reportGameStart(activity, 1_000_000L, null);
        await(() -> events().contains("gameStart"));
        ReunionSDK.reportGameEnd(activity, 1_180_000L, null);
        await(() -> events().contains("gameEnd"));
        ReunionSDK.getUserExtraInfo(activity, rec);
        await(() -> got.contains("extra:game 3"));

        String secret = SDKConfig.appSecret;
        // With the wrong secret the server rejects the signature, giving "sign error[1001]"; the
        // real secret goes back for later tests.
        SDKConfig.appSecret = "wrong";
        ReunionSDK.getUserExtraInfo(activity, rec);
        await(() -> got.contains("failed:sign error[1001]"));
        SDKConfig.appSecret = secret;

        got.clear();
        // With no session, getUserExtraInfo signs in first, so the only callback is login:.
        UserAuthHelper.clearUserAuthInfo();
        ReunionSDK.getUserExtraInfo(activity, rec);
        await(() -> got.size() == 1 && got.get(0).startsWith("login:"));
    }

    @Test
    public void exitGame() {
        ReunionSDK.exitGame(activity, rec);
        // The positive button calls onConfirm ("exit") and the negative one onCancel ("cancel").
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReunionSDK.exitGame(activity, rec);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("exit", "cancel"), got);
    }

    @Test
    public void share() {
        // A blank image path and a null URL fail; shareWord adds nothing, so got holds two
        // entries.
        ReunionSDK.shareImg(activity, rec, true, null, " ");
        ReunionSDK.shareUrl(activity, rec, Arrays.asList(1, 2), "title", null, null, null);
        ReunionSDK.shareWord(activity, rec, false, null, "hello");
        assertEquals(Arrays.asList("failed:request fail, shareImg fail, imgPath can not be null!",
                "failed:request fail, shareUrl fail, url can not be null!"), got);
    }

    @Test
    public void roleInfoAndCpUser() throws Exception {
        // The create-role report fails with the create-time message, while the level-up still
        // reaches MiCommplatform as level "4".
        ReunionSDK.reportGameRoleInfo(activity, rec, RoleEvent.CREATE_ROLE, "r1", "Hero", 3, "s1", "S1", "", 0, 0, 1);
        ReunionSDK.reportGameRoleInfo(activity, rec, RoleEvent.LEVEL_UP, "r1", "Hero", 4, "s1", "S1", "", 0, 0, 1);
        assertEquals("4", MiCommplatform.getInstance().roleData.level);
        assertEquals(2, got.size());
        assertTrue(got.get(0).contains("roleCreateTime can not be less than or equal to 0"));
        // A null listener is accepted.
        ReunionSDK.reportGameShowStart(null);

        login();
        // cp user id 77 is kept in the session and sent to the server in msgType 275.
        ReunionSDK.reportEventLogin(77, System.currentTimeMillis(), null);
        assertEquals(77, UserAuthHelper.getValidUserAuthInfo().getCpUserId());
        await(() -> lastFuncMsg(275) != null);
        assertEquals(77, lastFuncMsg(275).getInt("cpUserId"));
        ReunionSDK.reportEventRegister(77, System.currentTimeMillis(), null);
        // The register report shows up at the collector as #pubRoleEvent.
        await(() -> collector.eventNames().contains("#pubRoleEvent"));
    }

    @Test
    public void analyticsPassThroughs() throws Exception {
        ReunionSDK.setSuperProperties(new JSONObject().put("vip", 2).put("level", 9));
        ReunionSDK.unsetSuperProperties("level");
        // Unsetting "level" leaves only vip.
        assertEquals("{\"vip\":2}", ReunionSDK.getSuperProperties().toString());
        ReunionSDK.clearSuperProperties();
        assertNull(ReunionSDK.getSuperProperties());
        ReunionSDK.reportEventCustom("shopOpen", System.currentTimeMillis(), null);
        // A push click JSON shows up at the collector as #pubNotificationOpened.
        ReunionSDK.reportEventJPushClick(activity, "{\"msg_id\":\"m1\",\"rom_type\":1}");
        await(() -> collector.eventNames().contains("#pubNotificationOpened"));
    }

    @Test
    public void payArgumentChecks() {
        // Each bad argument fails at once through onError, in call order: null activity, blank
        // order no, amounts 650 and 0 with the multiple-of-100 message, empty product name.
        ReunionSDK.pay(null, payRec, "o", 600, "p", "n", null, null, null, null, null, null, null, 0, 0);
        ReunionSDK.pay(activity, payRec, " ", 600, "p", "n", null, null, null, null, null, null, null, 0, 0);
        ReunionSDK.pay(activity, payRec, "o", 650, "p", "n", null, null, null, null, null, null, null, 0, 0);
        ReunionSDK.pay(activity, payRec, "o", 0, "p", "n", null, null, null, null, null, null, null, 0, 0);
        ReunionSDK.pay(activity, payRec, "o", 600, "p", "", null, null, null, null, null, null, null, 0, 0);
        assertEquals(Arrays.asList("payError:pay fail, activity can not be null!",
                "payError:pay fail, appOrderNo can not be null!",
                "payError:pay fail, amount(支付金额) 必须是100的倍数!",
                "payError:pay fail, amount(支付金额) 必须是100的倍数!",
                "payError:pay fail, productName can not be null!"), got);
    }

    @Test
    public void payUnpaidAndPaid() throws Exception {
        login();
        got.clear();
        // Unpaid: the order message (msgType 274) has infullType 80124 and amount 600, and no
        // pending order remains.
        pay("cp1", "gems");
        await(() -> got.contains("payCancel"));
        JSONObject order = lastFuncMsg(274);
        assertEquals(80124, order.getInt("infullType"));
        assertEquals(600, order.getInt("orderAmount"));
        assertNull(PayOrderHelper.getPending());

        MiCommplatform.testPaid = true;
        // The server maps product "coins" to channel product "mi.coins".
        server.channelProducts.put("coins", "mi.coins");
        final JSONObject extra = new JSONObject();
        ReunionSDK.pay(activity, new Pay() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                // The game's success report, from its success callback, finds the saved order once
                OrderInfo saved = PayOrderHelper.removeOrder("cp2");
                got.add("saved:" + saved.getProduct().optString("channelProductId"));
                PayOrderHelper.saveOrder(saved);
                ReunionSDK.reportEventInfullSuccess("cp2", System.currentTimeMillis(), "coins", "Coins", 600, extra);
            }
        }, "cp2", 600, "coins", "Gems", "item", "", "shop", null, null, null, null, 0, 0);
        await(() -> got.contains("paySuccess"));
        // payCancel is from the first pay; super.onSuccess adds paySuccess before the saved entry.
        assertEquals(Arrays.asList("payCancel", "paySuccess", "saved:mi.coins"), got);
        assertTrue(extra.optString("platformOrderNo").startsWith("P"));
        assertNull(PayOrderHelper.removeOrder("cp2"));

        // a need-login answer signs in again and does not reach the pay listener
        UserAuthHelper.clearUserAuthInfo();
        got.clear();
        pay("cp3", "gems");
        await(() -> got.size() == 1 && got.get(0).startsWith("login:"));
    }

    @Test
    public void openPayPage() {
        ReunionSDK.openPayPage(activity, rec);
        // openPayPage answers onConfirm with infullType 80124, the same type the pay order
        // carries.
        assertEquals(Arrays.asList("confirm:{\"infullType\":80124}"), got);
    }

    @Test
    public void lifecycleReports() {
        // the pay-confirm dialog part is in view.dialog.DialogsTest
        ReunionSDK.onResume(activity);
        // Resume and pause reach the server as onRestart and onStop events.
        ReunionSDK.onPause(activity);
        await(() -> events().containsAll(Arrays.asList("onRestart", "onStop")));
    }

    @Test
    public void switchAccount() {
        login();
        // The listener quits at once; inside quit the session is still logged in, and afterwards
        // it is not.
        ReunionSDK.setSwitchAccountListener(quit -> quit.onQuit());
        ReunionSDK.getSwitchAccountListener().onSwitch(() -> got.add("quit " + UserAuthHelper.checkLogin()));
        assertTrue(got.contains("quit true"));
        assertFalse(UserAuthHelper.checkLogin());
    }

    private void login() {
        got.clear();
        ReunionSDK.login(activity, rec);
        await(() -> !got.isEmpty());
        // The first callback must be a login:, with its text as the failure message.
        assertTrue(got.get(0), got.get(0).startsWith("login:"));
    }

    private void pay(String orderNo, String productId) {
        ReunionSDK.pay(activity, payRec, orderNo, 600, productId, "Gems", "item", "", "shop", null, null, null, null, 0, 0);
    }

    private static JSONObject lastFuncMsg(int msgType) {
        // Keeps overwriting, so the last matching envelope's funcMsg wins; null when none matches.
        JSONObject last = null;
        for (JSONObject envelope : server.received) {
            if (envelope.optInt("msgType") == msgType) last = envelope.optJSONObject("funcMsg");
        }
        return last;
    }

    private static List<String> events() {
        List<String> names = new CopyOnWriteArrayList<>();
        // Event names from msgType 3 messages, in arrival order.
        for (JSONObject envelope : server.received) {
            if (envelope.optInt("msgType") == 3) names.add(envelope.optJSONObject("funcMsg").optString("eventName"));
        }
        return names;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(BooleanSupplier done) {
        // Deadline 8 s; the loop idles the main looper every 10 ms so posted callbacks run, then a
        // final idle and assert turn a timeout into a failure.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    /** Records every callback as text. */
    class Rec implements ReunionLoginListener, ReunionListener, ReunionUserExtraListener,
            ReunionExitGameListener, ReunionSelectPayListener, ReunionVerifyIdentityListener, ReunionGameRoleListener,
            ReunionLogoutListener, com.lanrelor.reunion.core.listener.ReunionBindMobileListener,
            com.lanrelor.reunion.core.listener.ReunionBindCpUserListener {
        public void onSuccess(JSONObject data) {
            // Login and plain success share onSuccess(JSONObject); an authCode key marks it as a
            // login.
            got.add((data.has("authCode") ? "login:" : "success:") + data);
        }

        public void onFailed(int code, String message) {
            // Login failures are written as code, space, message.
            got.add("loginFailed:" + code + " " + message);
        }

        public void onAddictLimit(AddictLimitType type) {
            got.add("addict");
        }

        public void onSuccess() {
            got.add("success");
        }

        public void onCancel() {
            got.add("cancel");
        }

        public void onFailed(String message) {
            got.add("failed:" + message);
        }

        public void onSuccess(UserExtraInfo info) {
            got.add("extra:game " + info.getGameDuration());
        }

        public void onConfirm() {
            got.add("exit");
        }

        public void onConfirm(JSONObject extraInfo) {
            got.add("confirm:" + extraInfo);
        }

        public void onUnsupported() {
            got.add("unsupported");
        }
    }

    class Pay implements ReunionPayListener {
        public void onSuccess() {
            got.add("paySuccess");
        }

        public void onError(String errorMessage) {
            got.add("payError:" + errorMessage);
        }

        public void onDealing() {
            got.add("payDealing");
        }

        public void onCancel() {
            got.add("payCancel");
        }

        public void onAddictLimit(AddictLimitType type) {
            got.add("payAddict");
        }
    }
}
