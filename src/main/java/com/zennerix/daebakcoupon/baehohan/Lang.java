/*
 * Reads the locale from the context's current resource configuration and returns its localized
 * country name, its country code or its language code, logging each value under the tag "Lang".
 */
package com.zennerix.daebakcoupon.baehohan;

import android.content.Context;

import java.util.Locale;

public class Lang {
	
	static final String TAG = "Lang";
	
	public static String getDisplayCountry(Context mContext) {
		Locale systemLocale = mContext.getResources().getConfiguration().locale;
		
		String strDisplayCountry = systemLocale.getDisplayCountry();
		LogUtil.i(TAG, "strDisplayCountry:"  + strDisplayCountry);
		
		return strDisplayCountry;
	}
	
	/**
	 * Returns the locale's region code; S00018 compares it without regard to case to pick the
	 * layout language.
	 */
	public static String getCountry(Context mContext) {
		Locale systemLocale = mContext.getResources().getConfiguration().locale;
		
		String strCountry = systemLocale.getCountry();
		LogUtil.i(TAG, "strCountry:"  + strCountry);
		
		return strCountry;
	}
	
	public static String getLanguage(Context mContext) {
		Locale systemLocale = mContext.getResources().getConfiguration().locale;
		
		String strLanguage = systemLocale.getLanguage();
		LogUtil.i(TAG, "strLanguage:"  + strLanguage);
		
		return strLanguage;
	}
}
