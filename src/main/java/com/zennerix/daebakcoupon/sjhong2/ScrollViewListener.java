/*
 * Callback for an ObservableScrollView's current and previous scroll offsets.
 */
package com.zennerix.daebakcoupon.sjhong2;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                         int oldx, int oldy);
}
