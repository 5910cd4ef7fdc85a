/*
 * Offers the shop list's two sort orders in a full-screen dialog: tapping HOT or NEW passes the
 * matching SortOrder to the registered listener and then dismisses, while close only dismisses and
 * tells the listener nothing.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zennerix.daebakcoupon.R;

/**
 * Sort order choice of the shop list: HOT or NEW notifies the listener and then dismisses.
 */
public class CustomPopup3 extends Dialog {
	/**
	 * Must be set before the user can tap HOT or NEW, because both click handlers call it with no
	 * null check.
	 */
	private CustomPopup3Listener mCustomPopup3Listener;

	public void setCustomPopup3Listener(CustomPopup3Listener customPopup3Listener) {
		mCustomPopup3Listener = customPopup3Listener;
	}

	public CustomPopup3(Context context) {
		// The translucent no-title theme lets the layout's own background show over the screen
		// below.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cummonpopup3btn);

		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.order_hot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomPopup3Listener.selectedOrder(SortOrder.orderHOT);
				dismiss();
			}
		});
		findViewById(R.id.order_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomPopup3Listener.selectedOrder(SortOrder.orderNEW);
				dismiss();
			}
		});
	}
}
