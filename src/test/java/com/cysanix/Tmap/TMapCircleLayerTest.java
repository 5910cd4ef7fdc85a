/*
 * Draws one circle through TMapCircleLayer and checks its centre and radius in pixels.
 */
package com.cysanix.Tmap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TMapCircleLayerTest {
	@Test
	public void drawsCirclesAtTheirPlaceAndSize() {
		TMapView view = new TMapView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 400, 400);
		// The view's centre is given longitude first, while TMapCircle takes latitude first; both
		// name the same point, so the circle's centre lands on pixel (200, 200) of the 400 by 400
		// view.
		view.setCenterPoint(126.9780, 37.5665);
		TMapCircle circle = new TMapCircle(37.5665, 126.9780, 200); // 200 m is 53 px at zoom 15
		circle.setAreaColor(Color.RED);
		circle.setAreaAlpha(255);
		TMapCircleLayer layer = new TMapCircleLayer();
		layer.initLayer(view);
		layer.Circles.put("shop", circle);
		Bitmap map = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		layer.draw(new Canvas(map), null, false);

		assertEquals(Color.RED, map.getPixel(200, 200));
		// With full alpha the area is exactly red; 48 px out lies inside the 53 px radius and 58
		// px out lies outside, where the bitmap keeps its transparent 0.
		assertEquals(Color.RED, map.getPixel(200, 200 - 48));
		assertEquals(0, map.getPixel(200, 200 - 58));
		assertEquals(0, map.getPixel(200 + 58, 200));
	}
}
