package com.cysanix.Tmap;

/**
 * Least-recently-used cache; sizeOf gives the size of one entry in the unit of maxSize.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V>
{
	public LruCache(int maxSize)
	{
		// There is no sizeOf override here, so each entry counts as 1 toward maxSize.
		super(maxSize);
	}
}
