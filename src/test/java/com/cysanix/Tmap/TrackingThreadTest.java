/*
 * Checks that TrackingThread moves the view's centre to its location point while tracking and ends
 * by itself when no location is available.
 */
package com.cysanix.Tmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
		view.setCenterPoint(129.1604, 35.1587);
		TMapPoint here = view.getLocationPoint();
		TrackingThread tracking = new TrackingThread(view);
		assertFalse(tracking.IsTracking());
		tracking.startTracking();
		// Waits up to five seconds for the centre latitude to leave its start value; after
		// stopping, the centre must equal the location point exactly.
		for (int i = 0; i < 50 && view.getLatitude() == 35.1587; i++)
			Thread.sleep(100);
		tracking.stopTracking();

		assertEquals(here.getLatitude(), view.getLatitude(), 0);
		assertEquals(here.getLongitude(), view.getLongitude(), 0);
		assertFalse(tracking.IsTracking());
	}

	@Test
	public void endsWhenTheLocationIsLost() throws Exception {
		// With getLocationPoint returning null, tracking still reports as started but must stop on
		// its own within five seconds.
		TMapView view = new TMapView(RuntimeEnvironment.getApplication()) {
			public TMapPoint getLocationPoint() { return null; }
		};
		TrackingThread tracking = new TrackingThread(view);
		tracking.startTracking();
		assertTrue(tracking.IsTracking());
		for (int i = 0; i < 50 && tracking.IsTracking(); i++)
			Thread.sleep(100);
		assertFalse(tracking.IsTracking());
	}
}
