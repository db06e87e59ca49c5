package com.pelranor.common;

public class GlobalMethod {
	/**
	 * Closes the waiting dialog of a pay; this build opens none before the order, so there is
	 * nothing to close.
	 */
	public static void dismissProgressDialog() {
	}
}
