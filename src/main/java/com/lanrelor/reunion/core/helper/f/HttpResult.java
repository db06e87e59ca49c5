/*
 * Holds the outcome of one HTTP call as public fields: status code, body, redirect location, error
 * body or message, and exception. HttpRequest fills them, and callbacks read them.
 */
package com.lanrelor.reunion.core.helper.f;

import java.util.Locale;

public class HttpResult {
    public String result;
    public int code;
    public String location;
    public Exception exception;
    public String errorMsg;

    @Override
    public String toString() {
        // A missing exception prints as an empty string, while other unset fields print as "null"
        // (or 0 for code).
        return String.format(Locale.getDefault(),
                "code:%d\nresult:%s\nlocation:%s\nerrorMsg:%s\nexception:%s", code, result, location, errorMsg,
                (exception == null ? "" : exception.getMessage()));
    }
}
