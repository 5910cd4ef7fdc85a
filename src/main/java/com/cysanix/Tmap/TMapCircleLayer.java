/*
 * Draws every TMapCircle in Circles onto the map canvas in insertion order, so later circles paint
 * over earlier ones. Each circle is filled and then outlined using two shared Paint objects that
 * are reset for every circle. Its centre is projected to screen pixels by the view, and its radius
 * in meters is converted to pixels at the view's current zoom and position. initLayer must run
 * before draw, because it stores the view and creates the paints.
 */
package com.cysanix.Tmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TMapCircleLayer implements TMapLayer {

	public Map<String, TMapCircle> Circles = new LinkedHashMap<String, TMapCircle>();

	private TMapView view = null;
	private DisplayMetrics dm = null;
	private Paint paintCircle_FILL = null;
	private Paint paintCircle_STROKE = null;
	private Paint paintRadius = null;
	private Paint paintRadiusText = null;
	
	public void initLayer(TMapView view) {
		this.view = view;
		dm = new DisplayMetrics();
		WindowManager wmgr = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
		wmgr.getDefaultDisplay().getMetrics(dm);
		paintCircle_FILL = new Paint();
		paintCircle_FILL.setStyle(Paint.Style.FILL);
		paintCircle_STROKE = new Paint();
		paintCircle_STROKE.setStyle(Paint.Style.STROKE);
		paintRadius = new Paint();
		paintRadius.setColor(Color.RED);
		paintRadius.setStyle(Paint.Style.FILL);
		paintRadius.setAlpha(100);
		paintRadius.setPathEffect(new CornerPathEffect(16));
		paintRadiusText = new Paint();
		paintRadiusText.setColor(Color.BLACK);
		paintRadiusText.setTextSize(20);
		paintRadiusText.setStyle(Paint.Style.STROKE);
		paintRadiusText.setTypeface(Typeface.create((String) null, Typeface.BOLD));
	}

	public void draw(Canvas canvas, RectF latlonRect, boolean nightMode) {
		// Copies the keys so the loop works over a fixed, indexable list.
		ArrayList<String> keys = new ArrayList<String>(Circles.keySet());
		for (int i=0; i < keys.size(); i++) {
			paintCircle_FILL.setColor(Circles.get(keys.get(i)).getAreaColor());
			// setAlpha must follow setColor, because setColor replaces the alpha with the color's
			// own.
			paintCircle_FILL.setAlpha(Circles.get(keys.get(i)).getAreaAlpha());
			paintCircle_STROKE.setColor(Circles.get(keys.get(i)).getLineColor());
			paintCircle_STROKE.setAlpha(Circles.get(keys.get(i)).getLineAlpha());
			paintCircle_STROKE.setStrokeWidth(Circles.get(keys.get(i)).getCircleWidth());

			int x = view.getMapXForPoint(Circles.get(keys.get(i)).longitude, Circles.get(keys.get(i)).latitude);
			int y = view.getMapYForPoint(Circles.get(keys.get(i)).longitude, Circles.get(keys.get(i)).latitude);
			float r = (float) Circles.get(keys.get(i)).getRadius();
			// The pixel radius depends on the view's zoom, centre, tile size and width, so the
			// same circle changes size on screen as the map moves or zooms.
			int radius = view.mapUtils.getLengthXFromMeters(view.getZoom(), view.getLatitude(), view.getLongitude(), r, view.getTileSize(), view.getWidth());
			canvas.drawCircle(x, y, radius, paintCircle_FILL);
			canvas.drawCircle(x, y, radius, paintCircle_STROKE);
			if (Circles.get(keys.get(i)).getRadiusVisible()) {
				// The label starts 70 px left of the circle's right edge and 10 px below its
				// centre; r is truncated to whole meters before formatting.
				canvas.drawText(MapUtils.getFormattedDistance((int)r), x+radius-70, y+10, paintRadiusText);
			}
		}
	}

	public void destroyLayer() {

	}

	public boolean onTouchEvent(PointF ltp) {
		return false;
	}

	public boolean onLongPressEvent(PointF ltp) {
		return false;
	}

	public boolean drawInScreenPixels() {
		return false;
	}
}
