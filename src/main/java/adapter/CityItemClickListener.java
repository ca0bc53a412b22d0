/*
 * Forwards a tap on the hot-city grid to the adapter's CityClickListener, using the tapped
 * position as an index into the parallel name and pinyin arrays; e.g. position 2 passes the third
 * name together with "CHONGQING".
 */
package adapter;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener{
	final CityListAdapter adapter;
	CityItemClickListener(CityListAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.listener.click(adapter.hotCityNames[position], adapter.hotCityPinyins[position]);
	}

}
