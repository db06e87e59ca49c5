/*
 * Base class for typed server responses that reads the common "ret" and "msg" fields.
 */
package com.lanrelor.reunion.network;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseResponse implements Serializable {

    /**
     * 解包用的返回码
     */
    public int code;

    /**
     * 解包时保留返回的信息
     */
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 解析 json 获取返回数据
     */
    public void parseJson(JSONObject json) {
        // A null json leaves code at 0 and message null; a missing "ret" yields 0 and a missing
        // "msg" yields "" through the opt getters.
        if (json == null) {
            return;
        }
        code = json.optInt("ret");
        message = json.optString("msg");
    }

}
