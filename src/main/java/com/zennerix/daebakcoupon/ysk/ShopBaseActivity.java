/*
 * Runs a screen with three tab views and a single S01114orS00116 fragment, which is added once in
 * onCreate. Tab clicks only change which tab view is marked as selected; they never swap the
 * fragment. Location updates from the GPS callback are passed on to that fragment. Pressing back
 * removes the fragment and closes the screen.
 */
package com.zennerix.daebakcoupon.ysk;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.cysanix.Tmap.TMapGpsManager;

public class ShopBaseActivity extends BaseActivity implements
		TMapGpsManager.onLocationChangedCallback, View.OnClickListener {

	RelativeLayout rlTab1, rlTab2, rlTab3;
	S01114orS00116 fragment1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_base_ysk);

		rlTab1 = (RelativeLayout) findViewById(R.id.rl_tab1);
		rlTab2 = (RelativeLayout) findViewById(R.id.rl_tab2);
		rlTab3 = (RelativeLayout) findViewById(R.id.rl_tab3);

		rlTab1.setOnClickListener(this);
		rlTab2.setOnClickListener(this);
		rlTab3.setOnClickListener(this);
		fragment1 = new S01114orS00116();
		addFragment(R.id.fragment_parent, fragment1);
		// The simulated click goes through onClick, so the third tab starts out selected. The
		// listeners must already be set above for it to take effect.
		rlTab3.performClick();

		findViewById(R.id.title_home_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Looks up both title views again on every call and overwrites their text.
	 */
	public void setTitle(String chineseTitle, String koreanTitle) {
		TextView tvChinese = (TextView) findViewById(R.id.tv_title_chinese);
		TextView tvKorean = (TextView) findViewById(R.id.tv_title_korean);
		tvChinese.setText(chineseTitle);
		tvKorean.setText(koreanTitle);
	}

	@Override
	public void OnReceiveMsgFromActivity(int protCode, Object Param1,
			Object Param2) {

	}

	@Override
	public void onBackPressed() {

		// Removes the fragment before finishing the activity.
		removeFragment(fragment1);

		finish();
	}

	@Override
	public void onLocationChange(Location location) {
		// Forwards updates only while fragment1 exists.
		if (fragment1 != null)
			fragment1.onLocationChange(location);
	}

	@Override
	public void onClick(View v) {

		// Clearing all three tabs first leaves exactly one tab selected after a tab click.
		rlTab1.setSelected(false);
		rlTab2.setSelected(false);
		rlTab3.setSelected(false);
		switch (v.getId()) {
		case R.id.rl_tab1:
			rlTab1.setSelected(true);
			break;
		case R.id.rl_tab2:
			rlTab2.setSelected(true);
			break;
		case R.id.rl_tab3:
			rlTab3.setSelected(true);
			break;
		}
	}
}
