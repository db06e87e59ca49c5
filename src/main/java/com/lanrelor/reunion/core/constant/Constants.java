/*
 * Shared constants: two numeric channel ids plus the string keys for expand data and for share
 * options such as title, content, link, image path and system flag.
 */
package com.lanrelor.reunion.core.constant;

public class Constants {

	public static final int GAIA_CHANNEL_ID = 1;

	public static final int MINI_CHANNEL_ID = 9999;

	public static final String EXPAND_DATA = "expandData";

	public static final String SHARE_TITLE = "title";
	public static final String SHARE_CONTENT = "content";
	public static final String SHARE_TARGET_URL = "targetUrl";
	public static final String SHARE_IMG_PATH = "imgPath";

	public static final String SHARE_WAY_LIST = "shareWayList";
	
	public static final String SHARE_IF_SYSTEM_FLAG = "ifSystem";
}
