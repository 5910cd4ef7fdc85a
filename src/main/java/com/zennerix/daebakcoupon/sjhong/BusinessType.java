/*
 * Fixed integer codes, one to five, for five business categories.
 */
package com.zennerix.daebakcoupon.sjhong;

public class BusinessType {
	public static final int food = 1;
	public static final int desert = 2;
	public static final int beauty = 3;
	public static final int shopping = 4;
	public static final int travel = 5;
}
