package com.zennerix.daebakcoupon.sjhong;

import com.zennerix.daebakcoupon.Common;

public class NetLoginUserValues {
	public static int user_no() {
		return Integer.valueOf(Common.userNo);
	}
}
