/*
 * TextWatcher that ignores the before and during hooks and calls the single onInput() after each
 * edit, so callers re-check the whole field rather than the change; a null callback is allowed and
 * skipped.
 */
package app.device;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框内容变化后通知回调
 */
public class InputCallbacks implements TextWatcher {

	public interface InputCallback {
		void onInput();
	}

	private final InputCallback callback;

	public InputCallbacks(InputCallback callback) {
		this.callback = callback;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (callback != null) {
			callback.onInput();
		}
	}
}
