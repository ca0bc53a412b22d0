/*
 * Opens the detail screen for a tapped past-winner row, passing the selected record, but only when
 * the record has both a product id and a product type id.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.android.framework.util.StringUtils;
import com.velneria.goyeah.model.BuyRecordObj;

class PeriodBuyRecordItemClickListener implements AdapterView.OnItemClickListener {
	final ThePeriodBuyRecordActivity activity;

	PeriodBuyRecordItemClickListener(ThePeriodBuyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getItemAtPosition(position) != null) {
			// 添加头部后，position-1
			activity.selectedRecord = (BuyRecordObj)activity.adapter.getDataList().get(position - 1);
			Intent intent = new Intent(activity, BeforeBuyrecordDetailActivity.class);
			if (StringUtils.isEmpty(activity.selectedRecord.productId)
					|| StringUtils.isEmpty(activity.selectedRecord.productTypeId)) {
				return;
			}
			intent.putExtra("BEFORE_BUY_RECORD", activity.selectedRecord);
			activity.startActivity(intent);
		}
	}
}
