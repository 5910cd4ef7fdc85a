/*
 * Keeps map tiles in three size-bounded in-memory caches (base, bicycle, bicycle facility) and a
 * small time-stamped traffic map. It also mirrors base tiles as PNG files in a per-package
 * directory, whose file names are tracked in nameInFS. A base-tile lookup checks memory first. On
 * a miss it hands a request to the shared MapTileDownloader, pointed at the local file when the
 * name is in nameInFS and at the network otherwise. Overlay requests build URLs from the static
 * prefixes that setBaseUrl sets, so setBaseUrl must be called before any Request method.
 */
package com.cysanix.Tmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceManager
{
	/**
	 * Static, so every instance shares one base URL; setBaseUrl derives the two prefixes below
	 * from it.
	 */
	private static String baseUrl = null;
	private static String Traffic_URL = null;
	private static String Bicycle_URL_REAL = null;

	public String PackageName = "";
	public String TILES_PATH_HD = null;
	public int MaxTileNum = 4;
	public int AddTileNum = 2;
	private String mRoute = "/data/data/";

	protected StringBuilder builder = new StringBuilder(40);
	private LruCache<String, Bitmap> cacheOfImages = null;
	/**
	 * Insertion-ordered, so the first keys are the oldest entries; setTafficFromCache relies on
	 * this when it evicts.
	 */
	protected Map<String, Traffice> cacheOfTrafficImages = new LinkedHashMap<String, Traffice>();
	private LruCache<String, Bitmap> cacheOfBicycleImages = null;
	private LruCache<String, Bitmap> cacheOfBicyclefacilityImage = null;

	/**
	 * Names of tile files in TILES_PATH_HD, oldest first; insertImage trims from the front, and
	 * getRequestedImageTile uses the list to choose file loading over network loading.
	 */
	protected ArrayList<String> nameInFS = new ArrayList<String>();
	
	public MapTileDownloader downloader = null;

	public ResourceManager(Context context, String packagename, MapTileDownloader downloader)
	{
		this.downloader = downloader;
		this.PackageName = packagename;
		// For package "a.b" this gives "/data/data/a.b/skptiles_hd".
		TILES_PATH_HD = mRoute+this.PackageName + "/" + "skptiles_hd";

		WindowManager wmgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		int w = wmgr.getDefaultDisplay().getWidth();
		int h = wmgr.getDefaultDisplay().getHeight();
		// The cache budget grows with the longer screen side: 1080x1920 gives ceil(1920/1024) = 2,
		// then (2+2+1)² = 25, times 1024 = 25600 in the KiB units that sizeOf reports, which is
		// about 25 MiB for each cache.
		double length = w < h ? h : w;
		double nTileNum = (Math.ceil(length / 1024.0));
		int nCacheTileNum = (int) (1024.0 * (nTileNum + nTileNum + 1) * (nTileNum + nTileNum + 1));
		cacheOfImages = new LruCache<String, Bitmap>(nCacheTileNum)
		{
			@Override
			protected int sizeOf(String key, Bitmap bitmap)
			{
				// Each bitmap is counted in KiB: a 256x256 ARGB_8888 tile has 1024 row bytes × 256
				// rows / 1024 = 256.
				final int bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
				return bitmapSize / 1024;
			}
		};

		cacheOfBicycleImages = new LruCache<String, Bitmap>(nCacheTileNum)
		{
			@Override
			protected int sizeOf(String key, Bitmap bitmap)
			{
				final int bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
				return bitmapSize / 1024;
			}
		};

		cacheOfBicyclefacilityImage = new LruCache<String, Bitmap>(nCacheTileNum)
		{
			@Override
			protected int sizeOf(String key, Bitmap bitmap)
			{
				final int bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
				return bitmapSize / 1024;
			}
		};
		// Must come after cacheOfImages is created, because it starts by evicting that cache; each
		// instance begins with an empty memory store and an empty tile directory.
		deleteCacheTile();
	}

	public static void setBaseUrl(String strbaseUrl)
	{
		baseUrl = strbaseUrl;
		Traffic_URL = baseUrl + "/tmap/rtti/1.0.0/";
		Bicycle_URL_REAL = baseUrl + "/tmap/tilecache.cgi/1.0.0/";
	}

	/**
	 * Empties the base-tile memory cache and deletes the files directly inside TILES_PATH_HD,
	 * skipping the delete when the directory is missing; nameInFS keeps its entries until
	 * ResetnameInFS rebuilds it.
	 */
	public void deleteCacheTile()
	{
		removeTileImageFromCache();

		File parent_hd = new File(TILES_PATH_HD);
		if (parent_hd.isDirectory())
		{
			if (parent_hd.listFiles().length > 0)
			{
				for (File file : parent_hd.listFiles())
					file.delete();
			}
		}
	}

	// clears the stored tile folder and rebuilds the list of tile file names
	public void ResetnameInFS(int ndensity)
	{
		File parent = null;
		nameInFS.clear();
		// Densities 1 to 5 all use TILES_PATH_HD and first delete its files.
		switch (ndensity)
		{
		case 1:
			parent = new File(TILES_PATH_HD);
			if (parent.isDirectory())
			{
				if (parent.listFiles().length > 0)
				{
					for (File file : parent.listFiles())
						file.delete();
				}
			}
			parent = new File(TILES_PATH_HD);
			break;
		case 2:

		case 3:

		case 4:

		case 5:
			parent = new File(TILES_PATH_HD);
			if (parent.isDirectory())
			{
				if (parent.listFiles().length > 0)
				{
					for (File file : parent.listFiles())
						file.delete();
				}
			}
			parent = new File(TILES_PATH_HD);
			break;
		default:
			break;
		}
		// Creates the directory when it is absent; otherwise records every file still present so
		// nameInFS matches the disk.
		if (!parent.isDirectory())
		{
			parent.mkdirs();
		}
		else
		{
			if (parent.listFiles().length > 0)
			{
				for (File file : parent.listFiles())
				{
					nameInFS.add(file.getName());
				}
			}
		}
	}

	/** Calculates tile id on a cartesian coordinate system */
	public synchronized String calculateTileId(ITileSource map, int x, int y, int zoom)
	{
		// builder is shared, hence the synchronized method. For example, zoom 15, x 27934, y 12700
		// and a null map give "15_27934_12700.jpg"; a non-null map supplies its own extension from
		// getTileFormat.
		builder.setLength(0);
		builder.append(zoom).append('_').append(x).append('_').append(y).append(map == null ? ".jpg" : map.getTileFormat());
		return builder.toString();
	}

	public Bitmap getTileImageForMapAsync(String file, ITileSource map, int x, int y, int zoom, boolean loadFromInternetIfNeeded)
	{
		// sync is false here, so a cache miss returns null without queuing any load.
		return getTileImageForMap(file, map, x, y, zoom, loadFromInternetIfNeeded, false, true);
	}

	protected Bitmap getTileImageForMap(String file, ITileSource map, int x, int y, int zoom, boolean loadFromInternetIfNeeded, final boolean sync, boolean loadFromFs)
	{
		return getTileImageForMap(file, map, x, y, zoom, loadFromInternetIfNeeded, sync, loadFromFs, false);
	}

	/**
	 * Returns the cached bitmap or null. On a miss with sync true it queues a load through
	 * getRequestedImageTile, which itself returns null, so a miss always yields null from this
	 * call.
	 */
	protected synchronized Bitmap getTileImageForMap(String file, ITileSource map, int x, int y, int zoom, boolean loadFromInternetIfNeeded, final boolean sync, boolean loadFromFs, boolean deleteinsdDirectly)
	{
		String tileId = file;
		if (tileId == null)
		{
			tileId = calculateTileId(map, x, y, zoom);
			if (tileId == null)
				return null;
		}

		Bitmap bitmap;
		
		if (cacheOfImages.get(tileId) == null)
		{
			String url = null;
			// A URL is built only when internet loading is allowed, and map must then be non-null;
			// otherwise the request carries a null url and can only be served from a file.
			if (loadFromInternetIfNeeded)
				url = map.getUrlToLoad(x, y, zoom);
			MapTileDownloader.TileLoadDownloadRequest req = downloader.new TileLoadDownloadRequest(null, url, null, tileId, map, x, y, zoom, 0);
			bitmap = sync ? getRequestedImageTile(req) : null;
		}
		else
			bitmap = cacheOfImages.get(tileId);
		return bitmap;
	}

	public void RequestTrafficImage(int leftPlusI, int topPlusJ, int nzoom)
	{
		String url = Traffic_URL;

		// Zoom 17 and above share the LV17 folder while the path keeps the real zoom: zoom 18, x
		// 1000, y 2000 gives "LV17/18/1000/2000.png", and zoom 12 gives "LV12/12/…".
		if (nzoom >= 17)
		{
			url = url + "LV17/" + Integer.toString(nzoom) + "/" + Integer.toString(leftPlusI) + "/" + Integer.toString(topPlusJ) + ".png";
		}
		else
		{
			url = url + "LV" + Integer.toString(nzoom) + "/" + Integer.toString(nzoom) + "/" + Integer.toString(leftPlusI) + "/" + Integer.toString(topPlusJ) + ".png";
		}

		MapTileDownloader.TileLoadDownloadRequest req = downloader.new TileLoadDownloadRequest(null, url, null, "", null, leftPlusI, topPlusJ, nzoom, 1);
		if (req.url != null)
		{
			downloader.requestToDownload(req);
		}
	}

	public void RequestBicycleImage(int leftPlusI, int topPlusJ, int nzoom)
	{
		String url = Bicycle_URL_REAL;

		// Same layout as the traffic URL, using bicCompRoad_lv folders.
		if (nzoom >= 17)
		{
			url = url + "bicCompRoad_lv17/" + Integer.toString(nzoom) + "/" + Integer.toString(leftPlusI) + "/" + Integer.toString(topPlusJ) + ".png";
		}
		else
		{
			url = url + "bicCompRoad_lv" + Integer.toString(nzoom) + "/" + Integer.toString(nzoom) + "/" + Integer.toString(leftPlusI) + "/" + Integer.toString(topPlusJ) + ".png";
		}

		MapTileDownloader.TileLoadDownloadRequest req = downloader.new TileLoadDownloadRequest(null, url, null, "", null, leftPlusI, topPlusJ, nzoom, 1);
		if (req.url != null)
		{
			downloader.requestToDownload(req);
		}
	}

	private Bitmap getRequestedImageTile(MapTileDownloader.TileLoadDownloadRequest req)
	{
		if (req.tileId != null)
		{
			// A tile already on disk is requested from TILES_PATH_HD. Otherwise a network request
			// is queued only if the memory cache still lacks the tile and a URL exists.
			if(nameInFS.contains(req.tileId))
			{
				req.filepath = TILES_PATH_HD + "/" + req.tileId;
				downloader.requestToFileDownload(req);
			}
			else if (cacheOfImages.get(req.tileId) == null)
			{
				if (req.url != null)
					downloader.requestToDownload(req);
			}
		}
		return null;
	}
	
	/**
	 * The file is written on a new thread after a 40 ms pause. When more than 30 names are listed,
	 * the 10 oldest files are deleted first, so 31 names drop to 21 and the new file makes 22. A
	 * name already listed is not rewritten, and a name is added only after its file is closed.
	 */
	public void insertImage(final String filename, final Bitmap bitmap)
	{
		// This check runs without the lock, so the thread checks both conditions again under it.
		if (nameInFS.size()>30 || !nameInFS.contains(filename))
		{
			new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						sleep(40);
					}
					catch(InterruptedException e)
					{
						
					}
					// Locking on nameInFS serialises trimming and writing between overlapping
					// insert threads.
					synchronized (nameInFS)
					{
						if(nameInFS.size()>30)
						{
							try
							{
								for(int i=0; i<10; i++)
								{
									new File(ResourceManager.this.TILES_PATH_HD + "/" + nameInFS.get(0)).delete();
									ResourceManager.this.nameInFS.remove(0);
								}
							}
							catch(Exception e)
							{
							
							}
						}
					
						if(!nameInFS.contains(filename))
						{
							try
							{
								FileOutputStream out = new FileOutputStream(TILES_PATH_HD + "/" + filename);
								bitmap.compress(Bitmap.CompressFormat.PNG, 60, out);
								out.close();
								nameInFS.add(filename);
							}
							catch(Exception ex)
							{
							
							}
						}
					}
				}
			}.start();
		}
	}

	// add loaded internet tiles to cache
	public void setTileImageFromCache(String tileId, final Bitmap bmp)
	{
		try
		{
			synchronized (cacheOfImages)
			{
				// Stores only when the id is absent, so an existing bitmap is kept rather than
				// replaced.
				if (cacheOfImages.get(tileId) == null)
				{
					cacheOfImages.put(tileId,bmp);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// add loaded internet tiles to cache
	public void setTafficFromCache(String tileId, Bitmap bmp)
	{
		try
		{
			// An id that is already present keeps its original bitmap and load time.
			if (cacheOfTrafficImages.containsKey(tileId))
			{
			}
			else
			{
				// The limit is 4 + 2 = 6. Once the map holds 7 entries, the two oldest are removed
				// before the insert, so 7 becomes 5 and then 6.
				if (cacheOfTrafficImages.size() > MaxTileNum + AddTileNum)
				{
					ArrayList<String> keys = new ArrayList<String>(cacheOfTrafficImages.keySet());
					cacheOfTrafficImages.remove(keys.get(0));
					cacheOfTrafficImages.remove(keys.get(1));
				}
				cacheOfTrafficImages.put(tileId, new Traffice(bmp, System.currentTimeMillis()));
			}
		}
		catch (Exception e)
		{

		}
	}

	// remove all the Tiles from cache
	public void removeTileImageFromCache()
	{
		if (cacheOfImages.size() > 0)
		{
			cacheOfImages.evictAll();
		}
	}

	// remove all the Tiles from cache
	public void removeTafficFromCache()
	{
		try
		{
			ArrayList<String> keys = null;
			keys = new ArrayList<String>(cacheOfTrafficImages.keySet());
			for (int i = 0; i < keys.size(); i++)
			{
				cacheOfTrafficImages.remove(keys.get(i));
			}
			cacheOfTrafficImages.clear();
			// The cleared map is replaced by a fresh instance.
			cacheOfTrafficImages = null;
			cacheOfTrafficImages = new LinkedHashMap<String, Traffice>();

			System.gc();
		}
		catch (Exception e)
		{

		}
	}

	// get a tile from the cache
	public Bitmap getTileImageFromCache(String file)
	{
		Bitmap bitmap = null;
		try
		{
			bitmap = cacheOfImages.get(file);
		}
		catch (Exception e)
		{

		}
		return bitmap;
	}

	// get a traffic tile from the cache; tiles older than five minutes are dropped
	public Bitmap getTrafficImageFromCache(String file)
	{
		Bitmap bitmap = null;
		try
		{
			Traffice oTraffice = cacheOfTrafficImages.get(file);
			if (oTraffice != null)
			{
				long currtime = System.currentTimeMillis();
				// Integer division truncates the age. An entry loaded 299 seconds ago has age 4
				// and is returned; at 300 seconds its age is 5, so it is removed and null is
				// returned.
				long ageMinutes = (currtime - oTraffice.getloadTime()) / 1000 / 60;

				if (ageMinutes >= 5)
				{
					cacheOfTrafficImages.remove(file);
					System.gc();
				}
				else
				{
					bitmap = oTraffice.getTrafficeTile();
				}
			}
		}
		catch (Exception e)
		{

		}
		return bitmap;
	}

	public Bitmap getTileImageForMapSync(String file, ITileSource map, int x, int y, int zoom, boolean loadFromInternetIfNeeded)
	{
		return getTileImageForMap(file, map, x, y, zoom, loadFromInternetIfNeeded, true, true);
	}

	// add loaded internet tiles to cache
	public void setBicycleFromCache(String tileId, final Bitmap bmp)
	{
		try
		{
			if (cacheOfBicycleImages.get(tileId) == null)
				cacheOfBicycleImages.put(tileId, bmp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// remove all the Tiles from cache
	public void removeBicycleFromCache()
	{
		if (cacheOfBicycleImages.size() > 0)
		{
			cacheOfBicycleImages.evictAll();
		}
	}

	// get a bicycle tile from the cache
	public Bitmap getBicycleImageFromCache(String file)
	{
		Bitmap bitmap = null;
		try
		{
			bitmap = cacheOfBicycleImages.get(file);
		}
		catch (Exception e)
		{

		}
		return bitmap;
	}

	public void RequestBicyclefacilityImage(int leftPlusI, int topPlusJ, int nzoom)
	{
		String url = Bicycle_URL_REAL;

		// Below zoom 15 the url stays null, and the check below skips the download.
		if (nzoom >= 17)
		{
			url = url + "facility_LV17/" + Integer.toString(nzoom) + "/" + Integer.toString(leftPlusI) + "/" + Integer.toString(topPlusJ) + ".png";
		}
		else if (nzoom >= 15)
			url = url + "facility_LV" + Integer.toString(nzoom) + "/" + Integer.toString(nzoom) + "/" + Integer.toString(leftPlusI) + "/" + Integer.toString(topPlusJ) + ".png";
		else
			url = null;

		MapTileDownloader.TileLoadDownloadRequest req = downloader.new TileLoadDownloadRequest(null, url, null, "", null, leftPlusI, topPlusJ, nzoom, 1);
		if (req.url != null)
		{
			downloader.requestToDownload(req);
		}
	}

	// Tile cache
	public void setBicyclefacilityFromCache(String tileId, final Bitmap bmp)
	{
		try
		{
			if (cacheOfBicyclefacilityImage.get(tileId) == null)
				cacheOfBicyclefacilityImage.put(tileId, bmp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// remove all the Tiles from cache
	public void removeBicyclefacilityFromCache()
	{
		if (cacheOfBicyclefacilityImage.size() > 0)
		{
			cacheOfBicyclefacilityImage.evictAll();
		}
	}

	// get a bicycle facility tile from the cache
	public Bitmap getBicyclefacilityFromCache(String file)
	{
		Bitmap bitmap = null;
		try
		{
			bitmap = cacheOfBicyclefacilityImage.get(file);
		}
		catch (Exception e)
		{

		}
		return bitmap;
	}

	/**
	 * Pairs a traffic bitmap with its load time in milliseconds, which getTrafficImageFromCache
	 * measures against to expire the entry.
	 */
	public class Traffice
	{
		private Bitmap tileBitmap;
		private long nTime;

		public Traffice(Bitmap tile, long time)
		{
			this.tileBitmap = tile;
			this.nTime = time;
		}

		public Bitmap getTrafficeTile()
		{
			return tileBitmap;
		}

		public long getloadTime()
		{
			return nTime;
		}
	}
}
