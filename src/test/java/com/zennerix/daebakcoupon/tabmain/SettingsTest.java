/*
 * Tests a logged-in member's settings screen and its two exits, logout and leaving. setUp stores a
 * push key before login, and settings() opens the screen from home's menu button and returns its
 * view. Confirmation popups are separate activities, so each test taps confirm and hands the
 * popup's result back to the main screen. It then waits on the server's member record.
 */
package com.zennerix.daebakcoupon.tabmain;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zennerix.daebakcoupon.AppDriver;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.baehohan.S00111;
import com.zennerix.daebakcoupon.jeoungwoolak.ActivitySwitch;
import com.zennerix.daebakcoupon.jeoungwoolak.S00005;
import com.zennerix.daebakcoupon.main.Activity_Splash;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;
import com.zennerix.daebakcoupon.view.CustomPopup2btn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	@Rule
	public final AppDriver d = new AppDriver();
	private FragmentMain main;
	private JSONObject member;

	@Before
	public void setUp() throws Exception {
		member = d.server.members().get(0);
		// this device registered for push before, so the login saves its key on the server
		d.app.getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "REG-1").commit();
		main = d.loggedIn();
	}

	private View settings() {
		// The menu button only shows after login, so this fails early if the login didn't happen.
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_menu).getVisibility());
		d.click(main, R.id.home_menu);
		return AppDriver.fragment(main, S00014.class).getView();
	}

	@Test
	public void idPushSwitchNoticesPasswordAndLogout() throws Exception {
		View settings = settings();
		final TextView id = (TextView) settings.findViewById(R.id.tv_user_id);
		// The user id is filled in asynchronously.
		d.waitFor(() -> id.getText().length() > 0);
		assertEquals(member.getString("user_id"), id.getText().toString());

		// Each tap flips pushAllow on the server, first to 2 and then back to 1.
		d.click(settings.findViewById(R.id.rl_push_on_off));
		d.waitFor(() -> "2".equals(member.getString("pushAllow")));
		d.click(settings.findViewById(R.id.rl_push_on_off));
		d.waitFor(() -> "1".equals(member.getString("pushAllow")));
		assertEquals("1", member.getString("pushAllow"));

		d.click(settings.findViewById(R.id.rl_password_chg));
		assertEquals(S00111.class.getName(), d.started().getComponent().getClassName());

		d.click(settings.findViewById(R.id.rl_notice_list));
		// Opening the notice list moves the main pager to page 3 and removes the settings
		// fragment.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertNull(AppDriver.fragment(main, S00014.class));

		d.click(main, R.id.buttonTab1);
		// The server holds the key from setUp before logout runs, so the later wait can see it
		// cleared.
		d.waitFor(() -> "REG-1".equals(member.getString("push_notification_key")));
		d.click(settings().findViewById(R.id.rl_logout));
		CustomPopup1btn confirm = d.next(CustomPopup1btn.class);
		assertEquals(main.getString(R.string.s00014_logout_1), confirm.getIntent().getStringExtra("textparam"));
		d.click(confirm, R.id.confirm_btn);
		// The popup's result goes back to the main screen, which then starts the splash screen.
		d.returnResult(confirm, main);
		d.next(Activity_Splash.class);
		// Logout blanks the server's push key and the saved user id, and finishes the main screen.
		d.waitFor(() -> "".equals(member.getString("push_notification_key")));
		assertEquals("", member.getString("push_notification_key"));
		assertEquals("", d.app.getSharedPreferences("pref", 0).getString("DaebakUserId", null));
		assertTrue(main.isFinishing());
	}

	@Test
	public void leavingDropsTheMemberWhoCanNoLongerLogIn() throws Exception {
		d.click(settings().findViewById(R.id.rl_drop_member));
		CustomPopup2btn confirm = d.next(CustomPopup2btn.class);
		assertEquals(main.getString(R.string.s00014_memeber_drop1), confirm.getIntent().getStringExtra("textparam"));
		d.click(confirm, R.id.confirm_btn);
		d.returnResult(confirm, main);
		d.next(Activity_Splash.class);
		d.waitFor(() -> member.getBoolean("dropped"));
		assertEquals("", d.app.getSharedPreferences("pref", 0).getString("DaebakUserId", null));

		// Goes back to the login screen the way a new session would: tutorial, main screen, then
		// the wallet tab, which asks for a login.
		d.click(d.next(ActivitySwitch.class), R.id.button_donotseeagain);
		d.click(d.next(FragmentMain.class), R.id.buttonTab2);
		S00005 login = d.next(S00005.class);
		d.type(login, R.id.emailText, member.getString("user_id"));
		d.type(login, R.id.pwText, member.getString("user_pswd"));
		d.click(login, R.id.loginBt);
		// The dropped member's own id and password are refused with the no-longer-a-member
		// message.
		assertEquals(main.getString(R.string.nomoremember), d.next(CustomPopup1btn.class).getIntent().getStringExtra("textparam"));
	}
}
