package com.zennerix.daebakcoupon.sjhong;

import com.zennerix.daebakcoupon.Common;

public class NetLoginUserValues {
	/**
	 * The logged-in user's number: set again at login, sign-up and logout (LoginAsyncTask,
	 * S00006, Common.clearUserInfo). A non-numeric value throws at class initialisation.
	 */
	public static int user_no = Integer.valueOf(Common.userNo);
}
