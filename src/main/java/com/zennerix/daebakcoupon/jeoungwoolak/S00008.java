/*
 * Static information screen: it shows the s00008 layout under a translucent Holo theme with no
 * action bar, and its back button finishes the activity.
 */
package com.zennerix.daebakcoupon.jeoungwoolak;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.zennerix.daebakcoupon.R;

public class S00008 extends FragmentActivity {
	ImageButton backbutton8;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The theme must be applied before setContentView inflates the layout, or the views would
		// not take it on.
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.s00008);

		backbutton8 = (ImageButton) findViewById(R.id.backbutton8);
		backbutton8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
