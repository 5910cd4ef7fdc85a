/*
 * Callback that receives a chosen order value as an int.
 */
package com.zennerix.daebakcoupon.sjhong;

public interface CustomPopup3Listener {
	void selectedOrder(int order);
}
