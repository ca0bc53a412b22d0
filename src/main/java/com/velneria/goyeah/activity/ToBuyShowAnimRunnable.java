/*
 * Runnable that switches ProductDetailsActivity_toBuy from its countdown layout to its calculation
 * layout and starts the frame animation behind animView. It reaches the activity through the
 * CountdownThread's activity field.
 */
package com.velneria.goyeah.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.velneria.goyeah.R;

class ToBuyShowAnimRunnable implements Runnable {
    final ProductDetailsActivity_toBuy.CountdownThread holder;

    ToBuyShowAnimRunnable(ProductDetailsActivity_toBuy.CountdownThread holder) {
        this.holder = holder;
    }

    public void run() {
        this.holder.activity.countdownLayout.setVisibility(View.GONE);
        this.holder.activity.calculationLayout.setVisibility(View.VISIBLE);
        // The cast requires animView's background to be an AnimationDrawable; the reference is
        // kept in the activity's animDrawable field.
        this.holder.activity.animDrawable = (AnimationDrawable)this.holder.activity.
                findViewById(R.id.animView).getBackground();
        this.holder.activity.animDrawable.start();
    }
}
