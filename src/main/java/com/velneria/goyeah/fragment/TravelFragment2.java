/*
 * Builds a travel screen with a ViewPager holding one TravelFragment for each stored TravelType,
 * plus two drop-down PopupWindows, one for category and one for sort order, and a shopping-cart
 * count badge. initView must run first because it inflates the popup views and fills travelTypes.
 * initData then builds the popup lists and adapters from those, and initEvent attaches listeners
 * to the views both create. A broadcast receiver turns cart-update, badge-animation and
 * category-jump actions into handler messages 10, 11 and 12, which change the badge or the current
 * page.
 */
package com.velneria.goyeah.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.TravelNameAdapter;
import adapter.TravelTypeAdapter;
import app.database.ShopCarDao;

import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.ShopCarActivity;
import com.velneria.goyeah.model.FilterItem;
import com.velneria.goyeah.model.ShoppingCartItem;
import com.velneria.goyeah.model.TravelListObj;
import com.velneria.goyeah.model.TravelType;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.ScreenUtil;
import com.velneria.goyeah.util.StringUtil;
import com.velneria.goyeah.view.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelFragment2 extends BaseFragment implements View.OnClickListener {

	// 分类、综合图标
	private ImageView popupIcon1, popupIcon2;
	// 筛选组件定义
	private RelativeLayout fenleiLayout, zongheLayout;
	FontTextView fenleiText;
	FontTextView zongheText;
	ImageView descIcon;
	String descTypeId;
	private ShopCarReceiver shopCarReceiver;
	private IntentFilter filter;

	// 分类筛选弹层视图
	private View popupView1;
	private View popupView2;
	// 筛选弹层视图容器
	private TextView anchorView1;
	private TextView anchorView2;
	// 列表视图
	private ListView listView1;
	TravelTypeAdapter fenleiAdapter;
	private ListView listView2;
	private TravelNameAdapter zongheAdapter;

	/**
	 * Kept in the same order as travelTypes, so pager position i shows the list for
	 * travelTypes.get(i).
	 */
	ArrayList<TravelFragment> fragments = new ArrayList<TravelFragment>();
	List<TravelType> travelTypes = new ArrayList<TravelType>();
	
	List<FilterItem> zongheItems = new ArrayList<FilterItem>();
	ImageView fenleiDownIcon;
	ImageView fenleiUpIcon;
	ImageView zongheDownIcon;
	ImageView zongheUpIcon;

	// 筛选弹出view定义
	PopupWindow fenleiPopup = null;
	PopupWindow zonghePopup = null;

	int tabIndex;
	int lastTabIndex;
	ViewPager viewPager;
	
	private TextView shopCountText;
	RelativeLayout travelLayout;
	private RelativeLayout shopLayout;
	
	@SuppressLint("UseSparseArrays")
	Map<Integer, String> sortTexts = new HashMap<Integer, String>();

	@Override
	public int getContentView() {
		return R.layout.fragment_travel2;
	}

	/**
	 * Serves the prebuilt fragments list, so the page count always equals fragments.size().
	 */
	class TravelPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		public TravelPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			// Invalidates the pager container after each update so it redraws right away.
			container.invalidate();
		}
	}

	@Override
	public void initView(View view) {
		fenleiLayout = (RelativeLayout) view.findViewById(R.id.relayout_fenlei);
		zongheLayout = (RelativeLayout) view.findViewById(R.id.relayout_zonghe);
		fenleiText = (FontTextView) view.findViewById(R.id.tv_fenlei);
		zongheText = (FontTextView) view.findViewById(R.id.tv_zonghe);
		descIcon = (ImageView) view.findViewById(R.id.img_desic);
		fenleiDownIcon = (ImageView) view.findViewById(R.id.img_fenlei_xiala);
		fenleiUpIcon = (ImageView) view.findViewById(R.id.img_fenlei_shangla);
		zongheDownIcon = (ImageView) view.findViewById(R.id.img_zonghe_xiala);
		zongheUpIcon = (ImageView) view.findViewById(R.id.img_zonghe_shangla);
		// 获取popuwindow需要使用的view
		popupView1 = getActivity().getLayoutInflater().inflate(R.layout.fragment_travel_popuwindow, null);
		popupView2 = getActivity().getLayoutInflater().inflate(R.layout.fragment_travel_popuwindow2, null);

		popupIcon1 = (ImageView) popupView1.findViewById(R.id.imageview1);
		popupIcon2 = (ImageView) popupView2.findViewById(R.id.imageview2);

		// Both popups take half the screen width. On a 1080-pixel-wide screen, for example, each
		// is 540 pixels wide.
		int screenWidth = ScreenUtil.getScreenResolution(getActivity()).getWidth() / 2;


		fenleiPopup = new PopupWindow(popupView1, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		zonghePopup = new PopupWindow(popupView2, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// 获取到分类信息
		TravelListObj travelType = StringUtil.readtjOAuth(getActivity());
		// When nothing is stored, travelTypes stays the empty list, so the pager gets no pages and
		// the category popup no rows.
		if (travelType != null) {
			travelTypes = travelType.travelTypes;
		}

		anchorView1 = (TextView) view.findViewById(R.id.line1);
		anchorView2 = (TextView) view.findViewById(R.id.line2);
		shopLayout= (RelativeLayout) view.findViewById(R.id.shop_relayout);
		shopCountText=(TextView) view.findViewById(R.id.tv_commNum);
		viewPager=(ViewPager) view.findViewById(R.id.store_view_pager);
		travelLayout= (RelativeLayout) view.findViewById(R.id.travel_relayout);

		// Clearing first keeps a second initView from adding duplicate pages.
		fragments.clear();
		int size = travelTypes.size();
		for (int i = 0; i < size; i++) {
			fragments.add(new TravelFragment().setCategory(travelTypes.get(i).traveId));
		}
		// Uses the child fragment manager because the pages are nested inside this fragment.
		TravelPagerAdapter adaptr = new TravelPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adaptr);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		
	}

	@Override
	public void initData() {
				// Read at startup for the category-description state. The badge is refreshed here
				// once and then again whenever message 10 arrives.
				descTypeId = AppPreferences.getInstance(getActivity()).getString("DESICTYPEID");
				//刷新购物车数量
				refreshShopCarBadge();
		// 获取分类数据列表视图
		listView1 = (ListView) popupView1.findViewById(R.id.listview);
		fenleiAdapter = new TravelTypeAdapter(getActivity(), travelTypes);
		// Marks the first category row as selected, which matches pager page 0.
		fenleiAdapter.setPos(0);
		listView1.setAdapter(fenleiAdapter);
		setupFenleiPopup();
		
		
		for (int i = 0; i < travelTypes.size(); i++) {
			sortTexts.put(i, "综合排序");
		}
		
		//加载综合排序筛选
		loadZongheItems();
		// 获取综合筛选数据列表视图
		listView2 = (ListView) popupView2.findViewById(R.id.listview2);
		zongheAdapter = new TravelNameAdapter(getActivity(), zongheItems);
		// The adapter gets the currently shown sort label, presumably so it can mark the matching
		// row; the sort click handler refreshes this before each show.
		zongheAdapter.setTextZong(zongheText.getText().toString());
		listView2.setAdapter(zongheAdapter);
		
		setupZongheePopup();
		
		
		filter = new IntentFilter();
		filter.addAction("UPDATE_SHOPCAR_NUM");
		filter.addAction("SHOPCARANMIAN");
		filter.addAction("DISICFENLEI");
		shopCarReceiver = new ShopCarReceiver();
		getActivity().registerReceiver(shopCarReceiver, filter);
		// Loaded last. Messages 10 and 11 use this animation, so it must exist before the receiver
		// delivers one of them.
		badgeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
	}

	//加载综合排序
	private void loadZongheItems(){
		// Each entry of the ZONGHE array becomes one FilterItem whose sort value is its array
		// index, so the first entry gets 0. The list is appended to and never cleared, so each
		// call adds another full set.
		String [] number  = getResources().getStringArray(R.array.ZONGHE);
		
		for(int i = 0; i < number.length; i++){
			FilterItem obj = new FilterItem();
			obj.setName(number[i]);
			obj.setSort(i);
			zongheItems.add(obj);
		}
	}
	
	@Override
	public void initEvent() {
		// 设置监听
		popupIcon1.setOnClickListener(this);
		popupIcon2.setOnClickListener(this);
		fenleiLayout.setOnClickListener(this);
		zongheLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		// The popups' dismiss listeners are set here, after initData has created the list views
		// that the setup methods use.
		viewPager.setOnPageChangeListener(new TravelPageChangeListener(this));
		// 设置popup合并监听
		fenleiPopup.setOnDismissListener(new TravelPopupDismissListener(this));
		zonghePopup.setOnDismissListener(new TravelPopupDismissListenerAlt(this));
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			// Without a stored user id the badge is left as it was.
			String userid = AppPreferences.getInstance(getActivity()).getString("USER_ID");
			if (userid != null && !userid.isEmpty()) {
				ShopCarDao dao = new ShopCarDao(getActivity());
				ArrayList<ShoppingCartItem> shopList = dao.queryAll(userid);
				if(shopList.size() == 0){
					shopCountText.setVisibility(View.GONE);
				}else{
					shopCountText.setVisibility(View.VISIBLE);
					shopCountText.setText(shopList.size() + "");
					// Unlike refreshShopCarBadge, this path also plays the scale animation.
					shopCountText.startAnimation(badgeAnim);
				}
				
			}
			break;
		case 11:
			shopCountText.startAnimation(badgeAnim);
			break;
		case 12:
			for (int i = 0; i < travelTypes.size(); i++) {
				// Matches the broadcast's typeIds against each type's traveId and moves to that
				// type's getShortnum() page, not to the loop index. If nothing matches, nothing
				// happens.
				if (travelTypes.get(i).traveId.equals(typeIds)) {
					int index = travelTypes.get(i).getShortnum();
					viewPager.setCurrentItem(index);
					descIcon.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * Sets the count text even when it is 0, but at 0 the badge is hidden and not animated.
	 */
	private void refreshShopCarBadge() {
		String userid = AppPreferences.getInstance(getActivity()).getString("USER_ID");

		if (userid != null && !userid.isEmpty()) {
			ShopCarDao dao = new ShopCarDao(getActivity());
			ArrayList<ShoppingCartItem> shopList = dao.queryAll(userid);
			if(shopList.size() == 0){
				shopCountText.setVisibility(View.GONE);
			}else{
				shopCountText.setVisibility(View.VISIBLE);
			}
			shopCountText.setText(shopList.size() + "");

		}
	}
	private String typeIds;
	private Animation badgeAnim;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_relayout:
			// Users who are not logged in get the login dialog instead of the cart screen.
			if (!AppUtils.isLogin(getActivity(), false)) {
	            AppUtils.LoginDialog(getActivity());
	            return;
	        }
			Intent intent=new Intent();
			intent.setClass(getActivity(), ShopCarActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.relayout_fenlei:
			// Shows the category popup under its anchor, lays the translucent overlay (alpha 100
			// of 255) behind it and closes the sort popup, so only one is open at a time. It then
			// switches the text colours and arrow icons to mark category as the active tab.
			fenleiPopup.showAsDropDown(anchorView1, 0, 0);
			travelLayout.setVisibility(View.VISIBLE);
			travelLayout.getBackground().setAlpha(100);
			zonghePopup.dismiss();
			fenleiText.setTextColor(getResources().getColor(
					R.color.maintab_item_text_selected));
			zongheText.setTextColor(getResources().getColor(
					R.color.wechat_top_bg));
			fenleiDownIcon.setVisibility(View.GONE);
			fenleiUpIcon.setVisibility(View.VISIBLE);
			zongheDownIcon.setVisibility(View.VISIBLE);
			zongheUpIcon.setVisibility(View.GONE);
			break;
		case R.id.relayout_zonghe:
			// Passes the current sort label to the adapter before showing, so the popup reflects
			// the latest choice.
			zongheAdapter.setTextZong(zongheText.getText().toString());
			zonghePopup.showAsDropDown(anchorView2, 0, 0);
			travelLayout.setVisibility(View.VISIBLE);
			travelLayout.getBackground().setAlpha(100);
			fenleiPopup.dismiss();
			zongheText.setTextColor(getResources().getColor(R.color.maintab_item_text_selected));
			fenleiText.setTextColor(getResources().getColor(R.color.wechat_top_bg));
			fenleiDownIcon.setVisibility(View.VISIBLE);
			fenleiUpIcon.setVisibility(View.GONE);
			zongheDownIcon.setVisibility(View.GONE);
			zongheUpIcon.setVisibility(View.VISIBLE);
			break;
		case R.id.imageview1:
			fenleiPopup.dismiss();
			break;
		case R.id.imageview2:
			zonghePopup.dismiss();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (shopCarReceiver != null) {
			// Removes the receiver that initData registered.
			getActivity().unregisterReceiver(shopCarReceiver);
		}
		
	}

	// 分类的popup
	private void setupFenleiPopup() {
		fenleiPopup.setContentView(popupView1);
		fenleiPopup.setFocusable(true);
		fenleiPopup.setOutsideTouchable(true);
		// Focusable with outside touches and a background drawable set, the popup closes on a tap
		// outside it.
		fenleiPopup.setBackgroundDrawable(new BitmapDrawable());
		fenleiPopup.setAnimationStyle(R.style.AnimBottom);
		listView1.setOnItemClickListener(new TravelCityItemClickListener(this));

	}

	// 综合筛选的popup
	private void setupZongheePopup() {
		zonghePopup.setContentView(popupView2);
		zonghePopup.setFocusable(true);
		zonghePopup.setOutsideTouchable(true);
		zonghePopup.setBackgroundDrawable(new BitmapDrawable());
		zonghePopup.setAnimationStyle(R.style.AnimBottom2);
		listView2.setOnItemClickListener(new TravelSortItemClickListener(this));
	}
	
	private class ShopCarReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This check stands on its own, while the other two form an else-if chain; each action
			// matches only one branch.
			if ("UPDATE_SHOPCAR_NUM".equals(intent.getAction())) {
				handler.sendEmptyMessage(10);
			}
			if ("SHOPCARANMIAN".equals(intent.getAction())) {
				handler.sendEmptyMessage(11);
			} else if ("DISICFENLEI".equals(intent.getAction())) {
				// typeIds is stored before message 12 is sent, because the handler reads it from
				// this field.
				typeIds = intent.getStringExtra("typeIds");
				handler.sendEmptyMessage(12);
			}
		}

	}

}
