/*
 * Runnable that writes two prepared strings into ProductDetailsActivity's countdown display,
 * reaching the activity through the CountdownThread's activity field: title goes to minText and
 * subtitle to secondsText.
 */
package com.velneria.goyeah.activity;

class SetTextRunnable implements Runnable {
    final ProductDetailsActivity.CountdownThread holder;
    private final String title;
    private final String subtitle;

    SetTextRunnable(ProductDetailsActivity.CountdownThread holder, String title, String subtitle) {
        this.holder = holder;
        this.title = title;
        this.subtitle = subtitle;
    }

    public void run() {
        this.holder.activity.minText.setText(this.title);
        this.holder.activity.secondsText.setText(this.subtitle);
    }
}
