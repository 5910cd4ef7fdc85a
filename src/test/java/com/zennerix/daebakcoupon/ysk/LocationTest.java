/*
 * Tests the location page in two settings. With every provider off, a prompt offers the location
 * settings. On a shop detail screen's third tab, the page shows the shop and follows simulated GPS
 * fixes built by at. The test idles after each fix so the screen updates before its texts are
 * read.
 */
package com.zennerix.daebakcoupon.ysk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import com.zennerix.daebakcoupon.AppDriver;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.main.FragmentMain;
import com.zennerix.daebakcoupon.sjhong2.ShopDetail_ParentViewPagerActivity;
import com.zennerix.daebakcoupon.view.CustomPopupGPSbtn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;

/** The shop's location page, from home's shop button and from the shop detail's third tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationTest {
	@Rule
	public final AppDriver d = new AppDriver();

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a GPS fix at the given place, stamped with the current wall-clock and
	 * elapsed-realtime times.
	 */
	private static Location at(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	@Test
	public void offersSettingsWhenOffAndFollowsTheGps() throws Exception {
		FragmentMain main = d.loggedIn();
		ShadowLocationManager gps = shadowOf((LocationManager) d.app.getSystemService(Context.LOCATION_SERVICE));
		// With both providers off, the page shows the off text and the settings prompt.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		d.click(main, R.id.shop);
		ShopBaseActivity base = d.next(ShopBaseActivity.class);
		CustomPopupGPSbtn ask = d.next(CustomPopupGPSbtn.class);
		assertEquals("Location is off", text(base, R.id.location_my_position));
		// The page opens on tab 3, and tapping tab 1 selects it alone.
		assertTrue(base.findViewById(R.id.rl_tab3).isSelected());
		d.click(base, R.id.rl_tab1);
		assertTrue(base.findViewById(R.id.rl_tab1).isSelected());
		assertFalse(base.findViewById(R.id.rl_tab3).isSelected() || base.findViewById(R.id.rl_tab2).isSelected());
		d.click(ask, R.id.confirm_btn);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, d.started().getAction());

		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Opens the detail screen directly for shop type 1, number 1.
		final ShopDetail_ParentViewPagerActivity det = d.open(new Intent(d.app, ShopDetail_ParentViewPagerActivity.class)
				.putExtra("SHOP_TYPE", 1).putExtra("SHOP_NO", 1));
		d.click(det, R.id.titleTab_3_off);
		// The shop's address loads asynchronously.
		d.waitFor(() -> text(det, R.id.location_shop_address).length() > 0);
		assertEquals("明洞烤肉 1\n명동 고기집 首尔中区明洞路1号 02-771-0001", text(det, R.id.location_shop_name) + " "
				+ text(det, R.id.location_shop_address) + " " + text(det, R.id.location_shop_tel));
		gps.simulateLocation(at(37.5665, 126.9780));
		d.idle();
		// The position shows six decimals, and the first fix is 518 m from the shop, shown in
		// metres.
		assertEquals("37.566500, 126.978000 518m", text(det, R.id.location_my_position) + " " + text(det, R.id.location_distance));
		d.later(2000);
		// The second fix is farther away, 1.4 km, shown in kilometres with one decimal.
		gps.simulateLocation(at(37.5547, 126.9707));
		d.idle();
		assertEquals("37.554700, 126.970700 1.4km", text(det, R.id.location_my_position) + " " + text(det, R.id.location_distance));
		// With GPS on, nothing else was started.
		assertNull(shadowOf(d.app).getNextStartedActivity());
	}
}
