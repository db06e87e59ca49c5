package com.pelranor.common;

import android.content.Intent;

/**
 * Hooks for third-party share and login (WXEntryActivity is their screen). This channel build
 * ships no third-party share SDK, so there is nothing to hand the intent to or to release.
 */
public class AndroidThirdApi {
	public static void onNewIntent(Intent intent) {
	}

	public static void onDestroy() {
	}
}
