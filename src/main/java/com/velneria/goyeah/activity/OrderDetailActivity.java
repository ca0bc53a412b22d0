/*
 * Shows the detail screen for one purchase order passed in through the launching intent. initView
 * fills the views from that order: title, cover, winner block, payment state and product status.
 * initData then requests the order detail from the server, keyed by the stored user id and the
 * order id. Results arrive as handler messages whose what-code picks the update: show the winning
 * codes, apply a payment result, or open a product, purchase or prize screen. Fields such as
 * winCodes, payResult, newProductStatus and the courier values must be set before the message that
 * reads them is handled.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.FirstImage;
import com.velneria.goyeah.model.MyOderObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.ScreenUtil;
import com.velneria.goyeah.util.StringUtil;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontTextView;

import account.InfoPageTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends IBaseActivity implements OnClickListener {
	/**
	 * Prefix set in the constructor; loadOrderDetail appends "customerId/orderId" to it.
	 */
	private String orderDetailBaseUrl;
	private CookieFinalHttp httpClient;
	/**
	 * Starts at 1 and is set to 5 whenever a returning screen triggers a reload in
	 * onActivityResult.
	 */
	int refreshType = 1;
	private Intent nextIntent;
	/**
	 * Set by the buy-again tap; exitPage then reports result 101 and clears it.
	 */
	private boolean finishWithResult = false;
	
	/**
	 * Set only when request code 22 comes back; exitPage needs both this and paid before it
	 * reports 101.
	 */
	private boolean orderChanged;
	private String productDetailBaseUrl = "http://www.shop.example:80/GoYeahClient/product/details/";
	/**
	 * Read from the "NotYetFragment" extra, defaulting to 0; a value of 1 hides the winner block.
	 */
	private int  notYetFlag;
	
	private String productId;
	private String productTypeId;
	
	private RelativeLayout rootLayout;
	/**
	 * Must be present in the intent: initView dereferences it at once, and most handlers read it
	 * again later.
	 */
	MyOderObj order;
	JSONObject detailJson;
	private ScrollView contentScroll;
	private ImageView coverImageView;
	private FontTextView winCodeStrView,orderDesView,payButton,productStatusView;
	private TextView winCodeView;
	private LinearLayout winnerLayout;
	private FontTextView goBuysView; //再次购买　
	private CircleImageView avatarView;
	private RelativeLayout buyLayout;
	private FontTextView currentWinnerLabel;
	private FontTextView luckyNameView;
	private FontTextView buyNumberView;
	private FontTextView totalNumberView;
	private FontTextView luckyNumberView;
	private FontTextView luckyTimeView;
	private ImageView orderStatusIcon;
	/**
	 * winCodes is a comma-separated list that the handler shows separated by spaces; winnerUserId
	 * must be non-null when message 10 arrives.
	 */
	String winCodes,winnerUserId,prizeId;
	String extraText;
	/**
	 * Becomes true only when message 5 carries payResult 1.
	 */
	private boolean paid;
	int payResult,statusCode,newProductStatus;
	/**
	 * The courier fields and ticket are forwarded unchanged to the prize screen by message 11;
	 * buyCode is handed to InfoPageTask.
	 */
	String courierType,courierNumber,ticket,buyCode,resultMessage;
	int prizeStatus,flag;
	
	public OrderDetailActivity() {
		super();
		orderDetailBaseUrl = "http://www.shop.example:80/GoYeahClient/client/order/details/";
	}
	
	@Override
	public int getContentView() {
		return R.layout.activity_order_details;
	}

	@Override
	public void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.relayoutorderdetails);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		// Every extra is read before any view is bound, so the status branches below can use the
		// order right away.
		order = (MyOderObj) getIntent().getSerializableExtra("orderObj");
		productId = getIntent().getStringExtra("productId");
		productTypeId = getIntent().getStringExtra("protypeId");
		notYetFlag = getIntent().getIntExtra("NotYetFragment", 0);
		contentScroll = (ScrollView) findViewById(R.id.content_scrll);
		productStatusView = (FontTextView) findViewById(R.id.productStatus);
		FontTextView title = (FontTextView)findViewById(R.id.current_detail_name_order);
		coverImageView = (ImageView) findViewById(R.id.cover_img);
		FontTextView orderNumView = (FontTextView)findViewById(R.id.buyNum);
		orderStatusIcon = (ImageView)findViewById(R.id.orderStatus);
		FontTextView orderTimeView = (FontTextView)findViewById(R.id.buyTime);
		
		winCodeView = (TextView) findViewById(R.id.winCode);
		winCodeStrView = (FontTextView) findViewById(R.id.winCodeStr);
		orderDesView = (FontTextView)findViewById(R.id.orderDes);
		payButton = (FontTextView) findViewById(R.id.goPay);
		winnerLayout = (LinearLayout) findViewById(R.id.winner);
		goBuysView = (FontTextView)findViewById(R.id.order_go_Buys);
		buyLayout=(RelativeLayout) findViewById(R.id.order_go_buy);
		
		currentWinnerLabel = (FontTextView)findViewById(R.id.zjcurrentWinner);
		luckyNameView = (FontTextView)findViewById(R.id.lucky_name);
		buyNumberView = (FontTextView)findViewById(R.id.buyNumber);
		totalNumberView = (FontTextView)findViewById(R.id.totalNumber);
		luckyNumberView = (FontTextView)findViewById(R.id.lucky_number);
		luckyTimeView = (FontTextView)findViewById(R.id.lucky_time);
		avatarView = (CircleImageView)findViewById(R.id.avatar);
		
		// The winner block is hidden when the flag is 1 or when either count is zero. Otherwise
		// showWinnerInfo builds it, so that method never runs with a zero buyNum.
		if(notYetFlag == 1){
			winnerLayout.setVisibility(View.GONE);
		}else if(order.allNum == 0 || order.buyNum == 0){
			winnerLayout.setVisibility(View.GONE);
		}else{
			showWinnerInfo();
		}
		
		// Height is two fifths of the screen width, e.g. 1080 px wide gives 432 px; the width
		// always fills the parent.
		int picWidth = ScreenUtil.getScreenResolution(this).getWidth()*2/5;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverImageView.getLayoutParams();
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = picWidth;
		coverImageView.setLayoutParams(layoutParams);
		
		
		title.setText("["+order.periodical+"期]"+order.title);
		orderNumView.setText(getString(R.string.preview_lucky_buy_num_orderdetail)+" "+order.orderNum+getString(R.string.preview_lucky_buy_nums));
		orderTimeView.setText(StringUtil.toDBC(getString(R.string.time_buying)+" "+AppUtils.getStrTime(order.orderTime, getString(R.string.string_date_format))));
		ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(this)+order.coverImage,coverImageView, getDisplayImageOptions(R.drawable.default_large));
		// Pay-button and buy-layout visibility come from the product status here; the order-status
		// branch below only sets the icon, the text and the code label.
		updateProductStatus();
		// Status 1 is shown as paid. Any other status gets the fail icon and hides the code label,
		// which status 4 shows again. For unpaid orders the scroll view is made visible here; for
		// paid ones message 1 does it.
		if(order.orderStatus==1){
			orderStatusIcon.setImageResource(R.drawable.buy_scuess);
			orderDesView.setText("支付成功");
			orderDesView.setTextColor(Color.parseColor("#ADADAD"));
		}else{
			orderStatusIcon.setImageResource(R.drawable.buy_fail);
			winCodeStrView.setVisibility(View.GONE);
			if(order.orderStatus==2){
				orderDesView.setText(getResources().getString(R.string.order_balance_notenough));
			}else if(order.orderStatus==3){
				orderDesView.setText(getResources().getString(R.string.unpaid_payment));
			}else if(order.orderStatus==4){
				orderDesView.setText("已退款");
				winCodeStrView.setVisibility(View.VISIBLE);
			}
			contentScroll.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Called from initView and again from message 5 after the new status is copied in. For 1002
	 * the buy layout is shown unless the order is unpaid, in which case the pay button replaces
	 * it. 1003 and 1005 leave the buy layout as it was, and any other value changes nothing.
	 */
	private void updateProductStatus(){
		if(order.productStatus == 1002){
			productStatusView.setText(" "+getResources().getString(R.string.in_the_sale));
			productStatusView.setTextColor(Color.parseColor("#f7941d"));
			buyLayout.setVisibility(View.VISIBLE);
			if(order.orderStatus != 1){
				payButton.setVisibility(View.VISIBLE);
				buyLayout.setVisibility(View.GONE);
			}
		}else if(order.productStatus == 1003){
			payButton.setVisibility(View.GONE);
			productStatusView.setText(" "+getResources().getString(R.string.in_the_accouncing));
			productStatusView.setTextColor(Color.parseColor("#C915BC"));
		}else if(order.productStatus == 1004){
			payButton.setVisibility(View.GONE);
			buyLayout.setVisibility(View.VISIBLE);
			productStatusView.setText(" "+getResources().getString(R.string.in_the_accounced));
			productStatusView.setTextColor(Color.parseColor("#dc4442"));
		}else if(order.productStatus == 1005){
			payButton.setVisibility(View.GONE);
			productStatusView.setText(" "+"已结束");
			productStatusView.setTextColor(Color.parseColor("#ff0000"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void initData() {
		httpClient = new CookieFinalHttp(this);
		loadOrderDetail();
	}
	
	/**
	 * Uses the "USER_ID" preference as the customer id, e.g. user "u7" and order "o9" give the
	 * base URL plus "u7/o9". Called at start and after any returning activity.
	 */
	private void loadOrderDetail(){
		String customerId = AppPreferences.getInstance(getApplicationContext()).getString("USER_ID");
		String url = orderDetailBaseUrl+customerId+"/"+order.orderId;
		httpClient.get(url, new OrderDetailCallback(this));
	}

	@Override
	public void initEvent() {
		goBuysView.setOnClickListener(this);
		payButton.setOnClickListener(new PayOrderClickListener(this));
	}
	
	/**
	 * Back goes through exitPage so the result code is set. A title tap is ignored when the status
	 * is 1005. A cover tap opens the route screen using the order's own product ids rather than
	 * the intent extras.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.back:
			exitPage();
			break;
		case R.id.title:
			if(order.productStatus != 1005){
				loadProductDetail(productTypeId,productId);
			}
			 break;
		case R.id.cover_img:
			Intent productDetailIntent = new Intent(this,RouteDetailActivity.class);
			productDetailIntent.putExtra("productName", order.title);
			productDetailIntent.putExtra("productTypeId", order.productTypeId);
			productDetailIntent.putExtra("productId", order.productId);
			startActivity(productDetailIntent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result except 222 reloads the order; request 22 additionally marks the order as
		// changed.
		if(resultCode != 222){
			if(requestCode ==22 ){
				orderChanged = true;
			}
			refreshType = 5;
			loadOrderDetail();
		}
	}
	
	/**
	 * The URL is the product base followed by "typeId/productId" and carries the common headers.
	 */
	private void loadProductDetail(String productTypeId,String productId){
		Header[] header = CommonHeaders.getHeader(this);
		String url = this.productDetailBaseUrl+productTypeId+"/"+productId;
		httpClient.get(url,header,null, new OrderWinnerStateCallback(this));
	}
	
	/**
	 * The URL ends in "customerId/prizeId"; only the winner branch of message 10 calls this.
	 */
	private void loadPrizeDetail(String customerId,String prizeId){
		Header[] header = CommonHeaders.getHeader(this);
		String url = "http://www.shop.example:80/GoYeahClient/client/prize/details"+"/"+customerId+"/"+prizeId;
		httpClient.get(url,header,null, new OrderCourierInfoCallback(this));
	}
	
	void showMessage(int what, String result) {
		sendResultMessage(what, result);
	}
	
	/**
	 * The progress dialog is closed before posting, and the message is dropped if no handler
	 * exists.
	 */
	private void sendResultMessage(int what, String result) {
		closeProgressDialog();
		Message msg = new Message();
		msg.obj = result;
		msg.what = what;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true so the back key is consumed after exitPage has set any result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void exitPage(){
		// Result 101 is set when buy-again was tapped or when a payment succeeded on an order
		// changed by request 22. Otherwise finish runs with no explicit result.
		if(finishWithResult || (paid && orderChanged)){
			this.setResult(101);
			finishWithResult = false;
		}
		finish();
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Commas become single spaces, e.g. "1001,1002" shows as "1001 1002". A null or single
			// code is set as it is.
			if(winCodes != null && winCodes.length()>0 && winCodes.contains(",")){
				winCodeView.setText(winCodes.replace(",", " ")); //保留一个空格
			}else{
				winCodeView.setText(winCodes);
			}
			contentScroll.setVisibility(View.VISIBLE);
			break;
		// Uses the message text when it is non-empty, otherwise the generic request-failure
		// string.
		case -1:
			String errorMsg = (String) msg.obj;
			if(errorMsg !=null && errorMsg.length()>0){
				AppUtils.Tosi(this, errorMsg);
			}else{
				AppUtils.Tosi(this, getResources().getString(R.string.goyeah_request_failture));
			}
			break;
		case 5:
			// The new status is copied into the order first so that updateProductStatus shows it.
			// payResult 1 to 4 then adjust the icon, text and buttons; any other value refreshes
			// only the status.
			order.productStatus=newProductStatus;
			updateProductStatus();
			if(payResult==1){
				this.orderStatusIcon.setImageResource(R.drawable.buy_scuess);//刷新界面UI状态图标
				orderDesView.setText("支付成款");
				if(winCodes != null && winCodes.length()>0 && winCodes.contains(",")){
					winCodeView.setText(winCodes.replace(",", " ")); //保留一个空格 
				}else{
					winCodeView.setText(winCodes);
				}
				payButton.setVisibility(View.GONE);
				buyLayout.setVisibility(View.VISIBLE);
				paid = true;
			}else if(payResult==2){
				this.orderStatusIcon.setImageResource(R.drawable.buy_fail);
				orderDesView.setText("未支付");
				payButton.setVisibility(View.VISIBLE);
				buyLayout.setVisibility(View.GONE);
				// Only result 2 also shows a toast and hides the buy layout.
				AppUtils.Tosi(OrderDetailActivity.this, "余额不足");
			}else if(payResult==3){
				this.orderStatusIcon.setImageResource(R.drawable.buy_fail);
				orderDesView.setText("未支付");
				payButton.setVisibility(View.VISIBLE);
			}else if(payResult==4){
				this.orderStatusIcon.setImageResource(R.drawable.buy_fail);;
				orderDesView.setText("已退款");
				payButton.setVisibility(View.GONE);
			}
			break;
		// Opens the product detail screen with the ids from the launching intent, not the order's
		// ids.
		case 9:
			closeProgressDialog();
			nextIntent=new Intent();
			nextIntent = new Intent(this,ProductDetailsActivity.class);
			nextIntent.putExtra("productId",productId);
			nextIntent.putExtra("productTypeId", productTypeId);
			startActivity(nextIntent);
			break;
		
		case 10:
			
			// If the current user won, the prize detail is fetched and the dialog stays open until
			// message 11. Otherwise this repeats message 9.
			if(winnerUserId.equals(AppPreferences.getInstance(this).getString("USER_ID"))){
				DebugLog.debug("用户Id"+winnerUserId);
				DebugLog.debug("奖品Id"+prizeId);
				
				loadPrizeDetail(winnerUserId, prizeId);
			}else{
				closeProgressDialog();
				nextIntent=new Intent();
				nextIntent = new Intent(this,ProductDetailsActivity.class);
				nextIntent.putExtra("productId",productId);
				nextIntent.putExtra("productTypeId", productTypeId);
				startActivity(nextIntent);
			}
			
			break;
		// Forwards the prize and courier fields together with the full cover URL to the prize
		// screen.
		case 11:
			closeProgressDialog();
			Intent prizeIntent = new Intent();
			prizeIntent.putExtra("productId",productId);
			prizeIntent.putExtra("productTypeId", productTypeId);
			prizeIntent.putExtra("prizeStatus", prizeStatus);
			prizeIntent.putExtra("prizeId", prizeId);
			prizeIntent.putExtra("courierNumber", courierNumber);
			prizeIntent.putExtra("courierType", courierType);
			prizeIntent.putExtra("ticket", ticket);
			prizeIntent.putExtra("flag", flag);
			prizeIntent.putExtra("MYPRIZE_IMG", "http://"+AppUtils.getImgBaseUrl(this)+order.coverImage);
			prizeIntent.setClass(this, PrizeDetailActivity1.class);
			startActivity(prizeIntent);
			break;
		case 15:
			// A null product gives a toast and an early return without closing the progress
			// dialog. Otherwise the purchase screen opens with the product's own id and type.
			FirstImage product1 = (FirstImage) msg.obj;
			if(product1 == null){
				AppUtils.Tosi(this, "产品已下线");
				return;
			}else{
				nextIntent = new Intent();
				nextIntent.putExtra("productId",product1.getProductId());
				nextIntent.putExtra("productTypeId", product1.getType());
				nextIntent.setClass(this, ProductDetailsActivity_toBuy.class);
				startActivity(nextIntent);
				closeProgressDialog();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_go_Buys:
			// Marks the exit for result 101 and starts InfoPageTask with what-code 15, the code
			// that message 15 handles in handleMessage.
			finishWithResult = true;
			new InfoPageTask(this, handler, 15, buyCode);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示产品中奖信息
	 */
	private void showWinnerInfo(){
		// Fills the winner block from the order. The ImageLoader is initialised on every call,
		// before the avatar is loaded.
		currentWinnerLabel.setText("第["+order.qishu+"]期得主:");
		luckyNameView.setText(order.luckName);
		ImageLoader.getInstance().init(getImgConfig());
		ImageLoader.getInstance().displayImage(order.imgPulrul, avatarView,getDisplayImageOptions(R.drawable.avatar));
		// The purchase count is styled from index 2 over its digit count. For example, buyNum 120
		// gives the range 2 to 5, drawn at 30 dip; counts above 9999 (five or more digits) drop to
		// 15 dip.
		SpannableString sp = new SpannableString(String.format(getResources().getString(R.string.lucklyperson_buycountts),order.buyNum));
		sp.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 2, String.valueOf(order.buyNum).length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(order.buyNum > 9999){
			sp.setSpan(new AbsoluteSizeSpan(15, true), 2, String.valueOf(order.buyNum).length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			sp.setSpan(new AbsoluteSizeSpan(30, true), 2, String.valueOf(order.buyNum).length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		buyNumberView.setText(sp);
		totalNumberView.setText("总需"+order.allNum+"人次");
		// winTime is parsed with Long.valueOf, so it must hold a numeric string.
		luckyTimeView.setText("揭晓时间："+StringUtil.toDBC(AppUtils.getStrTime(Long.valueOf(order.winTime), getString(R.string.string_date_format))));
		luckyNumberView.setText(getString(R.string.preview_lucky_person_number)+order.luckNum);
		
		sp = new SpannableString(luckyNumberView.getText());
		// Colours from index 6 to the end, so the lucky-number label prefix must be exactly six
		// characters for only the number to be coloured.
		sp.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 6, luckyNumberView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		luckyNumberView.setText(sp);
	}
}
