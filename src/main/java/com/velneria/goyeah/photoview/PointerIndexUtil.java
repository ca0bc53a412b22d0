/*
 * Extracts the pointer index packed into a MotionEvent action value by masking the index bits and
 * shifting them down.
 */
package com.velneria.goyeah.photoview;

import android.view.MotionEvent;

/**
 * 从MotionEvent的action中取出触点序号
 */
public class PointerIndexUtil {

	public static int getPointerIndex(int action) {
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
}
