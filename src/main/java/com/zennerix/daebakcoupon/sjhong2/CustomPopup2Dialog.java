/*
 * A translucent, title-less confirm/cancel dialog that shows a stored message and reports which
 * button was pressed to a CustomPopup2Listener before dismissing itself. setMessage must come
 * before the first show, because the text is copied into the view only in onCreate. The listener
 * is read at tap time, so it may be set later.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;

public class CustomPopup2Dialog extends Dialog {
	private Context mContext;
	
	private CustomPopup2Listener mCustomPopup2Listener;
	public void setCustomPopup2Listener(CustomPopup2Listener listener) {
		mCustomPopup2Listener = listener;
	}
	
	public CustomPopup2Dialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	private String mText = "";
	public void setMessage(String text) {
		mText = text;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonpopup2dialog);
		
		setLayout();
	}
	
	private void done() {
		dismiss();
	}
	
	TextView tv;
	private void setLayout() {
		

		findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener runs before dismiss, so it still sees the dialog open;
						// without a listener the tap just closes the dialog.
						if(mCustomPopup2Listener!=null) mCustomPopup2Listener.confirmed();
						dismiss();
					}
				});
		
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if(mCustomPopup2Listener!=null) mCustomPopup2Listener.canceled();
						dismiss();
					}
				});
		
		tv = (TextView) findViewById(R.id.custom1_textview);
		// Concatenating with "" shows a null message as the text "null".
		tv.setText(""+mText);
	}
	
}
