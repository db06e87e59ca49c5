/*
 * Performs blocking HTTP GET and POST calls with HttpURLConnection and turns each outcome into an
 * HttpResult instead of throwing. post and get record the URL, open a configured connection, add
 * headers and connect. They then pass the connection to readResponse, which reads the status, the
 * redirect target and the body, and disconnects. Exceptions caught along the way become results
 * built by errorResult. Because currentUrl lives on the instance, two calls running at once on one
 * instance would share it.
 */
package com.lanrelor.reunion.core.helper.f;

import android.text.TextUtils;

import com.lanrelor.reunion.utils.ReunionLog;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

class HttpRequest {
    /**
     * Each request has its own instance. It holds the URL of its post or get call, and
     * readResponse resolves relative redirects against it.
     */
    private String currentUrl;


    /**
     * code stays 0 and result stays null, which tells a transport failure apart from an HTTP
     * status; errorMsg is null if the exception has no message.
     */
    private HttpResult errorResult(Exception e) {
        HttpResult result = new HttpResult();
        result.exception = e;
        result.errorMsg = e.getMessage();
        return result;
    }

    private HttpResult readResponse(HttpURLConnection connection) {
        HttpResult result = new HttpResult();
        try {
            result.code = connection.getResponseCode();
            // The redirect is not followed here; only its resolved target is stored in location.
            if (HttpUtils.isRedirect(result.code)) {
                result.location = HttpUtils.getRedirectUrl(connection, currentUrl);
            }
            connection.getContentLength();
            // Codes below 400, 3xx included, read the body into result; 400 and above read the
            // error stream into errorMsg and leave result null. If the error stream is null,
            // readStream catches the failure and errorMsg becomes "".
            if (result.code < 400) {
                result.result = HttpUtils.readStream(connection.getInputStream());
            } else {
                result.errorMsg = HttpUtils.readStream(connection.getErrorStream());
            }

        } catch (IOException e) {
            // An IOException here, such as one from getResponseCode or a malformed redirect URL,
            // discards any fields already read.
            return errorResult(e);
        } finally {
            // The connection is disconnected on every path, so it cannot be used after this
            // returns.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    /**
     * Both timeouts are in milliseconds: 5 s to connect and 10 s between reads.
     */
    private HttpURLConnection openConnection(String urlStr, String method) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setUseCaches(false);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // The method string is compared with the enum name, so only exactly "POST" enables output.
        if (method.equals(HttpMethod.POST.toString())) {
            connection.setDoOutput(true);
        }

        return connection;
    }


    private void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        Iterator<String> keyIt = headers.keySet().iterator();
        String key;
        while (keyIt.hasNext()) {
            key = keyIt.next();
            connection.setRequestProperty(key, headers.get(key));
        }
    }

    /**
     * Never throws: every failure is returned as an HttpResult.
     */
    HttpResult post(String url, String body, String contentType, Map<String, String> headers) {

        BufferedWriter bufferedWriter = null;
        HttpURLConnection connection = null;
        try {
            currentUrl = url;
            connection = openConnection(url, HttpMethod.POST.toString());

            connection.setDoOutput(true); //允许连接提交信息
            connection.setUseCaches(false);


            if (!TextUtils.isEmpty(contentType)) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            // Headers are applied after Content-Type, so a "Content-Type" entry in headers
            // replaces the contentType argument.
            if (headers != null) {
                applyHeaders(connection, headers);
            }
            // All request properties must be set before connect; HttpURLConnection rejects them
            // afterwards with IllegalStateException.
            connection.connect();

            // With a null or empty body nothing is written, and the request is sent without a
            // body.
            if (!TextUtils.isEmpty(body)) {
                //编码
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));

                bufferedWriter.write(body);
                // The flush must happen before readResponse asks for the status; the writer itself
                // is closed only in finally, after readResponse has disconnected.
                bufferedWriter.flush();
            }

            return readResponse(connection);
        } catch (Exception e) {
            // readResponse, which disconnects, was skipped.
            if (connection != null) {
                connection.disconnect();
            }
            return errorResult(e);
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    ReunionLog.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Same flow as post without a body; any exception becomes an error result.
     */
    HttpResult get(String url, Map<String, String> headers) {
        try {
            currentUrl = url;
            HttpURLConnection connection = openConnection(url, HttpMethod.GET.toString());
            if (headers != null) {
                applyHeaders(connection, headers);
            }
            connection.connect();
            return readResponse(connection);
        } catch (Exception e) {
            return errorResult(e);
        }
    }

}
