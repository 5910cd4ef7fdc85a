package com.zennerix.daebakcoupon.main;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zennerix.daebakcoupon.DaebakCouponApp;
import com.zennerix.daebakcoupon.jeoungwoolak.S00005;

/**
 * Base of every screen fragment. Fragments it adds or removes go through the activity's fragment
 * manager, so the activity's back key and tab changes see them.
 */
public abstract class BaseFragment extends Fragment {

	public abstract void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2);

	public abstract void Onback();

	/**
	 * Only valid while attached: getActivity() is null once detached, and a host that is not a
	 * BaseActivity fails the cast.
	 */
	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	/**
	 * Same attachment rule as getBaseActivity; the application must be a DaebakCouponApp or the
	 * cast throws.
	 */
	public DaebakCouponApp getMyapp() {
		return (DaebakCouponApp) getActivity().getApplication();
	}

	public void AddFragment(int containerId, BaseFragment f) {
		getBaseActivity().addFragment(containerId, f);
	}

	public void RemoveFragment(Fragment f) {
		getBaseActivity().removeFragment(f);
	}

	public boolean hasLogin() {
		return getBaseActivity().hasLogin();
	}

	/**
	 * Started from the fragment so that the login result comes back to this fragment's
	 * onActivityResult with request code 1988.
	 */
	public void gotoLoginScreen() {
		Intent intent = new Intent(getActivity(), S00005.class);
		intent.putExtra(S00005.NEED_RETURN, true);
		startActivityForResult(intent, BaseActivity.REQUEST_LOGIN);
	}
}
