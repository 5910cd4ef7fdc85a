/*
 * Checks that ResourceManager downloads map tiles and traffic and bicycle overlays from a local
 * test server and keeps them in its caches, each keyed by zoom, x and y with the file extension.
 */
package com.cysanix.Tmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.TMapServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceManagerTest {
	/**
	 * Polls up to 100 times at 100 ms, about ten seconds, and returns the last result, which may
	 * still be null.
	 */
	private static Bitmap waitFor(Callable<Bitmap> cached) throws Exception {
		for (int i = 0; i < 100 && cached.call() == null; i++)
			Thread.sleep(100);
		return cached.call();
	}

	@Test
	public void loadsAndCachesTiles() throws Exception {
		final TMapServer server = new TMapServer(false);
		ResourceManager.setBaseUrl(server.getBaseUrl());
		MapTileDownloader downloader = new MapTileDownloader();
		final ResourceManager tiles = new ResourceManager(RuntimeEnvironment.getApplication(), "com.zennerix.daebakcoupon", downloader);
		downloader.setResourceManager(tiles);
		ITileSource source = new ITileSource() {
			public String getTileFormat() { return ".png"; }
			public String getUrlToLoad(int x, int y, int zoom) { return server.getBaseUrl() + "/tmap/tiles/" + zoom + "/" + x + "/" + y + ".png"; }
		};

		// The first synchronous request finds nothing cached and returns null while the download
		// runs; for zoom 15, x 10, y 20 the cache key then becomes 15_10_20.png.
		assertNull(tiles.getTileImageForMapSync(null, source, 10, 20, 15, true));
		Bitmap tile = waitFor(() -> tiles.getTileImageFromCache("15_10_20.png"));
		assertEquals(0xFFE0E0E0, tile.getPixel(5, 5));
		// The second request must hand back the very same cached Bitmap rather than a new
		// download.
		assertSame(tile, tiles.getTileImageForMapSync(null, source, 10, 20, 15, true));

		tiles.RequestTrafficImage(10, 20, 18);
		assertEquals(0xFF4CAF50, waitFor(() -> tiles.getTrafficImageFromCache("18_10_20.jpg")).getPixel(5, 5));
		tiles.RequestBicycleImage(10, 20, 15);
		tiles.RequestBicyclefacilityImage(10, 20, 15);
		assertEquals(0xFF2196F3, waitFor(() -> tiles.getBicycleImageFromCache("15_10_20.jpg")).getPixel(5, 5));
		assertNotNull(waitFor(() -> tiles.getBicyclefacilityFromCache("15_10_20.jpg")));
		server.stop();
	}
}
