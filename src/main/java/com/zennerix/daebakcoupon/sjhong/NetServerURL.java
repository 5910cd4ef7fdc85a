/*
 * Endpoint URLs, each formed by appending a ".go" path to one HTTPS base, so changing the base
 * moves every endpoint together. Constant names mostly match their paths, but LIST_CITY points to
 * getCityList.go. maxPage is the only non-URL value here.
 */
package com.zennerix.daebakcoupon.sjhong;

public class NetServerURL {
	/**
	 * Must keep its trailing slash, since every path is appended with no separator.
	 */
	private static final String domain = "https://203.0.113.10/"; 
	public static final int maxPage = 20;

	public static final String getShopList = domain+"getShopList.go";
	public static final String getRankingList = domain+"getRankingList.go";
	public static final String getTravelList = domain+"getTravelList.go";
	
	public static final String getDetail = domain+"getDetail.go";
	
	public static final String useCoupon = domain+"useCoupon.go";
	
	public static final String writeReview = domain+"writeReview.go";
	public static final String getReviewList = domain+"getReviewList.go";
	public static final String deleteReview = domain+"deleteReview.go";
	
	public static final String downloadCoupon = domain+"downloadCoupon.go";
	public static final String getMyCouponList = domain+"getMyCouponList.go";
	
	public static final String getFavoritShopList = domain+"getFavoritShopList.go";
	
	public static final String searchShopList = domain+"searchShopList.go";
	
	public static final String getADList = domain+"getADList.go";
	
	public static final String deleteDown = domain+"deleteDown.go";
	
	public static final String setPopular = domain+"setPopular.go";
	
	public static final String writeReport = domain+"writeReport.go";
	
	public static final String clickAD = domain+"clickAD.go";
	
	public static final String LIST_CITY = domain+"getCityList.go";
}
