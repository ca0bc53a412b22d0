/*
 * Shows withdrawal records as list rows, recycling row views through a tagged holder and mapping
 * numeric payment type and status codes to fixed labels. getDataList returns the adapter's own
 * list, so changes made through it reach the rows once notifyDataSetChanged runs.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.WithdrawCashRecordsObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.StringUtil;
import com.velneria.goyeah.view.FontTextView;

import java.util.ArrayList;

public class WithdrawRecordAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<WithdrawCashRecordsObj> dataList = new ArrayList<WithdrawCashRecordsObj>();
	private LayoutInflater inflater;
	
	public ArrayList<WithdrawCashRecordsObj> getDataList() {
		return dataList;
	}
	
	public WithdrawRecordAdapter(Activity ctx){
		context = ctx;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing for positions at or beyond the end, including when the
		// list is empty.
		if (getCount() > 0 && position < getCount()) {
			return dataList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A holder is created on every call, but a recycled view's tagged holder replaces it, so
		// only newly inflated views use it.
		WithdrawRecordHolder holder = new WithdrawRecordHolder();
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_drawwith_cash_records,  null);
			holder.type =(FontTextView) convertView.findViewById(R.id.payment_type);
			holder.price = (FontTextView)convertView.findViewById(R.id.item_money);
			holder.status = (FontTextView)convertView.findViewById(R.id.payment_status);
			holder.time = (FontTextView)convertView.findViewById(R.id.prize_time);
			convertView.setTag(holder);
		} else {
			holder = (WithdrawRecordHolder) convertView.getTag();
		}
		WithdrawCashRecordsObj obj = dataList.get(position);
		// Only codes 1 and 2 get a label; any other code sets no text.
		switch (obj.payment_type) {
		case 1:
			holder.type.setText("支付宝");
			break;
		case 2:
			holder.type.setText("微信");
			break;
		default:
			break;
		}
		holder.price.setText("¥"+obj.price);
		switch (obj.payment_status) {
		case 0:
			holder.status.setText("正在交易");
			break;
		case 1:
			holder.status.setText("提现成功");
			break;
		default:
			break;
		}
		// serverTime is the time shown for the record, formatted with the string_my_oder_format
		// pattern.
		holder.time.setText(StringUtil.toDBC(AppUtils.getStrTime(obj.serverTime, context.getString(R.string.string_my_oder_format))));
		
		return convertView;
	}
	
	private class WithdrawRecordHolder {
		FontTextView type;
		FontTextView price;
		FontTextView status;
		FontTextView time;
	}
}
