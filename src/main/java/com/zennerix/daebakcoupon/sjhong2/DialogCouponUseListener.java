/*
 * Callback the coupon dialog calls when its use button is tapped.
 */
package com.zennerix.daebakcoupon.sjhong2;

public interface DialogCouponUseListener {
    public void useCoupon();
}
