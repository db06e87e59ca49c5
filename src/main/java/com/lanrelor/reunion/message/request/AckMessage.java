/*
 * Acknowledgement message of type 5 with no content: it returns an empty parameter map and the
 * base class's empty JSON object.
 */
package com.lanrelor.reunion.message.request;

import com.lanrelor.reunion.annotation.MessageType;
import com.lanrelor.reunion.message.base.BaseMessage;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

@SuppressWarnings("unused")
@MessageType(msgType = 5)
public class AckMessage extends BaseMessage {
    @Override
    public Map<String, Object> toParams() {
        return new TreeMap<>();
    }

    @Override
    public JSONObject toJson() {
        return super.toJson();
    }
}
