/*
 * Deferred refresh posted by CommentFragment.setUserVisibleHint when the views were not ready; if
 * the list exists by then, it makes a new HTTP client and auto-refreshes, otherwise it does
 * nothing.
 */
package com.velneria.goyeah.fragment;

import com.velneria.goyeah.http.CookieFinalHttp;

class RefreshRunnable2 implements Runnable {
    final CommentFragment fragment;

    RefreshRunnable2(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void run() {
            if (fragment.listView != null) {
                fragment.httpClient = new CookieFinalHttp(fragment.getActivity());
                fragment.listView.aotuRefresh();
            }
    }
}
