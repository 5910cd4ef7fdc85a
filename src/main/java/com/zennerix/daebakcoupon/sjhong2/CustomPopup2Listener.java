/*
 * Reports which CustomPopup2Dialog button closed it: confirm or cancel.
 */
package com.zennerix.daebakcoupon.sjhong2;

public interface CustomPopup2Listener {

	void confirmed();
	
	void canceled();
	
}
