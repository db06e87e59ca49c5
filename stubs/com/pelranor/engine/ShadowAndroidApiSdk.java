// Stand-in for the game's native engine (C++, not rebuilt): a Robolectric shadow of AndroidApiSdk's
// native methods, registered in src/test/resources/com/pelranor/robolectric.properties. It answers
// the order-id request from the pay request it serves and keeps every callback it receives in calls.
package com.pelranor.engine;

import com.pelranor.common.AndroidApiSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidApiSdk.class)
public class ShadowAndroidApiSdk {
    /** What the engine received, one "name|arg|arg..." line per call, oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static int orderSeq = 0;

    static void keep(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name);
        for (Object a : args) {
            sb.append('|').append(a);
        }
        calls.add(sb.toString());
        System.out.println("engine <- " + sb);
    }

    /**
     * The engine's order request: "rt0_<payCode>_<orderNo>#<price in cents>#<infull type>" for a pay it
     * can serve, "rt1_<payCode>_<reason>" when the pay code or price is missing.
     */
    @Implementation
    protected static synchronized String nativeCallBackGetOrderId(int iInfullTypeID, String thirdId) {
        keep("nativeCallBackGetOrderId", iInfullTypeID, thirdId);
        String payCode = AndroidApiSdk.m_strPayCode;
        if (payCode == null || payCode.isEmpty() || AndroidApiSdk.m_fPayPrice <= 0) {
            return "rt1_" + payCode + "_no pay code or price";
        }
        String orderNo = AndroidApiSdk.m_strOrderId + String.format("%06d", ++orderSeq);
        return "rt0_" + payCode + "_" + orderNo + "#" + Math.round(AndroidApiSdk.m_fPayPrice * 100) + "#" + iInfullTypeID;
    }

    @Implementation
    protected static void nativeCallBackSdkLogin(int iResult, String userId, String userSession, String otherUserInfo, int iInfullTypeID) {
        keep("nativeCallBackSdkLogin", iResult, userId, userSession, otherUserInfo, iInfullTypeID);
    }

    @Implementation
    protected static void nativeCallBackSdkPay(int iResult, String strExtra, String strBKOrder, String strThirdOrder, int iReturnCode) {
        keep("nativeCallBackSdkPay", iResult, strExtra, strBKOrder, strThirdOrder, iReturnCode);
    }

    @Implementation
    protected static void navtiveNotice(int iResultCode, String strExtra) {
        keep("navtiveNotice", iResultCode, strExtra);
    }

    @Implementation
    protected static void navtiveRealNameInfo(int iResult, int iUserRealNameInfo) {
        keep("navtiveRealNameInfo", iResult, iUserRealNameInfo);
    }

    /** The last call of that name, or null. */
    public static String last(String name) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).startsWith(name + "|")) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }
}
