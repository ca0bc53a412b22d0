/*
 * Text watcher that shows how many of 70 characters remain after every change.
 */
package com.velneria.goyeah.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SharingPublishTextCounter implements TextWatcher{
	
	final SharingPublishActivity activity;
	
	SharingPublishTextCounter(SharingPublishActivity activity) {
		this.activity = activity;
	};

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

	@Override
	public void afterTextChanged(Editable s) {
		int num=s.length();
		// Counts s.length(), so 12 characters show 58字; the result is not clamped, so 75
		// characters show -5.
		activity.contentTextSizeView.setText((70-num)+"字");
	}
}
