/*
 * Region record: town and city numbers and titles, zero or empty by default.
 */
package com.zennerix.daebakcoupon.sjhong;

public class DataRegion {
	public int townSeq = 0;
	public int city_seq = 0;
	public String title = "";
	public String cityTitle = "";
}
