/*
 * Handles clicks reported by PrizeAdapter. Only childPosition 0 with a non-null record opens
 * PrizeDetailActivity1, passing the prize's status, ids, courier data, ticket fields and a full
 * cover image address.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import com.velneria.goyeah.model.PrizeRecord;
import com.velneria.goyeah.util.AppUtils;

import adapter.PrizeAdapter;

class PrizeResponseListener implements PrizeAdapter.PrizeClickListener{
	final MyPrizeActivity activity;
	PrizeResponseListener(MyPrizeActivity activity){
		this.activity = activity;
	}
	
	public void response(int groupPosition, int childPosition, PrizeRecord item) {
		switch (childPosition) {
			case 0:
				if(item != null){
					Intent nextIntent = new Intent();
					nextIntent.setClass(activity , PrizeDetailActivity1.class);
					nextIntent.putExtra("prizeStatus", item.prizeStatus);
					nextIntent.putExtra("prizeId", item.prizeId);
					nextIntent.putExtra("productTypeId", item.productTypeId);
					nextIntent.putExtra("productId", item.productId);
					nextIntent.putExtra("courierNumber", item.courierNumber);
					nextIntent.putExtra("courierType", item.courierType);
					nextIntent.putExtra("ticket", item.ticketContent);
					nextIntent.putExtra("flag", item.ticketCount);
					nextIntent.putExtra("MYPRIZE_IMG", "http://"+AppUtils.getImgBaseUrl(activity)+item.coverImage);
					activity.startActivity(nextIntent);
				}
				break;
			// Other child positions are ignored.
			default:
				break;
		}
	}

}
