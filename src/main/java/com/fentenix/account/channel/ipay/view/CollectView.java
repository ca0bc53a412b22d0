/*
 * Builds an input panel by inflating a layout resource, looked up by name, into itself and then
 * finding its child views by name id. The session info fills the title and the input hint, and it
 * fills a tip row only when it reports bound. The clear icon empties the input, and the caller's
 * watcher sees every text change.
 */
package com.fentenix.account.channel.ipay.view;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.ResourceUtil;
import session.SessionInfo;

public class CollectView extends LinearLayout {
	private static final String TAG = CollectView.class.getSimpleName();
	private Context context;
	private TextView masterTitle;
	private Button verifyButton;
	EditText editTextInput;
	ImageView clearImage;
	private LinearLayout tipLayout;
	private TextView tipValue;

	/**
	 * Inflates nothing, so every view field stays null and each getter returns null.
	 */
	public CollectView(Context context) {
		super(context);
	}
	
	
	
	public CollectView(Context context, SessionInfo mInfo , TextWatcher mWatcher) {
		super(context);
		this.context = context ;
		setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		// Must run before the findViewById calls below, since they search the children this
		// inflation adds.
		LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayout(context, "ipay_account_common_input_layout"), this);
		editTextInput = (EditText) findViewById(ResourceUtil.getId(context, "cardNumberEditText"));
		masterTitle = (TextView) findViewById(ResourceUtil.getId(context, "tv_master_title"));
		masterTitle.setText(mInfo.getUserId());
		editTextInput.setHint(mInfo.getLoginName());
		clearImage = (ImageView) findViewById(ResourceUtil.getId(context, "clear"));
		// The clear icon and the verify button start hidden; callers reach them through the
		// getters to show them.
		clearImage.setVisibility(View.INVISIBLE) ;
		verifyButton = (Button) findViewById(ResourceUtil.getId(context, "button_verify_code")) ;
		verifyButton.setVisibility(View.GONE);
		tipLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "tip_layout"));
		if(mInfo.isBound())
		{
			tipLayout.setVisibility(View.VISIBLE);
			// tipValue is looked up only here, so it stays null when the session is not bound.
			tipValue = (TextView) findViewById(ResourceUtil.getId(context, "tv_tip_value"));
			tipValue.setHint(mInfo.getVoucher());
		}
		else
		{
			tipLayout.setVisibility(View.GONE);
		}
		clearImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextInput.setText("");
			}
		});
		// Clearing through the icon goes through setText, so this watcher is notified of the
		// emptied text as well as of typed input.
		editTextInput.addTextChangedListener(mWatcher) ;
	}

	public EditText getEditTextInput() {
		return editTextInput;
	}

	public ImageView getImageViewClear() {
		return	clearImage;
	}
	public Button getVerifyButton()
	{
		return verifyButton ;
	}
}
