/*
 * Lets the user pick a province and then a city, and returns the chosen address to the caller.
 * initData fills provinceList from the local city database for the adapter. loadCities and
 * loadCityArray fill cityList, from the database or from string arrays for four names, and clear
 * provinceList. handleMessage builds the address label in steps: what 9 writes the province with a
 * suffix chosen by areaLevel, and what 10 appends the city and schedules what 11. What 11 returns
 * the label as "CITY" with result code 10.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import adapter.ProvinceAdapter;
import app.database.CityDatabase;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.City;
import com.velneria.goyeah.view.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class ChooseAreaActivity extends IBaseActivity implements View.OnClickListener {

	private LinearLayout textTopLayout;// 顶部
	private ImageView backButton;
	ProvinceAdapter areaAdapter;
	/**
	 * The adapter is built on provinceList, so clearing it empties what the adapter shows.
	 */
	List<City> provinceList = new ArrayList<City>();
	List<City> cityList = new ArrayList<City>();
	private FontTextView addressText;// 顶部文字
	private CityDatabase areaDatabase;
	private String[] cityArray;
	ListView listView;
	String provinceName, cityName;
	int areaLevel;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.activity_choose_area;
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.back);
		textTopLayout = (LinearLayout) findViewById(R.id.textTop);
		addressText = (FontTextView) findViewById(R.id.text_address);
		listView = (ListView) findViewById(R.id.listView);
		areaAdapter = new ProvinceAdapter(this, provinceList, true);
		listView.setAdapter(areaAdapter);
	}

	@Override
	public void initData() {
		areaDatabase = new CityDatabase(this);
		// The database is opened once here and left open, because loadCities queries it again
		// later.
		areaDatabase.openDatabase();
		Cursor cursor = areaDatabase.queryAllProvice();
		while (cursor.moveToNext()) {
			City city = new City();
			city.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			provinceList.add(city);
		}
		cursor.close();
		// cityList is emptied so no earlier city results remain when the province list is shown.
		cityList.clear();
		areaAdapter.notifyDataSetChanged();
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new ChooseAreaItemClickListener(this));
	}

	// 查询该省份下的城市，放入城市列表
	final void loadCities(String provinceName) {
		// Matching cities are appended to cityList, and provinceList is then cleared; cityList
		// itself is not cleared first, so a second call adds to the earlier results.
		Cursor cursor = areaDatabase.queryCurrentCitys(provinceName);
		while (cursor.moveToNext()) {
			City city = new City();
			city.setName(cursor.getString(cursor.getColumnIndex("city")));
			cityList.add(city);
		}
		cursor.close();
		provinceList.clear();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// provinceName and areaLevel must be set before this message is sent, since both are read
		// here.
		case 9:// 拼接省份名
			String textBeijing;
			textTopLayout.setVisibility(LinearLayout.VISIBLE);
			addressText.setText(provinceName);
			// 设置顶部的城市textview的文字
			switch (areaLevel) {
			// Levels 0 to 3 add the 市 suffix, levels 7, 12, 13, 16 and 29 show the name unchanged,
			// and every other level adds 省.
			case 0:
			case 1:
			case 2:
			case 3:
				textBeijing = provinceName + "市";
				addressText.setText(textBeijing);
				break;
			case 7:
			case 12:
			case 13:
			case 16:
			case 29:
				addressText.setText(provinceName);
				break;
			default:
				String text = provinceName + "省";
				addressText.setText(text);
				break;
			}
			break;
		case 10:// 拼接城市名，稍后返回结果
			String string = addressText.getText().toString().trim();
			// Each of these four province names gets the 区 suffix after the city, and all others
			// get 市. For example, a label of 河北省 with the city 保定 becomes 河北省保定市.
			if (provinceName.equals("北京") || provinceName.equals("上海") || provinceName.equals("天津") || provinceName.equals("重庆")) {
				string = string + cityName + "区";
			} else {
				string = string + cityName + "市";
			}
			addressText.setText(string);
			// The result is not returned at once; what 11 follows 300 ms later, so the completed
			// label shows for that time.
			handler.sendEmptyMessageDelayed(11, 300);
			break;
		case 11:// 返回选中的地址
			String finalAddress = addressText.getText().toString().trim();
			Intent data = new Intent();
			data.putExtra("CITY", finalAddress);
			// The caller receives result code 10, with the address under the "CITY" extra.
			setResult(10, data);
			finish();
			break;
		default:
			break;
		}
	}

	// 选中直辖市时，为列表填入对应的区
	final void loadCityArray(String provinceName) {
		// Both lists are cleared and the adapter is detached before the districts are loaded; a
		// name that matches none of the four cases leaves both lists empty.
		provinceList.clear();
		cityList.clear();
		listView.setAdapter(null);
		// ********************北京********************
		if (provinceName.equals("北京")) {
			cityArray = getResources().getStringArray(R.array.BEIJIN);
			for (int i = 0; i < cityArray.length; i++) {
				City city = new City();
				city.setName(cityArray[i]);
				cityList.add(city);
			}
			// Each matched case returns right away, so only one array is loaded per call.
			return;
		}
		// ********************上海********************
		if (provinceName.equals("上海")) {
			cityArray = getResources().getStringArray(R.array.SHANGHAI);
			for (int i = 0; i < cityArray.length; i++) {
				City city = new City();
				city.setName(cityArray[i]);
				cityList.add(city);
			}
			return;
		}
		// ********************天津********************
		if (provinceName.equals("天津")) {
			cityArray = getResources().getStringArray(R.array.TIANJIN);
			for (int i = 0; i < cityArray.length; i++) {
				City city = new City();
				city.setName(cityArray[i]);
				cityList.add(city);
			}
			return;
		}
		// ********************重庆********************
		if (provinceName.equals("重庆")) {
			cityArray = getResources().getStringArray(R.array.CHONGQING);
			for (int i = 0; i < cityArray.length; i++) {
				City city = new City();
				city.setName(cityArray[i]);
				cityList.add(city);
			}
		}
	}
}
