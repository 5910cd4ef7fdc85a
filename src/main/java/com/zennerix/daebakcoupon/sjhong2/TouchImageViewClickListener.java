/*
 * Callback interface that carries a single no-argument click notification.
 */
package com.zennerix.daebakcoupon.sjhong2;

public interface TouchImageViewClickListener {
        public void clicked();
}
