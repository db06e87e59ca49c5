/*
 * Sends SDK requests through RequestSender and records each outcome as "ok" or as code and
 * message. Without a session, a login-only message fails before any network use. Over HTTP, a 401
 * status maps to the need-login code, and a 500 or an unreachable server maps to -2. A local
 * PublisherServer checks request signatures, so a client appSecret that differs from the server's
 * yields 1001.
 */
package com.lanrelor.reunion.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.ReunionSDKTest;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ApiCallback;
import com.lanrelor.reunion.message.base.BaseMessage;
import com.lanrelor.reunion.message.request.AckMessage;
import com.lanrelor.reunion.message.request.HeartbeatMessage;
import com.lanrelor.reunion.server.PublisherServer;
import com.lanrelor.reunion.utils.SignUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestSenderTest {
    /**
     * Filled from ApiCallback methods and read by await conditions, so it is a thread-safe list.
     */
    final List<String> got = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // the channel config points the server URL at this machine
        ReunionSDK.initApplication(RuntimeEnvironment.getApplication(), "ddz");
        // With no saved session, messages that require login are refused.
        UserAuthHelper.clearUserAuthInfo();
    }

    @Test
    public void needLoginTypeIsRejectedWithoutSession() {
        // Refused synchronously, which is why this test needs no await.
        send(new AckMessage());
        assertEquals(Arrays.asList("401 请先登录"), got);
    }

    @Test
    public void transportErrorsMapToNeedLoginOrRequestError() throws Exception {
        // A one-element array, so the handler lambda sees the status changed between requests.
        final int[] status = {401};
        // Port 18231 is where the configured server URL points, as the policy link checked in
        // DialogsTest shows.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18231), 0);
        http.createContext("/", exchange -> {
            // Length -1 sends headers with no body, so only the status code matters.
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        http.start();
        try {
            send(new HeartbeatMessage());
            ReunionSDKTest.await(() -> got.size() == 1);
            status[0] = 500;
            send(new HeartbeatMessage());
            ReunionSDKTest.await(() -> got.size() == 2);
        } finally {
            http.stop(0);
        }
        // With the server stopped, the connection fails and is reported with the same -2 as a 500.
        send(new HeartbeatMessage());
        ReunionSDKTest.await(() -> got.size() == 3);
        assertEquals(Arrays.asList("401 请先登录", "-2 网络请求失败，请稍后重试", "-2 网络请求失败，请稍后重试"), got);
    }

    @Test
    public void signCoversSortedFieldsAndServerChecksIt() throws Exception {
        Map<String, Object> one = new HashMap<>();
        one.put("b", 2);
        one.put("a", "x");
        one.put("c", null);
        Map<String, Object> other = new TreeMap<>();
        other.put("c", "");
        other.put("a", "x");
        other.put("b", 2);
        // Equal signs show that key order and map type do not matter, and that a null value signs
        // the same as an empty string.
        assertEquals(SignUtil.sign(one, "s"), SignUtil.sign(other, "s"));
        other.put("b", 3);
        assertNotEquals(SignUtil.sign(one, "s"), SignUtil.sign(other, "s"));

        PublisherServer server = new PublisherServer(18231, SDKConfig.appSecret);
        server.start();
        // Saved after the server took the original secret, and restored in finally so later tests
        // sign with it again.
        String secret = SDKConfig.appSecret;
        try {
            send(new HeartbeatMessage());
            ReunionSDKTest.await(() -> got.size() == 1);
            SDKConfig.appSecret = "other";
            send(new HeartbeatMessage());
            ReunionSDKTest.await(() -> got.size() == 2);
        } finally {
            SDKConfig.appSecret = secret;
            server.stop();
        }
        assertEquals(Arrays.asList("ok", "1001 sign error"), got);
    }

    private void send(BaseMessage message) {
        RequestParams params = new RequestParams();
        params.setFuncMsg(message);
        RequestSender.send(params, new ApiCallback() {
            public void onSuccess(BaseResponse baseResponse) {
                got.add("ok");
            }

            public void onFail(int ret, String msg) {
                got.add(ret + " " + msg);
            }

            public void onFinish() {
            }
        });
    }
}
