/*
 * Checks NetParsor.getShopList against a hand-built reply. The full first row lands in DataShop
 * fields, with the string "12" for shop_popular read as the int 12, and a row holding only shop_no
 * gets an empty shop_name_c. A null array and an array whose element is not an object both give
 * null rather than a list. The plain Application in Config keeps the app's own startup out of this
 * parser test.
 */
package com.zennerix.daebakcoupon.sjhong;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetParsorTest {
	@Test
	public void shopListReplyGivesTheRowFields() throws Exception {
		JSONObject reply = new JSONObject("{\"result\":true,\"data\":[{\"shop_no\":7,\"shop_type\":2,"
				+ "\"shop_name_c\":\"Noodle\",\"shop_popular\":\"12\",\"shop_list_photo\":\"http://h/a.png\","
				+ "\"coupon1_no\":3,\"coupon1_list_c\":\"10% off\"},{\"shop_no\":8}]}");
		ArrayList<DataShop> shops = NetParsor.getShopList(reply.getJSONArray("data"));
		assertEquals(2, shops.size());
		DataShop s = shops.get(0);
		assertEquals(7, s.shop_no);
		assertEquals(2, s.shop_type);
		assertEquals("Noodle", s.shop_name_c);
		assertEquals(12, s.shop_popular);
		assertEquals("http://h/a.png", s.shop_list_photo);
		assertEquals("10% off", s.coupon1_list_c);
		assertEquals("", shops.get(1).shop_name_c);
		assertNull(NetParsor.getShopList(null));
		assertNull(NetParsor.getShopList(new JSONArray("[1]")));
	}
}
