/*
 * Callback for a coupon row's use and delete actions, identified by position.
 */
package com.zennerix.daebakcoupon.sjhong3;

public interface CouponListener {
    public void use(int position);

    public void delete(int position);
}
