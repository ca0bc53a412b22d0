/*
 * Clears the withdraw-amount field's hint while that field has focus, and puts the resource hint
 * text back when focus leaves, so the hint and typed input never show together.
 */
package com.velneria.goyeah.activity;

import android.view.View;

import com.velneria.goyeah.R;

class ImportMoneyFocusListener implements View.OnFocusChangeListener{
	final MyBalanceWithdrawActivity activity;
	ImportMoneyFocusListener(MyBalanceWithdrawActivity activity){
		this.activity = activity;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.amountEdit.setHint("");
		}else{
			activity.amountEdit.setHint(activity.getResources().getString(R.string.string_balance_withdraw_import_out_money));
		}
	}
}
