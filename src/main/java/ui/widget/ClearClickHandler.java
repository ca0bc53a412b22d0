/*
 * Click listener for the clear icon: it empties the owning InputCollectView's text field and hides
 * the icon.
 */
package ui.widget;

import android.view.View;

final class ClearClickHandler implements View.OnClickListener {
	
	final InputCollectView view;
	ClearClickHandler(InputCollectView view) {
		this.view = view;
	}
	@Override
	public final void onClick(View v) {
		view.editText.setText("");
		view.clearView.setVisibility(View.GONE);
	}

}
