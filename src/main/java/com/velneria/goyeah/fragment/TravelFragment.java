/*
 * Shows one category's product list, paged from the server and kept in step with app-wide
 * broadcasts. loadList builds the request URL from the category, page, stored city and sort, and
 * passes it with the handler and refreshMode to a CategoryListTask. handleMessage then appends
 * (what 1) or replaces (what 2, which also sets pageCount) the adapter data. UpdateReceiver turns
 * three broadcast actions into handler messages: either a reload from page 1 or a patch of one row
 * from the broadcast's message text. onResumeDate also patches a row from values stored in
 * AppPreferences under the RESUME_ keys, gated by this fragment's position.
 */
package com.velneria.goyeah.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import adapter.TravelAdapter;
import account.CategoryListTask;
import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.TravelObjPage;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.view.XListView;

public  class TravelFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * Path segment of the list URL. Null or empty requests the list without a category segment.
	 */
	public String category;
	public Activity activity;
	private RelativeLayout relayout;
	private LinearLayout notDataLayout;
	XListView listView;
	private TravelAdapter adapter;
	private IntentFilter filter;
	private UpdateReceiver receiver;
	/**
	 * Text of the last refresh broadcast, kept until onResumeDate consumes it.
	 */
	private String pendingMessage = null;
	private int sort;
	int position;// 记录自己的位置
	/**
	 * Filled by parseResumeInfo: the row id to find, and the product type and id to write into
	 * that row.
	 */
	private String oldId,newId,productType;
	private TravelObjPage travelResult;
	/**
	 * 1：加载更多，2：刷新
	 */
	private int refreshMode = 1;
	/**
	 * 当前请求的页数
	 */
	private int currentPage = 1;
	/**
	 * 总的页数
	 */
	private int pageCount = 1;

	/**
	 * Makes the first-visible load in setUserVisibleHint happen once per instance.
	 */
	private boolean needLoad= true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Clears the resume flag so onResumeDate's position branch does not run on this fragment's
		// first resume.
		AppPreferences.getInstance(getActivity()).save("RESUME_POSITION", 0);
		if (savedInstanceState != null) {
			// Restores the category saved by onSaveInstanceState. An empty saved value keeps the
			// current field value.
			String category = savedInstanceState
					.getString("BUNDLE_PRODUCT_ID");
			if (category != null && category.length() > 0) {
				this.category = category;
			}
		}
		// Stored because initData registers and onDestroy unregisters the receiver on this same
		// activity.
		activity = getActivity();

		super.onCreate(savedInstanceState);
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_travel_with_item;
	}

	@Override
	public void initView(View view) {
		relayout = (RelativeLayout) view.findViewById(R.id.relayout_chileren);
		relayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		notDataLayout = (LinearLayout) view.findViewById(R.id.not_data);
		listView = (XListView) view.findViewById(R.id.xListView);
		adapter = new TravelAdapter(getActivity(), R.layout.item_travel,
				handler);
		listView.setAdapter(adapter);
		listView.setFooterDividersEnabled(false);
		listView.setPullLoadEnable(false);
	}

	@Override
	public void initData() {
		filter = new IntentFilter();
		filter.addAction("refresh_traveList_receiver_TIME");
		filter.addAction("UPDATE_CITYLIST_DATE");
		filter.addAction("SHOPCARBUYUPDATEDATE");
		receiver = new UpdateReceiver();
		// Unregistered in onDestroy. Both calls use the stored activity, so the pair matches.
		activity.registerReceiver(receiver, filter);
	}

	@Override
	public void initEvent() {
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new TravelItemClickListener(this));
		
	}

	private class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the refresh action carries data, and its message extra is kept for case 100.
			// The other two actions both trigger a reload from page 1 through case 5.
			if ("refresh_traveList_receiver_TIME".equals(intent.getAction())) {
				pendingMessage = intent.getStringExtra("message");
				handler.sendEmptyMessage(100);
			}
			if (intent.getAction().equals("UPDATE_CITYLIST_DATE")) {
				handler.sendEmptyMessage(5);
			}
			if (intent.getAction().equals("SHOPCARBUYUPDATEDATE")) {
				handler.sendEmptyMessage(5);
			}
			
		}

	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// Append mode. pageCount is not changed here and keeps the value from the last
			// replace-mode reply.
			travelResult=(TravelObjPage) message.obj;
			if (travelResult.getmTravelObjs().size() > 0) {
				if (notDataLayout!=null) {
					notDataLayout.setVisibility(View.GONE);
				}
				// For example, currentPage 2 of 3 appends, while a page beyond pageCount only
				// shows the last-page toast.
				if (currentPage <= pageCount) {
					adapter.getDataList().addAll(travelResult.getmTravelObjs());
					adapter.notifyDataSetChanged();
				} else {
					AppUtils.Tosi(activity,
							getResources().getString(R.string.last_page));
				}
			} else {
				listView.stopLoadMore();
			}
			// Load-more stays on only while pages remain: page 2 of 3 enables it, and page 3 of 3
			// disables it.
			if (currentPage >= pageCount) {
				listView.stopLoadMore();
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			listView.aotuRefreshComplete();
			listView.stopLoadMore();
			break;
		case 2:
			travelResult = (TravelObjPage) message.obj;
			// Replace mode is the only place pageCount is updated.
			pageCount = travelResult.getPageSize();
			DebugLog.D("服务器请求的数据总页数" + pageCount);
			if (currentPage < pageCount) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			if (travelResult.getmTravelObjs().size() == 0) {
				notDataLayout.setVisibility(View.VISIBLE);
			}
			adapter.getDataList().clear();
			adapter.getDataList().addAll(travelResult.getmTravelObjs());
			adapter.notifyDataSetChanged();
			listView.aotuRefreshComplete();
			listView.stopRefresh();
			break;
		case 5:
			// Broadcast-driven reload. It makes the same resets as onRefresh, without the progress
			// dialog.
			notDataLayout.setVisibility(View.GONE);
			refreshMode = 2;
			currentPage = 1;
			loadList(false);
			break;
		case 10:
		    Intent shopCarIntent = new Intent("UPDATE_SHOPCAR_NUM");
		    getActivity().sendBroadcast(shopCarIntent);
			break;
		case 11:
			getActivity().sendBroadcast(new Intent("SHOPCARANMIAN"));
		    break;
		case 100:
			// Parses the stored broadcast text. The row is patched only when a non-empty new id
			// came out of it.
			parseResumeInfo(pendingMessage);
			if (newId!=null&&!newId.equals("")) {
				onResumeDate();
			}
			break;
		case 201:
			// Shows the empty view without touching the adapter data.
			notDataLayout.setVisibility(View.VISIBLE);
			listView.aotuRefreshComplete();
			listView.stopRefresh();
			listView.stopLoadMore();
			break;
		default:
			break;
		}
		// Runs after every message, whatever the case, so the list indicators and progress dialog
		// are stopped after any reply.
		listView.aotuRefreshComplete();
		listView.stopRefresh();
		listView.stopLoadMore();
		closeProgressDialog();
	}

	@Override
	public void onRefresh() {
		refreshMode = 2;
		currentPage = 1;
		notDataLayout.setVisibility(View.GONE);
		loadList(false);
	}

	@Override
	public void onLoadMore() {
		refreshMode = 1;
		// Advanced before the check. Past pageCount no request is made and, unlike the orders
		// list, no toast is shown.
		currentPage++;
		listView.setPullLoadEnable(false, false);
		if (currentPage <= pageCount) {
			loadList(false);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The first load waits until the tab is visible. If the view is not built yet, the refresh
		// is retried through TravelAutoRefreshTask after 500 ms.
		if (isVisibleToUser&&needLoad) {
			needLoad = false;
			refreshMode = 2;
			currentPage = 1;
			if (listView != null) {
				listView.aotuRefresh();
			}else{
			    new Handler().postDelayed(new TravelAutoRefreshTask(this), 500);
			}
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Every resume checks for a pending row update.
		onResumeDate();
	}
	
	
	/**
	 * Applies one pending row update, and a pending broadcast takes priority. If newId is "null"
	 * or empty, the row whose id is oldId is removed. Otherwise that row gets newId and
	 * productType, its subTotal is reset to its price, its totalSales to 0, and its periodical is
	 * increased by one. With no broadcast pending, RESUME_POSITION 1 plus a matching
	 * RESUME_SENDPOSITION writes RESUME_BUYTOTAL and RESUME_SHENGYU into the row whose id is
	 * RESUME_SAVEPROID.
	 */
	public void onResumeDate() {
		int yuyue=AppPreferences.getInstance(getActivity()).getInt("RESUME_BUYTOTAL");
		int shengyu=AppPreferences.getInstance(getActivity()).getInt("RESUME_SHENGYU");
		int resume_position=AppPreferences.getInstance(getActivity()).getInt("RESUME_POSITION");
		String resume_saveproid=AppPreferences.getInstance(getActivity()).getString("RESUME_SAVEPROID");
		int resume_sendposition=AppPreferences.getInstance(getActivity()).getInt("RESUME_SENDPOSITION");
		
		if(pendingMessage != null) {
			// Cleared first, so the broadcast is applied at most once even if the code below
			// throws.
			pendingMessage = null;
			try {
				if (newId.equals("null")||newId.isEmpty()||newId==null) {
					for (int i = 0; i <= adapter.getDataList().size()-1; i++) {
						if (oldId.equals(adapter.getDataList().get(i).id) ) {
							adapter.getDataList().remove(i);
							adapter.notifyDataSetChanged();
							// Returns before clearResumeState, so a removal leaves the RESUME_
							// keys as they were.
							return;
						}
					}
				}
				  
				for (int i = 0; i <= adapter.getDataList().size()-1; i++) {
					if (oldId.equals(adapter.getDataList().get(i).id) ) {
						adapter.getDataList().get(i).id=newId;
						adapter.getDataList().get(i).productType=productType;
						adapter.getDataList().get(i).subTotal =adapter.getDataList().get(i).price;
						adapter.getDataList().get(i).totalSales =0;
						adapter.getDataList().get(i).periodical =(adapter.getDataList().get(i).periodical+1);
						adapter.notifyDataSetChanged();
						break;
					}
				}	
				clearResumeState();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }else if (resume_position==1) {
	    	 // Only the fragment at the stored send position applies the update. The others leave
	    	 // the keys in place.
	    	 if (position==resume_sendposition) {
	    		 try {
			    		for (int i = 0; i <= adapter.getDataList().size()-1; i++) {
							if (adapter.getDataList().get(i).id.equals(resume_saveproid) ) {
								// A remaining count of 0 also starts a reload from page 1, and the
								// row is still patched right after the reload is started.
								if (shengyu==0) {
									refreshMode = 2;
									currentPage = 1;
									loadList(false);
								}
								adapter.getDataList().get(i).totalSales=yuyue;
								adapter.getDataList().get(i).subTotal=shengyu;
								adapter.notifyDataSetChanged();
								clearResumeState();
								break;
							}
						}
					} catch (Exception e) {
						// 列表数据已变化时忽略
					}
		    	}
	    }
	}
	
	/**
	 * Resets the RESUME_ keys. RESUME_POSITION 0 keeps onResumeDate's position branch from running
	 * until it is set to 1 again.
	 */
	private void clearResumeState() {
		AppPreferences.getInstance(getActivity()).save("RESUME_BUYTOTAL", 0);
		AppPreferences.getInstance(getActivity()).save("RESUME_SHENGYU", 0);
		AppPreferences.getInstance(getActivity()).save("RESUME_POSITION", 0);
		AppPreferences.getInstance(getActivity()).save("RESUME_SAVEPROID", "");
		AppPreferences.getInstance(getActivity()).save("RESUME_SENDPOSITION", -1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves category so that onCreate can restore it after the fragment is recreated.
		outState.putString("BUNDLE_PRODUCT_ID", this.category);
	}

	public int getPositionss() {
		return position;
	}

	public void setPositionss(int position) {
		this.position = position;
	}
	/**
	 * Reads three comma-separated key=value pairs by position only, optionally wrapped in braces,
	 * and ignores the keys. For example, {a=12,b=3,c=15} gives oldId 12, productType 3 and newId
	 * 15. Malformed text is caught and printed: fields assigned before the failure keep their new
	 * values, and the rest stay unchanged.
	 */
	private void parseResumeInfo(String ids){
		try {
			if (ids!=null&&!ids.equals("")){
				int len = ids.length();
				if (ids.startsWith("{") && ids.endsWith("}")) {
					ids = (String) ids.subSequence(1, len - 1);
					String ids2[] = ids.split(",");
					oldId = ids2[0].split("=")[1];
					productType = ids2[1].split("=")[1];
					newId=ids2[2].split("=")[1];
				}else{
					String ids2[] = ids.split(",");
					oldId = ids2[0].split("=")[1];
					productType = ids2[1].split("=")[1];
					newId=ids2[2].split("=")[1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver!=null) {
			activity.unregisterReceiver(receiver);
		}
	}
	public TravelFragment setCategory(String category) {
		this.category = category;
		return this;
	}
	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * 从第一页重新加载当前列表，并显示进度框
	 */
	public void UpdateCurrPageData() {
		refreshMode = 2;
		currentPage = 1;
		notDataLayout.setVisibility(View.GONE);
		loadList(true);
	}
	/**
	 * 根据是否带有类型来加载相应的分类
	 */
	private void loadList(boolean isshowProgress) {
		String city_pingying = AppPreferences.getInstance(getActivity())
				.getString("CITY_PINGYING");
		// For example, category 7, page 2, CITY_PINGYING x and sort 1 request
		// .../product/list/7/2?area=x&sort=1. Without a category the path is .../product/list/2
		// with the same query.
		if (category != null && !category.equals("")) {
			// The task is constructed with the handler and the current refreshMode and is not
			// kept. This constructor call is the whole request step in this method.
			new CategoryListTask(
					getActivity(),
					"http://www.server.example:80/GoYeahClient/product/list/" + category + "/" + currentPage
							+ "?area=" + city_pingying + "&sort=" + getSort(),
					handler, refreshMode, isshowProgress);
		} else {
			new CategoryListTask(getActivity(), "http://www.server.example:80/GoYeahClient/product/list/"
					+ currentPage + "?area=" + city_pingying + "&sort="
					+ getSort(), handler, refreshMode, isshowProgress);
		}
	}


	@Override
	public void failureOperation(Object obj) {
		super.failureOperation(obj);
		// Stops all three list indicators on failure. Unlike the orders list, the empty view is
		// left alone.
		listView.aotuRefreshComplete();
		listView.stopLoadMore();
		listView.stopRefresh();
	}

}
