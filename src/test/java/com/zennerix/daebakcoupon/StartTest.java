/*
 * Starts the app under Robolectric through the AppDriver rule and checks where a start ends: with
 * no saved login, on the tutorial screen holding a SwitchFragment; with a saved login, on the main
 * tabs as the fake server's first member.
 */
package com.zennerix.daebakcoupon;

import static org.junit.Assert.*;

import com.zennerix.daebakcoupon.jeoungwoolak.ActivitySwitch;
import com.zennerix.daebakcoupon.jeoungwoolak.SwitchFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start; with -Dapp.screens=DIR it is also the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Rule
	public final AppDriver d = new AppDriver();

	@Test
	public void newUserReachesTheTutorial() {
		d.launch();
		ActivitySwitch tutorial = d.next(ActivitySwitch.class);
		assertTrue(tutorial.getFragmentManager().findFragmentById(R.id.fragment_switch_about) instanceof SwitchFragment);
	}

	@Test
	public void savedLoginReachesTheMainTabs() throws Exception {
		// Common keeps the user in static fields that outlive a test, so clearing them first means
		// only loggedIn() can have set the id asserted below.
		Common.clearUserInfo();
		d.loggedIn();
		assertEquals(d.server.members().get(0).getString("user_id"), Common.userId);
	}
}
