/*
 * Handles focus changes on an InputCollectView's text field. On gaining focus it selects the
 * underline and shows the clear icon if there is text. On losing focus it deselects the underline,
 * then shows the tip icon when the clear state is 0 and hides the icon otherwise.
 */
package ui.widget;

import android.text.TextUtils;
import android.view.View;

import form.FormItemSpec;

final class FocusChangeHandler implements View.OnFocusChangeListener {
	final InputCollectView view;
	
	final FormItemSpec inputItem;
	
	FocusChangeHandler(InputCollectView view, FormItemSpec item) {
		this.view = view;
		inputItem = item;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			view.focusLine.setSelected(true);
			if(!TextUtils.isEmpty(view.editText.getText())) {
				view.updateClearState(1);
			}
		} else {
			view.focusLine.setSelected(false);
			if (inputItem.getClearState() == 0) {
				view.updateClearState(0);
			} else {
				view.clearView.setVisibility(View.GONE);
			}
		}
	}

}
