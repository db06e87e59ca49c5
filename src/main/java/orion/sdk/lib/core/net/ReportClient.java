package orion.sdk.lib.core.net;

import com.dallatro.sdk.core.http.HttpCallback;
import com.dallatro.sdk.core.utils.NetUtil;

import org.json.JSONObject;

import orion.sdk.lib.core.config.options.SdkConfig;
import orion.sdk.lib.core.net.model.LogEntry;

/**
 * Posts reports to the collector ("<SdkConfig.reportUrl>/report") on the calling thread. Every
 * accepted report answers the ip info (ip, serverTime), which is kept as the cached ip info.
 */
public class ReportClient {

    private static volatile JSONObject cachedIpInfo;

    public static void send(LogEntry logEntry, HttpCallback.JsonCallback callback) {
        try {
            sendRequestBody(logEntry.getRequestBody(), callback);
        } catch (Exception e) {
            callback.onFailure(-1, String.valueOf(e));
        }
    }

    public static void sendRequestBody(String requestBody, HttpCallback.JsonCallback callback) {
        try {
            Object[] answer = NetUtil.request(SdkConfig.reportUrl + "/report", requestBody);
            int status = (Integer) answer[0];
            JSONObject response = new JSONObject((String) answer[1]);
            int ret = response.optInt("ret", -1);
            if (200 != status || 0 != ret) {
                callback.onFailure(200 != status ? status : ret, response.optString("msg"));
                return;
            }
            JSONObject data = response.optJSONObject("data");
            if (null != data && data.has("ip")) {
                cachedIpInfo = data;
            }
            callback.onResponse(response);
        } catch (Exception e) {
            callback.onFailure(-1, String.valueOf(e));
        }
    }

    /**
     * The ip info of the last accepted report, or null before one.
     */
    public static JSONObject getCachedIpInfo() {
        return cachedIpInfo;
    }
}
