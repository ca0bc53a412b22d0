/*
 * ImageView subclass whose three standard view constructors each pass their arguments straight to
 * ImageView, adding no drawing or behaviour of its own.
 */
package com.velneria.android.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LPRoundImageView extends ImageView {

	public LPRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LPRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LPRoundImageView(Context context) {
		super(context);
	}
	
}
