package com.lanrelor.reunion.core.config;

/**
 * Selects the server URL in SDKConfig: PROD, TEST (also the analytics and push test mode) or
 * DIRECT.
 */
public enum ServerMode {
    PROD,
    TEST,
    DIRECT
}
