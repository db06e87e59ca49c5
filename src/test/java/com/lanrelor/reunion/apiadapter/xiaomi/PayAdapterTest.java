/*
 * Drives the xiaomi PayAdapter against the MiCommplatform test stub and checks how each channel
 * outcome reaches the game's ReunionPayListener. The stub is initialised and a session with
 * channelUserId u1 is saved before any payment. The same order is then paid four times: before the
 * channel login, after it, with the stub's testPaid flag set, and with an empty center order
 * number. Results that pass through a handler are gathered in got and awaited together.
 */
package com.lanrelor.reunion.apiadapter.xiaomi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.lanrelor.reunion.ReunionSDKTest;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayAdapterTest {
    /**
     * Written from listener callbacks and read by the await condition, which may run on different
     * threads, so it is a thread-safe list.
     */
    final List<String> got = new CopyOnWriteArrayList<>();

    @Test
    public void channelResultCodesMapToPayListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiCommplatform.Init(activity, new MiAppInfo(), new OnInitProcessListener() {
            public void finishInitProcess(List<String> list, int code) {
            }

            public void onMiSplashEnd() {
            }
        });
        UserAuthHelper.save(new UserAuthInfo(1, "o", "t", "u", "n", "", 0, 0, 0, 0, 0, 3, 0, 0,
                new JSONObject().put("channelUserId", "u1"), 0), 3);
        OrderInfo order = new OrderInfo();
        order.setCenterOrderNo("C1");
        order.setAmount(600);
        PayAdapter adapter = new PayAdapter();
        ReunionPayListener listener = new ReunionPayListener() {
            public void onSuccess() {
                got.add("success");
            }

            public void onError(String errorMessage) {
                got.add("error:" + errorMessage);
            }

            public void onDealing() {
                got.add("dealing");
            }

            public void onCancel() {
                got.add("cancel");
            }

            public void onAddictLimit(AddictLimitType type) {
            }
        };
        adapter.pay(activity, order, listener);
        // Only the first pay runs before this login. By the expected list, that pay ends in an
        // error with an empty message, while the logged-in but unpaid one ends in cancel.
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> { });
        adapter.pay(activity, order, listener);
        MiCommplatform.testPaid = true;
        adapter.pay(activity, order, listener);
        MiCommplatform.testPaid = false;
        // An empty center order number is rejected inside pay before the channel is asked, so its
        // error is recorded first even though the call is last.
        order.setCenterOrderNo("");
        adapter.pay(activity, order, listener);
        ReunionSDKTest.await(() -> got.size() == 4);
        // a bad order fails at once; the SDK results come through the handler
        assertEquals(Arrays.asList("error:下单失败，支付参数异常！", "error:", "cancel", "success"), got);
    }
}
