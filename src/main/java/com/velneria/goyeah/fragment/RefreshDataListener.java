/*
 * When WinnerListAdapter calls back, sets the onlookers fragment's refreshMode to 2, which the
 * next list response posts as its message.
 */
package com.velneria.goyeah.fragment;

import adapter.WinnerListAdapter;

class RefreshDataListener implements WinnerListAdapter.RefreshCallback {
    final OnlookersFragment fragment;

    RefreshDataListener(OnlookersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refushData() {
        fragment.refreshMode = 2;
    }
}
