/*
 * Adapter-to-host callbacks: write a review, or delete one by position.
 */
package com.zennerix.daebakcoupon.sjhong2;

public interface S00115_AdapterListener {
	void writeReview();
	void delete(int idx); 
}
