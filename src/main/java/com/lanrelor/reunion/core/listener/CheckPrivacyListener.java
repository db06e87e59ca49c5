/*
 * The player's privacy answer as one of two calls with no data.
 */
package com.lanrelor.reunion.core.listener;

public interface CheckPrivacyListener {
    void onAgree();

    void onRefuse();
}
