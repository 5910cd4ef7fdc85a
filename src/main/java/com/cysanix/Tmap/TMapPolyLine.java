package com.cysanix.Tmap;

import java.util.ArrayList;

/**
 * Points of a line, in the order they were added.
 */
public class TMapPolyLine
{
	private ArrayList<TMapPoint> linePoints = new ArrayList<TMapPoint>();

	public void addLinePoint(TMapPoint point)
	{
		// Duplicates and null are stored as given; nothing is checked.
		linePoints.add(point);
	}
}
