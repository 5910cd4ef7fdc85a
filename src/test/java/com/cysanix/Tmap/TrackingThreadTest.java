package com.cysanix.Tmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackingThreadTest {
	@Test
	public void followsTheLocation() throws Exception {
		TMapView view = new TMapView(RuntimeEnvironment.getApplication());
		view.setLocationPoint(129.1604, 35.1587);
		TrackingThread tracking = new TrackingThread(view);
		tracking.startTracking();
		for (int i = 0; i < 50 && view.getLatitude() != 35.1587; i++)
			Thread.sleep(100);
		tracking.stopTracking();

		assertEquals(35.1587, view.getLatitude(), 0);
		assertEquals(129.1604, view.getLongitude(), 0);
		assertFalse(tracking.IsTracking());
	}
}
