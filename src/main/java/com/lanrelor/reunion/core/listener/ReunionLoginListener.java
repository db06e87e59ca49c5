/*
 * Login outcome for the game: JSON data on success, a code and message on failure, or an addiction
 * limit type.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

import org.json.JSONObject;

public interface ReunionLoginListener {
    void onSuccess(JSONObject data);

    void onFailed(int code, String message);

    void onAddictLimit(AddictLimitType addictLimitType);
}
