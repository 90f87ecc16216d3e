package com.adsmogo.util;

import android.util.Log;

/**
 * Stand-in for the AdsMogo SDK's logger: writes to the Android log.
 */
public class L {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void d_developer(String tag, String msg) {
		Log.d(tag, msg);
	}
}
