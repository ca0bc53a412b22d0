/*
 * Enables LoginActivity's verify button and switches its colour while the code field holds at
 * least four characters after trimming. Otherwise it disables the button and sets the other
 * colour, checking again on every text change.
 */
package com.velneria.goyeah.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.velneria.goyeah.R;

class LoginPhoneTextWatcher implements TextWatcher {
	final private LoginActivity activity;

	LoginPhoneTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The check reads codeEdit, not the changed text s. Example: " 123 " trims to 3 characters
		// and keeps the button disabled, while "1234" enables it.
		if (activity.codeEdit.getText().toString().trim().length() >= 4) {
			activity.verifyButton.setClickable(true);
			activity.verifyButton.setBackgroundColor((activity.getResources()
					.getColor(R.color.color_prompt_rush_buying_solid)));
		} else {
			activity.verifyButton.setClickable(false);
			activity.verifyButton.setBackgroundColor((activity.getResources()
					.getColor(R.color.area_textcolor)));
		}
	}
}
