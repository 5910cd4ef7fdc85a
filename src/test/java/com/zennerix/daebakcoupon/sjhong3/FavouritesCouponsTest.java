/*
 * Drives the two wallet lists of a logged-in member: favourite shops and downloaded coupons. Each
 * test seeds 22 records for the first member into the driver's server and opens the wallet tab and
 * one of its buttons through open. It then checks the paged list before and after scrolling, acts
 * on a row, and checks both the list and the server records. Server lists are read by index, so a
 * removal shifts later records down by one.
 */
package com.zennerix.daebakcoupon.sjhong3;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennerix.daebakcoupon.AppDriver;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.sjhong2.ShopDetail_ParentViewPagerActivity;
import com.zennerix.daebakcoupon.tabmain.S00017;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesCouponsTest {
	@Rule
	public final AppDriver d = new AppDriver();
	private FragmentMain main;
	private int user;

	@Before
	public void setUp() throws Exception {
		// Every seeded favourite and download carries this member number as its owner.
		user = d.server.members().get(0).getInt("no");
	}

	@Test
	public void favouritesPageAndTheHeartRemovesAShop() throws Exception {
		for (int i = 1; i <= 22; i++)
			d.server.favourites().add(new JSONObject().put("popular_no", i).put("popular_user_no", user).put("popular_shop_no", i));
		open(R.id.wallet_2);
		// The first shop sits at position 1, and 22 favourites give 23 rows once scrolled, so the
		// list holds one row besides the shops.
		ListView list = d.rows(d.top(main).getView(), R.id.listView, 21);
		assertEquals("明洞烤肉 1", text(d.row(list, 1), R.id.shop_name));
		d.scrollToEnd(list);
		d.rows(d.top(main).getView(), R.id.listView, 23);

		d.click(d.row(list, 1).findViewById(R.id.interestBox));
		// Removing shop 1 takes the list from 23 rows to 22 and deletes its server record. Shop 2
		// then moves up to server index 0 and list position 1.
		d.waitFor(count(list, 22));
		assertEquals(21, d.server.favourites().size());
		assertEquals(2, d.server.favourites().get(0).getInt("popular_shop_no"));
		assertEquals("明洞烤肉 2", text(d.row(list, 1), R.id.shop_name));

		// Position 1 now holds shop 2, so the detail screen gets SHOP_NO 2.
		list.performItemClick(null, 1, 0);
		Intent detail = d.started();
		assertEquals(ShopDetail_ParentViewPagerActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("SHOP_TYPE", 0));
		assertEquals(2, detail.getIntExtra("SHOP_NO", 0));
	}

	@Test
	public void myCouponsShowTheirStateAndAreUsedOrDeleted() throws Exception {
		// Download 1 is already used and download 2 passed its deadline a day ago. The other
		// twenty stay valid for 30 days, so rows 0, 1 and 2 show one state each.
		for (int i = 1; i <= 22; i++)
			d.server.downloads().add(new JSONObject().put("down_no", i).put("user_no", user).put("coupon_no", 1)
					.put("down_use", i == 1 ? "Y" : "N").put("down_time", day(-3)).put("down_use_time", "")
					.put("coupon_dead_line", day(i == 2 ? -1 : 30)));
		open(R.id.wallet_1);
		ListView list = d.rows(d.top(main).getView(), R.id.listView, 20);
		d.scrollToEnd(list);
		d.rows(d.top(main).getView(), R.id.listView, 22);
		View row = d.row(list, 2);
		assertEquals("九折优惠", text(row, R.id.title));
		assertEquals("明洞烤肉 1", text(row, R.id.message));
		// The due date is the date part of day(30) with dashes turned into slashes, so yyyy-MM-dd
		// HH:mm:ss shows as yyyy/MM/dd.
		assertEquals(d.app.getString(R.string.사용기간) + " : " + day(30).substring(0, 10).replace("-", "/"), text(row, R.id.due_date));
		assertEquals(View.VISIBLE, d.row(list, 0).findViewById(R.id.alreadyUsed).getVisibility());
		assertEquals(View.VISIBLE, d.row(list, 1).findViewById(R.id.expired).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.use).getVisibility());

		d.click(row.findViewById(R.id.use));
		// Using a coupon takes two taps: the use button in the first dialog, then confirm in the
		// dialog that asks the question checked below.
		d.click(d.dialog().findViewById(R.id.use));
		assertEquals(d.app.getString(R.string.쿠폰을_사용하시겠습니까), text(d.dialog().getWindow().getDecorView(), R.id.custom1_textview));
		d.click(d.dialog().findViewById(R.id.confirm_btn));
		// Server index 2 is download 3, the coupon in row 2.
		d.waitFor(() -> "Y".equals(d.server.downloads().get(2).getString("down_use")));
		assertEquals(View.VISIBLE, d.row(list, 2).findViewById(R.id.alreadyUsed).getVisibility());

		d.click(d.row(list, 1).findViewById(R.id.expired));
		d.click(d.dialog().findViewById(R.id.confirm_btn));
		// Deleting the expired download 2 leaves 21 rows and 21 records, and download 3 slides to
		// server index 1.
		d.waitFor(count(list, 21));
		assertEquals(21, d.server.downloads().size());
		assertEquals(3, d.server.downloads().get(1).getInt("down_no"));
	}

	private void open(int button) throws Exception {
		main = d.loggedIn();
		d.click(main, R.id.buttonTab2);
		d.click(AppDriver.fragment(main, S00017.class).getView().findViewById(button));
	}

	/**
	 * Gives waitFor a condition that holds once the adapter reports exactly n rows.
	 */
	private Callable<Boolean> count(final ListView lv, final int n) {
		return () -> lv.getAdapter().getCount() == n;
	}

	/**
	 * The L keeps the product in long: 30 days is 2,592,000,000 ms, past the int maximum of
	 * 2,147,483,647.
	 */
	private static String day(int days) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
