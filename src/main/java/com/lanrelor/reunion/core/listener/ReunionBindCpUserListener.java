/*
 * Outcome of binding the game's user: JSON data, or a failure message.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface ReunionBindCpUserListener {
    void onSuccess(JSONObject data);

    void onFailed(String message);
}
