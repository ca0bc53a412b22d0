/*
 * Handles a tap on a city from the city list adapter: it shows the city name, stores its pinyin on
 * the activity and posts message 2.
 */
package com.velneria.goyeah.activity;

import adapter.CityListAdapter;

/**
 * 点选热门城市，显示并保存后关闭
 */
class AreaPickCallback implements CityListAdapter.CityClickListener {
	final AreaChangeActivity activity;

	AreaPickCallback(AreaChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void click(String cityName, String cityPinYin) {
		activity.currentCityText.setText(cityName);
		activity.cityPinyin = cityPinYin;
		activity.handler.sendEmptyMessage(2);
	}
}
