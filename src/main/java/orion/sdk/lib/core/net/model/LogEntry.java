package orion.sdk.lib.core.net.model;

import org.json.JSONObject;

/**
 * One report for the collector: the app id and the event's log JSON.
 */
public class LogEntry {

    private String appId;
    private String logContent;
    private String eventName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * {"appId": ..., "log": {the log JSON}}.
     */
    public String getRequestBody() throws Exception {
        return new JSONObject().put("appId", appId).put("log", new JSONObject(logContent)).toString();
    }
}
