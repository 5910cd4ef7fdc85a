/*
 * Keeps a raw reply string and parses it into a new JSONObject on each getJsonObj call; invalid or
 * null text throws.
 */
package com.zennerix.daebakcoupon.http;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
	private String value;

	public void setReponse(String value) throws Exception {
		this.value = value;
	}

	protected JSONObject getJsonObj() throws JSONException {
		return new JSONObject(value);
	}
}
