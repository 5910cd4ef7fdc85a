/*
 * Login state and photo files, kept as static fields that the whole process shares. clearUserInfo
 * resets userId, userNo and NetLoginUserValues.user_no together, so the three never disagree after
 * a reset.
 */
package com.zennerix.daebakcoupon;

import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;

import java.io.File;

public class Common {
	// "1" simplified Chinese, "2" Taiwan
	public static String lengType = "1";
	public static String userId = "";
	public static String userNo = "0";

	public static File _photoDir;
	public static File _photoFile;

	public static void clearUserInfo() {
		userId = "";
		userNo = "0";
		NetLoginUserValues.user_no = 0;
	}
}
