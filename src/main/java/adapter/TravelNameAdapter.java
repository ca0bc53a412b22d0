/*
 * Lists FilterItem names and marks as pressed the one row whose name equals the selected name set
 * through setTextZong. If no name matches, the first row is marked.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.FilterItem;
import com.velneria.goyeah.view.FontTextView;

import java.util.List;

public class TravelNameAdapter extends BaseAdapter {
	private List<FilterItem> items;
	private LayoutInflater inflater;
	/**
	 * Must be set before the list draws, because getView calls equals on it for every row.
	 */
	private String selectedName;

	public String getTextZong() {
		return selectedName;
	}

	public void setTextZong(String selected) {
		this.selectedName = selected;
	}

	public TravelNameAdapter(Context context, List<FilterItem> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class TravelNameHolder {
		public FontTextView nameView;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TravelNameHolder holder;
		if (convertView == null) {
			holder = new TravelNameHolder();
			convertView = inflater.inflate(R.layout.fragment_travel_item, null);
			holder.nameView = (FontTextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		}else {
			holder = (TravelNameHolder) convertView.getTag();
		}
		// Takes the first matching index, so with duplicate names only the earliest is marked. For
		// example, names [A,B,C] with "B" selected give pos 1, and "Z" gives 0.
		int pos = 0;//没有匹配时默认选中第一项
		for (int i = 0; i < items.size(); i++) {
			if (getTextZong().equals(items.get(i).getName())) {
				pos = i;
				break;
			}
		}
		// The pressed state is set both ways, so recycled rows drop a highlight left over from
		// another position.
		if (position == pos) {
			holder.nameView.setPressed(true);
		}else {
			holder.nameView.setPressed(false);
		}
		holder.nameView.setText(items.get(position).getName());
		return convertView;
	}
}
