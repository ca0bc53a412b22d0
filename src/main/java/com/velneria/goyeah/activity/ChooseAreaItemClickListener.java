/*
 * One list view serves two levels. While the adapter shows provinces, a tap loads that province's
 * children and swaps in a city adapter. After that, a tap records the city name and posts message
 * 10.
 */
package com.velneria.goyeah.activity;

import android.view.View;
import android.widget.AdapterView;

import adapter.ProvinceAdapter;

/**
 * 省份列表点击后换成该省的城市（直辖市为区），城市列表点击后拼接地址返回
 */
class ChooseAreaItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseAreaActivity activity;

	ChooseAreaItemClickListener(ChooseAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.areaAdapter.showProvince) {
			activity.provinceName = activity.provinceList.get(position).getProvince();
			// The tapped position is kept in areaLevel.
			activity.areaLevel = position;
			String name = activity.provinceName;
			// The four named municipalities load through loadCityArray, and all other provinces
			// through loadCities. Either load must run before the new adapter below, which is
			// built from cityList.
			if (name.equals("北京") || name.equals("上海") || name.equals("天津") || name.equals("重庆")) {
				activity.loadCityArray(name);
			} else {
				activity.loadCities(name);
			}
			// 城市列表重新绑定到列表上
			activity.areaAdapter = new ProvinceAdapter(activity, activity.cityList, false);
			activity.listView.setAdapter(activity.areaAdapter);
			// Message 9 follows the switch from province level to city level.
			activity.handler.sendEmptyMessage(9);
		} else {
			activity.cityName = activity.cityList.get(position).getName();
			activity.handler.sendEmptyMessage(10);
		}
	}
}
