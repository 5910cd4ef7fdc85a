/*
 * Holds a member's id, password, name and language for a request.
 */
package com.zennerix.daebakcoupon.util;

// The field names are the request parameter names (see NameValuePairCreator).
public class MemberVO {
	private String user_id;
	private String user_pswd;
	private String user_name;
	private String user_lang;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_pswd() {
		return user_pswd;
	}

	public void setUser_pswd(String user_pswd) {
		this.user_pswd = user_pswd;
	}

	/**
	 * Name and language have no getters, so nothing reads them back through this class's methods.
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_lang(String user_lang) {
		this.user_lang = user_lang;
	}
}
