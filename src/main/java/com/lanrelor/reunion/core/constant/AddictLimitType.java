package com.lanrelor.reunion.core.constant;

/**
 * Anti-addiction stops; ReunionSDK hands the game OTHER for any channel type.
 */
public enum AddictLimitType {
    OTHER
}
