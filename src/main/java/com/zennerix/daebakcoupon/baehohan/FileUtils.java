package com.zennerix.daebakcoupon.baehohan;

import java.io.File;
import java.util.ArrayList;

public class FileUtils {

	/**
	 * Returns one new path in destDir for each source path, in the same order, named
	 * "<millis>_<index>.jpg"; destDir is created when missing.
	 */
	public static ArrayList<String> addFilesDir(ArrayList<String> srcPaths, String destDir) {
		ArrayList<String> destPaths = new ArrayList<String>();
		File dir = new File(destDir);
		if (!dir.exists()) {
			// A failed mkdirs is not reported; the paths are returned anyway.
			dir.mkdirs();
		}
		// One timestamp serves the whole batch and the index keeps the names apart. Only paths are
		// made; nothing is copied.
		long now = System.currentTimeMillis();
		for (int i = 0; i < srcPaths.size(); i++) {
			File file = new File(dir, now + "_" + i + ".jpg");
			destPaths.add(file.getPath());
		}
		return destPaths;
	}
}
