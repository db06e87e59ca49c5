/*
 * Pay-selection answers for the game: confirm with JSON extra info, failure text, or an addiction
 * limit; there is no cancel.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

import org.json.JSONObject;

public interface ReunionSelectPayListener {
    void onConfirm(JSONObject extraInfo);

    void onFailed(String errorMessage);

    void onAddictLimit(AddictLimitType type);
}
