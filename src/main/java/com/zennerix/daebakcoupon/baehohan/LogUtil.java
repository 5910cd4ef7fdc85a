/*
 * Only i writes to the Android log, using the tag twice as "TAG - TAG"; v, d and w discard their
 * messages.
 */
package com.zennerix.daebakcoupon.baehohan;

import android.util.Log;

public class LogUtil {
	
	public static void i(String TAG, String message){
		Log.i(TAG+" - "+TAG, message);
	}
	public static void v(String TAG, String message){
	}
	public static void d(String TAG, String message){
	}
	public static void w(String TAG, String message){
	}
}
