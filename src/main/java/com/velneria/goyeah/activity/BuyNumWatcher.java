/*
 * Keeps the buy-count field of ProductDetailsActivity_toBuy in range after each edit. A leading
 * zero is replaced by 1, and a value above the activity's remainingCount is cut down to that
 * count.
 */
package com.velneria.goyeah.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class BuyNumWatcher implements TextWatcher {
    final ProductDetailsActivity_toBuy activity;

    BuyNumWatcher(ProductDetailsActivity_toBuy activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        if(text.length() > 0 && text.startsWith("0")) {
            this.activity.buyCountEdit.setText("1");
        }

        // This check uses the text read before the rewrite above. For example, with remainingCount
        // 70 an input of 85 is set to 70 and the cursor moves to the end. A remainingCount of 0
        // turns the cap off.
        if(!TextUtils.isEmpty(text) && Integer.parseInt(text) > this.activity.remainingCount &&
                this.activity.remainingCount != 0) {
            this.activity.buyCountEdit.setText((new StringBuilder(String.valueOf(this.
                    activity.remainingCount))).toString());
            this.activity.buyCountEdit.setSelection(this.activity.buyCountEdit.getText().length());
        }

    }
}
