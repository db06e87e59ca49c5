package com.pelranor.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelranor.lobby.lobbyPermissionActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidApi {
	/**
	 * Filled from the deep link (gameid, roomid, replaycode) or, for the room, from the clipboard.
	 */
	public static String m_strGameID;
	public static String m_strRoomID;
	public static String m_strReplayCode;

	/**
	 * The lobby once AndroidApiSdk.Ini has run, else the permission screen.
	 */
	private static Context GetContext() {
		return AndroidApiSdk.m_MainContext != null ? AndroidApiSdk.m_MainContext : lobbyPermissionActivity.GetInstance();
	}

	public static String GetSelfPackageName() {
		return GetContext().getPackageName();
	}

	/**
	 * "NO NETWORK" when offline, else the active network's type name, e.g. "WIFI" or "MOBILE".
	 */
	public static String GetNetStatusName() {
		ConnectivityManager cm = (ConnectivityManager) GetContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return "NO NETWORK";
		return info.getTypeName();
	}

	/**
	 * A shared room link copied to the clipboard carries the room as the deep link does
	 * ("...roomid=123456..."); when one is there its room code goes to m_strRoomID.
	 */
	public static void GetClipBoardRoomCode() {
		ClipboardManager cm = (ClipboardManager) GetContext().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cm == null ? null : cm.getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null)
			return;
		Matcher m = Pattern.compile("roomid=(\\w+)").matcher(clip.getItemAt(0).getText());
		if (m.find()) {
			m_strRoomID = m.group(1);
			System.out.println("GetClipBoardRoomCode RoomID = " + m_strRoomID);
		}
	}
}
