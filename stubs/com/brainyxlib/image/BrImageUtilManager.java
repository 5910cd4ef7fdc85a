/* Stand-in for the brainyx utility library's BrImageUtilManager: scaled bitmap decode and JPEG save to a file Uri. */
package com.brainyxlib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BrImageUtilManager {
	private static BrImageUtilManager instance;

	public static synchronized BrImageUtilManager getInstance() {
		if (instance == null)
			instance = new BrImageUtilManager();
		return instance;
	}

	/** Decodes the file at path scaled down to fit maxW x maxH, keeping its proportions. The flag is not used here. */
	public Bitmap getBitmap(String path, boolean flag, int maxW, int maxH) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= maxW && opts.outHeight / (sample * 2) >= maxH)
			sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = decode(path, opts);
		float scale = Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight());
		if (scale >= 1)
			return bitmap;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		if (scaled != bitmap)
			bitmap.recycle();
		return scaled;
	}

	private Bitmap decode(String path, BitmapFactory.Options opts) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
	}

	/** Writes the bitmap as a JPEG to the file the Uri names. */
	public boolean saveOutput(Context context, Bitmap bitmap, Uri uri) throws IOException {
		OutputStream out = new FileOutputStream(uri.getPath());
		try {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
