/*
 * Feeds a city list view whose first row is a grid of fixed hot cities and whose other rows are
 * CityEntry items, so each row index is one more than its index in cityList. getView builds either
 * kind of row, and for city rows uses getSectionForPosition and getPositionForSection to show the
 * catalog letter only on the first city of each letter group. Taps on the grid reach the
 * CityClickListener registered through setGridViewListener by way of CityItemClickListener.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.CityEntry;
import com.velneria.goyeah.view.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter implements SectionIndexer{
	private List<CityEntry> cityList = null;
	private GridView hotCityGrid;
	private Context context;
	/**
	 * List index of the city row being bound, i.e. the adapter position minus one; set in getView
	 * and read by its catalog logic.
	 */
	private int position;
	
	/** Hot city names **/
	String[] hotCityNames = new String[]{"北京","成都","重庆","广州","杭州","南京","上海","深圳","西安",
								"太原","运城","厦门"};
	/** Hot city names in pinyin, same order as hotCityNames **/
	String[] hotCityPinyins = new String[]{"BEIJING","CHENGDU","CHONGQING",
								"GUANGZHOU","HANGZHOU","NANJING",
								"SHANGHAI","SHENZHEN","XIAN","TAIYUAN",
								"YUNCHENG","XIAMEN"};
	
	public CityListAdapter(Activity context, List<CityEntry> cityList){
		this.context = context.getApplicationContext();
		this.cityList = cityList;
	}
	
	public void updateListView(List<CityEntry> cityList){
		this.cityList = cityList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row for the hot-city header; e.g. 20 cities give 21 rows.
		return cityList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position1, View convertView, final ViewGroup parent) {
		CityViewHolder holder = null;
		CityEntry city = null;
		// The header is inflated and wired only when no view is recycled; getItemViewType keeps
		// header and city views in separate recycle pools, so a recycled view here is already a
		// set-up header.
		if (position1 == 0) {
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.hot_city_layout, null);
				initHotCityGrid(convertView);
			}
			
		} else {
			position = position1 -1;
			city = cityList.get(position);
			if(convertView == null) {
				holder = new CityViewHolder();
				View itemView = LayoutInflater.from(context).inflate(R.layout.phone_item_adapter, null);
				holder.title = (FontTextView)itemView.findViewById(R.id.title);
				holder.catalog = (FontTextView)itemView.findViewById(R.id.catalog);
				itemView.setTag(holder);
				convertView = itemView;
				
			}else{
				holder = (CityViewHolder) convertView.getTag();
			}
			holder.title.setText(cityList.get(position).getName());
		}
		
		if(position1 >= 1){
			int section = getSectionForPosition(position);
			
			// Shows the letter only when this city is the first with its letter; e.g. with sort
			// letters A, B, B at list indices 0 to 2, index 1 shows B and index 2 hides it.
			if(position == getPositionForSection(section)){
				holder.catalog.setVisibility(View.VISIBLE);
				holder.catalog.setText(city.getSortLetters());
			}else{
				holder.catalog.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Get the section (first sort letter) of a position
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Takes a cityList index, not an adapter position, and returns the char code of that
		// city's first sort letter, e.g. 66 for "B".
		return cityList.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Get the first position of catalog letter
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans every city (getCount minus the header row) and returns the first list index whose
		// upper-cased first letter matches the section, or -1 when none does.
		for (int i = 0; i < getCount() -1; i++){
			String sortStr = cityList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if(firstChar == section){
				return i;
			}
		}
		
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private void initHotCityGrid(View view) {
		// we can get the grid view bellow from the view parameter, not necessary from original context
		hotCityGrid = (GridView) view.findViewById(R.id.hot_city);
		/** maintenance the hot city data source on here **/
		List<Map<String, Object>> gridData = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < hotCityNames.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("city", hotCityNames[i]);
			gridData.add(item);
		}
		SimpleAdapter gridAdapter = new SimpleAdapter(context, gridData,
				R.layout.hot_city_item,
				new String[]{"city"},
				new int[]{R.id.hot_city_item});
		hotCityGrid.setAdapter(gridAdapter);
		hotCityGrid.setOnItemClickListener(new CityItemClickListener(this));
	}
	/**
	 * Must be set before any hot city is tapped, because the grid's click handler calls listener
	 * without a null check.
	 */
	public void setGridViewListener(CityClickListener listener){
		this.listener = listener;
	}
	
	public interface CityClickListener {
		
		public void click(String cityName, String cityPinYin);
	}
	
	  CityClickListener listener;

	/** hang up resource's object Holder **/
	public static final class CityViewHolder {
		 ImageView icon;
		 FontTextView title;
		 FontTextView catalog;
	 }
}
