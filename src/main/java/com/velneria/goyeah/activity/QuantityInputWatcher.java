/*
 * Keeps the buy-count field of ProductDetailsActivity in range as the user types. A leading zero
 * replaces the text with 1, and a count above remainingCount is cut down to it.
 */
package com.velneria.goyeah.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class QuantityInputWatcher implements TextWatcher {
	final ProductDetailsActivity activity;

	QuantityInputWatcher(ProductDetailsActivity paramProductDetail) {
		this.activity=paramProductDetail;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (text.length() > 0 && text.startsWith("0")) {
			this.activity.buyCountEdit.setText("1");
			
		}
		if (!TextUtils.isEmpty(text)) {
			int buyCount = Integer.parseInt(text.toString());
			// A remainingCount of 0 turns the cap off. For example, typing 50 with 20 remaining
			// resets the text to 20 and moves the cursor to the end.
			if (buyCount > this.activity.remainingCount && this.activity.remainingCount!=0) {
				this.activity.buyCountEdit.setText(this.activity.remainingCount+"");
				this.activity.buyCountEdit.setSelection(this.activity.buyCountEdit.getText().length());
			}
		}
	}
}
