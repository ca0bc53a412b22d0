/*
 * Shows the detail page for a prize the user has won and lets them claim, transfer, cancel, share
 * or post it. initView binds views, builds the share and transfer dialogs and registers the
 * broadcast receiver; initData reads intent extras and preferences and requests the product
 * details. Results come back as handler messages to handleMessage, where message 1 fills in the
 * winner block and calls updateButtonState, which sets button labels plus buttonAction and
 * ticketMode for openDetailPage to read. Clicks all go through onClick. Network posts go through
 * postRequest, which sends the shared requestParams, so callers that need a body assign
 * requestParams before calling it.
 */
package com.velneria.goyeah.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velneria.android.framework.util.ImageUtils;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.FirstImage;
import com.velneria.goyeah.model.ProductObj;
import com.velneria.goyeah.other.QQShare;
import com.velneria.goyeah.other.QZoneShare;
import com.velneria.goyeah.other.ShareBackImpl;
import com.velneria.goyeah.other.WeChatSessionShare;
import com.velneria.goyeah.other.WeChatTimelineShare;
import com.velneria.goyeah.util.AppConfig;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.ScreenUtil;
import com.velneria.goyeah.util.StringUtil;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontTextView;
import com.velneria.goyeah.view.LoadingDialog;

import account.InfoPageTask;
import task.BalanceTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * initQqShare, called from initData, reads shareTitle, shareText and imageUri, which initView
 * sets, so initView's loading must already have run for the QZone share to carry real values.
 */
public class PrizeDetailActivity1 extends IBaseActivity implements View.OnClickListener{
	
	private ImageView backButton, shareButton, coverImage;
	private FontTextView productNameView, winnerTitleView, luckyNameView, luckyTimeView, luckyNumberView;
	private ScrollView contentScroll;
	private RelativeLayout rootLayout, routeDetailLayout, winnerRecordLayout, reviewedRecordLayout,newDateLayout, guideLayout;
	private LinearLayout luckyPersonLayout,footerLayout;
	LinearLayout screenshotLayout;
	private CircleImageView avatarView;
	private View belowLines;
	private FontTextView goBuyView,awardButton,transferButton,showButton;
	private FontTextView buyNumberView,totalNumberView;
	private TextView shareCancelView ;
	private LinearLayout friendsLayout,wxLayout,qqLayout,qqZoneLayout;
	private Dialog shareDialog, transferDialog;
	private LoadingDialog loadingDialog;
	private EditText transDesInput,priceInput;
	private FontTextView submitView;

	private ImageView cancelView;
	
	/**
	 * flag holds the int extra as text, so an extra of 1 becomes "1", the value updateButtonState
	 * and openDetailPage compare against; infoId is passed to InfoPageTask and
	 * ThePeriodBuyRecordActivity.
	 */
	String infoId, ticketNumber, flag;
	/**
	 * Comes from the intent; updateButtonState applies it once details load, and onClick checks it
	 * against 3002 to pick cancel or the transfer dialog.
	 */
	int prizeStatus;
	/**
	 * buttonAction selects what openDetailPage opens: 0 (the default, kept for 3001) confirms
	 * information, 1 shows the courier and 2 shows the ticket; ticketMode 1 is set only for status
	 * 3005; fromRecord 1 hides the reviewed-record row.
	 */
	private int buttonAction = 0,ticketMode = 0,fromRecord=0;
	/**
	 * Copied from the winner's winTime and passed as "time" to CalcalateDeatilActivity.
	 */
	private long winTime;
	long luckyNumber;
	/**
	 * allNum is shown as the total count; imageHeight is two fifths of the screen width.
	 */
	private int allNum,imageHeight;
	/**
	 * Read by handler message 1; when it is null the lucky-person block is hidden and the footer
	 * buttons are never shown.
	 */
	JSONObject winnerJson;
	ProductObj productObj;
	/**
	 * A non-empty showOrderId makes updateButtonState grey out and disable the show button.
	 */
	private String productId = null,productTypeId = null,showOrderId;
	/**
	 * The details request appends productTypeId/productId to this base.
	 */
	private String detailsUrl = "http://www.prizeapp.example:80/GoYeahClient/product/details/";
	/**
	 * applyUrl gets "0/prizeId/userId" appended in message 199; imageUri is the picture handed to
	 * both QQ shares.
	 */
	private String userId,prizeId = null,applyUrl = "http://www.prizeapp.example:80/GoYeahClient/client/prize/apply/",imageUri;
	private String remark;
	/**
	 * transferUrl is posted unchanged with a body, while cancelUrl gets userId/prizeId appended.
	 */
	private String transferUrl = "http://www.prizeapp.example:80/GoYeahClient/client/prize/transfer",
	cancelUrl = "http://www.prizeapp.example:80/GoYeahClient/client/prize/cancel/";

	private String courierNumber, courierType,shareText,shareTitle;

	private QQShare qqShare;
	private QZoneShare qqZoneShare;
	boolean loaded = false;
	private CookieFinalHttp httpClient;
	/**
	 * Shared request body that postRequest sends; the submit click and message 199 each replace it
	 * before posting.
	 */
	private AjaxParams requestParams;
	private ShareCallback shareCallback;
	private ShareStatusReceiver shareStatusReceiver;
	private WeChatSessionShare wxSessionShare;
	private WeChatTimelineShare wxTimelineShare;
	/**
	 * Cached after the first capture, so later WeChat shares reuse the same image instead of
	 * capturing again.
	 */
	private Bitmap shareBitmap;
	@Override
	public int getContentView() {
		return R.layout.activity_prize_details;
	}
	
	@Override
	public void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.relayoutproductlayout);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		// Loaded here so the share title and text exist before initData builds the QZone share.
		loadShareText();
		imageUri=getIntent().getStringExtra("MYPRIZE_IMG");//给qq分享使用的图片
		fromRecord=getIntent().getIntExtra("ThePeriodBuyRecord", 0);
		int width = ScreenUtil.getScreenResolution(this).getWidth();
		// For example, a 1080-pixel-wide screen gives 1080*2/5 = 432 pixels for the cover height.
		imageHeight = width*2/5;
		guideLayout = (RelativeLayout) findViewById(R.id.prizedetail_relayoutsss);//引导图
		// The guide overlay shows until the preference ISFIRST_SHARE holds 10, which onClick saves
		// on the first click of any kind.
		if(AppPreferences.getInstance(this).getInt("ISFIRST_SHARE")!=10){
			guideLayout.setVisibility(View.VISIBLE);
		}
		screenshotLayout = (LinearLayout) findViewById(R.id.jiepinscreen_myprize);//截屏区域
		luckyPersonLayout = (LinearLayout) findViewById(R.id.lucky_person_layout);
		buyNumberView = (FontTextView) findViewById(R.id.buyNumber);// 幸运人次
		totalNumberView = (FontTextView) findViewById(R.id.totalNumber);//参与总人次
		contentScroll = (ScrollView) findViewById(R.id.content_scrll);
		backButton = (ImageView) findViewById(R.id.back);
		shareButton = (ImageView) findViewById(R.id.sharing);
		productNameView = (FontTextView) findViewById(R.id.current_detail_name);
		winnerTitleView = (FontTextView) findViewById(R.id.currentWinnerPer);
		coverImage = (ImageView) findViewById(R.id.cover_img);	
		avatarView = (CircleImageView) findViewById(R.id.avatar);
		luckyNameView = (FontTextView) findViewById(R.id.lucky_name);
		luckyTimeView = (FontTextView) findViewById(R.id.lucky_time);
		luckyNumberView = (FontTextView) findViewById(R.id.lucky_number);	
		routeDetailLayout = (RelativeLayout) findViewById(R.id.have_to_buy_detail_current_route_detail_rl);
		winnerRecordLayout = (RelativeLayout) findViewById(R.id.have_to_buy_detail_current_winner_record_rl);
		reviewedRecordLayout = (RelativeLayout) findViewById(R.id.have_to_buy_detail_current_reviewed_record_rl);
		belowLines=findViewById(R.id.below_lines);
		// Opened from the record screen (extra value 1), the reviewed-record row and its divider
		// are hidden; any other value shows them.
		if(fromRecord==1){
			reviewedRecordLayout.setVisibility(View.GONE);
			belowLines.setVisibility(View.GONE);
		}else{
			reviewedRecordLayout.setVisibility(View.VISIBLE);
			belowLines.setVisibility(View.VISIBLE);
		}
		newDateLayout = (RelativeLayout) findViewById(R.id.have_to_RelativeLayout_newdate);
		goBuyView = (FontTextView) findViewById(R.id.goBuy);//去购买按钮
		footerLayout = (LinearLayout) findViewById(R.id.footer);//下方按钮布局
		awardButton = (FontTextView) findViewById(R.id.award);//领奖
		transferButton = (FontTextView) findViewById(R.id.transfer);//转让
		showButton = (FontTextView) findViewById(R.id.show);//晒单
        View dialogSharing = getLayoutInflater().inflate(R.layout.dialog_sharing_other,null);
		shareCancelView= (TextView) dialogSharing.findViewById(R.id.sharingCancel);
		friendsLayout = (LinearLayout) dialogSharing.findViewById(R.id.friendsLayout);
		wxLayout = (LinearLayout) dialogSharing.findViewById(R.id.wxLayout);
		qqLayout = (LinearLayout) dialogSharing.findViewById(R.id.qqLayout);
		qqZoneLayout = (LinearLayout) dialogSharing.findViewById(R.id.qqzoneLayout);
		// Both dialogs are built once here and only shown or dismissed later, so their child views
		// and listeners stay the same for the activity's life.
		shareDialog= AppUtils.showDialog(this, dialogSharing, R.style.transparentFrameWindowStyle,
				R.style.main_menu_animstyle, false);//转发弹框
		View dialogsub = getLayoutInflater().inflate(R.layout.dialog_input_transf, null);//转让弹框布局
		transDesInput = (EditText) dialogsub.findViewById(R.id.transDes);
		priceInput = (EditText) dialogsub.findViewById(R.id.price);
		submitView = (FontTextView) dialogsub.findViewById(R.id.submit);
		cancelView = (ImageView) dialogsub.findViewById(R.id.cancel);
		transferDialog= AppUtils.showDialog(this, dialogsub, R.style.transparentFrameWindowStyle,
				0, true);
		
		// Forces the cover to full width and the computed two-fifths height.
		RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
		coverLayoutParams.width=RelativeLayout.LayoutParams.MATCH_PARENT;
		coverLayoutParams.height=imageHeight;
		coverImage.setLayoutParams(coverLayoutParams);
		
		// Paired with the unregister call in onDestroy.
		registerShareReceiver();
	}

	@Override
	public void initData() {
		productObj = new ProductObj();
		// Both loadDetails and postRequest use this client, so no request can be sent before
		// initData runs.
		httpClient = new CookieFinalHttp(this);
		// Read before initQqShare because the share link appends the user id.
		userId = AppPreferences.getInstance(this).getString("USER_ID");
		initQqShare();
		productId = getIntent().getStringExtra("productId");
		productTypeId = getIntent().getStringExtra("productTypeId");
		prizeStatus = getIntent().getIntExtra("prizeStatus", 0);
		prizeId = getIntent().getStringExtra("prizeId");

		courierNumber = getIntent().getStringExtra("courierNumber");
		courierType = getIntent().getStringExtra("courierType");
		ticketNumber = getIntent().getStringExtra("ticket");
		// A missing extra becomes "0".
		flag = getIntent().getIntExtra("flag", 0)+"";
		
		loadDetails();
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		routeDetailLayout.setOnClickListener(this);
		winnerRecordLayout.setOnClickListener(this);
		reviewedRecordLayout.setOnClickListener(this);
		newDateLayout.setOnClickListener(this);
		goBuyView.setOnClickListener(this);
		awardButton.setOnClickListener(this);
		transferButton.setOnClickListener(this);
		showButton.setOnClickListener(this);
		
		shareCancelView.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		qqZoneLayout.setOnClickListener(this);
		
		submitView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	private void loadDetails(){
		Header[] header = CommonHeaders.getHeader(this);
		// With productTypeId "7" and productId "123" this requests detailsUrl + "7/123"; a missing
		// extra is concatenated as the text "null".
		httpClient.get(detailsUrl+productTypeId+"/"+productId,header,null,new PrizeDetailCallback(this));
	}
	
	private void loadShareText(){
		shareTitle = AppPreferences.getInstance(this).getString("SHARE_TITLE_TEXT_FIRST");
		shareText = AppPreferences.getInstance(this).getString("SHARE_TEXT_SECOND");
	}
	
	/**
	 * Closes the progress dialog before queuing, then posts the code and string so handleMessage
	 * handles them on the handler's thread; with no handler the message is dropped.
	 */
	void sendHandlerMessage(int what, String object){
		closeProgressDialog();
		
		Message msg = new Message();
		msg.obj = object;
		msg.what = what;
		if (handler!= null) {
			handler.sendMessage(msg);
		}		
	}
	
	
	@Override
	public void onClick(View v) {
		// Any click hides the guide and stores 10, so the check in initView keeps it hidden on
		// later visits.
		guideLayout.setVisibility(View.GONE);
		AppPreferences.getInstance(this).save("ISFIRST_SHARE", 10);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.cover_img:
		case R.id.have_to_buy_detail_current_route_detail_rl:
			if(productObj!=null){
				Intent intent = new Intent(PrizeDetailActivity1.this,RouteDetailActivity.class);
				intent.putExtra("productName",productObj.title );
				intent.putExtra("productTypeId",productObj.productType );
				intent.putExtra("productId",productObj.productId );
				startActivity(intent);
			}
			break;
		case R.id.have_to_buy_detail_current_winner_record_rl:
			if(productObj!=null){
				Intent intent = new Intent(PrizeDetailActivity1.this,ThisPeriodBuyRecordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SPECIAL_PRO_OBJ", productObj);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
			break;
		case R.id.have_to_buy_detail_current_reviewed_record_rl:
			if(productObj!=null){
				Intent intent = new Intent(PrizeDetailActivity1.this,ThePeriodBuyRecordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SPECIAL_PRO_OBJ", productObj);
				intent.putExtras(bundle);
				intent.putExtra("infoId", infoId);
				startActivity(intent);
			}
			
			break;
		case R.id.wxLayout:
			// Stores prizeId and type "2" in preferences before the share starts.
			saveWeixinPrizeId();
			if(shareBitmap==null){//还没截屏，先截屏
				captureScreenshot();
			}
			wxSessionShare = new WeChatSessionShare(PrizeDetailActivity1.this,"YOUR_WECHAT_APP_ID","http://www.prizeapp.example:80/GoYeahClient/player/sharing/download/"+userId,
					shareTitle,shareText, shareBitmap, 0);
			wxSessionShare.sharing();
			shareDialog.dismiss();
			break;
		case R.id.sharing:
			shareDialog.show();
			break;
		case R.id.award:
			openDetailPage(buttonAction);
			break;
		case R.id.transfer:
			// At status 3002 the button reads cancel, so it posts to cancelUrl and broadcasts at
			// once; any other status opens the transfer dialog instead.
			if(prizeStatus==3002){
				postRequest(cancelUrl+userId+"/"+prizeId);
				sendTransferBroadcast();
			}else{
				transferDialog.show();
			}
			break;
		case R.id.goBuy:
			// The code 11 passed to InfoPageTask is the message handled in handleMessage case 11;
			// logged-out users get the login dialog instead.
			if (AppUtils.isLogin(this, false)) {
				new InfoPageTask(PrizeDetailActivity1.this, handler, 11, infoId);
			}else{
			    AppUtils.LoginDialog(this);
			}
			break;
		case R.id.show:
			// The progress dialog stays up until handleMessage closes it, for example in case 13,
			// which opens the posting screen with the saved screenshot file.
			showProgressDialog();
			new PrizeScreenshotThread(this).start();
			break;
		case R.id.have_to_RelativeLayout_newdate:
			if(productObj!=null){
				Intent intent = new Intent(PrizeDetailActivity1.this,CalcalateDeatilActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SPECIAL_PRO_OBJ", productObj);
				intent.putExtras(bundle);
				intent.putExtra("time", winTime);
				intent.putExtra("luckerNumber", luckyNumber);
				startActivity(intent);
			}
			break;
		case R.id.cancel:
			transferDialog.dismiss();
			break;
		case R.id.submit:
			// Only the price must be non-empty; the description may be blank.
			if(TextUtils.isEmpty(priceInput.getText())){
				AppUtils.Tosi(PrizeDetailActivity1.this, getResources().getString(R.string.session_prize_isempty));
			}else{
				// The body is built before postRequest because postRequest reads requestParams;
				// the inputs are cleared afterwards so the next dialog opens empty, and the
				// broadcast goes out without waiting for the response.
				requestParams = new AjaxParams();
				requestParams.put("playerId", userId);
				requestParams.put("prizeId", prizeId);
				requestParams.put("desc", transDesInput.getText().toString());
				requestParams.put("price", priceInput.getText().toString());
				postRequest(transferUrl);
				transferDialog.dismiss();
				sendTransferBroadcast();
				transDesInput.setText("");
				priceInput.setText("");
			}
			break;
		case R.id.friendsLayout:	// 朋友圈分享
			// Same flow as the WeChat session share, but built with a null link.
			saveWeixinPrizeId();
			if(shareBitmap==null){//还没截屏，先截屏
				captureScreenshot();
			}
			wxTimelineShare = new WeChatTimelineShare(this,"YOUR_WECHAT_APP_ID"
					,null,shareTitle,shareText,shareBitmap,0);
			wxTimelineShare.sharing();
			shareDialog.dismiss();
			break;
		case R.id.qqLayout:
			// The QQ share is built later, in handler case 5, from the saved sharing image file.
			shareDialog.dismiss();
			showProgressDialog();
			new PrizeScreenshotNotifyThread(PrizeDetailActivity1.this).start();
			break;
		case R.id.qqzoneLayout:
			// qqZoneShare is built once in initData with the values known at that time.
			qqZoneShare.sharing();
			shareDialog.dismiss();
			break;
		case R.id.sharingCancel:
			shareDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	private void saveWeixinPrizeId(){
		AppPreferences.getInstance(PrizeDetailActivity1.this).save("WEIXINPRIZEID",prizeId);
		AppPreferences.getInstance(PrizeDetailActivity1.this).save("WEIXINPTYPE","2");
	}
	
	/**
	 * Reads screenshotLayout's drawing cache as a bitmap and passes it through
	 * ImageUtils.compressBitmap; it runs on the UI thread, so the progress dialog opens and closes
	 * within this call.
	 */
	private void captureScreenshot(){
		shareDialog.dismiss();
		showProgressDialog();
		screenshotLayout.setDrawingCacheEnabled(true);
		screenshotLayout.buildDrawingCache();
		shareBitmap = screenshotLayout.getDrawingCache();
		shareBitmap = ImageUtils.compressBitmap(shareBitmap, 100);
		closeProgressDialog();
	}
	private void sendTransferBroadcast(){
		// Broadcast with this action after a transfer or cancel so other screens listening for it
		// can refresh.
		Intent intent=new Intent("UPADATE_ZHUANRANG_RECEIVER");
		sendBroadcast(intent);
	}
	
	/**
	 * Turns three app broadcasts into handler messages: WEIXINBACK to 101, APPLYPRIZE_ADDRESS to
	 * 199 and UPDATE_SHARINGLIST_SUBMIT to 10.
	 */
	private class ShareStatusReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if("WEIXINBACK".equals(intent.getAction())){
				handler.sendEmptyMessage(101);
			}
			if("APPLYPRIZE_ADDRESS".equals(intent.getAction())){
				// The remark is stored before message 199 is sent because that case reads the
				// field to build its request body.
				remark = intent.getStringExtra("beizhuInformation");
				handler.sendEmptyMessage(199);
			}
			if("UPDATE_SHARINGLIST_SUBMIT".equals(intent.getAction())){
				handler.sendEmptyMessage(10);//晒单按钮变灰
			}
			
		}
	}
	
	private void postRequest(String path){
		// The progress dialog opened here is left for the response handling to close.
		showProgressDialog();
		httpClient.post(path, requestParams, new PrizeClaimCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// qqShare stays null until handler case 5 builds it, hence the null checks before
		// forwarding the result.
		if (qqShare != null) {
			qqShare.onActivityResult(requestCode, resultCode, data);
		}
		if (qqZoneShare != null) {
			qqZoneShare.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	//更新按钮状态
	private void updateButtonState(int object){
		// The show button depends only on showOrderId, whatever the status.
		if (showOrderId!=null&&!showOrderId.isEmpty()) {
			showButton.setBackgroundResource(R.drawable.button_bg_grey);//晒单按钮
			showButton.setEnabled(false);
		}else{
			showButton.setBackgroundResource(R.drawable.prompt_rush_buying_bg);
			showButton.setEnabled(true);
		}
		
		// Statuses outside 3001 to 3005 leave the award and transfer buttons untouched. For
		// example, 3004 with ticket "A1" enables award with buttonAction 2 and ticketMode 0; with
		// no ticket but a courier number it sets buttonAction 1; with neither both buttons are
		// greyed out.
		switch (object) {
		case 3001:
			awardButton.setBackgroundResource(R.drawable.prompt_rush_buying_bg);
			transferButton.setBackgroundResource(R.drawable.prompt_rush_buying_bg);
			awardButton.setText(getResources().getString(R.string.apply_award));
			transferButton.setText(getResources().getString(R.string.session));
			awardButton.setEnabled(true);
			transferButton.setEnabled(true);
			break;
		case 3002:
			awardButton.setBackgroundResource(R.drawable.button_bg_grey);
			transferButton.setBackgroundResource(R.drawable.prompt_rush_buying_bg);
			transferButton.setText(getResources().getString(R.string.cancel));
			awardButton.setText(getResources().getString(R.string.apply_award));
			awardButton.setEnabled(false);
			transferButton.setEnabled(true);
			break;
		case 3003:
			awardButton.setBackgroundResource(R.drawable.button_bg_grey);
			transferButton.setBackgroundResource(R.drawable.button_bg_grey);
			awardButton.setText(getResources().getString(R.string.requested));
			transferButton.setText(getResources().getString(R.string.session));
			awardButton.setEnabled(false);
			transferButton.setEnabled(false);
			break;
		case 3004:
			if(ticketNumber!=null&&!ticketNumber.isEmpty()){
				awardButton.setBackgroundResource(R.drawable.prompt_rush_buying_bg);
				transferButton.setBackgroundResource(R.drawable.prompt_rush_buying_bg);
				if ("1".equals(flag)) {
					awardButton.setText(getResources().getString(R.string.shengchengDKS));
				} else {
					awardButton.setText(getResources().getString(R.string.shengchengCode));
				}	
				transferButton.setText(getResources().getString(R.string.session));
				awardButton.setEnabled(true);
				buttonAction = 2;
				ticketMode = 0;
				transferButton.setEnabled(false);
			}else if(courierNumber != null && !courierNumber.isEmpty()){
				awardButton.setBackgroundResource(R.drawable.prompt_rush_buying_bg);
				transferButton.setBackgroundResource(R.drawable.prompt_rush_buying_bg);
				awardButton.setText(getResources().getString(R.string.look_express));
				transferButton.setText(getResources().getString(R.string.session));
				awardButton.setEnabled(true);
				buttonAction = 1;
				transferButton.setEnabled(false);
			}else {
				awardButton.setBackgroundResource(R.drawable.button_bg_grey);
				transferButton.setBackgroundResource(R.drawable.button_bg_grey);
				awardButton.setText(getResources().getString(R.string.tongguo));
				transferButton.setText(getResources().getString(R.string.session));
				awardButton.setEnabled(false);
				transferButton.setEnabled(false);
			}
			break;
		case 3005:
			awardButton.setBackgroundResource(R.drawable.prompt_rush_buying_bg);
			transferButton.setBackgroundResource(R.drawable.prompt_rush_buying_bg);
			if ("1".equals(flag)) {
				awardButton.setText(getResources().getString(R.string.shengchengDKS));
			} else {
				awardButton.setText(getResources().getString(R.string.shengchengCode));
			}
			transferButton.setText(getResources().getString(R.string.session));
			awardButton.setEnabled(true);
			buttonAction = 2;
			ticketMode = 1;
			transferButton.setEnabled(false);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the loading dialog if it is still showing when the activity ends.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		if (shareStatusReceiver != null) {
			unregisterReceiver(shareStatusReceiver);
		}
	}
	
	private void registerShareReceiver(){
		shareStatusReceiver = new ShareStatusReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("WEIXINBACK");
		filter.addAction("APPLYPRIZE_ADDRESS");
		filter.addAction("UPDATE_SHARINGLIST_SUBMIT");
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it; older versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(shareStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(shareStatusReceiver, filter);
		}
	}
	
	private void initQqShare() {
		// One callback instance is shared by the QZone share built here and the QQ share built in
		// handler case 5.
		shareCallback = new ShareCallback();
		DebugLog.D("shareCall"+shareCallback);
		DebugLog.D("OtherInfo.QQ_APP_ID" + "YOUR_QQ_APP_ID");
		DebugLog.D("playerId"+"http://www.prizeapp.example:80/GoYeahClient/player/sharing/download/" + userId);
		DebugLog.D("title"+shareTitle);
		DebugLog.D("content"+shareText);
		DebugLog.D("imageUri"+imageUri);
		// Title, text, image and the user-specific link are captured at construction, so later
		// changes to those fields do not reach this share.
		qqZoneShare = new QZoneShare(this, shareCallback, "YOUR_QQ_APP_ID", "http://www.prizeapp.example:80/GoYeahClient/player/sharing/download/" + userId,
				shareTitle,shareText,imageUri,getResources().getString(R.string.qq_share_app_name));
	}
	
	private class ShareCallback extends ShareBackImpl{
		@Override
		public void onComplete(ShareType shareType, String message) {
			super.onComplete(shareType, message);
			Log.i("goyeah","new_onComplete");
			// A completed share starts a BalanceTask with no prize id and "1", while a WeChat
			// return broadcast (message 101) passes prizeId and "2".
			new BalanceTask(PrizeDetailActivity1.this,null,"1").start();
		}

		@Override
		public void onError(ShareType shareType, int errorCode, String message) {
			super.onError(shareType, errorCode, message);
			// Errors and cancels are only logged after the base handling.
			Log.i("goyeah","new_onError");
		}

		@Override
		public void onCancel(ShareType shareType) {
			super.onCancel(shareType);
			Log.i("goyeah","new_onCancel");
		}
	}
	
	private void openDetailPage(int action) {
		Intent intent = new Intent();
		switch (action) {
		case 0:// 确认兑奖
			intent.setClass(this, ConfirmInformationActivity.class);
			startActivity(intent);
			break;
		case 1:// 查看快递
			intent.putExtra("Number", courierNumber);
			intent.putExtra("Type", courierType);
			intent.setClass(this, SelectExpressActivity.class);
			startActivity(intent);
			break;
		case 2:// 生成兑换码
			intent.putExtra("number", ticketNumber);
			intent.putExtra("prizeId", prizeId);
			intent.putExtra("flag", flag);
			// Only status 3005 sets ticketMode 1, which adds the isImageGone extra set to 3005.
			if(ticketMode==1){
				intent.putExtra("isImageGone", 3005);
			}
			intent.setClass(this, SelectTicketActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Uses the message text when there is one and falls back to the generic failure string
		// otherwise.
		case -1:// 失败回调
			closeProgressDialog();
			String errorStr = (String) msg.obj;
			if (errorStr != null && errorStr.length() > 0) {
				AppUtils.Tosi(PrizeDetailActivity1.this, errorStr);
			} else {
				AppUtils.Tosi(PrizeDetailActivity1.this, getResources().getString(R.string.goyeah_request_failture));
			}
			break;
		case 1:
			contentScroll.setVisibility(View.VISIBLE);// 显示布局
			winnerTitleView.setText("第["+productObj.periodical+"]期得主:");
			productNameView.setText(StringUtil.toDBC("["+productObj.periodical+"期]"+productObj.title));
			// The image loader is initialised before each display call here.
			ImageLoader.getInstance().init(getImgConfig());
			ImageLoader.getInstance().displayImage("http://" + AppUtils.getImgBaseUrl(this) + productObj.productImg, coverImage, getDisplayImageOptions(R.drawable.default_large));
			if (winnerJson == null) {
				luckyPersonLayout.setVisibility(View.GONE);
			} else {
				String playerName = winnerJson.optString("playerName");
				String buyNum = winnerJson.optString("buyNum");
				String imageUrl = winnerJson.optString("image");
				Long winTimeLong = winnerJson.optLong("winTime");
				int luckNum = winnerJson.optInt("luckNum");
				allNum = winnerJson.optInt("allNum");
				showOrderId=winnerJson.optString("showOrderId");
				winTime = winTimeLong;
				ImageLoader.getInstance().init(getImgConfig());
				ImageLoader.getInstance().displayImage(imageUrl, avatarView, getDisplayImageOptions(R.drawable.avatar));			
				// buyNum must be numeric text because Integer.parseInt reads it; both branches
				// render the same views.
				if(Integer.parseInt(buyNum)<productObj.price/3){
					SpannableString uchuang = new SpannableString(String.format(getResources()
							.getString(R.string.lucklyperson_buycountts), buyNum));
					// Colours the characters from index 2 to 2 plus the length of buyNum, so a
					// buyNum of "25" colours indexes 2 and 3 of the formatted string; this relies
					// on the format string placing the number at index 2.
					uchuang.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 2,  //设置指定位置文字的颜色
							2+buyNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Counts above 9999 are drawn at 15dip and all others at 30dip, because the
					// true flag makes the size dip.
					if(Integer.parseInt(buyNum)>9999){//幸运人次的字体大小
						uchuang.setSpan(new AbsoluteSizeSpan(15,true), 2, 2+buyNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					}else{
						uchuang.setSpan(new AbsoluteSizeSpan(30,true), 2, 2+buyNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					}
					buyNumberView.setText(uchuang);
					totalNumberView.setText("总需"+allNum+"人次");
					luckyTimeView.setText("揭晓时间："+ StringUtil.toDBC(AppUtils.getStrTime(winTimeLong,
							getString(R.string.string_date_format))));
					luckyNumberView.setText(getString(R.string.preview_lucky_person_number)+ luckNum);
					SpannableString spl= new SpannableString(this.luckyNumberView.getText());
					// Colours everything from index 6 to the end, which relies on the lucky-number
					// label being six characters long.
					spl.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 6, this.luckyNumberView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置中奖号码的颜色
					luckyNumberView.setText(spl);
					luckyNameView.setText(playerName);
				}else{
					SpannableString uchuang = new SpannableString(String.format(getResources()
							.getString(R.string.lucklyperson_buycountts), buyNum));
					uchuang.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 2,  //设置指定位置文字的颜色
							2+buyNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					if(Integer.parseInt(buyNum)>9999){//幸运人次的字体大小
						uchuang.setSpan(new AbsoluteSizeSpan(15,true), 2, 2+buyNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					}else{
						uchuang.setSpan(new AbsoluteSizeSpan(30,true), 2, 2+buyNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					}
					buyNumberView.setText(uchuang);
					totalNumberView.setText("总需"+allNum+"人次");
					luckyTimeView.setText("揭晓时间："+ StringUtil.toDBC(AppUtils.getStrTime(winTimeLong,
							getString(R.string.string_date_format))));
					luckyNumberView.setText(getString(R.string.preview_lucky_person_number)+ luckNum);
					SpannableString spl= new SpannableString(this.luckyNumberView.getText());
					spl.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 6, this.luckyNumberView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					luckyNumberView.setText(spl);
					luckyNameView.setText(playerName);
				}

				luckyTimeView.setText("揭晓时间："+ StringUtil.toDBC(AppUtils.getStrTime(winTimeLong,
								getString(R.string.string_date_format))));
				luckyNumberView.setText(getString(R.string.preview_lucky_person_number)+ luckNum);
				SpannableString spl= new SpannableString(this.luckyNumberView.getText());//文字设置颜色
				spl.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 6, this.luckyNumberView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				luckyNumberView.setText(spl);
				// The footer and button states are only applied when winner data exists.
				footerLayout.setVisibility(View.VISIBLE);
				updateButtonState(prizeStatus);
			}
			closeProgressDialog();
			break;
		case 3:
			// msg.obj carries the status as text, for example "3003", which is parsed to 3003.
			updateButtonState(Integer.parseInt((String) msg.obj));
			closeProgressDialog();
		case 4:
			updateButtonState(Integer.parseInt((String) msg.obj));
			closeProgressDialog();
			break;
		case 5:// qq分享
			// Shares the saved sharing image file along with the same link, title and text as the
			// QZone share.
			qqShare = new QQShare(shareCallback, this, "YOUR_QQ_APP_ID", "http://www.prizeapp.example:80/GoYeahClient/player/sharing/download/" + userId,
					shareTitle,shareText,imageUri,getResources().getString(R.string.qq_share_app_name),AppConfig.SHARING_PATH+AppConfig.SHARING_IMAGE_FILE,true);
			qqShare.sharing();
			closeProgressDialog();
			break;
		case 7:
			AppUtils.Tosi(PrizeDetailActivity1.this, "兑换码已用完，请稍后再申请领奖");
			closeProgressDialog();
			break;
		case 10:
			showButton.setBackgroundResource(R.drawable.button_bg_grey);
			showButton.setEnabled(false);
			break;
		case 11://检查产品是否还存在
			// A null image means the product is gone and only a toast is shown; otherwise the buy
			// page opens with its product id and type.
			FirstImage image = (FirstImage) msg.obj;
			if(image==null){
				AppUtils.Tosi(PrizeDetailActivity1.this, "产品已下线");
			}else {
				Intent  intent = new Intent();
				intent.putExtra("productId", image.getProductId());
				intent.putExtra("productTypeId",image.getType());
				intent.setClass(PrizeDetailActivity1.this, ProductDetailsActivity_toBuy.class);
				startActivity(intent);
				closeProgressDialog();
			}
			break;
		case 13://跳转自动截屏生成发布晒单
			closeProgressDialog();
			Intent intent = new Intent();
			intent.setClass(PrizeDetailActivity1.this, SharingPublishActivity.class);
			intent.putExtra("sharingFile", AppConfig.SHARING_PATH+AppConfig.SHARING_IMAGE_FILE);//截图文件路径
			intent.putExtra("PRIZEDETAILACTIVITY", 1);
			intent.putExtra("productId", productObj.productId);
			intent.putExtra("productType", productObj.productType);
			startActivity(intent);
			break;
		case 101:
			// Passes prizeId and "2" after a WeChat return, unlike the "1" used by the QQ
			// callback.
			new BalanceTask(PrizeDetailActivity1.this,prizeId,"2").start();
			break;
		case 199:
			DebugLog.D("我收到广播了么");
			DebugLog.D("备注信息啊----------------"+remark);
			// Replaces requestParams with just the note, then posts to applyUrl; with prizeId 55
			// and userId 9 the path ends in "0/55/9".
			requestParams = new AjaxParams();
			requestParams.put("note", remark);
			postRequest(applyUrl + 0 + "/" + prizeId+"/"+userId);
			break;
		default:
			break;
		}
	}

}
