package com.zennerix.daebakcoupon.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.zennerix.daebakcoupon.DaebakCouponApp;
import com.zennerix.daebakcoupon.jeoungwoolak.S00005;

import java.util.ArrayList;

/**
 * Base of every screen. Fragments added here go on the support fragment manager without a back
 * stack and are remembered, so removeAllFragment takes them off again and leaves the tab pages.
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Request code of the login screen, to match in onActivityResult.
	 */
	public static final int REQUEST_LOGIN = 1988;

	public DaebakCouponApp myApp;

	private ArrayList<Fragment> mAddedFragments = new ArrayList<Fragment>();

	public abstract void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manifest must name DaebakCouponApp as the application for this cast to hold.
		myApp = (DaebakCouponApp) getApplication();
	}

	/**
	 * A login counts as saved while the id stored at login is not empty; logout and failed logins
	 * clear it.
	 */
	public boolean hasLogin() {
		return getSharedPreferences("pref", MODE_PRIVATE).getString("DaebakUserId", "").length() > 0;
	}

	public void gotoLoginScreen() {
		Intent intent = new Intent(this, S00005.class);
		intent.putExtra(S00005.NEED_RETURN, true);
		startActivityForResult(intent, REQUEST_LOGIN);
	}

	public void addFragment(int containerId, Fragment f) {
		// commitAllowingStateLoss lets this run after onSaveInstanceState, at the cost of the add
		// being lost if the state is restored.
		getSupportFragmentManager().beginTransaction().add(containerId, f).commitAllowingStateLoss();
		// Fragments are tracked in the order added, so removeAllFragment takes the newest first.
		mAddedFragments.add(f);
	}

	public void RemoveFragment(Fragment f) {
		removeFragment(f);
	}

	public void removeFragment(Fragment f) {
		// A null fragment is ignored.
		if (f == null)
			return;
		// Only the first equal entry goes, so a fragment added twice needs two removes.
		mAddedFragments.remove(f);
		getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
	}

	public void removeAllFragment() {
		while (!mAddedFragments.isEmpty()) {
			// removeFragment shrinks the list each pass, so the loop ends once every tracked
			// fragment is gone.
			removeFragment(mAddedFragments.get(mAddedFragments.size() - 1));
		}
	}

	public void clearBackStack() {
		// Pops every back stack entry at once; fragments from addFragment are not on it.
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}
