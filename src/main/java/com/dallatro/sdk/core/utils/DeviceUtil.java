/*
 * Each getter reads one fact directly from a platform service or a Build field on every call;
 * nothing is cached or shared between calls. Identifier readers and several service readers wrap
 * the call in try/catch and turn null or any exception into a fixed default ("", {0,0}, false, -1
 * or null). Some readers are not wrapped and can throw: getLanguage, getScreenSize, getMemoryInfo,
 * getBattery, isScreenNotch and getSensorInfo. Failures are logged through LogUtil.d only in
 * getMac, getIMEI and getLocation. getSensorInfo is the one method that leaves something
 * registered, and its caller must later unregister the listener on the returned SensorManager.
 */
package com.dallatro.sdk.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TimeZone;

/**
 * Device and app facts from the Android APIs. Identifiers the app may not read (no permission,
 * newer Android) come back as "".
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceUtil {

    // Turns flags into the 1/0 form used for reported values, as in getSensorInfoOnce.
    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * MAC of the Wi-Fi interface (wlan0), "" when there is none.
     */
    public static String getMac(Context context) {
        try {
            // Walks every network interface and returns at the first one named wlan0 that has a
            // hardware address; any exception, or no match, ends in "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equals(ni.getName()) && null != mac) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        // b & 0xff widens the signed byte to 0..255 so that -1 prints as "ff", not
                        // with a sign. The colon is added only once text is non-empty, so {0x02,
                        // 0xAB} becomes "02:ab".
                        text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                    }
                    return text.toString();
                }
            }
        } catch (Exception e) {
            LogUtil.d("getMac: " + e);
        }
        return "";
    }

    public static String getIMSI(Context context) {
        try {
            // The subscriber id; a null result or a SecurityException both become "".
            return emptyIfNull(telephony(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * {IMEI of slot 0, IMEI of slot 1}, each "" when unreadable.
     */
    public static String[] getIMEI(Context context) {
        String[] imei = {"", ""};
        // Each slot has its own try, so a failure on slot 1 keeps slot 0's value and the reverse.
        for (int slot = 0; slot < 2; slot++) {
            try {
                imei[slot] = emptyIfNull(telephony(context).getImei(slot));
            } catch (Exception e) {
                LogUtil.d("getIMEI: " + e);
            }
        }
        return imei;
    }

    public static String getSerial(Context context) {
        try {
            // Build.getSerial throws a SecurityException without the needed permission; the catch
            // turns that into "".
            return emptyIfNull(Build.getSerial());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return emptyIfNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSupportAbis() {
        // Comma-joined in the platform's order, for example "arm64-v8a,armeabi-v7a".
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    /**
     * The SIM operator's MCC+MNC (for example "46000"), "" without a SIM.
     */
    public static String getCarrier(Context context) {
        try {
            return emptyIfNull(telephony(context).getSimOperator());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanguage(Context context) {
        // The first entry of the user's locale list as a BCP 47 tag such as "zh-CN"; not wrapped,
        // so failures reach the caller.
        return context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    /**
     * The display's full size in pixels.
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize includes the area the system bars cover.
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }

    /**
     * 1 portrait, 2 landscape (Configuration.ORIENTATION_*).
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * {available RAM, total RAM} in bytes.
     */
    public static long[] getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Available memory comes first in the array, total second.
        return new long[]{info.availMem, info.totalMem};
    }

    /**
     * {available, total} bytes of internal storage.
     */
    public static long[] getInternalDiskInfo() {
        try {
            // Measures the volume holding the data directory; any exception gives {0, 0}.
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return new long[]{stat.getAvailableBytes(), stat.getTotalBytes()};
        } catch (Exception e) {
            return new long[]{0, 0};
        }
    }

    /**
     * Battery level in percent.
     */
    public static int getBattery(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName is returned as stored. Only a missing package info maps to "".
        return null == info ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The long version code is narrowed to int, which keeps only its low 32 bits; 0 when the
        // package info could not be read.
        return null == info ? 0 : (int) info.getLongVersionCode();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * True when an activity's window shows a display cutout; false for any other context.
     */
    public static boolean isScreenNotch(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        // getRootWindowInsets is null until the decor view is attached to a window, so an early
        // call, for example in onCreate, returns false.
        return null != decor.getRootWindowInsets() && null != decor.getRootWindowInsets().getDisplayCutout();
    }

    /**
     * The freshest last known location of any provider, null without one or without permission.
     */
    public static Location getLocation(Context context) {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are asked, and each one only for its cached last fix; no new
            // fix is requested.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                // The newer fix wins. With gps at time 100 and network at time 200, the network
                // fix is returned.
                if (null != location && (null == best || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (Exception e) {
            LogUtil.d("getLocation: " + e);
        }
        return best;
    }

    // Reports whether the GPS provider is enabled, not whether a fix exists.
    public static boolean getLocationByGps(Context context) {
        return isProviderEnabled(context, LocationManager.GPS_PROVIDER);
    }

    public static boolean getLocationByWifi(Context context) {
        return isProviderEnabled(context, LocationManager.NETWORK_PROVIDER);
    }

    private static boolean isProviderEnabled(Context context, String provider) {
        try {
            return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Registers the listener for the sensor type (normal rate) and returns the SensorManager to
     * unregister it with; null when the device has no such sensor.
     */
    public static SensorManager getSensorInfo(Context context, SensorEventListener listener, int sensorType) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm.getDefaultSensor(sensorType);
        if (null == sensor) {
            return null;
        }
        // The listener stays registered at normal rate until the caller unregisters it on the
        // returned manager.
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        return sm;
    }

    /**
     * 1 when the device has a gyroscope, else 0.
     */
    public static int getSensorInfoOnce(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Only checks that a gyroscope exists; nothing is registered.
        return booleanToInt(null != sm && null != sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
    }

    /**
     * The current offset from UTC in minutes (480 for UTC+8).
     */
    public static int getTimezoneOffset() {
        // getOffset at the current instant includes daylight saving. Dividing by 60000 turns
        // milliseconds into minutes, for example UTC-3:30 gives -210.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    public static String getUserAgent(Context context) {
        try {
            // getDefaultUserAgent can throw, for instance when no WebView is available; the JVM's
            // http.agent property, or "", is used instead.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return emptyIfNull(System.getProperty("http.agent"));
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // Any lookup failure gives null, which the two version getters map to their defaults.
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static String emptyIfNull(String value) {
        return null == value ? "" : value;
    }
}
