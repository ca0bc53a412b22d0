/*
 * TextView that keeps the constructing Context in a field and applies the typeface from
 * GoYeahApplication.typeface() in every constructor; setTypefaceName reapplies that same typeface
 * and then calls System.gc().
 */
package com.velneria.goyeah.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velneria.goyeah.GoYeahApplication;

public class FontTextView extends TextView {
    private String typefaceName = "";

    private Context context;

    public FontTextView(Context context) {
        super(context);
        this.context = context;
        setTypeface(GoYeahApplication.typeface());
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setTypeface(GoYeahApplication.typeface());
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setTypeface(GoYeahApplication.typeface());
    }

    public String getTypefaceName() {
        return typefaceName;
    }

    /**
     * The name passed in is not stored, so getTypefaceName keeps returning its initial value.
     */
    public void setTypefaceName(String typefaceName) {
        setTypeface(GoYeahApplication.typeface());
        System.gc();
    }
}
