/*
 * Username input row built on InputCollectView. The private constructor fills a default
 * FormItemSpec with a title and hint from resources, caps input at 16 characters and installs the
 * shared key listener, without masking. The public constructors set editability, true by default,
 * and bind the spec with the callback.
 */
package ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import app.device.InputCallbacks;
import app.device.ResourceUtil;
import form.FormItemSpec;

public final class UsernameInputView extends InputCollectView {
	private FormItemSpec inputItem;

	private Context context;

	private EditText editText2;

	private UsernameInputView(Context context) {
		super(context);

		this.context = context;
		
		inputItem = new FormItemSpec();
		inputItem.reset();
		//set default username title and hint
		inputItem.setTitle(ResourceUtil.getString(this.context, "ipay_openid_login_username"));
		inputItem.setHint(ResourceUtil.getString(this.context, "ipay_openid_username_input_hint"));

		editText2 = getEditText();
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(16);
		editText2.setFilters(fArray);
		editText2.setKeyListener(keyListener);
	}
	
	public UsernameInputView(Context context, InputCallbacks.InputCallback callback) {
		this(context, true, callback);
	}

	public UsernameInputView(Context context, boolean editable,
			InputCallbacks.InputCallback callback) {
		this(context);
		// When editable is false, bindItem skips the text watcher and focus handler, so the
		// callback is never attached.
		inputItem.setEnabled(editable);
		bindItem(inputItem, callback);
	}
}
