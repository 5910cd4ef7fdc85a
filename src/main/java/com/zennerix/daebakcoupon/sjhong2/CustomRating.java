/*
 * A five-star widget that shows a rating as whole filled stars over empty ones. It uses small
 * icons by default, or large ones after getBigIcon. setRate resets every star to empty, then fills
 * the first floor(rating) stars, capped at five, and keeps the raw value in rate.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerix.daebakcoupon.R;

public class CustomRating extends LinearLayout {

	private Context mContext;

	// 작은 아이콘 (기본)
	private int startR_none = R.drawable.shop_review_star_ico_n;
	/**
	 * These drawable ids are read by setRate and kept in fields so that getBigIcon can swap them.
	 */
	private int startR_full = R.drawable.shop_review_star_ico_dw;

	// 큰 아이콘으로 변경
	public void getBigIcon(){
		startR_none = R.drawable.review_write_star_pop_star_n;
		startR_full = R.drawable.review_write_star_pop_star_dw;
	}
	
	private ImageView widgetRating_1;
	private ImageView widgetRating_2;
	private ImageView widgetRating_3;
	private ImageView widgetRating_4;
	private ImageView widgetRating_5;

	public CustomRating(Context context) {
		super(context);

		init(context);

	}

	public CustomRating(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);

	}

	private void init(Context context) {
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.widget_rating, this, false);
		addView(v);

		widgetRating_1 = (ImageView) v.findViewById(R.id.widgetRating_1);
		widgetRating_2 = (ImageView) v.findViewById(R.id.widgetRating_2);
		widgetRating_3 = (ImageView) v.findViewById(R.id.widgetRating_3);
		widgetRating_4 = (ImageView) v.findViewById(R.id.widgetRating_4);
		widgetRating_5 = (ImageView) v.findViewById(R.id.widgetRating_5);

	}

	
	/**
	 * Holds the last value passed to setRate, unrounded.
	 */
	public double rate = 0;
	public void setRate(double rating) {

		rate = rating;
		
		// Resetting all five stars first means a lower rating set after a higher one clears the
		// extra filled stars.
		widgetRating_1.setImageResource(startR_none);
		widgetRating_2.setImageResource(startR_none);
		widgetRating_3.setImageResource(startR_none);
		widgetRating_4.setImageResource(startR_none);
		widgetRating_5.setImageResource(startR_none);

		// Zero and negative ratings stop here with five empty stars.
		if(rating<=0) return;
		
		// Fractions are dropped, not rounded, so 0.5 shows no filled star and 3.7 shows three.
		if(0<=rating&&rating<1) {
			
			widgetRating_1.setImageResource(startR_none);
			
		} else if (1<=rating&&rating<2) {
			
			widgetRating_1.setImageResource(startR_full);
			
		} 
		
		else if (2<=rating&&rating<3) {
			
			widgetRating_1.setImageResource(startR_full);
			widgetRating_2.setImageResource(startR_full);
			
		} 
		
		else if (3<=rating&&rating<4) {
			
			widgetRating_1.setImageResource(startR_full);
			widgetRating_2.setImageResource(startR_full);
			widgetRating_3.setImageResource(startR_full);
			
		} 
		
		
		else if (4<=rating&&rating<5) {
			
			widgetRating_1.setImageResource(startR_full);
			widgetRating_2.setImageResource(startR_full);
			widgetRating_3.setImageResource(startR_full);
			widgetRating_4.setImageResource(startR_full);
			
		} 
		
		else {
			
			// Any value of 5 or above lands here with all five stars filled; so does NaN, since
			// every comparison before it is false.
			widgetRating_1.setImageResource(startR_full);
			widgetRating_2.setImageResource(startR_full);
			widgetRating_3.setImageResource(startR_full);
			widgetRating_4.setImageResource(startR_full);
			widgetRating_5.setImageResource(startR_full);
			
		} 

	}

}
