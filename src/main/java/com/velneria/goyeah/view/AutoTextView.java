/*
 * Switches between two text views with a vertical slide: the old line moves up out of view while
 * the new one slides in from below. The constructor installs this view as its own factory and
 * builds both animations. Once next() has attached them, each later setText plays them.
 */
package com.velneria.goyeah.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 上下滚动切换的文字（获奖名单）.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Animation inAnimation;
    private Animation outAnimation;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be set before any setText, because the switcher builds its child views
        // through makeView.
        setFactory(this);
        inAnimation = createAnim(1, 0);
        // Offsets are fractions of the view's own height: entering text moves from one height
        // below to rest, and leaving text from rest to one height above, each over 500 ms.
        outAnimation = createAnim(0, -1);
    }

    private Animation createAnim(float fromY, float toY) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(500);
        return anim;
    }

    /**
     * 下一条：下一次setText时从下方滚入.
     */
    public void next() {
        // Compared by reference, so repeated calls do not reset animations that are already in
        // place.
        if (getInAnimation() != inAnimation) {
            setInAnimation(inAnimation);
        }
        if (getOutAnimation() != outAnimation) {
            setOutAnimation(outAnimation);
        }
    }

    @Override
    public View makeView() {
        TextView t = new FontTextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setSingleLine(true);
        // Size is in scaled pixels.
        t.setTextSize(13);
        t.setTextColor(0xFF333333);
        return t;
    }
}
