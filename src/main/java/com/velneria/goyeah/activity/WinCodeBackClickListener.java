/*
 * Back button handler for the win-code screen; each click finishes WinCodeActivity.
 */
package com.velneria.goyeah.activity;

import android.view.View;

class WinCodeBackClickListener implements View.OnClickListener {
    final WinCodeActivity activity;

	WinCodeBackClickListener(WinCodeActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
