/*
 * Integer codes for the two list sort orders, hot and new.
 */
package com.zennerix.daebakcoupon.sjhong;

public class SortOrder {

	public final static int orderHOT = 1;
	public final static int orderNEW = 2;
}
