/*
 * Covers the home screen before any login. setUp launches the app, dismisses the tutorial with its
 * do-not-show-again button and keeps the main screen. The banner test taps three ads in turn, and
 * each opens a different kind of target. The menu test walks the region buttons, the
 * recent-regions popup, the city list, the fun button and the shop button, going back to home
 * between steps.
 */
package com.zennerix.daebakcoupon.tabmain;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennerix.daebakcoupon.AppDriver;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.baehohan.S00018;
import com.zennerix.daebakcoupon.baehohan.S01111;
import com.zennerix.daebakcoupon.jeoungwoolak.ActivitySwitch;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.sjhong.S00011;
import com.zennerix.daebakcoupon.sjhong.ShopList_ParentViewPagerFragment;
import com.zennerix.daebakcoupon.ysk.ShopBaseActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
	@Rule
	public final AppDriver d = new AppDriver();
	private FragmentMain main;

	@Before
	public void setUp() throws Exception {
		d.launch();
		ActivitySwitch tutorial = d.next(ActivitySwitch.class);
		d.click(tutorial, R.id.button_donotseeagain);
		main = d.next(FragmentMain.class);
	}

	@Test
	public void bannerRotatesAndEachTapIsCountedAndOpensByType() throws Exception {
		List<JSONObject> ads = d.server.ads();
		final ImageView banner = (ImageView) main.findViewById(R.id.homeBanner);
		// The banner image arrives asynchronously, so the first tap waits for a drawable.
		d.waitFor(() -> banner.getDrawable() != null);
		d.click(banner);
		// Ad 0 opens its ad_url in a view intent.
		Intent browser = d.started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(ads.get(0).getString("ad_url"), browser.getDataString());

		final Drawable first = banner.getDrawable();
		d.later(3000);
		// An identity comparison detects the switch to the next ad's image after the 3000 ms
		// rotation step.
		d.waitFor(() -> banner.getDrawable() != first);
		d.click(banner);
		Intent notice = d.started();
		assertEquals(S01111.class.getName(), notice.getComponent().getClassName());
		// Ad 1 opens the notice screen with board number 1 and its own title.
		assertEquals("1", notice.getStringExtra("boardNo"));
		assertEquals(ads.get(1).getString("ad_title"), notice.getStringExtra("title"));

		final Drawable second = banner.getDrawable();
		d.later(3000);
		d.waitFor(() -> banner.getDrawable() != second);
		d.click(banner);
		d.waitFor(() -> AppDriver.fragment(main, ShopList_ParentViewPagerFragment.class) != null);
		// Ad 2 opens the shop list for its ad_town.
		assertEquals(ads.get(2).getInt("ad_town"), AppDriver.fragment(main, ShopList_ParentViewPagerFragment.class).getTownSeq());
		// Each tap adds exactly one click to its ad on the server.
		for (int i = 0; i < 3; i++)
			assertEquals(1, ads.get(i).getInt("ad_clicks"));
	}

	@Test
	public void regionButtonsRecentRegionsOtherRegionsAndLinks() throws Exception {
		int[] buttons = { R.id.home_menu_1, R.id.home_menu_2, R.id.home_menu_3, R.id.home_menu_4, R.id.home_menu_5,
				R.id.home_menu_6, R.id.home_menu_7, R.id.home_menu_8 };
		// Towns are not in button order: buttons 5 to 8 open towns 7, 5, 8 and 6.
		int[] towns = { 1, 2, 3, 4, 7, 5, 8, 6 };
		for (int i = 0; i < 8; i++) {
			d.click(main, buttons[i]);
			assertEquals(towns[i], AppDriver.fragment(main, ShopList_ParentViewPagerFragment.class).getTownSeq());
			// Going back and idling returns to home before the next button.
			main.onBackPressed();
			d.idle();
		}

		d.click(main, R.id.home_titleBox);
		Dialog popup = d.dialog();
		assertEquals("Recent regions\nClose\n新村\n蚕室\n梨泰院\nOther regions", AppDriver.texts(popup.findViewById(R.id.root)));
		// item2 is the second recent region, town 8, and opening it moves it to the top of the
		// next popup.
		d.click(popup.findViewById(R.id.item2));
		assertEquals(8, AppDriver.fragment(main, ShopList_ParentViewPagerFragment.class).getTownSeq());
		main.onBackPressed();
		d.idle();

		d.click(main, R.id.home_titleBox);
		popup = d.dialog();
		assertEquals("Recent regions\nClose\n蚕室\n新村\n梨泰院\nOther regions", AppDriver.texts(popup.findViewById(R.id.root)));
		d.click(popup.findViewById(R.id.others));
		final ListView cities = (ListView) AppDriver.fragment(main, S00011.class).getView().findViewById(R.id.list_view);
		// Each poll lets 20 ms pass so the city list can lay out its rows.
		d.waitFor(() -> {
			d.later(20);
			return cities.getChildCount() > 0;
		});
		assertTrue(AppDriver.texts(cities.getChildAt(0)).startsWith("首尔\n明洞\n东大门\n"));
		// The second town of the first city opens town 2.
		d.click(((ViewGroup) cities.getChildAt(0).findViewById(R.id.town_list)).getChildAt(1));
		assertEquals(2, AppDriver.fragment(main, ShopList_ParentViewPagerFragment.class).getTownSeq());
		// Two backs are needed: one for the shop list, then one for the city list.
		main.onBackPressed();
		d.idle();
		main.onBackPressed();
		d.idle();

		// Without a login the settings menu button stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.home_menu).getVisibility());
		d.click(main, R.id.homeFunBtn);
		assertNotNull(AppDriver.fragment(main, S00018.class));
		main.onBackPressed();
		d.idle();
		d.click(main, R.id.shop);
		assertEquals(ShopBaseActivity.class.getName(), d.started().getComponent().getClassName());
	}
}
