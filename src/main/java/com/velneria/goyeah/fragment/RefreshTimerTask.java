/*
 * Timer task that posts message 3 to the onlookers fragment's handler, so the handling runs on
 * that handler's thread.
 */
package com.velneria.goyeah.fragment;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final OnlookersFragment fragment;

    RefreshTimerTask(OnlookersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(3);
    }
}
