/*
 * Drives FragmentMain from first launch, through the tutorial screen, across its tab bar and
 * pager, and checks that a RadioGroup tap and a ViewPager swipe leave both on the same page. The
 * wallet tab needs a login: cancelling returns to the tab shown before, and logging in as the
 * first server member opens it. Back presses then close an added S00119 page before the two-press
 * exit.
 */
package com.zennerix.daebakcoupon.main;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.zennerix.daebakcoupon.AppDriver;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.jeoungwoolak.ActivitySwitch;
import com.zennerix.daebakcoupon.jeoungwoolak.S00005;
import com.zennerix.daebakcoupon.sjhong3.S00119;
import com.zennerix.daebakcoupon.tabmain.S00010;
import com.zennerix.daebakcoupon.tabmain.S00017;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentMainTest {
	@Rule
	public final AppDriver d = new AppDriver();

	@Test
	public void tabsByTapAndSwipeWalletAfterLoginAndBack() throws Exception {
		d.launch();
		ActivitySwitch tutorial = d.next(ActivitySwitch.class);
		d.click(tutorial, R.id.button_donotseeagain);
		FragmentMain main = d.next(FragmentMain.class);
		assertSame(AppDriver.fragment(main, S00010.class), main.getFragmentS00010());
		assertSame(AppDriver.fragment(main, S00017.class), main.getFragmentS00017());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_groups);

		// Tabs map to pager items one below their number: buttonTab3 is item 2, and swiping to
		// item 3 checks buttonTab4.
		d.click(main, R.id.buttonTab3);
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(3);
		// idle lets the page-change callback run before the radio is read.
		d.idle();
		assertEquals(R.id.buttonTab4, tabs.getCheckedRadioButtonId());

		// no login: the wallet, by tap (twice) or by swipe, asks for one; cancelled, the previous tab shows again
		for (int i = 0; i < 3; i++) {
			if (i < 2)
				d.click(main, R.id.buttonTab2);
			else
				pager.setCurrentItem(1);
			S00005 login = d.next(S00005.class);
			login.onBackPressed();
			// The cancelled login's result must reach main before the asserts, since restoring tab
			// 4 and item 3 follows from that result.
			d.returnResult(login, main);
			// The loop index in the message tells which of the tap, tap, swipe attempts failed.
			assertEquals("cancel " + i, R.id.buttonTab4, tabs.getCheckedRadioButtonId());
			assertEquals("cancel " + i, 3, pager.getCurrentItem());
		}

		d.click(main, R.id.buttonTab2);
		S00005 login = d.next(S00005.class);
		JSONObject member = d.server.members().get(0);
		d.type(login, R.id.emailText, member.getString("user_id"));
		d.type(login, R.id.pwText, member.getString("user_pswd"));
		d.click(login, R.id.loginBt);
		// Waits until the login finishes so its result is final when it is passed back.
		d.waitFor(() -> login.isFinishing());
		d.returnResult(login, main);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.id.buttonTab2, tabs.getCheckedRadioButtonId());

		// back closes the page over the tab, then asks for a second back to leave
		d.click(main, R.id.wallet_1);
		assertNotNull(AppDriver.fragment(main, S00119.class));
		main.onBackPressed();
		d.idle();
		assertNull(AppDriver.fragment(main, S00119.class));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
