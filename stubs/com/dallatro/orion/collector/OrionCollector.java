/*
 * Stand-in for Orion's analytics collector: a small HTTP server on this machine (127.0.0.1).
 * POST <base>/report takes ReportClient's {"appId", "log"} body, checks the app id and the log's
 * fields (logId, logSessionId, logRn, eventName, event, cp, device), keeps each accepted log for
 * a run to read and answers {"ret":0,"msg":"","data":{"ip","serverTime"}}; a rejected one answers
 * ret 1 with the reason. GET <base>/ip answers the same ip info (the caller's address and this
 * machine's time). Point SdkConfig.reportUrl (system property "orion.report.url") at baseUrl().
 */
package com.dallatro.orion.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrionCollector {

    private static final String[] LOG_FIELDS = {"logId", "logSessionId", "logRn", "eventName", "event", "cp", "device"};

    /** The accepted logs, in arrival order. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /** The reasons of rejected reports. */
    public final List<String> rejected = new CopyOnWriteArrayList<>();

    private final String appId;
    private final HttpServer server;

    /**
     * Listens on 127.0.0.1:port (0 picks a free port); accepts reports of appId only.
     */
    public OrionCollector(int port, String appId) throws Exception {
        this.appId = appId;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/orion/report", exchange -> answer(exchange, check(read(exchange))));
        server.createContext("/orion/ip", exchange -> answer(exchange, null));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/orion";
    }

    public void stop() {
        server.stop(0);
    }

    /** The event names received, in order. */
    public String eventNames() {
        StringBuilder names = new StringBuilder();
        for (JSONObject log : received) {
            names.append(names.length() > 0 ? "," : "").append(log.optString("eventName"));
        }
        return names.toString();
    }

    private String check(String body) {
        try {
            JSONObject request = new JSONObject(body);
            if (!appId.equals(request.optString("appId"))) {
                return "wrong appId " + request.optString("appId");
            }
            JSONObject log = request.getJSONObject("log");
            for (String field : LOG_FIELDS) {
                if (!log.has(field)) {
                    return "missing " + field;
                }
            }
            received.add(log);
            return null;
        } catch (Exception e) {
            return "bad body: " + e;
        }
    }

    private void answer(HttpExchange exchange, String error) throws java.io.IOException {
        String text;
        try {
            if (null != error) {
                rejected.add(error);
                text = new JSONObject().put("ret", 1).put("msg", error).toString();
            } else {
                JSONObject data = new JSONObject().put("ip", exchange.getRemoteAddress().getAddress().getHostAddress())
                        .put("serverTime", System.currentTimeMillis());
                text = new JSONObject().put("ret", 0).put("msg", "").put("data", data).toString();
            }
        } catch (Exception e) {
            text = "{\"ret\":1}";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(HttpExchange exchange) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return body.toString("UTF-8");
    }
}
