/*
 * Measures the external storage directory and the internal data directory with DiskInfo.measure,
 * with a fresh reading on each call.
 */
package com.fentenix.openid.apppaysystem;

import android.os.Environment;

import com.fentenix.device.DiskInfo;

/**
 * 外部存储和内部存储的空间信息
 */
public final class StorageUtils {

	public static DiskInfo getExternalInfo() {
		return DiskInfo.measure(Environment.getExternalStorageDirectory());
	}

	public static DiskInfo getInnerInfo() {
		return DiskInfo.measure(Environment.getDataDirectory());
	}
}
