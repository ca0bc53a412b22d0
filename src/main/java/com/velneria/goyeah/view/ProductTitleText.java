/*
 * FontTextView that always reports itself focused, forces focusable to true and ignores focus
 * changes, so TextView behaviour that depends on focus, such as marquee scrolling, acts as if it
 * had focus.
 */
package com.velneria.goyeah.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewDebug;

public class ProductTitleText extends FontTextView {


    public ProductTitleText(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProductTitleText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductTitleText(Context context) {
        super(context);
    }

    @Override
    @android.view.ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        return true;
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(true);
    }

    /**
     * The empty body skips TextView's own focus handling entirely.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
    }

}
