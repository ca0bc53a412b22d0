/*
 * Screen for the spending-details list. initView looks up the list and its no-data placeholder,
 * and initEvent attaches this activity as the list's refresh and load-more listener, plus a
 * PaymentItemClickListener for row taps. initEvent dereferences paymentListView, so it relies on
 * initView having run first.
 */
package com.velneria.goyeah.activity;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.view.XListView;

/**
 * 消费明细界面
 * 
 */
public class PaymentDetailsList extends IBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private LinearLayout emptyView;// 没有数据界面
	private XListView paymentListView;// 消费明细列表

	private String paymentFilter = "";

	@Override
	public int getContentView() {
		return R.layout.activity_payment_details_list;
	}

	@Override
	public void initView() {
		this.emptyView = (LinearLayout) this.findViewById(R.id.not_data);//	没有信息界面
		this.paymentListView = (XListView) this.findViewById(R.id.paymentListview);//交易记录信息列表
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		this.paymentListView.setXListViewListener(this);// 添加滚动监听
		this.paymentListView.setOnItemClickListener(new PaymentItemClickListener(
				this));// 添加条目点击监听
	}

	/**
	 * 返回按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// Every click routed here closes the screen, whatever view was clicked, because no id is
		// checked.
		finish();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void handleMessage(Message msg) {

	}
}
