/*
 * Points store screen. A pull-to-refresh grid is loaded page by page through ScoreListTask, whose
 * results reach handleMessage as what 1 or 2. The points balance is read from AppPreferences on
 * every resume. pageNo and requestCode are package-visible fields, and failureOperation steps
 * pageNo back when a load-more fails.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import account.ScoreListTask;
import adapter.ScoreAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.ScoreSCList;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.view.FontTextView;

/**
 * 积分商城：可兑换的商品
 */
public class AccountScoreActivity extends IBaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private FontTextView scoresText;
	private RelativeLayout recordLayout;
	private LinearLayout emptyView;
	private PullToRefreshGridView gridView;
	private ScoreAdapter adapter;

	int pageNo = 1;
	/**
	 * failureOperation checks the value 2 to roll back pageNo.
	 */
	int requestCode = 1; // 1 刷新, 2 加载更多

	@Override
	public int getContentView() {
		return R.layout.activity_account_score;
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.back);
		scoresText = (FontTextView) findViewById(R.id.my_score);
		recordLayout = (RelativeLayout) findViewById(R.id.convert_record_rl);
		emptyView = (LinearLayout) findViewById(R.id.not_data);
		gridView = (PullToRefreshGridView) findViewById(R.id.score_gridview);
		// BOTH allows pull-down to refresh and pull-up to load more; handleMessage narrows this on
		// the last page.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ScoreAdapter(this, R.layout.item_score);
		gridView.getRefreshableView().setAdapter(adapter);
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		gridView.setOnRefreshListener(new AccountScoreRefreshListener(this));
		gridView.getRefreshableView().setOnItemClickListener(new ScoreItemClickListener(this));
	}

	@Override
	public void initData() {
		// The first load uses the initial values: a refresh of page 1.
		new ScoreListTask(this, handler, requestCode, pageNo, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a balance changed while another screen was on top shows on
		// return.
		scoresText.setText(AppPreferences.getInstance(this).getInt("USER_SCORES") + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.convert_record_rl:
			startActivity(new Intent(this, ConvertRecodeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		case 2:
			closeProgressDialog();
			ScoreSCList scoreList = (ScoreSCList) msg.obj;
			// what 1 replaces the list and what 2 appends to it.
			if (msg.what == 1) {
				adapter.getDataList().clear();
			}
			// A null page list keeps the current items but still updates the empty view and the
			// mode.
			if (scoreList.getmList() != null) {
				adapter.getDataList().addAll(scoreList.getmList());
			}
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			// 没有更多页时只保留下拉刷新
			gridView.setMode(pageNo >= scoreList.getPage_size() ? PullToRefreshBase.Mode.PULL_FROM_START
					: PullToRefreshBase.Mode.BOTH);
			// Ends the pull indicator whether or not items arrived.
			gridView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public void failureOperation(Object obj) {
		super.failureOperation(obj);
		if (requestCode == 2) {
			// After a failed load-more pageNo drops by one; a failed refresh leaves it unchanged.
			pageNo--;
		}
		gridView.onRefreshComplete();
	}
}
