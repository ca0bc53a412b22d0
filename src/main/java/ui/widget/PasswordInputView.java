/*
 * Password input row built on InputCollectView. The private constructor prepares a default
 * FormItemSpec with a fixed title, a hint and help text, limits input to 16 characters, masks it
 * and installs the shared key listener. The public constructors then bind the spec either disabled
 * with no callback or enabled with a callback.
 */
package ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import app.device.InputCallbacks;
import app.device.ResourceUtil;
import form.FormItemSpec;

public final class PasswordInputView extends InputCollectView {
	private FormItemSpec inputItem;

	private Context context;

	private PasswordInputView(Context context) {
		super(context);

		this.context = context;
		
		inputItem = new FormItemSpec();
		inputItem.reset();
		//set default password title and hint
		inputItem.setTitle("密    码");
		inputItem.setHint(ResourceUtil.getString(this.context, "ipay_openid_password_input_hint"));

		EditText editText = getEditText();
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(16);
		editText.setFilters(fArray);
		editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		editText.setKeyListener(keyListener);
		inputItem.setHelpText(ResourceUtil.getString(this.context, "ipay_openid_forget_password"));
	}
	
	/**
	 * The byte parameter only selects this constructor; its value is never read.
	 */
	public PasswordInputView(Context context, byte unused) {
		this(context);
		inputItem.setEnabled(false);
		bindItem(inputItem, null);
	}

	public PasswordInputView(Context context, InputCallbacks.InputCallback callback) {
		this(context);
		bindItem(inputItem, callback);
	}
}
