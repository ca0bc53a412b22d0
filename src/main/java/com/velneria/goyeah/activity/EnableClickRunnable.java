/*
 * Runnable that makes AreaChangeActivity's areaCityLayout clickable again when it runs.
 */
package com.velneria.goyeah.activity;

class EnableClickRunnable implements Runnable {
    final AreaChangeActivity activity;

    EnableClickRunnable(AreaChangeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.areaCityLayout.setClickable(true);
    }
}
