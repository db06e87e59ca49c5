package com.dallatro.sdk.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts personal data (ID numbers, phone numbers) for the collector with its RSA public key.
 */
public class RSAUtil {

    /**
     * X.509 (DER, Base64) public key; only the collector holds the private half.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkQf43OZ1M63T07UOjIXYKgNQB2MaTVdVg8idHq67EVrrMLrdpxXM5OmJeOziyq2XsL6uvy3vExRK44FIb65F8ixwLKT3CwZ2mQX8G+k9cHjC/rFJPnkVEpFxWd/YF7d7Zn8eY4vZHWSZm3Co2z0CJHKOcYVu/uWxTRRgoSu2WkwmK0grIWucNWqHunm5xXgVGFVbOboMCP3nsYu/El+i+3cOJzM4dROc7K2MfradgYAa/7MbYU7SA+wXMCzHM6kcud4kxsBjGHK0FpQWt2LhkePQD8cu3wHGMbX8hGLcZ6kqBbi2fiE8M2PJQTWCYgAHyrSPanBj10Z7sL60p0YvbQIDAQAB";

    /**
     * RSA/ECB/PKCS1Padding, Base64 without line breaks; "" when the text is empty or encryption fails.
     */
    public static String encrypt(String text) {
        if (null == text || text.isEmpty()) {
            return "";
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.d("RSA encrypt failed: " + e);
            return "";
        }
    }
}
