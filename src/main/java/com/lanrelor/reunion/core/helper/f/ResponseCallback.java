/*
 * Base for HTTP result handlers: it turns an HttpResult into a typed value and calls onSuccess or
 * onError on the Android main thread. A subclass supplies parse. dispatchSuccess parses the body
 * and falls back to dispatchError when parse returns null. dispatchError picks the most specific
 * message it can find. JsonCallback is a ready subclass that parses the body into a JSONObject.
 */
package com.lanrelor.reunion.core.helper.f;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseCallback<T> {
    /**
     * Bound to the main looper when the class loads, so onSuccess and onError run on the main
     * thread whichever thread dispatches.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    abstract public void onSuccess(T data);

    abstract public void onError(int code, String error);


    /**
     * parse runs on the calling thread; only delivery is posted. A body that parse can't read
     * (null) is reported through dispatchError.
     */
    void dispatchSuccess(HttpResult result) {
        final T data = parse(result.result);
        if (data == null) {
            dispatchError(result);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                onSuccess(data);
            }
        });
    }

    void dispatchError(final HttpResult result) {

        final String error;
        // The message is taken from the body first, then errorMsg, then the exception message,
        // then "unknown error"; a 200 response with an unparsable body "oops" is reported as code
        // 200 with "oops".
        if (!TextUtils.isEmpty(result.result)) {
            error = result.result;
        } else if (!TextUtils.isEmpty(result.errorMsg)) {
            error = result.errorMsg;
        } else if (result.exception != null) {
            error = result.exception.getMessage();
        } else {
            error = "unknown error";
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // code is 0 when the failure came from an exception rather than from an HTTP
                // status.
                onError(result.code, error);
            }
        });
    }

    public abstract T parse(String body);

    public static abstract class JsonCallback extends ResponseCallback<JSONObject> {

        @Override
        public JSONObject parse(String body) {

            try {
                // A body that is not a JSON object, such as an array or plain text, is logged and
                // gives null, which dispatchSuccess reports as an error.
                return new JSONObject(body);
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }

            return null;
        }
    }


}
