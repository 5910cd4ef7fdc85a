/*
 * A single callback fired by CustomReviewItem when its delete button is tapped.
 */
package com.zennerix.daebakcoupon.sjhong2;

public interface CustomReviewItemListener {
		void delete();
}
