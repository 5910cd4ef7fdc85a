package com.zennerix.daebakcoupon.baehohan;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtils {

	/**
	 * Creates one new empty file in destDir for each source path, in the same order, named
	 * "<millis>_<index>.jpg", and returns their paths.
	 */
	public static ArrayList<String> addFilesDir(ArrayList<String> srcPaths, String destDir) {
		ArrayList<String> destPaths = new ArrayList<String>();
		File dir = new File(destDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		long now = System.currentTimeMillis();
		for (int i = 0; i < srcPaths.size(); i++) {
			File file = new File(dir, now + "_" + i + ".jpg");
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e("", "Could not create file.", e);
			}
			destPaths.add(file.getPath());
		}
		return destPaths;
	}
}
