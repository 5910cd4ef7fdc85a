/*
 * Full-screen translucent dialog listing ratings from 5 down to 1, each row showing a CustomRating
 * widget fixed at its value. onCreate inflates the layout, and setLayout looks up the widgets and
 * rows. It then gives each row a click handler that reports its number through selected and
 * dismisses; close dismisses without reporting. The listener is read at click time, so with a null
 * listener a tap just closes the dialog.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.sjhong2.CustomRating;

public class CustomPopupRatingPicker extends Dialog {
	private RelativeLayout mRelativeLayout_root;
	private LinearLayout mLinearLayout_content;
	public View.OnClickListener mDismiss = new View.OnClickListener() {
		public void onClick(View view) {
			dismiss();
		}
	};
	private Context mContext;
	private CustomPopupRatingPickerListener mCustomPopupRatingPickerListener;
	public void setCustomPopupRatingPickerListener(CustomPopupRatingPickerListener customPopupRatingPickerListener){
		mCustomPopupRatingPickerListener = customPopupRatingPickerListener;
	}

	public CustomPopupRatingPicker(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView has to come before setLayout, whose findViewById calls would otherwise
		// return null.
		setContentView(R.layout.cummonpopup_rating_picker);

		setLayout();
	}

	private void done() {
		dismiss();
	}

	private void setLayout() {
		mRelativeLayout_root = (RelativeLayout) findViewById(R.id.root);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});


		rating5 = (CustomRating) findViewById(R.id.rating5);
		rating4 = (CustomRating) findViewById(R.id.rating4);
		rating3 = (CustomRating) findViewById(R.id.rating3);
		rating2 = (CustomRating) findViewById(R.id.rating2);
		rating1 = (CustomRating) findViewById(R.id.rating1);
		
		rating5.getBigIcon();
		rating4.getBigIcon();
		rating3.getBigIcon();
		rating2.getBigIcon();
		rating1.getBigIcon();

		// Each widget's rate matches its id number, so rating5 shows 5 and rating1 shows 1.
		rating5.setRate(5);
		rating4.setRate(4);
		rating3.setRate(3);
		rating2.setRate(2);
		rating1.setRate(1);
		
		item5 = (RelativeLayout)findViewById(R.id.item5);
		item4 = (RelativeLayout)findViewById(R.id.item4);
		item3 = (RelativeLayout)findViewById(R.id.item3);
		item2 = (RelativeLayout)findViewById(R.id.item2);
		item1 = (RelativeLayout)findViewById(R.id.item1);

		// Rows and reported values pair up by number: item5 reports 5 and item1 reports 1.
		item5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The int literal widens to a double for selected, so 5 arrives as 5.0.
				if(mCustomPopupRatingPickerListener!=null)mCustomPopupRatingPickerListener.selected(5);
				dismiss();
			}
		});

		item4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCustomPopupRatingPickerListener!=null)mCustomPopupRatingPickerListener.selected(4);
				dismiss();
			}
		});

		item3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCustomPopupRatingPickerListener!=null)mCustomPopupRatingPickerListener.selected(3);
				dismiss();
			}
		});

		item2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCustomPopupRatingPickerListener!=null)mCustomPopupRatingPickerListener.selected(2);
				dismiss();
			}
		});

		item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCustomPopupRatingPickerListener!=null)mCustomPopupRatingPickerListener.selected(1);
				dismiss();
			}
		});



	}


	/**
	 * These are package-private, unlike the row fields, so same-package code can reach the rating
	 * widgets once onCreate has run.
	 */
	CustomRating rating1,rating2,rating3,rating4,rating5;
	private RelativeLayout item1,item2,item3,item4,item5;
}
