/*
 * Lists payment records grouped by month. Each row shows a year-and-month header, a relative day
 * label from TimeUtil.getCQTime, a time or date, and the amount. dateMap remembers the year-month
 * text bound at each position, so a row hides its header when it matches the row just before it.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.PayRecord;
import com.velneria.goyeah.util.TimeUtil;
import com.velneria.goyeah.view.FontTextView;

import java.util.HashMap;

public class RecordAdapter extends BaseHolderAdapter<PayRecord> {

	
	/**
	 * Filled only as rows are bound, keyed by position. Rebinding a position overwrites its entry,
	 * and entries are never removed.
	 */
	private HashMap<Integer,String> dateMap = new HashMap<Integer,String>();
	
	public RecordAdapter(Activity context, int layout) {
		super(context, layout);
	}
	
	private class RecordViewHolder implements ViewHolder<PayRecord>{

		FontTextView dataText;
		FontTextView dayText;
		FontTextView timeText;
		FontTextView moneyText;
		
		@Override
		public void initViews(View convertView, int position) {
			dataText = (FontTextView) convertView.findViewById(R.id.recode_data);
			dayText = (FontTextView) convertView.findViewById(R.id.recode_tian);
			timeText = (FontTextView) convertView.findViewById(R.id.recode_time);
			moneyText = (FontTextView) convertView.findViewById(R.id.recode_money);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public void updateDatas(PayRecord record, int position) {
			String dateNow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(record.createTime);
			String[]	strings = dateNow.split("-");
			String year = strings[0];
			String month = strings[1];
			String day = strings[2];
			dateNow = year+"-"+month;
			
			dateMap.put(position, dateNow);
			String shortMonth = month;
			// Drops a leading zero for the header, so "03" becomes "3".
			if(month.startsWith("0")){
				shortMonth = month.substring(1, month.length());
			}
			dataText.setText(year+"年"+shortMonth+"月");
			String cqTime = TimeUtil.getCQTime(record.createTime);
			dayText.setText(cqTime);
			// Labels starting with 周 show the month and day. Any other label shows the hour and
			// minute instead.
			if(cqTime.startsWith("周")){
				timeText.setText(month+"-"+day);
			}else{
				String hour = new java.text.SimpleDateFormat("HH:mm").format(record.createTime);
				timeText.setText(hour);
			}
			if(position>0){
				// The previous position must have been bound at least once. If it has not, its
				// lookup is null, equals returns false and the header stays visible.
				if(dateMap.get(position).equals(dateMap.get(position-1))){
					dataText.setVisibility(View.GONE);
				}else{
					dataText.setVisibility(View.VISIBLE);
				}
			}
			if(position==0){
				dataText.setVisibility(View.VISIBLE);
			}
			moneyText.setText("+"+record.money+"元");
		}

		@Override
		public void doOthers(PayRecord record, int position) {
		}
		
	}

	@Override
	public ViewHolder<PayRecord> getHolder() {
		return new RecordViewHolder();
	}

}
