/*
 * Ties the recharge amount field to RecharageActivity's preset choice and pay button. Each change
 * to a non-zero amount selects the matching preset, switches the button background and sets
 * selectedIndex to 1. Empty or zero input clears the selection and sets selectedIndex to 0.
 */
package com.velneria.goyeah.activity;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.velneria.goyeah.R;

class RechargeAmountWatcher implements TextWatcher {
    final RecharageActivity activity;

    RechargeAmountWatcher(RecharageActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String amount = text.toString();
        // Strings of one to four zeros count as no amount; any other non-empty text goes to
        // Integer.parseInt.
        if(text.length() != 0 && !amount.equals("0") && !amount.equals("00") && !amount.equals("000") && !amount.equals("0000")) {
            this.activity.selectPreset(Integer.parseInt(amount));
            Drawable drawable = this.activity.getResources().getDrawable(R.drawable.prompt_rush_buying_bg);
            this.activity.payButton.setBackground(drawable);
            this.activity.selectedIndex = 1;
        } else {
            this.activity.clearSelection();
            Drawable drawable = this.activity.getResources().getDrawable(R.drawable.recharge_now_chongzhi);
            this.activity.payButton.setBackground(drawable);
            this.activity.selectedIndex = 0;
        }

    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        String amount = editable.toString();
        // A lone 0 is cleared, so the field cannot start with zero. The clear runs onTextChanged
        // again with empty text.
        if(amount.length() == 1 && amount.equals("0")) {
            editable.clear();
        }

    }
}
