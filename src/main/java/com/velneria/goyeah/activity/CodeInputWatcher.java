/*
 * Enables the verify button and gives it the highlight colour once the code field holds at least
 * four characters, and otherwise makes it unclickable with the plain colour, re-checking on every
 * text change.
 */
package com.velneria.goyeah.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.velneria.goyeah.R;

class CodeInputWatcher implements TextWatcher {

    final VerfityPhoneActivity activity;

	CodeInputWatcher(VerfityPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // 只有输入至少4位的时候，正确按钮才可用
        if (activity.codeInput.getText().toString().trim().length() >= 4) {
            activity.verifyButton.setClickable(true);
			activity.verifyButton.setBackgroundColor(activity.getResources()
                    .getColor(R.color.color_prompt_rush_buying_solid));
        } else {
            activity.verifyButton.setClickable(false);
			activity.verifyButton.setBackgroundColor(activity.getResources()
                    .getColor(R.color.area_textcolor));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
