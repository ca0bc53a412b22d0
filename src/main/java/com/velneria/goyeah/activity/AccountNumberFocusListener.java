/*
 * Clears the account-number field's hint while that field has focus, and puts the resource hint
 * text back when focus leaves, so the hint and typed input never show together.
 */
package com.velneria.goyeah.activity;

import android.view.View;

import com.velneria.goyeah.R;

class AccountNumberFocusListener implements View.OnFocusChangeListener{
	final MyBalanceWithdrawActivity activity;
	AccountNumberFocusListener(MyBalanceWithdrawActivity activity){
		this.activity = activity;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.accountEdit.setHint("");
		}else{
			activity.accountEdit.setHint(activity.getResources().getString(R.string.string_balance_withdraw_acc_number));
		}
	}

}
