/*
 * Runnable that writes two prepared strings into ProductDetailsActivity_toBuy's countdown display,
 * reaching the activity through the CountdownThread's activity field: title goes to minuteView and
 * subtitle to secondView.
 */
package com.velneria.goyeah.activity;

class ToBuySetTextRunnable implements Runnable {
    final ProductDetailsActivity_toBuy.CountdownThread holder;
    private final String title;
    private final String subtitle;

    ToBuySetTextRunnable(ProductDetailsActivity_toBuy.CountdownThread holder, String title, String subtitle) {
        this.holder = holder;
        this.title = title;
        this.subtitle = subtitle;
    }

    public void run() {
        this.holder.activity.minuteView.setText(this.title);
        this.holder.activity.secondView.setText(this.subtitle);
    }
}
