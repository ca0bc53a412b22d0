/*
 * Lets the user pick a city from a list loaded out of the city database, search that list, or ask
 * for a location fix, and stores the chosen name when leaving. bindViews reads each row's city and
 * full pinyin, gives each an upper-case initial letter, and sorts them for CityListAdapter;
 * searchCities swaps in a simple adapter of matches. The current city text starts from the stored
 * CITY_NAME, which is also kept as originalCity. Leaving through the back view, a key press or
 * message 2 saves the shown name and sends the UPDATE_CITYLIST_DATE broadcast only if the name
 * differs. While the text still shows the locating placeholder, leaving is refused with a hint
 * toast.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.velneria.android.framework.util.ToastUtils;
import com.velneria.goyeah.GoYeahApplication;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.City;
import com.velneria.goyeah.model.CityEntry;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.SortLetterComparator;
import com.velneria.goyeah.view.FontEditText;
import com.velneria.goyeah.view.FontTextView;
import com.velneria.goyeah.view.SideBar;

import adapter.CityListAdapter;
import app.database.CityDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaChangeActivity extends IBaseActivity implements
        android.view.View.OnClickListener {
    RelativeLayout areaCityLayout;
    FontTextView currentCityText;
    ImageView clearButton;
    FontEditText searchEdit;
    ListView cityListView;
    private ImageView backButton;
    private List<City> cityList;
    private List<CityEntry> sortedCities;
    private SortLetterComparator pinyinComparator;
    SideBar sideBar;
    private FontTextView dialogText;
    private RelativeLayout rootLayout;
    /**
     * True while the adapter holds the full sorted city list, false once search results replace
     * it.
     */
    boolean listShowsAll;
    String cityName;
    CityListAdapter cityAdapter;
    SimpleAdapter searchAdapter;
    String cityPinyin;
    private CityDatabase cityDatabase;

    @Override
    public int getContentView() {
        return R.layout.activity_area_city_new;
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.relaychangecity);
        rootLayout.setBackgroundColor(getResources().getColor(
                R.color.goyeah_bg));
        applyTransitionAnimation();
        // Any exception thrown while binding views or loading cities is caught and discarded here,
        // so fields assigned after the failing step keep their default values.
        try {
            bindViews();

        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        // Adds a second text watcher to the search box, on top of the one bindViews attached.
        initSearchWatcher();
    }

    @Override
    public void initEvent() {
    }

    // ----事件回调
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 2 finishes the screen with whatever name the current city text shows, going
            // through the same save and broadcast steps as the back view.
            case 2:
                String cityName = currentCityText.getText().toString().trim();
                saveCityInfo(cityName);
                broadcastCityChange(cityName);
                finish();
                break;
        }
    }

    private void broadcastCityChange(String cityName) {
        // originalCity is the name shown when the screen opened, so picking the same city again
        // sends no broadcast.
        if (!originalCity.equals(cityName)) {
            Intent intent = new Intent("UPDATE_CITYLIST_DATE");
            sendBroadcast(intent);
        }
    }

    private void showLocationHint() {
        // The first call always toasts; later calls toast only if more than 300 ms passed since
        // the previous call. The time is updated on every call, even silent ones, so taps at 0,
        // 200 and 600 ms toast at 0 and 600 but not at 200.
        if (firstLocationAttempt) {
            firstLocationAttempt = false;
            ToastUtils.toastshort(this, "请选择城市,确认定位权限是否开启");
        } else if (lastToastTime != null) {
            long duration = System.currentTimeMillis() - lastToastTime;
            if (duration > 300)
                ToastUtils.toastshort(this, "请选择城市,确认定位权限是否开启");
        }
        lastToastTime = System.currentTimeMillis();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for any key code; while locating it consumes the key by returning true, otherwise
        // it saves and broadcasts before the default key handling runs.
        String cityName = currentCityText.getText().toString().trim();
        if (cityName.startsWith("正在定位")) {
            showLocationHint();
            return true;
        }
        saveCityInfo(cityName);
        broadcastCityChange(cityName);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_city:
                areaCityLayout.setClickable(false); // 禁止快速点击
                handler.postDelayed(new EnableClickRunnable(this), 3000);
                // Back, key presses and message 2 all test for this placeholder with startsWith,
                // and the application is handed this view as cityView.
                currentCityText.setText("正在定位...");
                ((GoYeahApplication) getApplication()).startLocation();
                ((GoYeahApplication) getApplication()).cityView = currentCityText;
                break;
            case R.id.back:
                String cityName = currentCityText.getText().toString().trim();
                if (cityName.startsWith("正在定位")) {
                    showLocationHint();
                } else {
                    saveCityInfo(cityName);
                    broadcastCityChange(cityName);
                    finish();
                }
                // The soft keyboard is closed in both branches, even when leaving is refused.
                AppUtils.CloseInput(this);
                break;
            case R.id.clear:
                searchEdit.setText("");
                break;
        }
    }

    private void applyTransitionAnimation() {
        // Build.VERSION.SDK holds the API level as a string, so it is parsed before the
        // comparison; the custom enter and exit animations apply above level 5.
        if (Integer.valueOf(Build.VERSION.SDK) > 5) {
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }
    }

    private String originalCity;
    /**
     * Throttling state for showLocationHint; lastToastTime stays null until the first hint is
     * requested.
     */
    private boolean firstLocationAttempt = true;
    private Long lastToastTime;

    private void saveCityInfo(String cityName) {
        // A null or empty name stores nothing, leaving the earlier preferences as they were.
        if (cityName == null || cityName.isEmpty())
            return;
        AppPreferences.getInstance(this).save("CITY_NAME", cityName);
        AppPreferences.getInstance(this).save("BOOLENA_ISLOCATION",
                true);
        // The pinyin key is written only when cityPinyin is non-empty, so a previously stored
        // pinyin survives otherwise.
        if (cityPinyin != null && !cityPinyin.isEmpty()) {
            AppPreferences.getInstance(this).save("CITY_PINGYING",
                    cityPinyin);
        }
    }

    private List<CityEntry> toSortCities(List<City> cities) {
        List<CityEntry> mSortList = new ArrayList<CityEntry>();
        for (int i = 0; i < cities.size(); i++) {
            CityEntry sortModel = new CityEntry();
            sortModel.setName(cities.get(i).getName()); // 城市
            sortModel.setPinYin(cities.get(i).getPinYin()); // 拼音
            // For example "beijing" gives the sort letter "B", while a pinyin starting with a
            // digit or any other non-letter gives "#".
            String sortString = cities.get(i).getPinYin().substring(0, 1)
                    .toUpperCase();
            if (sortString.matches("[A-Z]")) { // 根据城市首字母设置分类
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.back);
        searchEdit = (FontEditText) findViewById(R.id.search_edit);
        clearButton = (ImageView) findViewById(R.id.clear);
        currentCityText = (FontTextView) findViewById(R.id.current_click_city);
        currentCityText.setText(AppPreferences.getInstance(this).getString(
                "CITY_NAME"));
        areaCityLayout = (RelativeLayout) findViewById(R.id.area_city);
        originalCity = currentCityText.getText().toString().trim();

        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        areaCityLayout.setOnClickListener(this);
        searchEdit.addTextChangedListener(new AreaSearchTextWatcher(this));
        pinyinComparator = new SortLetterComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (FontTextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
        cityListView = (ListView) findViewById(R.id.country_lvcountry);
        cityListView.setOnItemClickListener(new AreaItemClickListener(this));
        cityListView.setOnTouchListener(new KeyboardHideTouchListener(this));

        // 读取数据库城市数据
        cityDatabase = new CityDatabase(this);
        // The database is opened here and left open because searchCities later queries it through
        // the same object.
        cityDatabase.openDatabase();
        Cursor cursor = cityDatabase.queryAllCity();
        cityList = new ArrayList<City>();
        while (cursor.moveToNext()) {
            City myCity = new City();
            String city = cursor.getString(cursor.getColumnIndex("city"));
            String allpy = cursor.getString(cursor.getColumnIndex("allpy"));
            myCity.setName(city);
            myCity.setPinYin(allpy);
            cityList.add(myCity);
        }
        cursor.close();
        // ---数据集合填充---
        sortedCities = toSortCities(cityList);
        Collections.sort(sortedCities, pinyinComparator);
        cityAdapter = new CityListAdapter(this, sortedCities);
        cityListView.setAdapter(cityAdapter);
        listShowsAll = true;
        cityAdapter.setGridViewListener(new AreaPickCallback(this));
    }

    private void initSearchWatcher() {
        searchEdit.addTextChangedListener(new AreaChangeSearchWatcher(this));
    }

    final void searchCities(String content) {
        Cursor cursor = cityDatabase.queryByLike(content);
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        // With no matches the cursor is closed and the adapter is left alone, so the list keeps
        // showing what it showed before, either the full list or earlier results.
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            while (cursor.moveToNext()) {
                Map<String, String> searchRusult = new HashMap<String, String>();
                searchRusult.put("city",
                        cursor.getString(cursor.getColumnIndex("city")));
                searchRusult.put("allpy",
                        cursor.getString(cursor.getColumnIndex("allpy")));
                items.add(searchRusult);
            }
            cursor.close();
            // Each row maps only the "city" value into R.id.title; "allpy" is stored in the map
            // but not displayed.
            searchAdapter = new SimpleAdapter(getApplicationContext(), items,
                    R.layout.phone_item_adapter, new String[]{"city"},
                    new int[]{R.id.title});
            cityListView.setAdapter(searchAdapter);
            listShowsAll = false;
        }
    }

}
