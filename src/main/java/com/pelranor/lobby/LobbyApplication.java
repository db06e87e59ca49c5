package com.pelranor.lobby;

import android.app.Application;

import com.pelranor.common.AndroidApiSdk;

/**
 * Named in the manifest; lets the channel SDK start with the process.
 */
public class LobbyApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		AndroidApiSdk.m_pSdkLogic.OnApplicationCreate(this);
	}
}
