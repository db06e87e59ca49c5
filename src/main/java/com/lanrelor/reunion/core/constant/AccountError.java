package com.lanrelor.reunion.core.constant;

/**
 * Result codes shared by the server replies and RequestSender. ACCOUNT_NEED_LOGIN matches both a
 * server ret and an HTTP 401 status.
 */
public enum AccountError {
    SUCCESS(0, "success"),
    ACCOUNT_NEED_LOGIN(401, "请先登录"),
    REQUEST_ERROR(-2, "网络请求失败，请稍后重试");

    private final int code;
    private final String message;

    AccountError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
