/*
 * Loads a JSON object from a file in the app's assets; a failure is logged and gives null instead
 * of an exception.
 */
package com.lanrelor.reunion.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class ConfigLoader {

    /**
     * Reads a JSON file from the app's assets. A missing or malformed file gives null.
     */
    public static JSONObject readJsonConfig(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once, after all chunks are joined, keeps intact a UTF-8 character that is
            // split across two 4096-byte reads.
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            return null;
        }
    }
}
