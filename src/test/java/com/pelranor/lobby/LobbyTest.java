/*
 * Checks that creating lobby sets up AndroidApiSdk's statics from agent.txt (its context, agent id
 * 1, release mode, logged out), and that WXEntryActivity is exported and stays open when launched.
 */
package com.pelranor.lobby;

import static org.junit.Assert.*;

import android.content.ComponentName;

import com.pelranor.common.AndroidApiSdk;
import com.pelranor.ddz.mi.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
	@Test
	public void lobbyStartsTheSdkLayerFromAgentTxt() {
		lobby l = Robolectric.buildActivity(lobby.class).setup().get();
		assertSame(l, AndroidApiSdk.m_MainContext);
		assertEquals(1, AndroidApiSdk.m_iAgentID);
		assertFalse(AndroidApiSdk.m_pSdkLogic.m_bTestMode); // agent.txt ships use_section=release
		assertEquals(0, AndroidApiSdk.m_pSdkLogic.getLoginState());
	}

	@Test
	public void wxEntryActivityOpens() throws Exception {
		// Only built, not set up, since the activity is needed just as a Context for the package
		// manager.
		lobby l = Robolectric.buildActivity(lobby.class).get();
		assertTrue(l.getPackageManager().getActivityInfo(new ComponentName(l, WXEntryActivity.class), 0).exported);
		assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
