/*
 * Fills the activity's currentCityText and cityPinyin from the clicked row. listShowsAll selects
 * the source adapter: cityAdapter when the full list is shown, searchAdapter for search results.
 */
package com.velneria.goyeah.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velneria.goyeah.model.CityEntry;

import java.util.Map;

/**
 * 点选列表中的城市（完整列表或搜索结果），显示并保存后关闭
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {
	final AreaChangeActivity activity;

	AreaItemClickListener(AreaChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name;
		String pinyin;
		if (activity.listShowsAll) {
			// 第0行是热门城市表格
			if (position == 0) {
				return;
			}
			CityEntry city = (CityEntry) activity.cityAdapter.getItem(position);
			name = city.getName();
			pinyin = city.getPinYin();
		} else {
			@SuppressWarnings("unchecked")
			Map<String, String> city = (Map<String, String>) activity.searchAdapter.getItem(position);
			name = city.get("city");
			pinyin = city.get("allpy");
		}
		activity.currentCityText.setText(name);
		activity.cityPinyin = pinyin;
		// Message 2 is sent only after both fields are set, so the handler sees the new city.
		activity.handler.sendEmptyMessage(2);
	}
}
