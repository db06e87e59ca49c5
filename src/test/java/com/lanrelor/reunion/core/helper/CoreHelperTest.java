/*
 * Checks that UserAuthHelper and PayOrderHelper hand out the saved login type and the pending
 * payment once each. It also checks that stored orders are copies, unaffected by later edits to
 * the caller's OrderInfo.
 */
package com.lanrelor.reunion.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreHelperTest {

    @Test
    public void loginTypeIsHandedOutOnce() {
        UserAuthInfo info = new UserAuthInfo(1, "o", "t", "u", "n", "", 0, 0, 0, 0, 0, 3, 0, 0, null, 0);
        UserAuthHelper.save(info, 3);
        assertEquals(3, UserAuthHelper.consumeLoginType());
        assertEquals(0, UserAuthHelper.consumeLoginType());
        // After saving type 5, then null with type 7, and then clearing, there is nothing left to
        // consume.
        UserAuthHelper.save(info, 5);
        UserAuthHelper.save(null, 7);
        UserAuthHelper.clearUserAuthInfo();
        assertEquals(0, UserAuthHelper.consumeLoginType());
    }

    @Test
    public void pendingPaymentIsHandedOutOnceAndOrdersAreCopies() throws Exception {
        OrderInfo order = new OrderInfo();
        order.setAppOrderNo("cp9");
        order.setAmount(600);
        order.setExtraInfo(new JSONObject().put("a", 1));
        PayOrderHelper.startPay(order, null);
        // Changed after startPay, yet the pending order still reads 1, so the extra-info JSON was
        // copied as well.
        order.getExtraInfo().put("a", 2);
        assertEquals(1, PayOrderHelper.takePending().getOrderInfo().getExtraInfo().getInt("a"));
        assertNull(PayOrderHelper.takePending());

        PayOrderHelper.saveOrder(order);
        // The order is keyed by appOrderNo cp9. The stored copy keeps amount 600, and a second
        // remove finds nothing.
        order.setAmount(900);
        assertEquals(600, PayOrderHelper.removeOrder("cp9").getAmount());
        assertNull(PayOrderHelper.removeOrder("cp9"));
    }
}
