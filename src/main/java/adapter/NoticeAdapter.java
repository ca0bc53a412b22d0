/*
 * Backs a list of notices and shows each notice's title in a row. The list starts empty, and
 * callers fill it through getDataList, which hands out the adapter's own list, so whatever they
 * add is what getCount and getView read afterwards.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.NoticeObj;
import com.velneria.goyeah.view.FontTextView;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter{

	private ArrayList<NoticeObj> dataList;
	private Context context;
	private LayoutInflater inflater;

	public NoticeAdapter(Activity context){
		dataList = new ArrayList<NoticeObj>();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 返回适配器数据
	 */
	public ArrayList<NoticeObj> getDataList() {
		return dataList;
	}

	@Override
	public int getCount() {

		return dataList.size();
	}

	@Override
	public Object getItem(int position) {

		// A position at or past the end returns null instead of throwing. A negative position
		// still reaches dataList.get.
		return getCount() >0 && position<getCount()?dataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup root) {

			// A new holder is built on every call, but it is only kept when a view is freshly
			// inflated; a recycled view brings back the holder stored in its tag.
			NoticeViewHolder holder = new NoticeViewHolder();
			if(convertview == null ){
				convertview = inflater.inflate(R.layout.item_notice, null);
				holder.titleText = (FontTextView) convertview.findViewById(R.id.msg_title);
				convertview.setTag(holder);
			}else{
				holder = (NoticeViewHolder) convertview.getTag();
			}
		NoticeObj   noticeObj = dataList.get(position);
		holder.titleText.setText(noticeObj.msg_title);

		return convertview;
	}

	private class NoticeViewHolder {
		FontTextView titleText;
	}
}
