/*
 * Accepts files ending in .jpg, .jpeg or .png, ignoring case.
 */
package com.velneria.android.framework.activity;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Counts the JPEG and PNG images of a scanned folder.
 */
class ScanFileFilter implements FilenameFilter {

	ScanFileFilter(ImageScanTask task) {
	}

	@Override
	public boolean accept(File dir, String filename) {
		// Lowercasing first lets names such as "IMG.JPG" or "a.Png" match.
		String name = filename.toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
