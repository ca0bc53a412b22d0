/*
 * Measures a filesystem through StatFs, multiplying block counts by the block size to get total
 * and available bytes. If anything inside the try throws, including a null file, both sizes stay
 * zero. toString prints the path, or NULL when no file is set, followed by available and total
 * bytes.
 */
package com.fentenix.device;

import android.os.StatFs;

import java.io.File;

/**
 * 存储卡信息
 */
public final class DiskInfo {
	private File file;

	/**
	 * 总大小
	 */
	private long totalSize;

	/**
	 * 可用空间
	 */
	private long availableSize;

	public static DiskInfo measure(File file) {
		DiskInfo result = new DiskInfo();
		result.file = file;

		try {
			StatFs stat = new StatFs(file.getAbsolutePath());

			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();

			// For example, 1000 blocks of 4096 bytes give 4096000 bytes; both products are
			// computed in long arithmetic.
			result.totalSize = totalBlocks * blockSize;
			result.availableSize = availableBlocks * blockSize;
		} catch (Exception e) {
			result.availableSize = 0;
			result.totalSize = 0;
		}
		return result;
	}

	/**
	 * 可用空间的长度
	 */
	public final long getAvailableSize() {
		return availableSize;
	}

	@Override
	public final String toString() {
		return String.format("[%s : %d / %d]", file == null ? "NULL"
				: file.getAbsolutePath(), availableSize, totalSize);
	}
}
