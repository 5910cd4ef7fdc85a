/*
 * A review row widget that shows the review text, a "time | name | " info line and a CustomRating.
 * It also has a delete button, visible only when the review's writer number equals
 * NetLoginUserValues.user_no. Taps on delete go to the CustomReviewItemListener if one is set.
 * setWriterNo should follow construction, because init compares against the starting writer number
 * 0.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.sjhong.NetLoginUserValues;

public class CustomReviewItem extends LinearLayout {

	private TextView title;
	private TextView content;
	private CustomRating ratingView;
	private TextView delete;
	private Context mContext;
	
	public CustomReviewItem(Context context) {
		super(context);

		init(context);

	}

	private CustomReviewItemListener mCustomReviewItemListener;
	public void setCustomReviewItemListener(CustomReviewItemListener listener) {
		mCustomReviewItemListener = listener;
	}
	
	public CustomReviewItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);

	}

	public CustomReviewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);

	
	}
	
	public void setWriterNo(int user_no) {
		
		mUserNo = user_no;
		
		if(delete!=null) {
			
			// Visibility is recomputed on every call, so a reused row follows its new writer.
			if(mUserNo==NetLoginUserValues.user_no) {
				
				delete.setVisibility(View.VISIBLE);
			
			} else {
				
				delete.setVisibility(View.GONE);
				
			}
			
		}
		
	}
	
	private int startR_none = R.drawable.shop_review_star_ico_n;
	private int startR_full = R.drawable.shop_review_star_ico_dw;
	private int mUserNo = 0;
	private void init(Context context) {
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.widget_review_item, this, false);
		addView(v);

		title = (TextView)v.findViewById(R.id.title);
		content = (TextView)v.findViewById(R.id.content);
		delete = (TextView)v.findViewById(R.id.delete);
		delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(mCustomReviewItemListener!=null){
					mCustomReviewItemListener.delete();
				}
				
			}
		});
		// The layout's rating element must be a CustomRating for this cast to succeed; it starts
		// at zero filled stars.
		ratingView = (CustomRating)v.findViewById(R.id.rating);
		ratingView.setRate(0);
		
		Log.e("", "mUserNo:"+mUserNo);
		// mUserNo is still 0 here, so the button starts visible only when the logged-in number is
		// also 0.
		if(mUserNo==NetLoginUserValues.user_no) {
			
			delete.setVisibility(View.VISIBLE);
		
		} else {
			
			delete.setVisibility(View.GONE);
			
		}

	}

	
	
	public void setMessage(String text) {
		title.setText(""+text);
	}

	public void setInfo(String time, String userName) {
		// For example, ("10:30", "A") gives "10:30 | A | ".
		content.setText(""+time+" "+"|"+" "+userName+" "+"| ");
	}
	
	public void setRating(int rating) {
		
		// The int is widened to double, so a rating fills that many stars, up to five.
		ratingView.setRate(rating);
		
	}
	
}
