/*
 * Exercises the region shop list, where ShopList_ParentViewPagerFragment keeps one S00015 page per
 * category tab in fragmentMap. page() waits for the map, the page and its view before waiting on
 * the row count, and the other helpers read texts by id and poll the server's favourites. The
 * tests cover paging with a footer, sorting, tabs, the banner, the heart and the detail launch.
 * They also cover choosing a region, the recent-region dialog, recreating FragmentMain, the S00016
 * and S00015_16 screens, and where an anchored CommonDialog sits.
 */
package com.zennerix.daebakcoupon.sjhong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennerix.daebakcoupon.AppDriver;
import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.jeoungwoolak.ActivitySwitch;
import com.zennerix.daebakcoupon.jeoungwoolak.S00005;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.sjhong2.ShopDetail_ParentViewPagerActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopListTest {
	@Rule
	public final AppDriver d = new AppDriver();
	private FragmentMain main;
	private JSONObject member;

	@Before
	public void setUp() throws Exception {
		member = d.server.members().get(0);
	}

	@Test
	public void regionShopListPagesSortsTabsBannerHeartAndDetail() throws Exception {
		main = d.loggedIn();
		d.click(main, R.id.home_menu_1);
		ShopList_ParentViewPagerFragment shops = d.top(main);
		View v = shops.getView();
		assertEquals("明洞", text(v, R.id.titleText));

		ListView food = page(shops, 0, 20);
		assertEquals("明洞烤肉 2", name(food, 1));
		assertEquals(1, food.getFooterViewsCount());
		// Position 21 lies past the 20 shop rows, where the footer sits; tapping it must start no
		// activity.
		food.performItemClick(null, 21, 0);
		assertNull(shadowOf(d.app).getNextStartedActivity());
		// Scrolling to the end loads the last two shops (22 rows) and drops the footer, as no page
		// remains.
		d.scrollToEnd(food);
		food = page(shops, 0, 22);
		assertEquals(0, food.getFooterViewsCount());

		d.click(v.findViewById(R.id.sortBox));
		d.click(d.dialog().findViewById(R.id.order_new));
		assertEquals(d.app.getString(R.string.정렬_new), text(v, R.id.sortText));
		// The new order reloads asynchronously, so row 1 is polled until it reads 明洞烤肉 1.
		waitName(food, 1, "明洞烤肉 1");

		int[] tabs = { R.id.titleTab_2_off, R.id.titleTab_3_off, R.id.titleTab_4_off, R.id.titleTab_5_off };
		String[] first = { "明洞咖啡 1", "明洞美容 1", "明洞购物 1", "首尔观光 1" };
		// Tab i+2 shows page i+1. The fifth tab's list also switches the title to 首尔.
		for (int i = 0; i < 4; i++) {
			d.click(v.findViewById(tabs[i]));
			assertEquals(first[i], name(page(shops, i + 1, 20), 1));
		}
		assertEquals("首尔", text(v, R.id.titleText));
		d.click(v.findViewById(R.id.titleTab_1_off));
		food = page(shops, 0, 20);

		// The banner tap opens the server's ad page and counts one click on the fourth ad row.
		d.click(v.findViewById(R.id.shop_banner));
		Intent ad = d.started();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals(d.server.baseUrl() + "img/ad_page.png", ad.getDataString());
		assertEquals(1, d.server.ads().get(3).getInt("ad_clicks"));

		// Rows are fetched again after each tap because the list may rebind its views. The count
		// shown must match the server's shop_popular, and the icon must be the pressed drawable.
		View row = d.row(food, 1);
		d.click(row.findViewById(R.id.interestBox));
		favourites(1);
		assertEquals(d.server.shops().get(0).getInt("shop_popular"), Integer.parseInt(text(d.row(food, 1), R.id.interestNum)));
		assertEquals(R.drawable.list_ico_interest_dw, shadowOf(((ImageView) d.row(food, 1).findViewById(R.id.interestBox)).getDrawable()).getCreatedFromResId());
		d.click(d.row(food, 1).findViewById(R.id.interestBox));
		favourites(0);

		// Position 1, the first shop, starts the detail with type 1 and number 1.
		food.performItemClick(null, 1, 0);
		Intent detail = d.started();
		assertEquals(ShopDetail_ParentViewPagerActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("SHOP_TYPE", 0));
		assertEquals(1, detail.getIntExtra("SHOP_NO", 0));
	}

	@Test
	public void regionChangeReloadsTravelTabAndLoginSendsTheNewUser() throws Exception {
		// Starts logged out with the tutorial flag already set, then reaches the shop list from a
		// fresh launch.
		Common.clearUserInfo();
		d.app.getSharedPreferences("pref", 0).edit().putString("TUTORIAL_VIEW", "1").commit();
		d.launch();
		d.next(ActivitySwitch.class);
		main = d.next(FragmentMain.class);
		d.click(main, R.id.home_menu_1);
		ShopList_ParentViewPagerFragment shops = d.top(main);
		d.click(shops.getView().findViewById(R.id.home_titleBox));
		d.click(d.dialog().findViewById(R.id.others));
		S00011 regions = d.top(main);
		ArrayList<View> town = new ArrayList<View>();
		// The town is found by its text in row 1 of the S00011 list, which is awaited at 3 rows.
		d.row(d.rows(regions.getView(), R.id.list_view, 3), 1).findViewsWithText(town, "海云台", View.FIND_VIEWS_WITH_TEXT);
		d.click(town.get(0));
		shops = d.top(main);
		d.click(shops.getView().findViewById(R.id.titleTab_5_off));
		ListView travel = page(shops, 4, 1);
		assertEquals("海云台游船", name(travel, 1));
		assertEquals("釜山", text(shops.getView(), R.id.titleText));

		// The recent-region dialog lists 明洞 in item2, and choosing it reloads the travel page with
		// a 首尔 shop.
		d.click(shops.getView().findViewById(R.id.home_titleBox));
		TextView recent = (TextView) d.dialog().findViewById(R.id.item2);
		assertEquals("明洞", recent.getText().toString());
		d.click(recent);
		waitName(travel, 1, "首尔观光");
		d.click(shops.getView().findViewById(R.id.titleTab_1_off));
		ListView food = page(shops, 0, 20);
		assertEquals("明洞烤肉 2", name(food, 1));

		// A heart tap while logged out opens S00005. After the login result is returned, a second
		// tap stores a favourite under the member's number.
		d.click(d.row(food, 1).findViewById(R.id.interestBox));
		Activity login = d.next(S00005.class);
		d.type(login, R.id.emailText, member.getString("user_id"));
		d.type(login, R.id.pwText, member.getString("user_pswd"));
		d.click(login, R.id.loginBt);
		d.waitFor(finished(login));
		d.returnResult(login, main);
		d.click(d.row(food, 1).findViewById(R.id.interestBox));
		favourites(1);
		assertEquals(member.getInt("no"), d.server.favourites().get(0).getInt("popular_user_no"));
	}

	@Test
	public void recentRegionsSkipATownNoLongerKnown() throws Exception {
		// The stored recent list is 2,99,3. Only 2 and 3 fill item1 and item2, and item3 is
		// hidden.
		d.app.getSharedPreferences("RecentRegion", 0).edit().putString("seqList", "2,99,3").commit();
		main = d.loggedIn();
		d.click(main, R.id.home_titleBox);
		View recent = d.dialog().getWindow().getDecorView();
		assertEquals("东大门", text(recent, R.id.item1));
		assertEquals("弘大", text(recent, R.id.item2));
		assertEquals(View.GONE, recent.findViewById(R.id.item3).getVisibility());
	}

	@Test
	public void shopListComesBackWhenItsScreenIsMadeAgain() throws Exception {
		// Builds FragmentMain directly and then recreates it. The restored shop list must still
		// have its title, its first page and further paging.
		ActivityController<FragmentMain> c = Robolectric.buildActivity(FragmentMain.class).setup();
		d.click(c.get(), R.id.home_menu_1);
		c.recreate();
		d.idle();
		ShopList_ParentViewPagerFragment shops = AppDriver.fragment(c.get(), ShopList_ParentViewPagerFragment.class);
		assertEquals("明洞", text(shops.getView(), R.id.titleText));
		ListView food = page(shops, 0, 20);
		assertEquals("明洞烤肉 2", name(food, 1));
		d.scrollToEnd(food);
		page(shops, 0, 22);
		c.pause().stop().destroy();
	}

	@Test
	public void olderTravelScreensOpenTheTappedShopAndPage() throws Exception {
		main = d.loggedIn();
		S00016 city = new S00016();
		city.setTownSeq(1);
		main.addFragment(R.id.contentframe_s00010, city);
		d.idle();
		ListView list = d.rows(city.getView(), R.id.listView, 21);
		// Positions 0 and the last one are tapped before position 2. The started intent must carry
		// the SHOP_NO of the shop at position 2.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, list.getCount() - 1, 0);
		list.performItemClick(null, 2, 0);
		assertEquals(((DataShop) list.getItemAtPosition(2)).shop_no, d.started().getIntExtra("SHOP_NO", 0));

		S00015_16 travel = new S00015_16();
		travel.setTownSeq(1);
		main.addFragment(R.id.contentframe_s00010, travel);
		d.idle();
		list = d.rows(travel.getView(), R.id.listView, 20);
		// The same footer rule as the region list applies: position 21 starts nothing and the
		// scroll loads 22 rows.
		list.performItemClick(null, 21, 0);
		assertNull(shadowOf(d.app).getNextStartedActivity());
		d.scrollToEnd(list);
		d.rows(travel.getView(), R.id.listView, 22);
	}

	@Test
	public void anchoredDialogOpensUnderItsView() throws Exception {
		main = d.loggedIn();
		View home = main.findViewById(R.id.buttonTab1);
		Rect r = new Rect();
		home.getGlobalVisibleRect(r);
		CommonDialog dialog = new CommonDialog(main, home);
		// The dialog window's x is an offset from the screen's horizontal centre, so half the
		// decor width plus x must equal the anchor's centre.
		assertEquals(r.centerX(), main.getWindow().getDecorView().getWidth() / 2 + dialog.getWindow().getAttributes().x);
	}

	private ListView page(ShopList_ParentViewPagerFragment shops, final int tab, int n) {
		// A one-element array lets the lambda keep the page it found. fragmentMap, the page and
		// its view can each be missing at first.
		final S00015[] p = new S00015[1];
		d.waitFor(() -> shops.fragmentMap != null && (p[0] = shops.fragmentMap.get(tab)) != null && p[0].getView() != null);
		return d.rows(p[0].getView(), R.id.listView, n);
	}

	private String name(ListView lv, int position) {
		return text(d.row(lv, position), R.id.shop_name);
	}

	private void waitName(final ListView lv, final int position, final String name) {
		// Checks the count first so the row at position exists. The assert repeats the check with
		// the shop name as its message.
		d.waitFor(() -> lv.getCount() > position && name(lv, position).startsWith(name));
		assertTrue(name(lv, position), name(lv, position).startsWith(name));
	}

	private void favourites(final int n) {
		d.waitFor(() -> d.server.favourites().size() == n);
		assertEquals(n, d.server.favourites().size());
	}

	private Callable<Boolean> finished(final Activity a) {
		return () -> a.isFinishing();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
