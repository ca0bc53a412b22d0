/*
 * Lists City entries either as provinces or as city names, switched by the showProvince flag. The
 * flag is read on every getView. Province mode shows the province name and an arrow; the other
 * mode shows the city name without the arrow.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.City;
import com.velneria.goyeah.view.FontTextView;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
	private List<City> items;
	private LayoutInflater inflater;
	/**
	 * Public and read on each getView, so changing it affects the rows drawn afterwards.
	 */
	public boolean showProvince;
	public ProvinceAdapter(Context context, List<City> items, boolean showProvince) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.showProvince = showProvince;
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

	class ProvinceHolder {
		public FontTextView nameView;
        public ImageView arrowView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceHolder holder;
		// Inflates and looks up views only for new rows; recycled rows reuse the holder kept in
		// the tag.
		if (convertView == null) {
			holder = new ProvinceHolder();
			convertView = inflater.inflate(R.layout.item_provice, null);
			holder.nameView = (FontTextView) convertView
					.findViewById(R.id.text_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.my_area_go);
			convertView.setTag(holder);
		} else {
			holder = (ProvinceHolder) convertView.getTag();
		}
        // Both branches set the arrow's visibility explicitly, so a recycled row never keeps the
        // other mode's arrow state.
        if (showProvince) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.nameView.setText(items.get(position).getProvince());
        }else {
            holder.arrowView.setVisibility(View.GONE);
            holder.nameView.setText(items.get(position).getName());
        }
		return convertView;
	}
}
