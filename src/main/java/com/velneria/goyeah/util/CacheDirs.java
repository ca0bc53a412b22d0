/*
 * Creates the GoYeah folder first, then its image cache subfolder, and returns the cache path.
 */
package com.velneria.goyeah.util;

import com.velneria.android.framework.util.FileUtils;

public class CacheDirs {

	public static String getCacheDir() {
		FileUtils.createDir(AppConfig.GOYEAH_PATH);
		FileUtils.createDir(AppConfig.CACHE_IMG_PATH);
		return AppConfig.CACHE_IMG_PATH;
	}

}
