package com.zennerix.daebakcoupon.sjhong;

import com.zennerix.daebakcoupon.Common;

public class NetLoginUserValues {
	/**
	 * Read once when the class loads; a later change to Common.userNo is not seen, and a
	 * non-numeric value throws at class initialisation.
	 */
	public static int user_no = Integer.valueOf(Common.userNo);
}
