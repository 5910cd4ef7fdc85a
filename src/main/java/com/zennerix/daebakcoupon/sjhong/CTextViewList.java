/*
 * A TextView subclass whose three constructors pass through to TextView and store the context;
 * unlike CTextView, none calls setFont, so it runs only when invoked elsewhere.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CTextViewList extends TextView {
	private Context mContext;

	public CTextViewList(Context context) {
		super(context);
		mContext = context;
	}

	public CTextViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public CTextViewList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void setFont() {
	}

}
