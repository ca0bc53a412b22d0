/*
 * Displays an image that can be pinch-zoomed, double-tap-zoomed and dragged, by combining a
 * fit-to-view base matrix with a user-adjusted supplementary matrix. Every touch goes to a tap
 * detector for single and double taps, and to a scale/drag detector that calls back onScale and
 * onDrag on this view. Each change then passes through checkAndDisplayMatrix, which pulls the
 * image back inside the view and hands base-then-supp to setImageMatrix. A new drawable or a new
 * view size rebuilds the base matrix and clears the zoom. While the image is zoomed and not at a
 * horizontal edge, the parent is kept from intercepting touches.
 */
package com.velneria.goyeah.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

import ui.gesture.GestureDetector2;
import ui.gesture.GestureDetectorFactory;
import ui.gesture.OnGestureListener;

/**
 * 可缩放的图片控件: 双指缩放、双击放大/还原、拖动平移, 单击交给setOnDoubleTapListener设置的监听.
 * 设置的监听在onDoubleTap返回false时, 双击仍按默认方式缩放.
 */
public class PhotoView extends ImageView implements OnGestureListener {

	/**
	 * Scales are relative to the fitted image: 1.0 is the fit-to-view size, and 3.0 is three times
	 * that size.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	/**
	 * baseMatrix fits the drawable into the padded view and suppMatrix holds only user zoom and
	 * pan. drawMatrix is their product, which is handed to setImageMatrix.
	 */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * displayRect and matrixValues are reused across calls, so the rectangle returned by
	 * getDisplayRect is overwritten by the next call.
	 */
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];

	private GestureDetector2 scaleDragDetector;
	private GestureDetector tapDetector;
	private GestureDetector.OnDoubleTapListener doubleTapListener;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The MATRIX scale type is required for setImageMatrix to take effect.
		super.setScaleType(ScaleType.MATRIX);
		scaleDragDetector = GestureDetectorFactory.newInstance(context, this);
		// The SimpleOnGestureListener does nothing itself; taps are handled by the double-tap
		// listener set on the next line.
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
		tapDetector.setOnDoubleTapListener(new TapListener());
	}

	/**
	 * 设置单击/双击监听
	 */
	public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
		this.doubleTapListener = listener;
	}

	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Scale is read from suppMatrix alone, so fit-to-view is 1.0. The formula sqrt(scaleX² +
		// skewY²) gives the scale even for a rotated matrix.
		return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
				+ matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
	}

	/**
	 * 以(focalX, focalY)为中心缩放到scale
	 */
	public void setScale(float scale, float focalX, float focalY) {
		// Turns the target into a relative factor: at a current scale of 1.75, a target of 3.0
		// gives a delta of about 1.714. No bounds check is made here.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, focalX, focalY);
		checkAndDisplayMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Any new image refits the base matrix and discards the current zoom and pan.
		update();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change refits the image, because the base matrix depends on the padded view size.
		update();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a drawable, touches are not consumed, so parents can handle them.
		if (getDrawable() == null) {
			return false;
		}
		ViewParent parent = getParent();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (parent != null) {
				// Claims the gesture so that a paging parent does not take the first moves; onDrag
				// gives it back when panning should pass on.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 缩小到最小比例以下时弹回
			if (getScale() < MIN_SCALE) {
				suppMatrix.reset();
				checkAndDisplayMatrix();
			}
			break;
		}
		// Both detectors see every event, and returning true keeps the rest of the stream coming
		// to this view.
		tapDetector.onTouchEvent(ev);
		scaleDragDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// While a pinch is in progress, movement of its focus is not treated as a pan.
		if (scaleDragDetector.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		boolean atEdge = checkAndDisplayMatrix();
		// 未放大或已到边缘时, 让ViewPager翻页
		ViewParent parent = getParent();
		// Example: at scale 1.0 every drag lets the parent page. When zoomed, the parent may
		// intercept only after the clamp reports that the image has reached its left or right
		// edge.
		if (parent != null && (getScale() <= MIN_SCALE || atEdge)) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// Zoom-in stops only once the current scale has reached MAX, so the last step can
		// overshoot: at 2.9, a factor of 1.1 gives 3.19. Zoom-out is always allowed, even below
		// 1.0, and the image snaps back on release.
		if (getScale() < MAX_SCALE || scaleFactor < 1f) {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	private void update() {
		// 父类构造期间字段尚未初始化
		if (baseMatrix == null) {
			return;
		}
		Drawable d = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		baseMatrix.reset();
		// With no drawable, a zero padded size or a missing intrinsic size, baseMatrix stays
		// identity. Example: a 2000x1000 image in a 1000x800 view scales by 0.5 to 1000x500 and
		// moves down 150 to be centred.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		// Zoom is reset whenever the base changes, so old pan offsets cannot point outside the new
		// fit.
		suppMatrix.reset();
		checkAndDisplayMatrix();
	}

	/**
	 * 让图片不离开控件: 比控件小的一边居中, 比控件大的一边不露空白. 返回是否碰到了左右边缘.
	 */
	private boolean checkAndDisplayMatrix() {
		boolean atEdge = false;
		RectF rect = getDisplayRect();
		if (rect != null) {
			float height = rect.height(), width = rect.width();
			int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			float deltaX = 0, deltaY = 0;
			// Vertical example: with a view height of 800, a 500-high image is centred at top 150.
			// A taller image with its top at 40 is moved up by 40.
			if (height <= viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
			// atEdge is true whenever the image is no wider than the view or touches the left or
			// right side. Example: in a 1000-wide view, an image from -800 to 950 moves right by
			// 50 and reports the edge.
			if (width <= viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
				atEdge = true;
			} else if (rect.left >= 0) {
				deltaX = -rect.left;
				atEdge = true;
			} else if (rect.right <= viewWidth) {
				deltaX = viewWidth - rect.right;
				atEdge = true;
			}
			// The correction goes into suppMatrix, so later gestures start from the clamped
			// position.
			suppMatrix.postTranslate(deltaX, deltaY);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
		return atEdge;
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		// A new matrix is built here so that baseMatrix and suppMatrix are not changed while the
		// bounds are measured.
		Matrix m = new Matrix(baseMatrix);
		m.postConcat(suppMatrix);
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m.mapRect(displayRect);
		return displayRect;
	}

	private class TapListener implements GestureDetector.OnDoubleTapListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Returns false when no listener is set, so a single tap is then unhandled.
			return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A listener that returns true replaces the default zoom cycle for that double tap.
			if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
				return true;
			}
			// 默认双击: 最小 -> 中 -> 最大 -> 最小
			float scale = getScale();
			// Example: a pinched scale of 2.0 goes to MAX, and anything at or above 3.0, including
			// pinch overshoot, goes back to 1.0.
			if (scale < MID_SCALE) {
				setScale(MID_SCALE, e.getX(), e.getY());
			} else if (scale < MAX_SCALE) {
				setScale(MAX_SCALE, e.getX(), e.getY());
			} else {
				setScale(MIN_SCALE, e.getX(), e.getY());
			}
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
		}
	}
}
