/*
 * Holds a circle's centre and radius with its fill and outline styling. After construction only
 * the fill colour and fill alpha can be changed, so the outline colour, outline alpha, width and
 * radius visibility keep the values set on their fields.
 */
package com.cysanix.Tmap;

import android.graphics.Color;

/**
 * A circle on the map: centre, radius in metres and the colours it is drawn with.
 */
public class TMapCircle
{
	public double latitude;
	public double longitude;
	private double radius;
	/**
	 * Fill and outline both start blue. The fill alpha starts at 100 and the outline alpha at 255,
	 * so by default the area draws fainter than its edge.
	 */
	private int areaColor = Color.BLUE;
	private int areaAlpha = 100;
	private int lineColor = Color.BLUE;
	private int lineAlpha = 255;
	private float circleWidth = 2;
	private boolean radiusVisible = false;

	public TMapCircle(double latitude, double longitude, double radius)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getRadius() {return radius;}
	public int getAreaColor() {return areaColor;}
	public void setAreaColor(int areaColor) {this.areaColor = areaColor;}
	public int getAreaAlpha() {return areaAlpha;}
	public void setAreaAlpha(int areaAlpha) {this.areaAlpha = areaAlpha;}
	public int getLineColor() {return lineColor;}
	public int getLineAlpha() {return lineAlpha;}
	public float getCircleWidth() {return circleWidth;}
	public boolean getRadiusVisible() {return radiusVisible;}
}
