/*
 * Recharge screen: the user taps one of six preset amounts or types one, and the pay button sends
 * an order built from rechargeAmount to the payment SDK. A preset tap only writes its amount into
 * amountEdit, so the text watcher added in initEvent handles preset and typed amounts the same
 * way. selectPreset and clearSelection keep rechargeAmount and the preset highlight in step.
 * Payment is refused with a toast while selectedIndex is 0.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentenix.sdk.main.FenteNixOrderUtils;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontTextView;

import org.json.JSONObject;

/**
 * 余额充值：选一个金额或者输入金额，到支付服务付款
 */
public class RecharageActivity extends IBaseActivity implements View.OnClickListener {
	/**
	 * Amounts in yuan, parallel to PRESET_IDS and presetViews: index i of each refers to the same
	 * button, so all three must keep the same length and order.
	 */
	private static final int[] PRESETS = { 10, 20, 50, 100, 200, 500 };
	private static final int[] PRESET_IDS = { R.id.recharge_preset_1, R.id.recharge_preset_2, R.id.recharge_preset_3,
			R.id.recharge_preset_4, R.id.recharge_preset_5, R.id.recharge_preset_6 };

	private ImageView backButton;
	private FontTextView balanceText, recordButton;
	private FontTextView[] presetViews = new FontTextView[PRESETS.length];
	private EditText amountEdit;
	View payButton;
	// 0:没有金额 1:有金额
	int selectedIndex;
	private int rechargeAmount;

	@Override
	public int getContentView() {
		return R.layout.activity_recharage;
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.back);
		balanceText = (FontTextView) findViewById(R.id.recharge_balance);
		recordButton = (FontTextView) findViewById(R.id.recharge_record);
		amountEdit = (EditText) findViewById(R.id.recharge_amount);
		payButton = findViewById(R.id.recharge_pay);
		for (int i = 0; i < PRESETS.length; i++) {
			presetViews[i] = (FontTextView) findViewById(PRESET_IDS[i]);
			presetViews[i].setText(PRESETS[i] + "元");
		}
		// Read once when the view is built; nothing in this class updates the shown balance
		// afterwards.
		balanceText.setText("账户余额：¥" + AppPreferences.getInstance(this).getInt("USER_BALANCE"));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		for (FontTextView preset : presetViews) {
			preset.setOnClickListener(this);
		}
		amountEdit.addTextChangedListener(new RechargeAmountWatcher(this));
	}

	/**
	 * 选中金额：等于它的预设金额高亮
	 */
	void selectPreset(int amount) {
		// Example: amount 50 selects only the third preset; a typed 30 matches none, so no button
		// is highlighted but rechargeAmount still becomes 30.
		rechargeAmount = amount;
		for (int i = 0; i < PRESETS.length; i++) {
			presetViews[i].setSelected(PRESETS[i] == amount);
		}
	}

	void clearSelection() {
		rechargeAmount = 0;
		for (FontTextView preset : presetViews) {
			preset.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.recharge_record:
			startActivity(new Intent(this, RecharageRecodeActivity.class));
			break;
		case R.id.recharge_pay:
			if (selectedIndex == 0) {
				AppUtils.Tosi(this, "请选择或输入充值金额");
			} else {
				showProgressDialog();
				FenteNixOrderUtils.startPay(this, buildPayData(), new RechargePayResultCallback(this));
			}
			break;
		default:
			for (int i = 0; i < PRESETS.length; i++) {
				if (v.getId() == PRESET_IDS[i]) {
					// setText fires the registered text watcher, which takes up the new amount;
					// the cursor is then moved to the end of the new text.
					amountEdit.setText(PRESETS[i] + "");
					amountEdit.setSelection(amountEdit.getText().length());
				}
			}
			break;
		}
	}

	private String buildPayData() {
		String userId = AppPreferences.getInstance(this).getString("USER_ID");
		JSONObject data = new JSONObject();
		try {
			data.put("appid", "YOUR_FENTENIX_APP_ID");
			data.put("waresname", "账户充值");
			// Order id is "R", then the user id, then the current time in milliseconds, so two
			// orders from one user differ unless they are placed in the same millisecond.
			data.put("cporderid", "R" + userId + System.currentTimeMillis());
			data.put("price", rechargeAmount);
			data.put("currency", "RMB");
			data.put("appuserid", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	@Override
	protected void handleMessage(Message msg) {
	}
}
