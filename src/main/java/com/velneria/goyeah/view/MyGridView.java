/*
 * GridView that is measured with an AT_MOST height far larger than any screen, so it reports the
 * height of all its rows instead of scrolling within a limited area.
 */
package com.velneria.goyeah.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 重新定义GridView
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {

        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure at full content height so it can sit inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two bits carry
        // the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
