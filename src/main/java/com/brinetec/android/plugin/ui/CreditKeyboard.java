/*
 * A full-screen popup keypad for entering a card password and expiry date over
 * BrinetecPluginLoadingActivity. show2 picks a portrait or landscape layout and creates and shows
 * a single instance. initView wires every control to listener classes that share the fields here:
 * the digit keys write into passwordField through appendInput, and the expiry is chosen with
 * spinners on old platforms or through a clickable text view on newer ones. Digit labels are
 * shuffled with SecureRandom whenever a window is built, and dismiss clears the singleton so the
 * next show2 builds a freshly shuffled keypad.
 */
package com.brinetec.android.plugin.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.device.ResourceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public final class CreditKeyboard extends PopupWindow
{
	private static CreditKeyboard instance;
	RecordItemClickListener callback;
	EditText passwordField;
	private Button confirmButton;
	LinearLayout keyboardLayout;
	private LinearLayout spinnerLayout;
	private int mode;
	BrinetecPluginLoadingActivity activity;
	private View contentView;
	/**
	 * pageX and pageY come from show2's second and first int arguments respectively, in that
	 * swapped order.
	 */
	int pageX = 0;
	int pageY = 0;
	LinearLayout backgroundLayout;
	TextView validView = null;
	/**
	 * Year labels for the spinner, filled only on the path for platforms below API 11.
	 */
	private List yearItems = new ArrayList();
	String selectedYear;
	String selectedMonth;
	List monthItems = new ArrayList();

	/**
	 * Months from the current month through 12, while monthItems always holds all twelve; both
	 * lists are built only on the spinner path.
	 */
	List remainingMonths = new ArrayList();
	CancelPrizeCallback listener;
	Calendar calendar;
	private View.OnClickListener digitClickListener = new DigitClickListener(this);

	private CreditKeyboard(BrinetecPluginLoadingActivity activity, View contentView, int paramInt1, int paramInt2, int paramInt3, RecordItemClickListener listener)
	{
		super(contentView, -1, -1, false);
		this.activity = activity;
		this.contentView = contentView;
		this.mode = paramInt3;
		this.pageX = paramInt2;
		this.pageY = paramInt1;
		this.callback = listener;
		initView();
	}

	boolean flag;

	private View findView(String paramString)
	{
		return ResourceUtil.findViewByName(this.contentView, this.activity, paramString);
	}

	public static CreditKeyboard show2(BrinetecPluginLoadingActivity activity, View view, int paramInt1, int paramInt2, int paramInt3, RecordItemClickListener listener)
	{
		View v =null;
		// A paramInt3 of 1 selects the portrait layout; any other value uses the landscape one,
		// and the same value is stored as mode.
		if(paramInt3==1)
			v = ResourceUtil.inflateLayout(activity, "brinetec_plugin_credit_keyboard");
		else
			v = ResourceUtil.inflateLayout(activity, "brinetec_plugin_credit_keyboard_land");
		// On API 14 and up, flag 2 (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) hides the navigation bar;
		// this runs on every call, even when an existing window is returned.
		if(Build.VERSION.SDK_INT >=14)
		{
			activity.getWindow().getDecorView().setSystemUiVisibility(2);
		}
		// Only the first call builds the window; later calls return it unchanged and the newly
		// inflated view goes unused.
		if (instance == null)
		{
			instance = new CreditKeyboard(activity, v, paramInt1, paramInt2, paramInt3, listener);
			instance.setBackgroundDrawable(new BitmapDrawable());
			instance.update();
			instance.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			instance.callback=listener;
		}
		
		return instance;
	}

	// Current password text with the given input appended
	static String appendInput(CreditKeyboard keyboard, CharSequence text)
	{
		// Builds on the field's current text, so each digit press appends to what is already
		// typed; e.g. a field holding 12 plus input 7 gives 127.
		return new StringBuilder(keyboard.passwordField.getText()).append(text).toString();
	}

	private void initView()
	{
		View view = null;
		view = findView("brinetec_digit_clear");
		((Button) view).setOnClickListener(new RecordsCallback(this));
		// arrayOfInt2 is the pool 0..9 (index 0 keeps its default 0), and arrayOfInt receives the
		// shuffled order.
		int[] arrayOfInt = new int[10];
		int[] arrayOfInt2 = new int[10];
		arrayOfInt2[1]=1;
		arrayOfInt2[2]=2;
		arrayOfInt2[3]=3;
		arrayOfInt2[4]=4;
		arrayOfInt2[5]=5;
		arrayOfInt2[6]=6;
		arrayOfInt2[7]=7;
		arrayOfInt2[8]=8;
		arrayOfInt2[9]=9;
		// shuffle the digits onto the keys
		Random localRandom = new SecureRandom();
		for (int i = 0; i < arrayOfInt2.length; i++)
		{
			// Each round picks a random slot among the first 10-i pool entries, takes that digit
			// and moves the last live entry into the slot, so every digit is used exactly once;
			// e.g. with i=0 and j=3, key 0 shows 3 and slot 3 now holds 9.
			int j = localRandom.nextInt(arrayOfInt2.length - i);
			arrayOfInt[i] = arrayOfInt2[j];
			arrayOfInt2[j] = arrayOfInt2[(-1 + (arrayOfInt2.length - i))];
		}

		for (int k = 0; k <= 9; k++)
		{
			// Keys brinetec_digit_0 to brinetec_digit_9 all share digitClickListener; their
			// labels, not their ids, carry the digit.
			View localView = findView("brinetec_digit_" + k);
			((Button) localView).setOnClickListener(this.digitClickListener);
			((Button) localView).setText(String.valueOf(arrayOfInt[k]));
		}
		
		int id_key = ResourceUtil.getResId(this.activity, "brinetec_keyboard_editText", "id");
		int id_bg = ResourceUtil.getResId(this.activity, "brinetec_ckb_vailbg", "id");

		this.keyboardLayout = (LinearLayout)this.contentView.findViewById(id_key);
		this.backgroundLayout = (LinearLayout)this.contentView.findViewById(id_bg);
		
		int id_cancel = ResourceUtil.getResId(this.activity, "brinetec_keyborad_cancel", "id");

		// The cancel view is optional; when the id lookup yields 0 no listener is attached.
		if (id_cancel!=0)
		{
			this.contentView.findViewById(id_cancel).setOnClickListener(new CancelClickListener(this));
		}
		
		int id_layout = ResourceUtil.getResId(this.activity, "brinetec_plugin_ckb_spinnerlayout", "id");

		int id_edit_month = ResourceUtil.getResId(this.activity, "brinetec_ckb_vail", "id");

		this.spinnerLayout = ((LinearLayout)this.contentView.findViewById(id_layout));

		this.validView = ((TextView)this.contentView.findViewById(id_edit_month));
		// Below API 11 the expiry is picked with spinners and the text view is hidden (visibility
		// 0 is VISIBLE, 8 is GONE); otherwise the spinner row is hidden and taps on the text view
		// go to ValidDateClickListener with a ValidDateListener.
		if (Integer.valueOf(Build.VERSION.SDK).intValue()<11){
			this.spinnerLayout.setVisibility(0);
			this.validView.setVisibility(8);
			int id_month = ResourceUtil.getResId(this.activity, "brinetec_cqpAuth_month_edit", "id");
			int id_year = ResourceUtil.getResId(this.activity, "brinetec_cqpAuth_year_edit", "id");
			final Spinner monthSpinner =  (Spinner)this.contentView.findViewById(id_month);
			final Spinner yearSpinner =  (Spinner)this.contentView.findViewById(id_year);
			this.calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based, hence the +1; years run from the current one for 21
			// entries, and each label is a space, the number and a 年 or 月 suffix.
			int m = 1 + this.calendar.get( Calendar.MONTH );
			int y = this.calendar.get( Calendar.YEAR );
			for (int year=y;year<=y+20;year++){
				this.yearItems.add(" "+year+"年");
			}
			for(int month=m;month<=12;month++){
				this.remainingMonths.add(" "+month+"月");
			}
			for(int month=1;month<=12;month++){
				this.monthItems.add(" "+month+"月");
			}

			ArrayAdapter yearAdapter = new ArrayAdapter(this.activity,android.R.layout.simple_spinner_item,this.yearItems);
			yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			yearSpinner.setAdapter(yearAdapter);
			// Only the year spinner gets an adapter here; the month spinner is handed to
			// YearSelectedListener together with the year adapter.
			yearSpinner.setOnItemSelectedListener(new YearSelectedListener(this,yearAdapter,monthSpinner));


		}else{
			this.spinnerLayout.setVisibility(8);
			this.validView.setVisibility(0);

			final ValidDateListener validPick = new ValidDateListener(this);

			this.validView.setOnClickListener(new ValidDateClickListener(this,validPick));
		}
		this.passwordField = ((EditText)findView("brinetec_keyboard_password"));

		// -16777216 is 0xFF000000, which is opaque black text.
		this.passwordField.setTextColor(-16777216);
		this.passwordField.setOnClickListener(new PasswordClickListener(this));

		this.confirmButton = ((Button)findView("brinetec_confirm_keyboard"));
		this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	public final void showMessage(String paramActivity, String paramString2)
	{
		// The first argument is the toast text and the second a drawable name; the background
		// changes only when that name resolves to a positive id and the layout exists, but the
		// toast always shows.
		int i2 = ResourceUtil.getResId(this.activity, paramString2, "drawable");

		if ((i2 > 0) && (this.keyboardLayout != null))
			this.keyboardLayout.setBackgroundResource(i2);

		Toast.makeText(this.activity, paramActivity, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void dismiss()
	{
		// Clearing instance after super.dismiss() lets the next show2 build a new keypad with
		// freshly shuffled keys.
		super.dismiss();
		instance = null;
	}
}
