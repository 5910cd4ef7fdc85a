/*
 * A TextView subclass whose three constructors pass through to TextView, keep the context in
 * mContext and then call setFont, so setFont always runs after TextView has applied any XML
 * attributes.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CTextView extends TextView {
	private Context mContext;

	public CTextView(Context context) {
		super(context);
		mContext = context;
		setFont();
	}

	public CTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setFont();
	}

	public CTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setFont();
	}

	public void setFont() {
	}

}
