/*
 * Checks a logged-in member's wallet tab: its banner ad, the two list buttons, the app link button
 * and the share button. Each button is tapped from the main screen, and the list screens are
 * closed with back before the next tap.
 */
package com.zennerix.daebakcoupon.tabmain;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ImageView;

import com.facebook.share.widget.ShareDialog;
import com.zennerix.daebakcoupon.AppDriver;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.sjhong3.S00119;
import com.zennerix.daebakcoupon.sjhong3.S00120;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest {
	/**
	 * This address is expected both from the app link button and as the shared content URL.
	 */
	private static final String APP_PAGE = "http://mobile.baidu.com/?source=mobres&from=1010680m#/item?docid=7720146";
	@Rule
	public final AppDriver d = new AppDriver();

	@Test
	public void bannerCouponsFavouritesAppLinkAndShare() throws Exception {
		FragmentMain main = d.loggedIn();
		d.click(main, R.id.buttonTab2);
		final ImageView banner = (ImageView) main.findViewById(R.id.banner);
		d.waitFor(() -> banner.getDrawable() != null);
		d.click(banner);
		// The wallet banner shows server ad index 6, whose ad_location is 3. Tapping it opens its
		// URL and counts one click.
		JSONObject ad = d.server.ads().get(6);
		assertEquals(3, ad.getInt("ad_location"));
		assertEquals(ad.getString("ad_url"), d.started().getDataString());
		assertEquals(1, ad.getInt("ad_clicks"));

		d.click(main, R.id.wallet_1);
		assertNotNull(AppDriver.fragment(main, S00119.class));
		main.onBackPressed();
		d.click(main, R.id.wallet_2);
		assertNotNull(AppDriver.fragment(main, S00120.class));
		main.onBackPressed();

		d.click(main, R.id.wallet_3);
		assertEquals(APP_PAGE, d.started().getDataString());

		d.click(main, R.id.wallet_4);
		// The share carries the app name as its title and the same address as the app link.
		assertEquals(main.getString(R.string.app_name), ShareDialog.getLastShared().getContentTitle());
		assertEquals(APP_PAGE, ShareDialog.getLastShared().getContentUrl().toString());
		// the Facebook screen's result, as the fragment that showed the share dialog receives it
		AppDriver.fragment(main, S00017.class).onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, null);
		assertEquals("Share successful", ShadowToast.getTextOfLatestToast());
	}
}
