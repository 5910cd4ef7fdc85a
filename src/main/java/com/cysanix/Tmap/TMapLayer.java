package com.cysanix.Tmap;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * An overlay drawn over the map by TMapView.
 */
public interface TMapLayer
{
	void initLayer(TMapView view);

	void draw(Canvas canvas, RectF latlonRect, boolean nightMode);

	void destroyLayer();

	boolean onTouchEvent(PointF point);

	boolean onLongPressEvent(PointF point);

	boolean drawInScreenPixels();
}
