/*
 * Builds a labelled input row from an inflated layout: title, text field, clear or tip icon, help
 * text, tip text and a focus underline. bindItem applies a FormItemSpec to these views and, for
 * enabled items, attaches InputTextWatcher and FocusChangeHandler. Those helpers and
 * ClearClickHandler work directly on the package-private editText, clearView and focusLine fields.
 * The icon has two modes kept as an int tag: 0 shows a tip image and 1 shows a clear image.
 */
package ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.InputCallbacks;
import app.device.ResourceUtil;
import form.FormItemSpec;

public class InputCollectView extends LinearLayout {

	private TextView titleView;
	
	EditText editText;
	
	ImageView clearView;
	
	private TextView helpView;
	
	private TextView tipView;
	
	private Context context;
	
	/**
	 * One key listener instance per view; the subclasses install it on the text field.
	 */
	public NumberKeyListener keyListener = new InputKeyListener(this);
	
	View focusLine;
	
	public InputCollectView(Context context) {
		super(context);
		this.context = context;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutInflater li = LayoutInflater.from(getContext());
		// Inflates into this view, so the children are then found with findViewById on this.
		li.inflate(ResourceUtil.getLayout(context, "ipay_openid_common_collect_layout"), this);
		editText = (EditText) findViewById(ResourceUtil.getId(this.context, "cardNumberEditText"));
		titleView = (TextView) findViewById(ResourceUtil.getId(this.context, "tv_master_title"));
		clearView = (ImageView) findViewById(ResourceUtil.getId(this.context, "clear"));
		helpView = (TextView) findViewById(ResourceUtil.getId(this.context, "help_text_btn"));
		tipView = (TextView) findViewById(ResourceUtil.getId(this.context, "tv_tip_value"));
		focusLine = findViewById(ResourceUtil.getId(this.context, "focus_state_line"));
	}

	public InputCollectView(Context context, FormItemSpec spec, InputCallbacks.InputCallback callback) {
		this(context);

		bindItem(spec, callback);
	}

	public final TextView getTitleView() {
		return titleView;
	}

	/**
	 * Stores the state as the icon's tag, then picks the image: 0 shows the tip image, 1 the clear
	 * image, and any other value hides the icon. For example, updateClearState(2) hides it.
	 */
	public final void updateClearState(int state) {
		clearView.setTag(state);

		switch (state) {
		case 0: {
			clearView.setVisibility(View.VISIBLE);
			clearView.setImageDrawable(ResourceUtil.getDrawable(context, "ipay_openid_edittext_tip_bg"));
			break;
		}
		case 1: {
			clearView.setVisibility(View.VISIBLE);
			clearView.setImageDrawable(ResourceUtil.getDrawable(context, "ipay_openid_edittext_clear_bg"));
			break;
		}
		default: {
			
			clearView.setVisibility(View.GONE);
			break;
		}
		}
	}

	public final void bindItem(FormItemSpec spec, InputCallbacks.InputCallback callback) {
		titleView.setText(spec.getTitle());


		// The enabled flag drives the field, the underline and the text colour below.
		editText.setEnabled(spec.isEnabled());
		focusLine.setEnabled(spec.isEnabled());
		
		if (spec.isEnabled()) {
			editText.setTextColor(ResourceUtil.getColor(context,"ipay_openid_input_text_color"));
		} else {
			editText.setTextColor(ResourceUtil.getColor(context,"ipay_openid_input_disabled_color"));
		}

		Drawable icon = spec.getIcon();

		if (icon != null) {
			// setCompoundDrawables needs explicit bounds. Here they are set to the drawable's
			// minimum size, and the icon is placed left of the title.
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			titleView.setCompoundDrawables(icon, null, null, null);
		}

		editText.setHint(spec.getHint());

		// Help text is shown only when present; otherwise the layout's default visibility stays.
		if(spec.hasHelpText()){
			helpView.setVisibility(View.VISIBLE);
			helpView.setText(spec.getHelpText());
		}
		
		// The initial icon mode mirrors updateClearState. A non-zero state also preloads the clear
		// image while the icon is hidden, ready for when text appears.
		if (spec.getClearState() == 0) {
			clearView.setVisibility(View.VISIBLE);
			clearView.setImageDrawable(ResourceUtil.getDrawable(context, "ipay_openid_edittext_tip_bg"));
		} else {
			clearView.setVisibility(View.GONE);
			clearView.setImageDrawable(ResourceUtil.getDrawable(context, "ipay_openid_edittext_clear_bg"));
		}
		
		clearView.setTag(spec.getClearState());

		
		if(spec.hasTip())
			setTipText(spec.getTip());
		
		// Removes the text field's default background.
		editText.setBackgroundDrawable(null);
		// Listeners are attached only to enabled fields, so disabled fields never react to typing
		// or focus. addTextChangedListener adds rather than replaces, so each further bindItem
		// call adds another watcher.
		if (editText.isEnabled()){
			editText.addTextChangedListener(new InputTextWatcher(this,
					callback, spec));
			editText.setOnFocusChangeListener(new FocusChangeHandler(this, spec));
		}
			// The clear handler is attached whether or not the field is enabled.
			clearView.setOnClickListener(new ClearClickHandler(this));
	}

	public final void setTipText(String tip) {
		// A null or empty tip hides the tip view.
		if (TextUtils.isEmpty(tip))
			tipView.setVisibility(GONE);
		else {
			tipView.setVisibility(VISIBLE);
			tipView.setText(tip);
		}
	}

	public final ImageView getClearButton() {
		return clearView;
	}

	public final EditText getEditText() {
		return editText;
	}

	public final TextView getHelpText() {
		return helpView;
	}
}
