/*
 * Payment outcome with five possible ends; PayConfirmDialog calls onDealing for paid and onCancel
 * for unpaid, through ReunionSDK.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

public interface ReunionPayListener {
    void onSuccess();

    void onError(String errorMessage);

    void onDealing();

    void onCancel();

    void onAddictLimit(AddictLimitType type);
}
