/*
 * Callback reporting which list position's button was clicked.
 */
package com.zennerix.daebakcoupon.sjhong;

public interface ListListener {
	void onButtonClicked(int position);
}
