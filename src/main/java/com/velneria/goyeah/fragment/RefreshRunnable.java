/*
 * Runnable that starts the auto-refresh of a MyOrderNoPayFragment's list when run.
 */
package com.velneria.goyeah.fragment;

class RefreshRunnable implements Runnable {
    final MyOrderNoPayFragment outer;

    RefreshRunnable(MyOrderNoPayFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.listView.aotuRefresh();
    }
}
