// Stand-in for the publisher's server (POST <base>/api/data/handleMsg), which is not rebuilt: a
// small HTTP server on this machine keeping accounts and orders in memory. It checks each
// envelope's sign with SignUtil's rule and the app secret, and answers {"ret":0,"msg":"","data":{...}}
// computed from the request: 270 account for the channel user, 261 auth code, 5 play time and
// infull totals, 274 order, 3/4/266/275 accepted (266 marks an order paid by its centerOrderNo).
package com.lanrelor.reunion.server;

import com.lanrelor.reunion.core.constant.AccountError;
import com.lanrelor.reunion.utils.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PublisherServer {
    public static final int BAD_SIGN = 1001;
    public static final int BAD_REQUEST = 1002;
    private static final String[] ENVELOPE = {"msgType", "appId", "channelId", "secondaryChannelId", "openId",
            "openToken", "appVersion", "reunionSdkVersion", "channelSdkVersion", "timestamp"};
    /** The funcMsg fields each message type signs (its toParams). */
    private static final Map<Integer, String[]> SIGNED = new HashMap<>();

    static {
        SIGNED.put(270, new String[]{"apcId", "token"});
        SIGNED.put(3, new String[]{"eventName", "eventTime", "extraInfo"});
        SIGNED.put(274, new String[]{"apcId", "infullType", "packageData", "appOrderNo", "productId", "productName",
                "orderAmount", "notifyUrl", "returnUrl"});
        SIGNED.put(275, new String[]{"cpUserId"});
        SIGNED.put(266, new String[]{"orderNo", "purchaseData", "dataSignature"});
    }

    /** Product catalog: productId to the channel's product code; others are paid by amount. */
    public final Map<String, String> channelProducts = new HashMap<>();
    /** Every envelope that passed the sign check, in order. */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final HttpServer server;
    private final String appSecret;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private int nextId = 1000;

    public PublisherServer(int port, String appSecret) throws Exception {
        this.appSecret = appSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/data/handleMsg", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) {
        JSONObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            answer = "POST".equals(exchange.getRequestMethod())
                    ? answer(new JSONObject(body.toString("UTF-8")))
                    : result(BAD_REQUEST, "POST only", null);
        } catch (Exception e) {
            answer = result(BAD_REQUEST, String.valueOf(e.getMessage()), null);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] bytes = answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            out.write(bytes);
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private synchronized JSONObject answer(JSONObject envelope) throws JSONException {
        int msgType = envelope.optInt("msgType");
        JSONObject funcMsg = envelope.optJSONObject("funcMsg");
        if (funcMsg == null) funcMsg = new JSONObject();
        Map<String, Object> signed = new HashMap<>();
        for (String key : ENVELOPE) signed.put(key, envelope.opt(key));
        String[] funcKeys = SIGNED.get(msgType);
        if (funcKeys != null) for (String key : funcKeys) signed.put(key, funcMsg.opt(key));
        if (!SignUtil.sign(signed, appSecret).equals(envelope.optString("sign"))) {
            return result(BAD_SIGN, "sign error", null);
        }
        received.add(envelope);
        JSONObject account = accounts.get(envelope.optString("openId"));
        if (account != null && !account.optString("openToken").equals(envelope.optString("openToken"))) {
            account = null;
        }
        switch (msgType) {
            case 270:
                return signIn(envelope.optInt("channelId"), funcMsg.optJSONObject("extend"));
            case 3:
                if (account != null) countGameTime(account, funcMsg);
                return result(0, "", new JSONObject());
            case 266:
                JSONObject order = orders.get(funcMsg.optString("orderNo"));
                if (order != null) order.put("paidAt", System.currentTimeMillis());
                return result(0, "", new JSONObject());
            case 4:
                return result(0, "", new JSONObject());
            default:
                break;
        }
        if (account == null) {
            return result(AccountError.ACCOUNT_NEED_LOGIN.getCode(), AccountError.ACCOUNT_NEED_LOGIN.getMessage(), null);
        }
        switch (msgType) {
            case 261:
                return result(0, "", new JSONObject().put("authCode", UUID.randomUUID().toString()));
            case 5:
                return result(0, "", playTime(account));
            case 274:
                return createOrder(account, funcMsg);
            case 275:
                account.put("cpUserId", funcMsg.optInt("cpUserId")).put("registrationId", funcMsg.optString("registrationId"));
                return result(0, "", new JSONObject());
            default:
                return result(BAD_REQUEST, "unknown msgType " + msgType, null);
        }
    }

    /** One account per channel user; each sign-in gives it a new openToken. */
    private JSONObject signIn(int channelId, JSONObject extend) throws JSONException {
        String uid = extend == null ? "" : extend.optString("uid");
        if (uid.isEmpty() || extend.optString("session").isEmpty()) {
            return result(BAD_REQUEST, "channel account invalid", null);
        }
        JSONObject account = null;
        for (JSONObject known : accounts.values()) {
            if (known.optString("channelKey").equals(channelId + ":" + uid)) account = known;
        }
        if (account == null) {
            int userId = ++nextId;
            account = new JSONObject().put("channelKey", channelId + ":" + uid).put("userId", userId)
                    .put("openId", "open" + userId).put("userName", "u" + userId).put("regType", 1)
                    .put("channelUserInfo", new JSONObject().put("channelUserId", uid));
            accounts.put(account.getString("openId"), account);
        }
        account.put("nickName", extend.optString("nikeName")).put("openToken", UUID.randomUUID().toString())
                .put("loginAt", System.currentTimeMillis());
        return result(0, "", account);
    }

    private void countGameTime(JSONObject account, JSONObject event) throws JSONException {
        if ("gameStart".equals(event.optString("eventName"))) {
            account.put("gameStart", event.optLong("eventTime"));
        } else if ("gameEnd".equals(event.optString("eventName")) && account.has("gameStart")) {
            long seconds = (event.optLong("eventTime") - account.optLong("gameStart")) / 1000;
            account.put("gameTime", account.optLong("gameTime") + Math.max(0, seconds));
            account.remove("gameStart");
        }
    }

    private JSONObject playTime(JSONObject account) throws JSONException {
        Calendar now = Calendar.getInstance();
        int daily = 0;
        int monthly = 0;
        for (JSONObject order : orders.values()) {
            if (!order.has("paidAt") || order.optInt("userId") != account.optInt("userId")) continue;
            Calendar paid = Calendar.getInstance();
            paid.setTimeInMillis(order.optLong("paidAt"));
            if (paid.get(Calendar.YEAR) == now.get(Calendar.YEAR) && paid.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                monthly += order.optInt("orderAmount");
                if (paid.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) daily += order.optInt("orderAmount");
            }
        }
        return new JSONObject().put("dailyInfullAmount", daily).put("monthInfullAmount", monthly)
                .put("onlineTime", (System.currentTimeMillis() - account.optLong("loginAt")) / 1000)
                .put("gameTime", account.optLong("gameTime"));
    }

    private JSONObject createOrder(JSONObject account, JSONObject msg) throws JSONException {
        String productId = msg.optString("productId");
        if (msg.optInt("orderAmount") <= 0 || productId.isEmpty() || msg.optString("appOrderNo").isEmpty()) {
            return result(BAD_REQUEST, "order invalid", null);
        }
        int no = ++nextId;
        JSONObject product = new JSONObject().put("productId", productId).put("productName", msg.optString("productName"))
                .put("amount", msg.optInt("orderAmount")).putOpt("channelProductId", channelProducts.get(productId));
        JSONObject order = new JSONObject().put("platformOrderNo", "P" + no).put("centerOrderNo", "C" + no)
                .put("orderAmount", msg.optInt("orderAmount")).put("openId", account.optString("openId"))
                .put("extraData", msg.optString("packageData")).put("product", product)
                .put("userId", account.optInt("userId"));
        orders.put("C" + no, order);
        return result(0, "", order);
    }

    private static JSONObject result(int ret, String msg, JSONObject data) {
        try {
            return new JSONObject().put("ret", ret).put("msg", msg).putOpt("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
