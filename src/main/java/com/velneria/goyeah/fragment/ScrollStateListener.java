/*
 * Keeps the onlookers fragment's autoRefresh flag false only while the user drags the list with a
 * finger.
 */
package com.velneria.goyeah.fragment;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
    final OnlookersFragment fragment;

    ScrollStateListener(OnlookersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            fragment.autoRefresh = false;
        } else {
            fragment.autoRefresh = true;
        }
    }
}
