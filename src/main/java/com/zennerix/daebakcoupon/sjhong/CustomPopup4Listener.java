/*
 * Callback for CustomPopup4: a recent region was picked, or another region was requested.
 */
package com.zennerix.daebakcoupon.sjhong;

public interface CustomPopup4Listener {
	void selectedRegion(DataRegion d);

	void otherRegion();
}
