/*
 * Root of the outgoing message types: subclasses declare a numeric type by annotation and supply
 * their content both as a key-value map and as a JSON object.
 */
package com.lanrelor.reunion.message.base;

import com.lanrelor.reunion.annotation.MessageType;

import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings({"unused", "NullableProblems", "WeakerAccess"})
public abstract class BaseMessage {
    // Reads the MessageType annotation on the runtime class by reflection, so a subclass tagged
    // msgType = 5 returns 5 and a class without the annotation returns 0.
    public int getMsgType() {
        MessageType annotation = this.getClass().getAnnotation(MessageType.class);
        if (annotation != null) {
            return annotation.msgType();
        } else {
            return 0;
        }
    }

    public abstract Map<String, Object> toParams();

    // Subclasses call this first and add their own keys to the fresh empty object it returns.
    public JSONObject toJson() {
        return new JSONObject();
    }
}
