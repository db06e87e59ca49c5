package com.pelranor.common;

import java.lang.reflect.Method;

/**
 * System properties and vendor features, looked up by reflection since they are hidden APIs.
 */
public class SysProp {
	public static int get(String key, int def) {
		try {
			Method get = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class);
			return (Integer) get.invoke(null, key, def);
		} catch (Throwable e) {
			return def;
		}
	}

	/**
	 * vivo reports a notch as feature 0x20 of android.util.FtFeature; false on other devices.
	 */
	public static boolean vivoIsFeatureSupport() {
		try {
			Method is = Class.forName("android.util.FtFeature").getMethod("isFeatureSupport", int.class);
			return (Boolean) is.invoke(null, 0x20);
		} catch (Throwable e) {
			return false;
		}
	}
}
