/*
 * Callbacks CustomCoupon fires when a coupon is downloaded and when its use is confirmed.
 */
package com.zennerix.daebakcoupon.sjhong2;

public interface CustomCouponListener {

	void download();
	void use();
	
}
