/*
 * Treats two clicks on the same view less than 300 ms apart as a double click and triggers the
 * onlookers list's aotuRefresh.
 */
package com.velneria.goyeah.fragment;

import android.view.View;

/**
 * 双击刷新
 */
class DoubleClickRefreshListener implements View.OnClickListener {
    final OnlookersFragment fragment;

    DoubleClickRefreshListener(OnlookersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.startTime != null) {
            long cost = System.currentTimeMillis() - fragment.startTime;
            if (cost < 300) {
                if (fragment.listView != null) {
                    fragment.listView.aotuRefresh();
                }
            }
        }
        // The fragment's startTime is updated on every click, so three quick clicks trigger a
        // refresh on the second click and again on the third.
        fragment.startTime = System.currentTimeMillis();
    }
}
