package com.lanrelor.reunion.core.helper;

import android.text.TextUtils;

import java.util.List;

public class ShareHelper {

    /**
     * Joins the share ways with commas: [1, 3] gives "1,3"; null or empty gives "".
     */
    public static String shareWayToString(List<Integer> shareWayList) {
        return shareWayList == null ? "" : TextUtils.join(",", shareWayList);
    }
}
