/*
 * Lenient JSON field readers used by NetParsor. Every getter catches all exceptions and returns a
 * default, so a missing key or an unparsable value never throws. Numbers are read by taking the
 * field's string form and parsing it, which accepts both 12 and "12".
 */
package com.zennerix.daebakcoupon.sjhong;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParsingTool {
	/**
	 * Returns "" for a missing key or an empty value, otherwise the value's string form.
	 */
	public static String getString(JSONObject json, String key) {
		String str = "";
		try {
			if(!TextUtils.isEmpty(json.getString(key)))
				str = json.getString(key);
		} catch (Exception e) {
		}
		
		return str;
	}
	
	/**
	 * Only an integer value of exactly 1 gives true. The values 0 and 2, a missing key or a
	 * non-numeric value all give false.
	 */
	public static boolean getBoolean(JSONObject json, String key) {
		try {
			int b = json.getInt(key);
			if(1==b)
				return true;
			else
				return false;
		} catch (Exception e) {
		}
		
		return false;
	}
	
	public static long getLong(JSONObject json, String key) {
		long lngValue = 0;
		
		try {
			
			lngValue = Long.valueOf(json.getString(key));
		} catch (Exception e) {
		}
		
		return lngValue;
	}
	
	/**
	 * A fractional value such as "12.5" fails Integer.valueOf and gives 0, as does a missing key.
	 */
	public static int getInt(JSONObject json, String key) {
		int intValue = 0;
		
		try {
			
			intValue = Integer.valueOf(json.getString(key));
		} catch (Exception e) {
		}
		
		return intValue;
	}
	
	public static int getInt(JSONObject json, String key, int valueDefault) {
		
		try {
			
			valueDefault = Integer.valueOf(json.getString(key));
		} catch (Exception e) {
		}
		
		return valueDefault;
	}
	
	public static double getDouble(JSONObject json, String key) {
		double dblValue = 0.0;
		try {
			
			dblValue = Double.valueOf(json.getString(key));
		} catch (Exception e) {
		}
		
		return dblValue;
	}
	
	/**
	 * On failure the int default is widened to double, e.g. 5 gives 5.0.
	 */
	public static double getDouble(JSONObject json, String key, int valueDefault) {
		double dblValue;
		try {
			
			dblValue = Double.valueOf(json.getString(key));
		} catch (Exception e) {
			dblValue = valueDefault;
		}
		
		return dblValue;
	}
	
	public static JSONObject getJSONObject(JSONObject json, String key) {
		JSONObject value = null;
		try {
			
			value = json.getJSONObject(key);
		} catch (Exception e) {
		}
		
		return value;
	}
	
	public static JSONArray getJSONArray(JSONObject json, String key) {
		JSONArray value = null;
		try {
			
			value = json.getJSONArray(key);
		} catch (Exception e) {
		}
		
		return value;
	}
}
