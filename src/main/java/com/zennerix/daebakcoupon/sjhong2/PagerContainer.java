package com.zennerix.daebakcoupon.sjhong2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame around the photo ViewPager, which is its first child in the layout.
 */
public class PagerContainer extends FrameLayout {
	private ViewPager mPager;

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Null until inflation finishes; the first child must be a ViewPager or this cast throws.
		mPager = (ViewPager) getChildAt(0);
	}

	public ViewPager getViewPager() {
		return mPager;
	}
}
