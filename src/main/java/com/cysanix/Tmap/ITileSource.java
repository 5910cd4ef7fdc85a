package com.cysanix.Tmap;

/**
 * A source of map tiles: where a tile is fetched from and the file suffix of its images.
 */
public interface ITileSource
{
	String getTileFormat();

	/**
	 * Address of the tile at x, y of one zoom level.
	 */
	String getUrlToLoad(int x, int y, int zoom);
}
