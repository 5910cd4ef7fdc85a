package com.cysanix.Tmap;

import java.io.Closeable;
import java.util.Locale;

/**
 * Licence-check results, stream closing and map distance helpers.
 */
public class MapUtils
{
	public static boolean IsVerifyApiKey = false;
	public static boolean IsVerifyBizappId = false;

	private static final double EARTH_CIRCUMFERENCE = 40075016.686; // metres at the equator

	/**
	 * Any exception is swallowed, including the one from a null stream.
	 */
	public static void closeStream(Closeable stream)
	{
		try
		{
			stream.close();
		}
		catch (Exception e)
		{
		}
	}

	// 850 gives "850m", 1234 gives "1.2km"
	public static String getFormattedDistance(int meters)
	{
		if (meters < 1000)
			return meters + "m";
		// Locale.US keeps a dot as the decimal separator on every device; 999 gives "999m" and
		// 1000 gives "1.0km".
		return String.format(Locale.US, "%.1fkm", meters / 1000.0);
	}

	// Metres as pixels at the given zoom and latitude (Web Mercator, tileSize pixels per tile).
	public int getLengthXFromMeters(int zoom, double latitude, double longitude, float meters, int tileSize, int viewWidth)
	{
		// At latitude 0, zoom 0 and 256-pixel tiles, one pixel is about 156543 m; each zoom level
		// halves that.
		double metersPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(latitude)) / (tileSize * Math.pow(2, zoom));
		return (int) Math.round(meters / metersPerPixel);
	}
}
