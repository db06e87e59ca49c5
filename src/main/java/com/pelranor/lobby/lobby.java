/*
 * Main activity: it starts AndroidApiSdk with itself in onCreate, then forwards each lifecycle
 * callback and each activity result to the matching static AndroidApiSdk method. Every override
 * calls super first, so the SDK layer only runs once the Activity has finished that step.
 */
package com.pelranor.lobby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelranor.common.AndroidApiSdk;

/**
 * The game's main activity. The engine's GL view is not rebuilt here; this starts the SDK layer
 * and forwards the lifecycle to it.
 */
public class lobby extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the activity handed to the SDK layer is already created.
		AndroidApiSdk.Ini(this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		AndroidApiSdk.onNewIntent(intent);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		AndroidApiSdk.onRestart();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		AndroidApiSdk.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AndroidApiSdk.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AndroidApiSdk.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AndroidApiSdk.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AndroidApiSdk.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		AndroidApiSdk.onActivityResult(requestCode, resultCode, data);
	}
}
