/*
 * Sends messages to the Android log under one fixed tag, with one static method per log level,
 * each behind a single switch.
 */
package com.pririren.yunyue.business.cropphoto.utils;

import android.util.Log;

public class Logger {

	/**
	 * A compile-time true constant, so every method here writes to the log.
	 */
	public final static boolean DEBUG = true;
	public final static String TAG = "PhotoPicker";

	public static void v(String msg) {
		if (DEBUG) Log.v(TAG, msg);
	}

	public static void d(String msg) {
		if (DEBUG) Log.d(TAG, msg);
	}

	public static void e(String msg) {
		if (DEBUG) Log.e(TAG, msg);
	}

	/**
	 * Takes a throwable and logs only its message text, not the stack trace, and skips a null
	 * throwable.
	 */
	public static void e(Throwable t) {
		// Log rejects a null message, and many throwables carry none
		if (DEBUG) if (t != null)Log.e(TAG, String.valueOf(t.getMessage()));
	}

	public static void i(String msg) {
		if (DEBUG) Log.i(TAG, msg);
	}

	public static void w(String msg) {
		if (DEBUG) Log.w(TAG, msg);
	}
}
