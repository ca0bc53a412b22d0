/*
 * Click on the sharing tab: it always switches the pager to index 0, and if the previous tap was
 * under 300 ms ago it refreshes the comment list; e.g. taps 250 ms apart refresh.
 */
package com.velneria.goyeah.fragment;

import android.view.View;

class SharingTabClickListener implements View.OnClickListener {
    final SharingTabFragment hallFragment;

    SharingTabClickListener(SharingTabFragment hallFragment) {
        this.hallFragment = hallFragment;
    }

    @Override
    public void onClick(View view) {
        hallFragment.viewPager.setCurrentItem(0);
        // lastClickTime is null before the first tap, so a first tap never refreshes.
        if (hallFragment.lastClickTime != null && (System.currentTimeMillis() - hallFragment.lastClickTime) < 300) {
            ((CommentFragment) hallFragment.fragments.get(0)).RefreshData();
        }
        hallFragment.lastClickTime = System.currentTimeMillis();
    }
}
