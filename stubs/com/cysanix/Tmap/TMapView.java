// Stand-in for the map library's map view (com.cysanix.Tmap.TMapView), the renderer that draws map
// tiles and layers. It draws nothing: it keeps the service keys and flags, the map centre, zoom and
// current location, and places positions on the view the way a Web-Mercator tile map does.
package com.cysanix.Tmap;

import android.content.Context;
import android.view.View;

public class TMapView extends View
{
	public static boolean mIsMapOp = false;
	public static boolean mIsMapPickat = false;
	public static String ApiKey = null;
	public static String bizAppId = null;

	public MapUtils mapUtils = new MapUtils();

	private double latitude = 37.5666;
	private double longitude = 126.9784;
	private int zoom = 15;
	private final TMapPoint locationPoint = new TMapPoint(latitude, longitude);

	public TMapView(Context context)
	{
		super(context);
	}

	public void setCenterPoint(double longitude, double latitude)
	{
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public TMapPoint getLocationPoint()
	{
		return locationPoint;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public int getZoom()
	{
		return zoom;
	}

	public int getTileSize()
	{
		return 256;
	}

	public int getMapXForPoint(double longitude, double latitude)
	{
		return (int) Math.round(getWidth() / 2.0 + worldX(longitude) - worldX(this.longitude));
	}

	public int getMapYForPoint(double longitude, double latitude)
	{
		return (int) Math.round(getHeight() / 2.0 + worldY(latitude) - worldY(this.latitude));
	}

	private double worldX(double longitude)
	{
		return (longitude + 180) / 360 * getTileSize() * Math.pow(2, zoom);
	}

	private double worldY(double latitude)
	{
		double sin = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * getTileSize() * Math.pow(2, zoom);
	}
}
