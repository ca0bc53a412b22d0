/*
 * Shows one HaveToBuyObj passed in the SPECIAL_PRO_OBJ extra: a title with its period number, a
 * cover image sized to the screen and an action button styled from the object's state. The
 * route-detail row and the cover open RouteDetailActivity, the winner-record row opens
 * ThisPeriodBuyRecordActivity with a ProductObj holding only the product id, and the review row
 * opens ThePeriodBuyRecordActivity with the info id. handleMessage closes the progress dialog on
 * results, toasts failures and, for what 3, parses a state string and passes it to
 * showButtonState.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.HaveToBuyObj;
import com.velneria.goyeah.model.ProductObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.ScreenUtil;
import com.velneria.goyeah.view.FontTextView;

public class HaveToBuyDetailActivity extends IBaseActivity implements View.OnClickListener {

	//传过来的对象
	private HaveToBuyObj detailObj;
	
	/**
	 * Reused by each click branch for the activity it starts.
	 */
	private Intent intent;

	private RelativeLayout rootLayout;
	
	// 自定义标题栏
	private ImageView backButton;

	private FontTextView nameText;
	
	// 当前期中
	private RelativeLayout routeDetailLayout;
	private RelativeLayout winnerRecordLayout;

	// 往期回顾
	private RelativeLayout reviewedRecordLayout;

	private ImageView coverImage;

	private int coverHeight;

	private FontTextView applyButton;

	@Override
	public int getContentView() {
		return R.layout.activity_have_to_buy_detail;
	}

	@Override
	public void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.relayoutalreadybuy);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		// initView dereferences detailObj right away, so the activity needs this extra to be
		// present.
		detailObj = (HaveToBuyObj)getIntent().getSerializableExtra("SPECIAL_PRO_OBJ");
		// Cover height is 3/5 of the screen width with integer division, e.g. 1080 px wide gives
		// 648 px.
		coverHeight = ScreenUtil.getScreenResolution(this).getWidth() * 3 / 5;
		nameText =  (FontTextView) findViewById(R.id.have_to_buy_detail_name);
		applyButton = (FontTextView) findViewById(R.id.prompt_rush_buying);
		coverImage = (ImageView) findViewById(R.id.cover_img);
		// 当前期中
		routeDetailLayout = (RelativeLayout) findViewById(R.id.have_to_buy_detail_current_route_detail_rl);
		winnerRecordLayout = (RelativeLayout) findViewById(R.id.have_to_buy_detail_current_winner_record_rl);

		// 往期回顾
		reviewedRecordLayout = (RelativeLayout) findViewById(R.id.have_to_buy_detail_current_reviewed_record_rl);
		// 自定义标题栏
		backButton = (ImageView) findViewById(R.id.back);
		//加载详细信息
		nameText.setText("[" + detailObj.getPeriodical() + "期]" + detailObj.getTitle());
		
		// The cast requires the cover's parent to be a LinearLayout; any other parent type throws
		// ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = coverHeight;
		coverImage.setLayoutParams(layoutParams);
		String imgBaseUrl = "http://" + AppUtils.getImgBaseUrl(this);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgBaseUrl + detailObj.getImage(), coverImage, getDisplayImageOptions(R.drawable.default_large));
		// The button starts in the state carried by the passed object; what 3 can change it later.
		showButtonState(detailObj.getState());
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		routeDetailLayout.setOnClickListener(this);
		winnerRecordLayout.setOnClickListener(this);
		reviewedRecordLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		applyButton.setOnClickListener(this);
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Failure: shows the message from msg.obj when it is non-empty, otherwise the generic
		// request-failure text.
		case -1:
			closeProgressDialog();
			String msgText = (String)msg.obj;
			if (msgText != null && msgText.length() > 0) {
				AppUtils.Tosi(this, msgText );
			} else {
				AppUtils.Tosi(this, getResources().getString(R.string.goyeah_request_failture));
			}
			break;
		case 1:
			closeProgressDialog();
			break;
		case 2:
			closeProgressDialog();
			break;
		case 3:
			String strState = (String)msg.obj;
			// The state arrives as a string; a non-numeric value makes parseInt throw
			// NumberFormatException, while "2" gives the grey disabled requested button.
			int intState = Integer.parseInt(strState);
			showButtonState(intState);
			break;
		}
	}
	
	private void showButtonState(int intState) {
		// State 1 enables the apply button; 2 and 3 grey it out and disable it with different
		// labels; any other value leaves the button as it was.
		switch (intState) {
		case 1:
			applyButton.setBackgroundResource(R.drawable.prompt_rush_buying_bg);
			applyButton.setText(getResources().getString(R.string.apply_award));
			applyButton.setEnabled(true);
			break;
		case 2:
			applyButton.setBackgroundResource(R.drawable.button_bg_grey);
			applyButton.setText(getResources().getString(R.string.requested));
			applyButton.setEnabled(false);
			break;
		case 3:
			applyButton.setBackgroundResource(R.drawable.button_bg_grey);
			applyButton.setText(getResources().getString(R.string.already_shipped));
			applyButton.setEnabled(false);
			break;
		}
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			// Both the route-detail row and the cover fall through to the same branch.
			case R.id.have_to_buy_detail_current_route_detail_rl: 
			case R.id.cover_img:
				intent = new Intent(HaveToBuyDetailActivity.this, RouteDetailActivity.class);
			    intent.putExtra("productName", detailObj.getTitle());
			    intent.putExtra("productTypeId", detailObj.getProductTypeId());
			    intent.putExtra("productId", detailObj.getProductId());
				startActivity(intent);
				break;
			case R.id.have_to_buy_detail_current_winner_record_rl: // 得奖纪录
				intent = new Intent(HaveToBuyDetailActivity.this, ThisPeriodBuyRecordActivity.class);
				Bundle bundle = new Bundle();
				// Only productId is set on this ProductObj before it is passed on.
				ProductObj obj = new ProductObj();
				obj.productId = detailObj.getProductId();
				bundle.putSerializable("SPECIAL_PRO_OBJ", obj);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.have_to_buy_detail_current_reviewed_record_rl: // 回顾记录
				intent = new Intent(HaveToBuyDetailActivity.this, ThePeriodBuyRecordActivity.class);
				// The review screen receives just the info id.
				intent.putExtra("infoId", detailObj.getInfoId());
				startActivity(intent);
				break;
			case R.id.back:
				finish();
				break;
			default:
				break;
			}
	}

}
