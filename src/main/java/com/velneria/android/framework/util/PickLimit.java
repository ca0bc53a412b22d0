/*
 * Global, mutable pick limits that any caller can read or change.
 */
package com.velneria.android.framework.util;

/**
 * 图片选择的数量限制: 最多maxCount张, 其中presetCount张已经选好
 */
public class PickLimit {
	public static int maxCount = 5;
	public static int presetCount = 0;
}
