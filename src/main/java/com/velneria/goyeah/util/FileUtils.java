/*
 * Measures, formats and deletes cache directories recursively, using plain File listing.
 */
package com.velneria.goyeah.util;

import java.io.File;
import java.math.BigDecimal;

import android.text.TextUtils;

/**
 * 缓存文件的大小计算和清除
 */
public class FileUtils {

	/**
	 * 文件夹(含子目录)的总大小, 单位字节; 不存在时为0
	 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] fileList = file.listFiles();
		// listFiles returns null for a missing path or a plain file, so both count as 0.
		if (fileList == null) {
			return 0;
		}
		for (File f : fileList) {
			if (f.isDirectory()) {
				// Subdirectories are summed recursively, and file lengths add up in bytes.
				size = size + getFolderSize(f);
			} else {
				size = size + f.length();
			}
		}
		return size;
	}

	/**
	 * 格式化大小, 如 0K、12.50KB、3.20MB
	 */
	public static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			// Anything under 1024 bytes reads as "0K".
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Example: 1536 bytes gives 1.5 kilobytes, printed with two decimals as "1.50KB".
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		}
		return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	}

	/**
	 * 删除目录下的文件和子目录; deleteThisPath为true时连目录本身一起删除
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		File file = new File(filePath);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					// Children are always deleted along with their own directories, so only the
					// top path honours deleteThisPath=false.
					deleteFolderFile(f.getAbsolutePath(), true);
				}
			}
		}
		if (deleteThisPath) {
			// File.delete does not remove a non-empty directory, which is why the children are
			// removed first.
			file.delete();
		}
	}
}
