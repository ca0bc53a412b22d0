/*
 * Click listener that closes RouteDetailActivity by calling finish whenever the view it is
 * attached to is clicked.
 */
package com.velneria.goyeah.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final RouteDetailActivity activity;

    CloseClickListener(RouteDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
