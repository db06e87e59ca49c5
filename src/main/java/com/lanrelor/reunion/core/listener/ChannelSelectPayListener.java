/*
 * Channel pay-selection answers: confirm with JSON extra info, failure text, cancel, or an
 * addiction limit.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

import org.json.JSONObject;

public interface ChannelSelectPayListener {
    void onConfirm(JSONObject extraInfo);

    void onFailed(String errorMessage);

    void onCancel();

    void onAddictLimit(AddictLimitType type);
}
