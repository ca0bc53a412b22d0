/*
 * EditText whose every constructor applies the typeface from GoYeahApplication.typeface();
 * setTypefaceName applies that same typeface again and then calls System.gc().
 */
package com.velneria.goyeah.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velneria.goyeah.GoYeahApplication;

public class FontEditText extends EditText {
    private String typefaceName = "";

    public FontEditText(Context context) {
        super(context);
        setTypeface(GoYeahApplication.typeface());
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(GoYeahApplication.typeface());
    }


    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(GoYeahApplication.typeface());
    }

    public String getTypefaceName() {

        return typefaceName;
    }

    /**
     * The argument is not stored, so getTypefaceName keeps returning its initial value.
     */
    public void setTypefaceName(String typefaceName) {
        setTypeface(GoYeahApplication.typeface());
        System.gc();
    }

}
