/*
 * Test entry screen: on creation it registers the device for GCM push when no registration id is
 * stored and logs locale values. Its two buttons copy a typed user id into Common.userId and then
 * open either the S00018 fragment or the splash activity.
 */
package com.zennerix.daebakcoupon.baehohan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.Activity_Splash;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.google.android.gcm.GCMRegistrar;

public class TestMain extends BaseActivity {
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_main_activity);
		mContext = this;

		regGcm();

		
		LogUtil.i("", "TestMainlang contry:" + Lang.getCountry(mContext));
		LogUtil.i("", "TestMain displaycontry:" + Lang.getDisplayCountry(mContext));
		LogUtil.i("", "TestMain language:" + Lang.getLanguage(mContext));
		

		((Button) findViewById(R.id.btn_start))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The raw text is stored; only the blank check trims, so an id made of
						// spaces is refused with a toast.
						Common.userId = ((EditText) findViewById(R.id.et_id))
								.getText().toString();

						if ("".equals(Common.userId.trim())) {
							Toast.makeText(mContext, "input Id",
									Toast.LENGTH_SHORT).show();
						} else {
							// Adds the fragment over this activity's whole content view.
							addFragment(android.R.id.content, new S00018());
						}
					}
				});

		((Button) findViewById(R.id.btn_start2))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Common.userId = ((EditText) findViewById(R.id.et_id))
								.getText().toString();

						if ("".equals(Common.userId.trim())) {
							Toast.makeText(mContext, "input Id",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(mContext,
									Activity_Splash.class);
							startActivity(intent);
						}
					}
				});
	}

	private void regGcm() {

		// These throw when the device or manifest cannot use GCM, so they run before any
		// registration call.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		String regId = GCMRegistrar.getRegistrationId(this);
		// GCMRegistrar gives an empty string when no id is stored; only then is a registration
		// requested, and the new id is delivered later to the app's GCM service rather than
		// returned here.
		if ("".equals(regId)) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			LogUtil.i("", "pushId:" + regId);
		}
	}

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {
	}
}
