package com.pelranor.common;

/**
 * Listens for the installs the lobby waits on. Nothing in this build starts such a listen, so
 * there is none to clear.
 */
public class PokerInstallReceiver {
	public static void ClearListenInstall() {
	}
}
