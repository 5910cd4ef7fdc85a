/*
 * Extends Response so that storing a response string also keeps the result of getJsonObj in
 * resObject; any exception is rethrown and leaves resObject as it was.
 */
package com.zennerix.daebakcoupon.http;

import org.json.JSONObject;

public class ResponseJson extends Response {
	JSONObject resObject = null;
	
	public void setReponse(String value) throws Exception {
		try {
			super.setReponse(value);
			resObject = getJsonObj();
		}
		catch (Exception e) {
			throw e;
		}
	}
	
	public JSONObject getResObject() {
		return resObject;
	}
}
