package com.pelritec.datatarim.support;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class Logger {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
