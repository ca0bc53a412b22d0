/*
 * Single-method callback that reports a selected image count.
 */
package com.velneria.android.framework.util;

/**
 * 图片选择数量的回调
 */
public interface SelectionListener {
	void getCount(int count);
}
