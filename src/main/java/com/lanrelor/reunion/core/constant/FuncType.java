/*
 * Four selectable functions: float view show and hide, personal center, account registration.
 */
package com.lanrelor.reunion.core.constant;

public enum FuncType {
    FLOAT_VIEW,
    FLOAT_HIDE,
    OPEN_PERSONAL_CENTER,
    REGISTER_ACCOUNT
}
