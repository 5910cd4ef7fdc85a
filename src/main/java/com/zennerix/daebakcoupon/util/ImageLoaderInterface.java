package com.zennerix.daebakcoupon.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The shared image loader and its options. DaebakCouponApp initialises the loader before any
 * screen uses it.
 */
public interface ImageLoaderInterface {
	/**
	 * Interface fields are implicitly public static final, so every implementer shares this
	 * singleton and these options.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions imageLoaderOption = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	/**
	 * Fades an image in the first time its address is shown; later displays of the same address
	 * appear at once.
	 */
	ImageLoadingListener animationListener = new SimpleImageLoadingListener() {
		// Synchronized list that only grows: one entry per distinct address faded in while the
		// process lives.
		private final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load (null bitmap) is neither faded nor recorded, so a later success still
			// fades in.
			if (loadedImage != null && !displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate(view, 500);
				displayedImages.add(imageUri);
			}
		}
	};
}
