/*
 * Adds no behaviour of its own: each of the three standard view constructors passes straight to
 * CircleImageViewCorner, so the view can be built in code or inflated from XML.
 */
package com.velneria.goyeah.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，与CircleImageViewCorner相同.
 */
public class CircleImageView extends CircleImageViewCorner {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
