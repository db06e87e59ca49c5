/*
 * Gives HttpRequest its stream reading and redirect helpers: reading a whole response body as
 * text, and finding and resolving the target of a redirect.
 */
package com.lanrelor.reunion.core.helper.f;

import android.text.TextUtils;

import com.lanrelor.reunion.utils.ReunionLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class HttpUtils {

    /**
     * Any failure, including a null stream, is logged and yields "", so callers cannot tell an
     * empty body from a read error.
     */
    static String readStream(InputStream inputStream) {
        String result = "";
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips each line ending and a "\n" is appended, so "a\r\nb" becomes
            // "a\nb\n"; a non-empty result always ends with a newline.
            while ((line = in.readLine()) != null) {
                builder.append(line).append("\n");
            }
            inputStream.close();
            result = builder.toString();
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
        } finally {
            // Closing the reader also closes the stream; the second close is for the case where
            // the reader was never built.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ReunionLog.printStackTrace(e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ReunionLog.printStackTrace(e);
                }
            }
        }
        return result;
    }


    /**
     * Returns null when the connection or currentUrl is missing, or when there is no Location
     * header.
     */
    static String getRedirectUrl(HttpURLConnection con, String currentUrl) throws MalformedURLException {
        if (con == null || TextUtils.isEmpty(currentUrl)) {
            return null;
        }

        String location = con.getHeaderField("Location");
        if (TextUtils.isEmpty(location)) {
            location = con.getHeaderField("location");
        }

        if (TextUtils.isEmpty(location)) {
            return null;
        }

        // Absolute http or https targets are returned unchanged; anything else is appended as it
        // stands after the scheme and authority of currentUrl, so it is expected to begin with
        // "/". A malformed currentUrl throws MalformedURLException to the caller.
        if (location.startsWith("http://") || location.startsWith("https://")) {
            return location;
        } else {
            URL url = new URL(currentUrl);
            return url.getProtocol() + "://" + url.getAuthority() + location;
        }
    }

    static boolean isRedirect(int code) {
        // Only 301, 302 and 307 count; for 303 and 308 no location is recorded.
        return code == 301 || code == 302 || code == 307;
    }
}
