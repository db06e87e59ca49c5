/*
 * Collects device identifiers on a background thread and hands them to the caller as a JSON
 * string. collectDeviceIds replaces the shared static DeviceIds record and starts a thread that
 * asks for the OAID asynchronously. That thread waits up to five seconds for the OAID callback,
 * then reads the IMEI-based muid, the MAC and the Android id synchronously. It finally passes the
 * output of buildDeviceInfoJson to the caller's updater. getDeviceInfo returns the same record,
 * which may still be partly filled while the thread runs.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;

import com.dallatro.orion.sdk.main.BokeDeviceUtil;
import com.dallatro.sdk.core.thirdparty.msa.MsaHelper;
import com.lanrelor.reunion.message.base.DeviceIds;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdHelper {
    /**
     * Null until the first collectDeviceIds call; each call replaces it with a new, empty record.
     */
    private static DeviceIds deviceInfo;

    public static void collectDeviceIds(final Context context, final MsaHelper.AppIdsUpdater appIdsUpdater) {
        if (context == null || appIdsUpdater == null) {
            return;
        }

        // The new record is assigned before the thread starts, so getDeviceInfo returns an empty
        // record while collection runs.
        deviceInfo = new DeviceIds();

        // A count of one, released only by the OAID callback below.
        final CountDownLatch latch = new CountDownLatch(1);

        Thread deviceIdThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //异步采集OAID
                BokeDeviceUtil.getMsaIdInfoAsync(context, new MsaHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(String ids) {
                        try {
                            JSONObject jsonObject = new JSONObject(ids);
                            // A missing or null "support" value counts as false, and the OAID is
                            // then left unset.
                            boolean support = !jsonObject.isNull("support") && jsonObject.getBoolean("support");
                            if (support) {
                                String oaid = jsonObject.isNull("OAID") ? "" : jsonObject.getString("OAID");
                                deviceInfo.setOaid(oaid);
                            }
                        } catch (JSONException e) {
                            ReunionLog.printStackTrace(e);
                        }

                        // Counted down even after a parse error, so the waiting thread is not held
                        // until the timeout.
                        latch.countDown();
                    }
                });

                //同步采集其他device ids
                try {
                    // The wait is bounded: if the callback never arrives, the thread goes on after
                    // 5000 ms without an OAID. The boolean result of await is ignored.
                    latch.await(5000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    ReunionLog.printStackTrace(e);
                }

                String[] imeiInfo = BokeDeviceUtil.getIMEI(context);
                // Only the first element of the returned array is stored as the muid.
                deviceInfo.setMuid(imeiInfo[0]);

                String mac = BokeDeviceUtil.getMac(context);
                // Upper-casing applies only to a non-blank MAC; a blank value is stored as it is.
                if (!CommonUtil.isBlank(mac))
                    mac = mac.toUpperCase();
                deviceInfo.setMac(mac);

                deviceInfo.setAndroidId(BokeDeviceUtil.getAndroidId(context));

                deviceInfo.setPlatform(1);
                // The updater runs on this background thread, not on the caller's thread; the
                // platform value set above is not part of the JSON.
                appIdsUpdater.OnIdsAvalid(buildDeviceInfoJson());
            }
        });
        deviceIdThread.start();
    }

    public static DeviceIds getDeviceInfo() {
        return deviceInfo;
    }

    private static String buildDeviceInfoJson() {
        if (deviceInfo == null) {
            // Returns an empty string when no collection has been started.
            return "";
        }

        JSONObject paramsObj = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so an id that was never set is
            // left out of the output.
            paramsObj.put("muid", deviceInfo.getMuid())
                    .put("mac", deviceInfo.getMac())
                    .put("oaid", deviceInfo.getOaid())
                    .put("androidId", deviceInfo.getAndroidId());

            return paramsObj.toString();

        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
        }

        // Also returns an empty string when building the JSON fails.
        return "";
    }

}
