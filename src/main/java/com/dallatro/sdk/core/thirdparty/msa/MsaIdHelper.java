package com.dallatro.sdk.core.thirdparty.msa;

import android.content.Context;

import org.json.JSONObject;

/**
 * Looks up the MSA device ids. Android itself offers no OAID, so without an MSA provider on the
 * device the answer is {"support":false,"OAID":""}.
 */
public class MsaIdHelper {

    /**
     * Runs the lookup on a new thread and hands its text to the updater.
     */
    public static void getMsaIdInfoAsync(final Context context, final MsaHelper.AppIdsUpdater appIdsUpdater) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                appIdsUpdater.OnIdsAvalid(getMsaIdInfoSync(context));
            }
        }, "msaIdThread").start();
    }

    public static String getMsaIdInfoSync(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("support", false).put("OAID", "");
        } catch (Exception ignored) {
        }
        return info.toString();
    }

    /**
     * {support, OAID} read from the id info text; {false, ""} when it does not parse.
     */
    public static Object[] getOAID(String msaIdInfo) {
        try {
            JSONObject info = new JSONObject(msaIdInfo);
            return new Object[]{info.optBoolean("support"), info.optString("OAID")};
        } catch (Exception e) {
            return new Object[]{false, ""};
        }
    }
}
