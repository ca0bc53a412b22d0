/*
 * Toggles the login screen's account dropdown, using the dropdown view's tag as the open flag and
 * building the popup on the first open.
 */
package com.fentenix.openid.channel.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.device.ResourceUtil;

final class DropdownToggleListener implements View.OnClickListener {
	/** 绑定的登录界面 */
	final LoginActivity activity;

	DropdownToggleListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The tag must already hold a Boolean here, since a null tag fails when unboxed.
		if ((Boolean) activity.accountDropdown.getTag()) {
			activity.dismissAccountPopup();
		} else {
			activity.accountDropdown.setTag(true);
			Drawable arrow = ResourceUtil.getDrawable(activity.context, "ipay_openid_arrow_up");
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its minimum size.
			arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
			activity.accountDropdown.setCompoundDrawables(arrow, null, null, null);

			// The popup is created once and reused on later opens.
			if (activity.accountPopup == null) {
				LoginActivity.createAccountPopup(activity);
			}
			activity.accountPopup.showAsDropDown(activity.accountInput);
			activity.accountEdit.clearFocus();
		}
	}

}
