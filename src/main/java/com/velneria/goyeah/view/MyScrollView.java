/*
 * ScrollView with fading edges off that takes over a gesture only when its own intercept check
 * agrees and a GestureDetector sees a scroll moving more vertically than horizontally, leaving
 * mostly horizontal drags to children. Only the constructor used by layout inflation is provided.
 */
package com.velneria.goyeah.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    View.OnTouchListener touchListener;
    private GestureDetector gestureDetector;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context,
                new ScrollDirectionListener());
        this.setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the detector sees an event only when ScrollView would
        // intercept it.
        return super.onInterceptTouchEvent(ev)
                && gestureDetector.onTouchEvent(ev);
    }

    // intercepts only mostly vertical scrolls
    class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
