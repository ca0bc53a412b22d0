/*
 * Timer task that SharingTabFragment schedules 700 ms after message 1; it calls onResumeDate on
 * page index 1, which must be a CessionFragment or the cast fails.
 */
package com.velneria.goyeah.fragment;

import com.velneria.goyeah.BaseFragment;

import java.util.ArrayList;
import java.util.TimerTask;

class ScrollTask extends TimerTask {
    final ArrayList<BaseFragment> fragments;

    ScrollTask(SharingTabFragment hallSharingFragment) {
        fragments = hallSharingFragment.fragments;
    }

    ScrollTask(HallFragment hallFragment) {
        fragments = hallFragment.fragments;
    }

    @Override
    public void run() {
        ((CessionFragment) fragments.get(1)).onResumeDate();
    }
}
