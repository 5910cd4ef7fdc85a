/*
 * A ViewPager that never intercepts touch events, so it never takes a gesture away from its child
 * views.
 */
package com.zennerix.daebakcoupon.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class ViewPagerCustom extends ViewPager {

	public ViewPagerCustom(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

}
