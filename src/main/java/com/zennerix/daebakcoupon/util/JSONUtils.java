package com.zennerix.daebakcoupon.util;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JSONUtils {

	// The value as text, or "" when the json cannot be read or has no such key.
	public static String jsonToString(String json, String key) {
		try {
			JSONObject obj = new JSONObject(json);
			// isNull is true both for a missing key and for an explicit JSON null.
			if (obj.isNull(key))
				return "";
			// Non-string values come back as text, e.g. 12 gives "12" and true gives "true".
			return obj.get(key).toString();
		} catch (Exception e) {
			return "";
		}
	}

	// A flat map of the object's keys; JSON null becomes "".
	public static HashMap<String, Object> jsonStringTOMap(String json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject obj = new JSONObject(json);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, obj.isNull(key) ? "" : obj.get(key));
			}
		} catch (Exception e) {
			// Unreadable json is logged and yields an empty map.
			WriteFileLog.writeException(e);
		}
		return map;
	}
}
