/*
 * Opens the SDK's dialogs through the ReunionSDK entry points on a Robolectric activity and clicks
 * their buttons by id name. Each flow checks when a dialog appears, when the listener is answered
 * and what is remembered. A permission grant or privacy consent stops later dialogs, while a
 * refusal brings the privacy dialog back. The pay-confirm test runs a real login and pay against a
 * local PublisherServer. It steps the main looper so the payment is pending while the channel's
 * answer is still queued.
 */
package com.lanrelor.reunion.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lanrelor.reunion.R;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.ReunionSDKTest;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.config.ServerMode;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.helper.PayOrderHelper;
import com.lanrelor.reunion.core.helper.PermissionHelper;
import com.lanrelor.reunion.core.helper.PrivacyHelper;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.server.PublisherServer;
import com.lanrelor.reunion.view.webview.BaseWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The SDK's dialogs as ReunionSDK opens them: permission, privacy (xiaomi adapter), pay confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
    /**
     * Built fresh in setUp after initApplication, so each test gets its own activity.
     */
    private Activity activity;
    /**
     * Collects callback names in order, so each assertion also checks the sequence and the number
     * of answers.
     */
    private final StringBuilder heard = new StringBuilder();

    @Before
    public void setUp() {
        ReunionSDK.initApplication(RuntimeEnvironment.getApplication(), "ddz");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void click(Dialog dialog, String idName) throws Exception {
        // Resolves the id through reflection on R.id, so a renamed id fails here with
        // NoSuchFieldException instead of giving a null view.
        dialog.findViewById(R.id.class.getField(idName).getInt(null)).performClick();
    }

    @Test
    public void permissionDialogUntilAgreed() throws Exception {
        // Read first because the shown-dialog count is static and need not be zero when the test
        // starts.
        int before = BaseDialog.getShownDialogCount();
        ReunionSDK.checkPermission(activity, () -> heard.append("agreed;"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        assertEquals(before + 1, BaseDialog.getShownDialogCount());
        String text = ((TextView) dialog.findViewById(R.id.rn_permission_content)).getText().toString();
        assertTrue(text, text.contains("电话：识别设备，保障账号安全") && text.contains("存储："));
        // The listener is not called while the dialog is still open.
        assertEquals("", heard.toString());

        click(dialog, "rn_permission_btn_agree");
        assertFalse(dialog.isShowing());
        assertEquals(before, BaseDialog.getShownDialogCount());
        // Agreeing stores the grant, which the second checkPermission relies on.
        assertTrue(PermissionHelper.isPermissionGranted());
        assertEquals("agreed;", heard.toString());

        // granted before: answered at once, no dialog
        ReunionSDK.checkPermission(activity, () -> heard.append("again;"));
        // The same latest dialog means no new one was created, and the listener ran synchronously.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("agreed;again;", heard.toString());
    }

    @Test
    public void privacyDialogLinksRefuseThenAgree() throws Exception {
        CheckPrivacyListener listener = new CheckPrivacyListener() {
            @Override
            public void onAgree() {
                heard.append("agree;");
            }

            @Override
            public void onRefuse() {
                heard.append("refuse;");
            }
        };
        ReunionSDK.checkPrivacy(activity, listener);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof PrivacyDialog && first.isShowing());
        TextView text = first.findViewById(R.id.rn_privacy_content);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // There are two links in the privacy text. The first is drawn in rn_color_link, and the
        // second opens BaseWebView with the configured policy URL.
        assertEquals(2, links.length);
        TextPaint paint = new TextPaint();
        links[0].updateDrawState(paint);
        assertEquals(activity.getColor(R.color.rn_color_link), paint.getColor());
        links[1].onClick(text);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18231/policy", web.getStringExtra("webViewUrl"));

        click(first, "rn_privacy_btn_refuse");
        // Refusing dismisses the dialog without storing consent and answers onRefuse once.
        assertFalse(first.isShowing() || PrivacyHelper.isPrivacyAgreed());
        assertEquals("refuse;", heard.toString());

        // refused: the dialog comes back next time
        ReunionSDK.checkPrivacy(activity, listener);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        click(second, "rn_privacy_btn_agree");
        assertTrue(PrivacyHelper.isPrivacyAgreed());
        ReunionSDK.checkPrivacy(activity, listener);
        // After consent, a third check shows no dialog and calls onAgree directly, which gives the
        // second agree.
        assertSame(second, ShadowDialog.getLatestDialog());
        assertEquals("refuse;agree;agree;", heard.toString());

        // the channel's own privacy step answers through the adapter
        ReunionSDK.openChannelPrivacy(activity, new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                heard.append("channel;");
            }

            @Override
            public void onRefuse() {
                heard.append("channelRefuse;");
            }
        });
        // Checked right after the call, so the adapter answers synchronously.
        assertEquals("refuse;agree;agree;channel;", heard.toString());
    }

    /** The game's pay and login listener. */
    private class Game implements ReunionPayListener, ReunionLoginListener {
        public void onSuccess(JSONObject data) { heard.append("login;"); }
        public void onFailed(int code, String m) { heard.append("loginFailed;"); }
        public void onSuccess() { heard.append("success;"); }
        public void onError(String m) { heard.append("error;"); }
        public void onDealing() { heard.append("dealing;"); }
        public void onCancel() { heard.append("cancel;"); }
        public void onAddictLimit(AddictLimitType t) { heard.append("limit;"); }
    }

    @Test
    public void payConfirmWhilePaymentPending() throws Exception {
        PublisherServer server = new PublisherServer(18231, SDKConfig.appSecret);
        server.start();
        try {
            Game game = new Game();
            ReunionSDK.init(activity, new ReunionConfig(ServerMode.TEST, true), 0);
            ReunionSDK.login(activity, game);
            // Waits for any login callback so the session exists before pay.
            ReunionSDKTest.await(() -> heard.length() > 0);
            // Order A1 for 600 with the optional fields unset, paid through the SDK so the order
            // round trip reaches the local server.
            ReunionSDK.pay(activity, game, "A1", 600, "gems", "Gems", null, null, null, null, null, null, null, 0, 0);
            // one main-thread task at a time: the order comes back, the payment is pending and
            // the channel's answer waits in the queue, as while the player pays elsewhere
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // Runs queued main-thread tasks one by one until a payment is pending, giving up after
            // 8 seconds. The sleep gives network threads time to post their results.
            for (long end = System.currentTimeMillis() + 8000; PayOrderHelper.getPending() == null
                    && System.currentTimeMillis() < end; Thread.sleep(5)) {
                if (!main.isIdle()) main.runOneTask();
            }
            // A restart does not ask about this pending order, but the next resume does.
            ReunionSDK.onRestart(activity, null, null);
            assertFalse(ShadowDialog.getLatestDialog() instanceof PayConfirmDialog);
            ReunionSDK.onResume(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof PayConfirmDialog && dialog.isShowing());
            // Pausing hides the dialog but keeps the payment pending, since the next resume shows
            // the dialog again.
            ReunionSDK.onPause(activity);
            assertFalse(dialog.isShowing());

            ReunionSDK.onResume(activity);
            dialog = ShadowDialog.getLatestDialog();
            // Unpaid closes the dialog and answers the game with cancel.
            click(dialog, "rn_pay_confirm_btn_unpaid");
            assertFalse(dialog.isShowing());
            // the channel's late answer finds no pending payment and is dropped
            main.idle();
            assertEquals("login;cancel;", heard.toString());

            // type 63 (no xiaomi order has it) asks on restart, not on resume
            OrderInfo order = new OrderInfo();
            order.setInfullType(63);
            // Started directly with the game as listener, bypassing the channel, so only the
            // lifecycle calls can raise the dialog.
            PayOrderHelper.startPay(order, game);
            ReunionSDK.onResume(activity);
            // Still the closed unpaid dialog, so this resume created nothing.
            assertSame(dialog, ShadowDialog.getLatestDialog());
            ReunionSDK.onRestart(activity, null, null);
            dialog = ShadowDialog.getLatestDialog();
            // Paid answers the game with dealing, not success.
            click(dialog, "rn_pay_confirm_btn_paid");
            assertFalse(dialog.isShowing());
            assertEquals("login;cancel;dealing;", heard.toString());
        } finally {
            // Stopped in finally so port 18231 is free for other tests that bind it.
            server.stop();
        }
    }
}
