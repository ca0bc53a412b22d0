/*
 * Creates a directory and any missing parents, then returns its File in every case.
 */
package com.velneria.android.framework.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 创建目录(包括上级目录)
	 */
	public static File createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
