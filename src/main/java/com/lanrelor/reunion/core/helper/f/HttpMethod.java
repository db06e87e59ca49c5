/*
 * Names the two request methods; their toString values are passed to
 * HttpURLConnection.setRequestMethod.
 */
package com.lanrelor.reunion.core.helper.f;

public enum HttpMethod {
    POST,
    GET

}
