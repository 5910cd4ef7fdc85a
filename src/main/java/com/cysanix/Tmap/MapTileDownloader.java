package com.cysanix.Tmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the tiles a ResourceManager asks for, one at a time on a worker thread, and hands each
 * bitmap back to that manager's cache: map tiles (type 0) by tile id, overlay tiles (type 1) by the
 * id of their x, y and zoom in the traffic, bicycle or facility cache their URL names.
 */
public class MapTileDownloader
{
	private ResourceManager resourceManager = null;
	/**
	 * A single thread runs the requests one after another, in the order they were queued.
	 */
	private ExecutorService worker = Executors.newSingleThreadExecutor();

	public void setResourceManager(ResourceManager resourceManager)
	{
		this.resourceManager = resourceManager;
	}

	public void requestToDownload(final TileLoadDownloadRequest req)
	{
		worker.execute(new Runnable()
		{
			public void run()
			{
				InputStream is = null;
				try
				{
					URLConnection con = new URL(req.url).openConnection();
					// Connecting and reading get 5 s each, so a stalled tile holds up the tiles
					// queued behind it for only that long.
					con.setConnectTimeout(5 * 1000);
					con.setReadTimeout(5 * 1000);
					is = con.getInputStream();
					// decodeStream gives null for data that is not an image; such a tile is
					// dropped without a callback.
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					if (bitmap != null)
						loaded(req, bitmap);
				}
				catch (Exception e)
				{
				}
				// This is reached after a failure too, since the catch swallows every exception.
				if (is != null)
					MapUtils.closeStream(is);
			}
		});
	}

	public void requestToFileDownload(final TileLoadDownloadRequest req)
	{
		worker.execute(new Runnable()
		{
			public void run()
			{
				// The file only fills the cache; unlike a downloaded map tile, it is not passed to
				// insertImage.
				Bitmap bitmap = BitmapFactory.decodeFile(req.filepath);
				if (bitmap != null)
					resourceManager.setTileImageFromCache(req.tileId, bitmap);
			}
		});
	}

	private void loaded(TileLoadDownloadRequest req, Bitmap bitmap)
	{
		// Type 0 is cached and also handed to insertImage under its tile id.
		if (req.type == 0)
		{
			resourceManager.setTileImageFromCache(req.tileId, bitmap);
			resourceManager.insertImage(req.tileId, bitmap);
			return;
		}
		// Overlay tiles are keyed by x, y and zoom with a null first argument, not by req.tileId.
		String id = resourceManager.calculateTileId(null, req.x, req.y, req.zoom);
		// The URL picks the cache: anything that is neither traffic nor facility goes to the
		// bicycle cache.
		if (req.url.contains("/rtti/"))
			resourceManager.setTafficFromCache(id, bitmap);
		else if (req.url.contains("/facility_"))
			resourceManager.setBicyclefacilityFromCache(id, bitmap);
		else
			resourceManager.setBicycleFromCache(id, bitmap);
	}

	/**
	 * One tile to load: from url, or from filepath when the tile is stored on disk.
	 */
	public class TileLoadDownloadRequest
	{
		public String url;
		public String tileId;
		public int x, y, zoom, type;
		public String filepath = null;

		/**
		 * dir, file and tileSource are not stored, so filepath stays null unless it is set
		 * directly.
		 */
		public TileLoadDownloadRequest(File dir, String url, File file, String tileId, ITileSource tileSource, int x, int y, int zoom, int type)
		{
			this.url = url;
			this.tileId = tileId;
			this.x = x;
			this.y = y;
			this.zoom = zoom;
			this.type = type;
		}
	}
}
