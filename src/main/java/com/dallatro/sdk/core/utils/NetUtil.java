/*
 * All connection checks go through activeNetwork, which returns null on any failure, so they yield
 * 0 or false instead of throwing. getCellInfo returns the first registered LTE, WCDMA or GSM cell
 * in the order TelephonyManager lists them. request is the shared HTTP call. getIpInfoSync builds
 * its URL from SdkConfig.reportUrl and accepts the answer only when the HTTP status is 200 and the
 * JSON ret is 0.
 */
package com.dallatro.sdk.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import orion.sdk.lib.core.config.options.SdkConfig;

/**
 * Network state from ConnectivityManager, WifiManager and TelephonyManager, and the SDK's plain
 * HTTP requests.
 */
public class NetUtil {

    /**
     * Network type codes: 0 none, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 5G, 6 other.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (null == info || !info.isConnected()) {
            return 0;
        }
        if (ConnectivityManager.TYPE_WIFI == info.getType()) {
            return 1;
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet or Bluetooth, map
        // to 6.
        if (ConnectivityManager.TYPE_MOBILE != info.getType()) {
            return 6;
        }
        // The subtype picks the generation: LTE gives 4 and NR gives 5. The default branch gives 3
        // for UMTS, HSPA and EVDO, but also for any subtype not listed, including unknown.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN (calls carried over Wi-Fi) is counted as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 3;
        }
    }

    public static boolean isWifiConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return null != info && info.isConnected() && ConnectivityManager.TYPE_WIFI == info.getType();
    }

    public static boolean isMobileConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return null != info && info.isConnected() && ConnectivityManager.TYPE_MOBILE == info.getType();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return null != info && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The registered serving cell: cellId, lac (tac for LTE), mcc, mnc and signal (dBm); null
     * when no cell is known or location access is not granted.
     */
    public static Map<String, Object> getCellInfo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getAllCellInfo throws without location permission; the outer catch then returns
            // null.
            List<CellInfo> cells = tm.getAllCellInfo();
            if (null == cells) {
                return null;
            }
            for (CellInfo cell : cells) {
                // Neighbour cells are skipped; only a cell the phone is registered on is reported.
                if (!cell.isRegistered()) {
                    continue;
                }
                Map<String, Object> map = new HashMap<>();
                if (cell instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                    putCell(map, id.getCi(), id.getTac(), id.getMccString(), id.getMncString());
                } else if (cell instanceof CellInfoWcdma) {
                    CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
                    putCell(map, id.getCid(), id.getLac(), id.getMccString(), id.getMncString());
                } else if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                    putCell(map, id.getCid(), id.getLac(), id.getMccString(), id.getMncString());
                } else {
                    // Other radio types, such as CDMA or NR, are skipped and the loop moves on to
                    // the next cell.
                    continue;
                }
                // The signal is added only after an identity was written, and the map is returned
                // at the first matching cell.
                map.put("signal", cell.getCellSignalStrength().getDbm());
                return map;
            }
        } catch (Exception e) {
            LogUtil.d("getCellInfo: " + e);
        }
        return null;
    }

    private static void putCell(Map<String, Object> map, int cellId, int lac, String mcc, String mnc) {
        map.put("cellId", cellId);
        // lac is stored as a string while cellId stays an int.
        map.put("lac", String.valueOf(lac));
        map.put("mcc", mcc);
        map.put("mnc", mnc);
    }

    /**
     * Wi-Fi signal level 0..4, or -1 when it cannot be read.
     */
    public static int getWifiSignalLevel(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // calculateSignalLevel maps RSSI onto 5 buckets, 0..4. A null connection info throws
            // and gives -1.
            return WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Asks the collector ("<SdkConfig.reportUrl>/ip") for this device's public ip and the server
     * time: the answer's data {ip, serverTime}, or null on failure.
     */
    public static JSONObject getIpInfoSync(Context context) {
        // A null context skips the connectivity check and goes straight to the request. With a
        // context and no network, no request is made.
        if (null != context && !isNetworkConnected(context)) {
            return null;
        }
        try {
            Object[] answer = request(SdkConfig.reportUrl + "/ip", null);
            // The answer text is parsed before the status is checked, so a non-JSON error page
            // throws and ends in null.
            JSONObject response = new JSONObject((String) answer[1]);
            // Both tests must pass; a 200 whose ret is missing counts as -1 and gives null.
            return 200 == (Integer) answer[0] && 0 == response.optInt("ret", -1) ? response.optJSONObject("data") : null;
        } catch (Exception e) {
            LogUtil.d("getIpInfoSync: " + e);
            return null;
        }
    }

    /**
     * GET (null body) or POST of JSON text; {HTTP status, answer text}.
     */
    public static Object[] request(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A connect timeout of 5 s and a read timeout of 10 s. A timeout throws out of request
            // to its caller.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // A body switches the call to a JSON POST; with a null body the connection keeps its
            // default GET.
            if (null != body) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            // For statuses of 400 or above the error stream is read. It can be null, which leaves
            // the text empty.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (null != in) {
                try (InputStream stream = in) {
                    byte[] buf = new byte[4096];
                    // read returns -1 at end of stream, which ends the loop.
                    for (int n; (n = stream.read(buf)) > 0; ) {
                        text.write(buf, 0, n);
                    }
                }
            }
            LogUtil.d(url + " -> " + status);
            // The text is decoded as UTF-8 whatever charset the server declares.
            return new Object[]{status, text.toString("UTF-8")};
        } finally {
            // Runs on success and on any exception, so the connection is released either way.
            conn.disconnect();
        }
    }
}
