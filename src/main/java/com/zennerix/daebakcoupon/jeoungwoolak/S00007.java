/*
 * Static information screen: it shows the s00007 layout under a translucent Holo theme with no
 * action bar, and its back button just closes the activity.
 */
package com.zennerix.daebakcoupon.jeoungwoolak;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.zennerix.daebakcoupon.R;

public class S00007 extends FragmentActivity {
	ImageButton backbutton7;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The theme is set before setContentView, so the inflated layout is built with it.
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
		setContentView(R.layout.s00007);

		backbutton7 = (ImageButton) findViewById(R.id.backbutton7);
		backbutton7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
