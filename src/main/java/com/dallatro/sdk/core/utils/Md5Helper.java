/*
 * Hashes text to a 32-character lower-case hex MD5 string. A missing MD5 provider, or null text,
 * surfaces as an exception to the caller.
 */
package com.dallatro.sdk.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Helper {

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String encrypt(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
