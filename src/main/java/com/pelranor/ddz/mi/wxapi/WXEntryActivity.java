/*
 * An Android activity that, on creation, runs the base setup and then prints a marker line to
 * standard output, leaving a visible trace in the log that it was launched.
 */
package com.pelranor.ddz.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXEntryActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("WXEntryActivity  out----- ");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the base behaviour runs here; the new intent is not passed to setIntent, so
		// getIntent keeps returning the intent that first launched the activity.
		super.onNewIntent(intent);
	}

	static public void IniNewWXShareInfo(String title,String desc,String snsPlatform,String scheme,boolean ShareUrlOrShowMsgWithUrl, String pathOrUrl, String downPathOrUrl) {
		
	}
	
	static public void IniShareInfo(String snsPlatform,String title, String desc, String shareUrl, boolean ShareUrlOrShowMsgWithUrl, int bigIcon, String PathOrUrl,String appId) {
	}
	
	static public void IniWeXinAuthInfo(String appid)
	{
		
	}
	
	static public void IniImgShareInfo(String title, String desc, boolean ShareUrlOrShowMsgWithUrl, int bigIcon, int shareType, int shareScene, String PathOrUrl) {
	}
	
	void SendNewWXShare()
	{
		
	}	

	void SendImg()
	{
		
	}
}
