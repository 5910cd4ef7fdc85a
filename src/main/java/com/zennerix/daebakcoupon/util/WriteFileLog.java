/*
 * Logs an exception's full stack trace at error level under one tag.
 */
package com.zennerix.daebakcoupon.util;

import android.util.Log;

public class WriteFileLog {
	private static final String TAG = "WriteFileLog";

	public static void writeException(Exception e) {
		Log.e(TAG, Log.getStackTraceString(e));
	}
}
