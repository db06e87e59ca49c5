package com.dallatro.sdk.core.http;

import org.json.JSONObject;

/**
 * Callbacks of the SDK's HTTP requests.
 */
public class HttpCallback {

    public interface JsonCallback {
        /**
         * The server accepted the request (HTTP 200 and ret 0); the whole answer.
         */
        void onResponse(JSONObject response);

        /**
         * HTTP status (or the answer's ret, or -1 when no answer came) and a message.
         */
        void onFailure(int statusCode, String content);
    }
}
