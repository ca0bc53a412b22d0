/*
 * Draws the A-to-Z and "#" index as evenly spaced rows and turns the finger's vertical position
 * into a letter. Each touch updates the chosen index and shows the letter in an optional overlay
 * TextView. The listener is notified only when the letter changes, and the view redraws so the
 * chosen letter is highlighted. Lifting the finger clears both the highlight and the overlay.
 */
package com.velneria.goyeah.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条.
 */
public class SideBar extends View {

    /**
     * 触摸的字母改变时回调.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Shared by every instance; its length sets both the row height in onDraw and the hit test in
     * dispatchTouchEvent.
     */
    public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no letter is being touched.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView textDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 显示当前字母的浮层.
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division leaves any remainder unused at the bottom. Example: a 540-pixel bar
        // gives 20-pixel rows and 14-pixel text, and "C" at index 2 is drawn with its baseline at
        // 60.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#E8453C") : Color.parseColor("#666666"));
            paint.setAntiAlias(true);
            paint.setTextSize(singleHeight * 0.7f);
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Scales y to a row index: y 95 on a 540-pixel bar gives 4.75, truncated to 4, which is
        // "E". Values between -1 and 0 also truncate to 0, so a finger just above the top still
        // means "A".
        int c = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < letters.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[c]);
            }
            if (textDialog != null) {
                textDialog.setText(letters[c]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
        }
        invalidate();
        // Consuming every event keeps the whole gesture, including the final up, coming to this
        // view.
        return true;
    }
}
