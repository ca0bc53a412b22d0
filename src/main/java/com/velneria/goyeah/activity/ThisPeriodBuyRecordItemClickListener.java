/*
 * Opens WinCodeActivity for a tapped current-period record, passing its winCode string as the
 * luckyList extra.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.goyeah.model.BuyRecordObj;

class ThisPeriodBuyRecordItemClickListener implements AdapterView.OnItemClickListener {
	final ThisPeriodBuyRecordActivity activity;

	ThisPeriodBuyRecordItemClickListener(ThisPeriodBuyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getItemAtPosition(position) != null) {
			// Reads the record from the adapter view by the raw position, with no header offset
			// applied, and casts it to BuyRecordObj.
			BuyRecordObj info = (BuyRecordObj)parent.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.setClass(activity, WinCodeActivity.class);
			intent.putExtra("luckyList", info.winCode);
			activity.startActivity(intent);
		}
	}
}
