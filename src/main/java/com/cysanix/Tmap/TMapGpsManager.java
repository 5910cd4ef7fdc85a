package com.cysanix.Tmap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Location updates from the GPS and network providers, handed to the context it was made with
 * when that context implements onLocationChangedCallback.
 */
public class TMapGpsManager {
	/**
	 * Updates come at most about once a second per provider; a minimum distance of 0 means no
	 * movement is needed.
	 */
	private static final long MIN_TIME = 1000;
	private static final float MIN_DISTANCE = 0;

	public interface onLocationChangedCallback {
		void onLocationChange(Location location);
	}

	private Context mContext;
	private LocationManager mLocationManager;

	private LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Updates are dropped when the context does not implement the callback.
			if (mContext instanceof onLocationChangedCallback)
				((onLocationChangedCallback) mContext).onLocationChange(location);
		}
	};

	public TMapGpsManager(Context context)
	{
		this.mContext = context;
		this.mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Starts updates from every enabled provider, on the calling thread's looper. Returns false when
	 * no provider is enabled (or location may not be read), so no update will come.
	 */
	public boolean open()
	{
		boolean opened = false;
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			try {
				if (mLocationManager.isProviderEnabled(provider)) {
					// Both providers can be on at once, and both feed the same listener.
					mLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, mLocationListener);
					opened = true;
				}
			} catch (Exception e) {
				// A missing provider or a missing location permission leaves that provider off.
			}
		}
		return opened;
	}

	public void close()
	{
		// All providers share one listener, so this stops every provider that open started.
		mLocationManager.removeUpdates(mLocationListener);
	}
}
