/*
 * Callback the coupon dialog calls when its delete button is tapped.
 */
package com.zennerix.daebakcoupon.sjhong2;

public interface DialogCouponDeleteListener {
    public void deleteCoupon();
}
