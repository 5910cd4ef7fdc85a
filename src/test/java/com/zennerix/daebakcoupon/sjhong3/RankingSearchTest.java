/*
 * Checks the third tab's ranking and search screen for a logged-in member. setUp opens the tab and
 * keeps the S00012 fragment's view, which holds the ranking list, the result list and the search
 * header. The ranking test rebuilds the expected order from the server's shops. The search tests
 * type a query, read the paged results and change DataShop fields directly to see how a row
 * renders.
 */
package com.zennerix.daebakcoupon.sjhong3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennerix.daebakcoupon.AppDriver;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.sjhong.DataShop;
import com.zennerix.daebakcoupon.sjhong2.ShopDetail_ParentViewPagerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankingSearchTest {
	@Rule
	public final AppDriver d = new AppDriver();
	private FragmentMain main;
	private View v;

	@Before
	public void setUp() throws Exception {
		main = d.loggedIn();
		d.click(main, R.id.buttonTab3);
		v = AppDriver.fragment(main, S00012.class).getView();
	}

	@Test
	public void rankingListsTheShopsByFavouritesUnderTodaysTitle() throws Exception {
		// Expected order is most shop_popular first, with ties broken by lower shop_no. For
		// example, two shops with 5 favourites numbered 3 and 7 rank 3, then 7.
		List<JSONObject> ranked = new ArrayList<JSONObject>(d.server.shops());
		Collections.sort(ranked, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int c = b.optInt("shop_popular") - a.optInt("shop_popular");
				return c != 0 ? c : a.optInt("shop_no") - b.optInt("shop_no");
			}
		});
		ListView ranking = d.rows(v, R.id.listView1, 21);
		Calendar now = Calendar.getInstance();
		// Position 0 is a title row, so rank n sits at position n.
		View title = d.row(ranking, 0);
		assertEquals(d.app.getString(R.string.인기업체_순위), text(title, R.id.title));
		// Calendar.MONTH counts from zero, hence the +1. No part is zero-padded, so the fifth day
		// of the third month ends in .3.5.
		assertEquals(now.get(Calendar.YEAR) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.DATE), text(title, R.id.date));
		assertEquals(d.app.getString(R.string._1위) + " " + ranked.get(0).getString("shop_name_c"), rank(ranking, 1));
		assertEquals(d.app.getString(R.string._10위) + " " + ranked.get(9).getString("shop_name_c"), rank(ranking, 10));
		// Only ranks 1 to 10 use the rank label strings; rank 11 shows the bare number.
		assertEquals("11 " + ranked.get(10).getString("shop_name_c"), rank(ranking, 11));

		// Position 2 is rank 2, the second shop in the expected order.
		ranking.performItemClick(null, 2, 0);
		Intent detail = d.started();
		assertEquals(ShopDetail_ParentViewPagerActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(ranked.get(1).getInt("shop_no"), detail.getIntExtra("SHOP_NO", 0));
	}

	@Test
	public void searchPagesTogglesTheRowsFavouriteAndGoesBack() throws Exception {
		d.type(main, R.id.search, "烤肉");
		d.click(v.findViewById(R.id.img_search));
		ListView found = d.rows(v, R.id.listView2, 20);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals("明洞烤肉 2", text(d.row(found, 0), R.id.shop_name));
		found.performItemClick(null, 20, 0);
		assertNull(shadowOf(d.app).getNextStartedActivity());
		d.scrollToEnd(found);
		d.rows(v, R.id.listView2, 22);
		// With all 22 rows loaded the list keeps no footer.
		assertEquals(0, found.getFooterViewsCount());

		View row = d.row(found, 0);
		d.click(row.findViewById(R.id.interestBox));
		d.waitFor(() -> d.server.favourites().size() == 1);
		// The first search result is server shop index 1, whose favourite was just added.
		JSONObject shop = d.server.shops().get(1);
		assertEquals(shop.getInt("shop_no"), d.server.favourites().get(0).getInt("popular_shop_no"));
		// The row is fetched again after the tap. Its count shows the shop's current shop_popular
		// next to the filled heart drawable.
		row = d.row(found, 0);
		assertEquals(shop.getString("shop_popular"), text(row, R.id.interestNum));
		assertEquals(R.drawable.list_ico_interest_dw, shadowOf(((ImageView) row.findViewById(R.id.interestBox)).getDrawable()).getCreatedFromResId());

		found.performItemClick(null, 0, 0);
		assertEquals(shop.getInt("shop_no"), d.started().getIntExtra("SHOP_NO", 0));

		// Going back hides the results and the back button, shows the ranking again and clears the
		// search field.
		d.click(v.findViewById(R.id.header_back));
		assertEquals(View.GONE, found.getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.header_back).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.listView1).getVisibility());
		assertEquals("", text(v, R.id.search));
	}

	@Test
	public void searchRowsShowEachCouponWithItsLabel() throws Exception {
		d.type(main, R.id.search, "烤肉");
		d.click(v.findViewById(R.id.img_search));
		ListView found = d.rows(v, R.id.listView2, 20);
		// This is the DataShop behind the first row. Changing its fields and rendering a fresh row
		// shows how each coupon line is built.
		DataShop shop = (DataShop) found.getItemAtPosition(0);
		assertEquals("九折优惠\n免费饮料", coupons(found));
		shop.coupon1_down_cnt = shop.coupon1_total_cnt;
		// Once every copy of coupon 1 is downloaded, its line gets the closing label in front.
		assertEquals(d.app.getString(R.string.마감) + " 九折优惠\n免费饮料", coupons(found));
		// A coupon number of 0 drops that coupon's line.
		shop.coupon1_no = 0;
		assertEquals("免费饮料", coupons(found));
		Locale locale = Locale.getDefault();
		// The second coupon's text follows the default locale, and shop_type 5 doesn't change it.
		// The finally block restores the old locale so later tests in the same run see it.
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		try {
			assertEquals("免費飲料", coupons(found));
			shop.shop_type = 5;
			assertEquals("免費飲料", coupons(found));
		} finally {
			Locale.setDefault(locale);
		}
	}

	private String coupons(ListView lv) {
		// Builds a new row for position 0 with no view to reuse, so it reflects the DataShop's
		// current fields.
		return text(lv.getAdapter().getView(0, null, lv), R.id.shop_content);
	}

	private String rank(ListView lv, int position) {
		View row = d.row(lv, position);
		return text(row, R.id.rank) + " " + text(row, R.id.name);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
