/*
 * ListView that measures itself tall enough for all its rows, so a scrolling parent can hold it.
 */
package com.velneria.android.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LPMaxHeightListView extends ListView {

	public LPMaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LPMaxHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LPMaxHeightListView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST bound measures every row; the shift by 2 keeps it within the size bits,
		// as MeasureSpec keeps its mode in the top two.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
