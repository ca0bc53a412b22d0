/*
 * Text watcher that first forwards each change to InputCallbacks through super, then updates the
 * icon. Empty text shows the tip icon when the clear state is 0 and hides it otherwise. Non-empty
 * text shows the icon only while the field has focus.
 */
package ui.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import app.device.InputCallbacks;
import form.FormItemSpec;

final class InputTextWatcher extends InputCallbacks {
	final InputCollectView view;

	final FormItemSpec inputItem;

	InputTextWatcher(InputCollectView view,
			InputCallbacks.InputCallback callback, FormItemSpec item) {
		super(callback);

		this.view = view;
		inputItem = item;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		super.afterTextChanged(s);

		if (TextUtils.isEmpty(s)) {
			if (inputItem.getClearState() == 0) {
				view.updateClearState(0);
			} else {
				view.clearView.setVisibility(View.GONE);
			}
		} else {
			if (view.editText.hasFocus()) {
				view.clearView.setVisibility(View.VISIBLE);
			}
		}
	}
}
