/*
 * Identity check outcome: JSON data, a failure message, or onUnsupported with no data.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface ReunionVerifyIdentityListener {
    void onSuccess(JSONObject data);

    void onFailed(String message);

    void onUnsupported();
}
