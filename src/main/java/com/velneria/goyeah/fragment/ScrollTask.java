package com.velneria.goyeah.fragment;

import java.util.TimerTask;

class ScrollTask extends TimerTask {
    final SharingTabFragment hallFragment;

    ScrollTask(SharingTabFragment hallSharingFragment) {
        hallFragment = hallSharingFragment;
    }

    @Override
    public void run() {
        ((CessionFragment) hallFragment.fragments.get(1)).onResumeDate();
    }
}
