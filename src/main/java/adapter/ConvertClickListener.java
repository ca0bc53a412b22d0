/*
 * Handles taps on a prize's action label. The pair of status and isLogistics decides the outcome:
 * open SelectExpressActivity with the logistics number and carrier name, open SelectTicketActivity
 * with the prize id, or do nothing. The holder is used only to reach the adapter's context for
 * starting activities.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.velneria.goyeah.activity.SelectExpressActivity;
import com.velneria.goyeah.activity.SelectTicketActivity;
import com.velneria.goyeah.model.ConvertObj;

/**
 * 查看物流
 */
class ConvertClickListener  implements View.OnClickListener {
	final ConvertAdapter.ConvertHolder holder;
	private final ConvertObj item;
	ConvertClickListener(ConvertAdapter.ConvertHolder holder,
			ConvertObj item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		//待发货点击无效
		//查看物流
		if(item.status == 2 && item.isLogistics == 1){
			Intent intent = new Intent();
			intent.putExtra("Number", item.logisticsNo);
			intent.putExtra("Type",item.logisticsName);
			intent.setClass(holder.adapter.context, SelectExpressActivity.class);
			holder.adapter.context.startActivity(intent);
		}else{
			//查看二维码
			if(item.status == 1 && item.isLogistics == 0){
				Intent intent = new Intent();
				intent.putExtra("CONVERT", 1);
				intent.putExtra("prizeId", item.id);
				intent.setClass(holder.adapter.context, SelectTicketActivity.class);
				holder.adapter.context.startActivity(intent);
			}else{
				//已使用
				if(item.status == 2 && item.isLogistics == 0){
					Intent intent = new Intent();
					intent.putExtra("CONVERT", 1);
					intent.putExtra("prizeId", item.id);
					intent.putExtra("isImageGone", 3005);
					intent.setClass(holder.adapter.context, SelectTicketActivity.class);
					holder.adapter.context.startActivity(intent);
				}
			}
		}

	}
}
