/*
 * Message of type 3 that reports a named event with a time and free-form extra text, all fixed at
 * construction. The same three values go into both the sorted parameter map and the JSON body.
 */
package com.lanrelor.reunion.message.request;

import com.lanrelor.reunion.annotation.MessageType;
import com.lanrelor.reunion.message.base.BaseMessage;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused, NullableProblems")
@MessageType(msgType = 3)
public class EventMessage extends BaseMessage {
    private String eventName;
    private long eventTime;
    private String extraInfo;

    public EventMessage(String eventName, long eventTime, String extraInfo) {
        this.eventName = eventName;
        this.eventTime = eventTime;
        this.extraInfo = extraInfo;
    }

    @Override
    public Map<String, Object> toParams() {
        // Sorted keys give the order eventName, eventTime, extraInfo. eventTime is boxed to a
        // Long, and null strings stay in the map as null values.
        Map<String, Object> params = new TreeMap<>();
        params.put("eventName", this.eventName);
        params.put("eventTime", this.eventTime);
        params.put("extraInfo", this.extraInfo);
        return params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        // Unlike the map, the JSON drops any key whose value is null, so an event with no
        // extraInfo has only two keys.
        try {
            json.put("eventName", this.eventName);
            json.put("eventTime", this.eventTime);
            json.put("extraInfo", this.extraInfo);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }
        return json;
    }
}
