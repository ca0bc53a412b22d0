package com.velneria.goyeah;

// 这里定义自定义控件的styleable资源
public final class StyleableIds {
	// CircleImageView
	public static final class CircleImageViewStyleable {
		/**
		 * Copies R.styleable.CircleImageView; index 0 is the border width.
		 */
		public static final int[] CircleImageView = R.styleable.CircleImageView;
	}
}
