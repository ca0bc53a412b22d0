/*
 * Runnable that switches ProductDetailsActivity from its countdown layout to its calculation
 * layout and starts the frame animation behind animView. It reaches the activity through the
 * CountdownThread's activity field.
 */
package com.velneria.goyeah.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.velneria.goyeah.R;

class ShowAnimRunnable implements Runnable {
    final ProductDetailsActivity.CountdownThread holder;

    ShowAnimRunnable(ProductDetailsActivity.CountdownThread holder) {
        this.holder = holder;
    }

    public void run() {
        this.holder.activity.countdownLayout.setVisibility(View.GONE);
        this.holder.activity.calculationLayout.setVisibility(View.VISIBLE);
        // The cast requires animView's background to be an AnimationDrawable; the reference is
        // kept in the activity's winAnimation field.
        this.holder.activity.winAnimation = (AnimationDrawable)this.holder.activity.
                findViewById(R.id.animView).getBackground();
        this.holder.activity.winAnimation.start();
    }
}
