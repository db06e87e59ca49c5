package com.lanrelor.reunion.utils;

public class CommonUtil {

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNoneBlank(String text) {
        return !isBlank(text);
    }
}
