/*
 * Callback receiving the chosen rating; the picker passes whole numbers 1 to 5.
 */
package com.zennerix.daebakcoupon.sjhong;

public interface CustomPopupRatingPickerListener {
	void selected(double num);
}
