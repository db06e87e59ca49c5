/*
 * Static facade that answers device, network and app queries by forwarding to DeviceUtil and
 * NetUtil. The IP and the MSA id are read from the OrionManager singleton. Beyond plain
 * forwarding, networkConnected ORs two checks, and the two MSA id methods read OrionManager's
 * cached value first. When that cache is null they fall back to MsaIdHelper, and only the
 * synchronous variant writes its result back into the cache.
 */
package com.dallatro.orion.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.dallatro.sdk.core.thirdparty.msa.MsaHelper;
import com.dallatro.sdk.core.thirdparty.msa.MsaIdHelper;
import com.dallatro.sdk.core.utils.DeviceUtil;
import com.dallatro.sdk.core.utils.NetUtil;

import java.util.Map;

public class BokeDeviceUtil {
    /**
     * 获取网络连接类型
     */
    public static int getNetworkType(Context context) {
        return NetUtil.getNetworkType(context);
    }

    /**
     * 是否连接Wifi
     */
    public static boolean wifiConnected(Context context) {
        return NetUtil.isWifiConnect(context);
    }

    /**
     * 是否连接Mobile
     */
    public static boolean mobileConnected(Context context) {
        return NetUtil.isMobileConnect(context);
    }

    /**
     * 是否已经联网
     */
    public static boolean networkConnected(Context context) {
        // Only Wi-Fi and mobile count as connected; short-circuit evaluation skips the mobile
        // check once Wi-Fi reports true.
        return wifiConnected(context) || mobileConnected(context);
    }

    /**
     * 获取Mac
     */
    public static String getMac(Context context) {
        return DeviceUtil.getMac(context);
    }

    /**
     * 获取IP
     */
    public static String getIP(Context context) {
        // The address comes from the OrionManager singleton, not from DeviceUtil or NetUtil as the
        // other getters do.
        return OrionManager.getInstance().getIp();
    }

    /**
     * 获取IMSI
     * IMSI是国际移动用户识别码的简称
     */
    public static String getIMSI(Context context) {
        return DeviceUtil.getIMSI(context);
    }

    /**
     * 获取IMEI
     * IMEI是International Mobile Equipment Identity（国际移动设备标识）
     */
    public static String[] getIMEI(Context context) {
        // Unlike the other identifiers this returns an array, passed straight through from
        // DeviceUtil.
        return DeviceUtil.getIMEI(context);
    }

    /**
     * 获取SerialNo
     */
    public static String getSerial(Context context) {
        return DeviceUtil.getSerial(context);
    }

    /**
     * 获取AndroidId
     */
    public static String getAndroidId(Context context) {
        return DeviceUtil.getAndroidId(context);
    }

    /**
     * 获取Brand
     */
    public static String getBrand() {
        return DeviceUtil.getBrand();
    }

    /**
     * 获取Product
     */
    public static String getProduct() {
        return DeviceUtil.getProduct();
    }

    /**
     * 获取Device
     */
    public static String getDevice() {
        return DeviceUtil.getDevice();
    }

    /**
     * 获取Model
     */
    public static String getModel() {
        return DeviceUtil.getModel();
    }

    /**
     * 获取Fingerprint
     */
    public static String getFingerprint() {
        return DeviceUtil.getFingerprint();
    }

    /**
     * 获取Display
     */
    public static String getDisplay() {
        return DeviceUtil.getDisplay();
    }

    /**
     * 获取Board
     */
    public static String getBoard() {
        return DeviceUtil.getBoard();
    }

    /**
     * 获取系统版本
     */
    public static String getOsVersion() {
        return DeviceUtil.getOsVersion();
    }

    /**
     * 手机生产厂商
     */
    public static String getManufacturer() {
        return DeviceUtil.getManufacturer();
    }

    /**
     * 获取支持的ABIs
     */
    public static String getSupportAbis() {
        return DeviceUtil.getSupportAbis();
    }

    /**
     * 运营商信息
     */
    public static String getCarrier(Context context) {
        return DeviceUtil.getCarrier(context);
    }

    /**
     * 语言
     */
    public static String getLanguage(Context context) {
        return DeviceUtil.getLanguage(context);
    }

    /**
     * 屏幕宽、高
     */
    public static Point getScreenSize(Context context) {
        return DeviceUtil.getScreenSize(context);
    }

    /**
     * 获取内存信息
     */
    public static long[] getMemoryInfo(Context context) {
        // Returns DeviceUtil's long array directly; the meaning of each element is defined there.
        return DeviceUtil.getMemoryInfo(context);
    }

    /**
     * 获取内部存储信息
     */
    public static long[] getInternalDiskInfo() {
        return DeviceUtil.getInternalDiskInfo();
    }

    /**
     * 获取剩余电量
     */
    public static int getBattery(Context context) {
        return DeviceUtil.getBattery(context);
    }

    /**
     * 获取应用版本名
     */
    public static String getAppVersionName(Context context) {
        return DeviceUtil.getAppVersionName(context);
    }

    /**
     * 获取应用版本号
     */
    public static int getAppVersionCode(Context context) {
        return DeviceUtil.getAppVersionCode(context);
    }

    /**
     * 获取应用包名
     */
    public static String getAppPackageName(Context context) {
        return DeviceUtil.getAppPackageName(context);
    }

    /**
     * 获取 是否刘海屏
     *
     * @return boolean
     */
    public static boolean isScreenNotch(Activity activity) {
        return DeviceUtil.isScreenNotch(activity);
    }

    /**
     * 获取定位信息
     */
    public static Location getLocation(Context context) {
        return DeviceUtil.getLocation(context);
    }

    /**
     * 获取基站信息
     */
    public static Map<String, Object> getCellInfo(Context context) {
        // Cell info comes from NetUtil rather than DeviceUtil, alongside the other network
        // queries.
        return NetUtil.getCellInfo(context);
    }

    /**
     * 获取某个传感器实例
     */
    public static SensorManager getSensorInfo(Context context, SensorEventListener listener, int sensorType) {
        // The listener and sensor type are handed to DeviceUtil unchanged, and its SensorManager
        // is returned to the caller.
        return DeviceUtil.getSensorInfo(context, listener, sensorType);
    }

    /**
     * Returns a boolean from DeviceUtil rather than a Location; the wifi variant below behaves the
     * same way.
     */
    public static boolean getLocationByGps(Context context) {
        return DeviceUtil.getLocationByGps(context);
    }

    public static boolean getLocationByWifi(Context context) {
        return DeviceUtil.getLocationByWifi(context);
    }

    public static int getTimezoneOffset() {
        return DeviceUtil.getTimezoneOffset();
    }

    /**
     * 获取wifi信号强度
     */
    public static int getWifiSignalLevel(Context context) {
        return NetUtil.getWifiSignalLevel(context);
    }

    /**
     * 异步获取Msa ID信息
     */
    public static void getMsaIdInfoAsync(Context context, MsaHelper.AppIdsUpdater appIdsUpdater) {
        // Without both a context and a callback the method returns, and the callback is never
        // invoked.
        if (null == context || null == appIdsUpdater) {
            return;
        }

        // A null cache sends the request to MsaIdHelper. This path does not store the result into
        // OrionManager, whereas getMsaIdInfoSync does.
        String msaIdInfo=OrionManager.getInstance().getMsaIdInfo();
        if(msaIdInfo==null){
           //缓存为空时重新获取
            MsaIdHelper.getMsaIdInfoAsync(context, appIdsUpdater);
        }else{
            // A cached value, even an empty one, is delivered on the caller's thread before this
            // method returns.
            appIdsUpdater.OnIdsAvalid(msaIdInfo);
        }
    }

    /**
     * 获取Msa ID信息
     */
    public static String getMsaIdInfoSync(Context context) {
        // A missing context yields an empty string rather than null, and nothing is cached.
        if (null == context) {
            return "";
        }
        String msaIdInfo=OrionManager.getInstance().getMsaIdInfo();
        // Only null triggers a fetch, so a cached empty string is returned as is. Whatever
        // MsaIdHelper returns is passed to setMsaIdInfo and returned, which may be null.
        if(msaIdInfo==null){
            //缓存为空时重新获取并缓存
            msaIdInfo=MsaIdHelper.getMsaIdInfoSync(context);
            OrionManager.getInstance().setMsaIdInfo(msaIdInfo);
        }
        return msaIdInfo;
    }
}
