package com.lanrelor.reunion.core.helper.f;

/**
 * Builds one request and runs it on RequestExecutor; the answer reaches the callback on the main
 * looper.
 */
public class HttpHelper {

    public static class RequestBuilder {
        private final HttpMethod method;
        private final String url;
        private String body;
        private ResponseCallback callback;

        public RequestBuilder(HttpMethod method, String url) {
            this.method = method;
            this.url = url;
        }

        public RequestBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public RequestBuilder setCallback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * A status from 200 to 299 is a success; any other status, or no answer, is an error.
         */
        public void execute() {
            RequestExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HttpRequest request = new HttpRequest();
                    HttpResult result = HttpMethod.POST == method
                            ? request.post(url, body, "application/json", null)
                            : request.get(url, null);
                    if (result.code >= 200 && result.code < 300) {
                        callback.dispatchSuccess(result);
                    } else {
                        callback.dispatchError(result);
                    }
                }
            });
        }
    }
}
