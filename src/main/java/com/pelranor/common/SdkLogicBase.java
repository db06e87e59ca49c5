package com.pelranor.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * What AndroidApiSdk needs from a channel's SdkLogic, with the login state shared by all channels.
 */
public abstract class SdkLogicBase
{
	/**
	 * 0 not logged in, 1 logging in before an order (mGetOrderThread waits), 2 logged in.
	 */
	public int m_iLoginState = 0;
	public Thread mGetOrderThread = null;

	public abstract void OnApplicationCreate(Application app);

	public abstract void Ini(Activity mainActivity);

	public abstract void sdkLogin(String gameKey, String strOpenID, String gameSecret, String loginExtra, String exLoginExtras);

	public abstract int getChannleInfullTypeID();

	public abstract String getOrderReqThirdId();

	public abstract String getOrderReqChargeSource(int iplatformChnl, float fAmount);

	public void IniSetLoginState()
	{
		m_iLoginState = 0;
		mGetOrderThread = null;
	}

	public int getLoginState()
	{
		return m_iLoginState;
	}

	/**
	 * Logs in first; the channel's login result starts the kept thread (state 2) or drops it.
	 */
	public void LoginBeforeGetOrder(Thread thread)
	{
		mGetOrderThread = thread;
		m_iLoginState = 1;
		sdkLogin("", "", "", "", "");
	}

	/**
	 * 0 no login needed before the pay, 1 login needed and not logged in, 2 logged in, 3 login
	 * failed. A pay with no login logs in when its order is fetched (LoginBeforeGetOrder), so 0; a
	 * pay while that login runs (1) waits for it, and a waiting caller (bWait) that finds no login
	 * again sees it failed.
	 */
	public int checkMustLoginStatus(boolean bWait)
	{
		if (m_iLoginState == 2)
			return 2;
		if (m_iLoginState == 1)
			return 1;
		return bWait ? 3 : 0;
	}

	/**
	 * "" when the pay may go on, else the text telling why not; every pay goes through the channel.
	 */
	public String getSelectChargeMethod()
	{
		return "";
	}

	/**
	 * The channel keeps no unfinished orders: "0".
	 */
	public String getUnFinishedOrderStatus(String param1, String param2, String param3, String param4, String param5)
	{
		return "0";
	}

	public void sdkExtraCommond(String command, Bundle extras)
	{
		System.out.println("sdkExtraCommond " + command);
	}

	public void onNewIntent(Intent intent)
	{
	}

	public void onRestart()
	{
	}

	public void onStart()
	{
	}

	public void onStop()
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
