/*
 * On focus the hint is stored in the view's tag and cleared. On blur the tag is put back, and a
 * null tag leaves the hint as it is.
 */
package com.velneria.goyeah.activity;

import android.view.View;
import android.widget.EditText;

/**
 * 反馈输入框获得焦点时隐藏提示文字，失去焦点时恢复
 */
class FocusChangeListener implements View.OnFocusChangeListener {
	final FeedBookActivity activity;

	FocusChangeListener(FeedBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText edit = (EditText) v;
		if (hasFocus) {
			edit.setTag(edit.getHint());
			edit.setHint("");
		} else if (edit.getTag() != null) {
			edit.setHint((CharSequence) edit.getTag());
		}
	}
}
