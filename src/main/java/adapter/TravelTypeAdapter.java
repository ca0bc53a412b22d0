/*
 * Lists TravelType names in the same item layout as TravelNameAdapter. The selection here is the
 * index stored through setPos, and the row at that index is drawn pressed.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.TravelType;
import com.velneria.goyeah.view.FontTextView;

import java.util.List;

public class TravelTypeAdapter extends BaseAdapter {
	private List<TravelType> travelTypes;
	private LayoutInflater inflater;

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	/**
	 * Defaults to 0, so the first row is marked until setPos is called. A value outside the list
	 * marks no row.
	 */
	private int pos;

	public TravelTypeAdapter(Context context, List<TravelType> travelTypes) {
		this.travelTypes = travelTypes;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return travelTypes.size();
	}

	@Override
	public Object getItem(int arg0) {
		return travelTypes.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class TravelTypeHolder {
		public FontTextView nameView;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TravelTypeHolder holder;
		if (convertView == null) {
			holder = new TravelTypeHolder();
			convertView = inflater.inflate(R.layout.fragment_travel_item, null);
			holder.nameView = (FontTextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		}else {
			holder = (TravelTypeHolder) convertView.getTag();
		}
		// The pressed state is set in both directions, so a recycled row does not keep another
		// position's highlight.
		if (position == getPos()) {
			holder.nameView.setPressed(true);
		}else {
			holder.nameView.setPressed(false);
		}
		// The label comes from the travelName field of the type at this position.
		holder.nameView.setText(travelTypes.get(position).travelName);
		return convertView;
	}
}
