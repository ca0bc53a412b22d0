/*
 * Toggle switch drawn from three bitmaps: leftBitmap is the track when checked, rightBitmap the
 * track when unchecked, and slipBitmap the thumb. The view handles its own touches: a press inside
 * the track starts a drag that follows the finger, and release or cancel sets isChecked by which
 * half of the track was reached, calling OnChangedListener only on a change. onDraw derives track
 * and thumb from currentX, dragging, isChecked and animating.
 */
package com.velneria.goyeah.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velneria.goyeah.R;

public class SlipButton extends View implements View.OnTouchListener {
    private boolean isChecked = false;
    private boolean hasListener = false;
    private OnChangedListener listener;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private Bitmap slipBitmap;
    private Rect leftRect;
    private Rect rightRect;
    private boolean animating;
    private float downX;
    private float currentX;


    public SlipButton(Context context) {
        super(context);
        initBitmaps();
    }


    public SlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBitmaps();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    private boolean dragging = false;// 是否在滑动

    private void initBitmaps() {

        leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_left_1);
        rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_right_1);
        slipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.split_1);

        // Thumb rest positions: leftRect puts it at x 0 (unchecked), and rightRect aligns its
        // right edge with rightBitmap's right edge (checked).
        leftRect = new Rect(0, 0, slipBitmap.getWidth(), slipBitmap.getHeight());
        rightRect = new Rect(rightBitmap.getWidth() - slipBitmap.getWidth(), 0, rightBitmap.getWidth(), slipBitmap.getHeight());

        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x;
        // The track switches at half of leftBitmap's width, using integer division. With a 100 px
        // track and a 40 px thumb, currentX 49 draws rightBitmap and 50 draws leftBitmap.
        if (currentX < (leftBitmap.getWidth() / 2)) {
            canvas.drawBitmap(rightBitmap, matrix, paint);
            x = currentX - slipBitmap.getWidth() / 2;// 滑动到前半段与后半段的背景不同,在此做处理
        } else {
            canvas.drawBitmap(leftBitmap, matrix, paint);
            x = leftBitmap.getWidth() - slipBitmap.getWidth() / 2;
        }
        if (dragging) {// 是否是在滑动状态,
            if (currentX >= leftBitmap.getWidth())// 滑动到达右边界
                x = leftBitmap.getWidth() - slipBitmap.getWidth() / 2;
            else if (currentX < 0)// 滑动到达左边界
                x = 0;
            else
                x = currentX - slipBitmap.getWidth() / 2;
        } else {// 非滑动状态
            // At rest the thumb snaps to a rest position, and the checked state draws leftBitmap
            // over whichever track was chosen above, because currentX may still lie in the left
            // half after setCheck(true).
            if (isChecked) {
                x = rightRect.left;
                canvas.drawBitmap(leftBitmap, matrix, paint);
            } else {
                x = leftRect.left;
            }
        }
        // Set by setCheck; forces the checked look for one draw and then clears itself, so later
        // frames rely on isChecked alone.
        if (animating) {
            canvas.drawBitmap(leftBitmap, matrix, paint);
            x = rightRect.left;
            animating = !animating;
        }
        // The final clamp keeps the thumb inside the track: with 100 and 40 px, dragging to
        // currentX 120 gives 80, which is clamped to 60.
        if (x < 0)
            x = 0;
        else if (x > leftBitmap.getWidth() - slipBitmap.getWidth())
            x = leftBitmap.getWidth() - slipBitmap.getWidth();
        canvas.drawBitmap(slipBitmap, x, 0, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();

                break;
            case MotionEvent.ACTION_DOWN:
                if (event.getX() > leftBitmap.getWidth()
                        || event.getY() > leftBitmap.getHeight()) {
                    return false;
                }

                dragging = true;
                downX = event.getX();
                currentX = downX;

                break;
            case MotionEvent.ACTION_UP: {
                dragging = false;
                boolean lastChecked = isChecked;
                // Release is judged by the finger's own x. With 100 and 40 px, releasing at 50
                // checks and parks currentX at 80, while releasing at 30 unchecks and leaves
                // currentX at 10, which still selects rightBitmap.
                if (event.getX() >= (leftBitmap.getWidth() / 2)) {
                    currentX = leftBitmap.getWidth() - slipBitmap.getWidth() / 2;
                    isChecked = true;
                } else {
                    currentX = currentX - slipBitmap.getWidth() / 2;
                    isChecked = false;
                }

                if (hasListener) {
                    if (lastChecked != isChecked) {
                        listener.OnChanged(isChecked);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // on cancel the last tracked position decides the state
                dragging = false;
                boolean lastChecked = isChecked;
                if (currentX >= (leftBitmap.getWidth() / 2)) {
                    currentX = leftBitmap.getWidth() - slipBitmap.getWidth() / 2;
                    isChecked = true;
                } else {
                    currentX = currentX - slipBitmap.getWidth() / 2;
                    isChecked = false;
                }

                if (hasListener) {
                    if (lastChecked != isChecked) {
                        listener.OnChanged(isChecked);
                    }
                }
                break;
            }
            default:
                break;
        }
        invalidate();
        return true;
    }

    public void SetOnChangedListener(OnChangedListener l) {
        hasListener = true;
        listener = l;
    }

    /**
     * There is no invalidate here, so the new state shows at the next draw; currentX resets to 0
     * only when unchecking, which switches the track to rightBitmap.
     */
    public void setCheck(boolean isChecked) {
        animating = isChecked;
        this.isChecked = isChecked;
        if (!isChecked) {
            currentX = 0;
        }
    }

    public interface OnChangedListener {
        public abstract void OnChanged(boolean CheckState);
    }

}
