/*
 * Shows one period of a product that many buyers share. It lets the user buy shares, add them to
 * the local shopping cart or share the product, and it changes its layout as the period moves from
 * selling to a countdown to a revealed winner. loadDetails sends an HTTP GET, and its callback
 * fills the fields and calls dispatchResult; handleMessage then renders the views. showStateView
 * must already have inflated and bound the layout for the current stateCode, using the coverHeight
 * and share-dialog views that initView prepared. A CountdownThread runs on a background thread,
 * posts the minute and second text to the UI thread, and calls loadDetails when the time runs out.
 * The buy and add-to-cart handlers, the payment result and the share callbacks all end in a
 * reload, an activity launch or a broadcast.
 */
package com.velneria.goyeah.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import task.BalanceTask;
import app.database.ShopCarDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import account.InfoPageTask;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.FirstImage;
import com.velneria.goyeah.model.ProductObj;
import com.velneria.goyeah.model.ShoppingCartItem;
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
import com.velneria.goyeah.view.FontEditText;
import com.velneria.goyeah.view.FontTextView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class ProductDetailsActivity_toBuy extends IBaseActivity implements View.OnClickListener {

	/**
	 * Static, so a single pair of QQ share objects serves every instance of this activity;
	 * initShareSdk replaces them on each render and onActivityResult forwards results to whichever
	 * pair is current.
	 */
	public static QQShare qqShare;
	public static QZoneShare qqZoneShare;

	private ImageView backButton;// 返回
	private CookieFinalHttp httpClient;

	/**
	 * Set in initView to two fifths of the screen width and used for both the cover image height
	 * and the countdown popup height.
	 */
	private int coverHeight;// 图片尺寸高度
	/**
	 * Id taken from the launching intent and used only to build the details request path;
	 * productId is a separate field that the cart code uses.
	 */
	private String requestProductId; // 产品id
	String productTypeId;
	int soldCount; // 本期已购买人次
	int remainingCount; // 本期剩余
	int totalCount; // 总需人次
	/**
	 * Shown in the revealed-winner text as the total needed, while totalCount sets the progress
	 * bar maximum and the one-third threshold.
	 */
	int totalNeeded;
	int periodNumber; // 商品期号
	String productName;
	String productId;
	String infoId;
	String productCode;
	String productImage;
	String productTypeName;
	String productType;
	long startTime;
	int pendingCount;
	long luckyNumber;// 中奖码
	Long revealTime;// 开奖时间
	/**
	 * A null value means the response had no winner block, and handleMessage then hides
	 * luckyPersonLayout.
	 */
	JSONObject winnerJson;
	String winnerId;
	String winnerNickname;
	String luckyName;
	String avatarUrl;
	int ownPrizeId;
	long responseTime;
	ProductObj productObj;
	boolean loaded = false;
	/**
	 * Drives every branch: 1002 selling, 1003 counting down, 1004 revealed, 1005 abnormal; it must
	 * be set before showStateView runs, because bindClickListeners checks it.
	 */
	int stateCode;

	// product_details_body _new
	private FontTextView currentMoneyView;// 本期已购买人次
	private FontTextView oddMoneyView;// 剩余人次
	private FontTextView totalMoneyView;// 所需人次
	private ProgressBar progressBar;
	private CircleImageView avatarView;// 幸运儿头像
	private FontTextView luckyNumberView;// 幸运号码
	private FontTextView luckyNameView;// 幸运儿
	private FontTextView luckyTimeView;// 揭晓时间
	private FontTextView buyNumberView;
	private FontTextView totalNumberView;
	private FontTextView addButton;
	private FontTextView subButton;
	private FontTextView buyButton;
	private FontTextView add_shopcarButton;
	private FontTextView submitView;
	private ImageView cancelView;
	private LinearLayout notDataLayout; // 加载失败提示
	private LinearLayout includeLayout;
	private LinearLayout productLayout;
	private ScrollView contentScroll;

	private View stateView;
	private RelativeLayout detailsLayout;
	private RelativeLayout inviteLayout;
	int quantity = 1;
	private CountDownTimer countdownTimer;// 倒计时计时器
	/**
	 * Remaining countdown in milliseconds for the 1003 state; CountdownThread keeps its own
	 * separate copy under the same name.
	 */
	long countdownMillis;
	RelativeLayout countdownLayout;
	TextView minuteView;
	TextView secondView;
	private Long nowTime;// 当前时间
	/**
	 * Together with serverOffset and endTime this feeds the countdown formula in showStateView;
	 * all three must be non-null by then or unboxing fails.
	 */
	Long requestTime;
	Long serverOffset;
	Long endTime;
	private FontTextView currentDetailName; // 商品标题
	private ImageView coverImage; // 商品图片
	private RelativeLayout routeDetailLayout;// 路单
	private RelativeLayout winnerRecordLayout;// 本期购买
	private RelativeLayout reviewedRecordLayout;// 往期购买
	private LinearLayout luckyPersonLayout;// 中奖主
	private Dialog shareDialog;// 分享对话框
	private TextView shareCancelView;// 取消分享
	private ImageView shareButton;
	private ImageView refreshButton;
	private String shareTitle;// 分享标题
	private String shareText;// 分享内容
	private WeChatSessionShare wechatShare;
	private WeChatTimelineShare wechatMomentsShare;
	private ProductDetailsActivity_toBuy.ShareCallback shareCallback;
	/**
	 * The product type id and the requested product id are appended to this base as two path
	 * segments, with a slash between them.
	 */
	private String detailsUrl = "http://www.app-server.example:80/GoYeahClient/product/details/";// 请求详情接口路径
	AnimationDrawable animDrawable;// 帧动画显示
	private LinearLayout wxLayout;
	private LinearLayout friendsLayout;
	private LinearLayout qqLayout;
	private LinearLayout qqZoneLayout;
	private PopupWindow countdownPopup;// 计时弹框
	private FontTextView lastPrizemanView; // 第XXXX期得主
	private RelativeLayout goBuyLayout;// 再次购买按钮
	private RelativeLayout newDateLayout;// 计算详情
	/**
	 * Kept as text because it is formatted straight into a string resource, but handleMessage also
	 * parses it with Integer.parseInt, so it must hold digits.
	 */
	String luckyBuyCount;// 中奖时的购买次数
	protected String luckyPeriod;// 中奖期号
	/**
	 * Stops the selling layout from being rebuilt on a repeat refresh; showStateView sets it for
	 * every state, so once any layout has been shown, a later 1002 call leaves the current views
	 * in place.
	 */
	private boolean saleViewInflated;// 是否已经显示正在热销状态布局
	LinearLayout calculationLayout; // 计算详情布局
	FontEditText buyCountEdit;
	private boolean isEventActivity;
	private int shopcarSource;// 0 不是从购物车进入的 1是从购物车
	private int shopcarNumber;// 购物车详情中的数量

	/**
	 * Loads the title and body that initShareSdk later passes to every share object; missing
	 * preference keys give whatever AppPreferences.getString returns for them.
	 */
	private void readShareTexts() {
		shareTitle = AppPreferences.getInstance(this).getString("SHARE_TITLE_TEXT_FIRST");
		shareText = AppPreferences.getInstance(this).getString("SHARE_TEXT_SECOND");
	}

	/**
	 * Replaces the content of includeLayout with the layout for the given state, binds the views
	 * of that layout to fields, then wires clicks; codes other than the four handled keep the
	 * current stateView and only rebind from it.
	 */
	void showStateView(int state) {

		switch (state) {
		// 购买中
		case 1002:
			// Inflating the sale layout again would reset the quantity box to 2 and attach a
			// second text watcher, so this only runs the first time.
			if (!saleViewInflated) {

				// Clearing includeLayout before adding keeps only one state layout on screen at a
				// time.
				if (stateView != null) {
					includeLayout.removeAllViews();
					stateView = null;
				}

				refreshButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.GONE);

				stateView = LayoutInflater.from(this).inflate(R.layout.activity_product_details_sale, null);
				includeLayout.addView(stateView);

				luckyPersonLayout = (LinearLayout) stateView.findViewById(R.id.lucky_pserson);
				lastPrizemanView = (FontTextView) stateView.findViewById(R.id.last_prizeman);
				inviteLayout = (RelativeLayout) stateView.findViewById(R.id.have_to_yaoqing);
				inviteLayout.setOnClickListener(this);
				buyNumberView = (FontTextView) stateView.findViewById(R.id.buyNumber);
				totalNumberView = (FontTextView) stateView.findViewById(R.id.totalNumber);
				// For period 1 there is no previous winner, so the label is hidden, though its
				// text is still set below.
				if (periodNumber - 1 <= 0) {
					lastPrizemanView.setVisibility(View.GONE);
				}
				lastPrizemanView.setText("第[" + (periodNumber - 1) + "]期得主:");
				oddMoneyView = (FontTextView) stateView.findViewById(R.id.odd_money);
				totalMoneyView = (FontTextView) stateView.findViewById(R.id.total_money);
				currentMoneyView = (FontTextView) stateView.findViewById(R.id.current_money);
				// Looked up from the activity root rather than stateView; bindClickListeners only
				// wires it when this lookup found it.
				detailsLayout = (RelativeLayout) findViewById(R.id.details);
				progressBar = (ProgressBar) stateView.findViewById(R.id.pro_percentage);
				addButton = (FontTextView) stateView.findViewById(R.id.btn_add);
				subButton = (FontTextView) stateView.findViewById(R.id.btn_sub);
				buyButton = (FontTextView) stateView.findViewById(R.id.buy);
				add_shopcarButton = (FontTextView) stateView.findViewById(R.id.add_shopcar);
				buyCountEdit = (FontEditText) stateView.findViewById(R.id.buy_count);
				// The quantity box starts at 2, and BuyNumWatcher then watches every change the
				// user makes.
				buyCountEdit.setText("2"); // 页面加载默认显示数字2
				buyCountEdit.addTextChangedListener(new BuyNumWatcher(this));
				saleViewInflated = true;
			}
			break;
		case 1003:// 揭晓倒计时中
			if (stateView != null) {
				includeLayout.removeAllViews();
				stateView = null;
			}
			stateView = LayoutInflater.from(this).inflate(R.layout.activity_product_details_end, null);
			includeLayout.addView(stateView);
			countdownLayout = (RelativeLayout) stateView.findViewById(R.id.countdown);
			calculationLayout = (LinearLayout) stateView.findViewById(R.id.calculation);
			countdownLayout.setVisibility(View.VISIBLE);
			minuteView = (TextView) stateView.findViewById(R.id.min);
			secondView = (TextView) stateView.findViewById(R.id.seconds);
			goBuyLayout = (RelativeLayout) stateView.findViewById(R.id.go_go_buy);
			goBuyLayout.setVisibility(View.GONE);
			nowTime = System.currentTimeMillis();
			countdownMillis = -1;
			// Converts the server end time into a local remaining time. Example: endTime 100000,
			// serverOffset 20000, and 5000 ms since requestTime gives 100000 - 20000 - 5000 =
			// 75000 ms, which is 1 minute 15 seconds.
			countdownMillis = endTime - serverOffset - (nowTime - requestTime);
			// A positive remainder starts the ticking thread; zero or less means the time has
			// already passed, so the calculation layout and its frame animation are shown at once.
			if (countdownMillis > 0) {
				if (countdownTimer == null) {
					CountdownThread countDown = new CountdownThread(countdownMillis);
					countDown.start();
				}
			} else {
				countdownLayout.setVisibility(View.GONE);
				calculationLayout.setVisibility(View.VISIBLE);
				// Found through the activity window, which now contains stateView after addView,
				// and its background must be an AnimationDrawable for the cast to work.
				View animView = findViewById(R.id.animView);
				animDrawable = (AnimationDrawable) animView.getBackground();
				animDrawable.start();
			}

			// Fires at most once per activity: the refresh broadcast goes out, and the cleared
			// flag is saved so that saveResumeState later persists false.
			if (isEventActivity) {
				isEventActivity = false;
				Intent intent = new Intent("REFRESH_EVENT");
				sendBroadcast(intent);
				AppPreferences.getInstance(this).save("ISEVENTACTIVITY", isEventActivity);
			}
			refreshButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			break;
		case 1004: // 已揭晓
			refreshButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.VISIBLE);
			if (stateView != null) {
				includeLayout.removeAllViews();
				stateView = null;
			}
			// The revealed state uses the same end layout as the countdown, but shows the winner
			// block, the buy-again button and the calculation-details row instead of the timer.
			stateView = LayoutInflater.from(this).inflate(R.layout.activity_product_details_end, null);
			
			includeLayout.addView(stateView);
			luckyPersonLayout = (LinearLayout) stateView.findViewById(R.id.lucky_pserson);
			luckyPersonLayout.setVisibility(View.VISIBLE);
			buyNumberView = (FontTextView) stateView.findViewById(R.id.buyNumber);
			totalNumberView = (FontTextView) stateView.findViewById(R.id.totalNumber);
			newDateLayout = (RelativeLayout) stateView.findViewById(R.id.have_to_RelativeLayout_newdate);
			goBuyLayout = (RelativeLayout) stateView.findViewById(R.id.go_go_buy);
			goBuyLayout.setVisibility(View.VISIBLE);
			goBuyLayout.setOnClickListener(this);
			newDateLayout.setVisibility(View.VISIBLE);
			newDateLayout.setOnClickListener(this);
			// Inflated only to bind its submit and cancel views to this listener; onClick has no
			// case for their ids, so their clicks fall to the default branch.
			View dialogView = getLayoutInflater().inflate(R.layout.dialog_input_transf, null);
			submitView = (FontTextView) dialogView.findViewById(R.id.submit);
			cancelView = (ImageView) dialogView.findViewById(R.id.cancel);
			submitView.setOnClickListener(this);
			cancelView.setOnClickListener(this);
			break;
		case 1005: // 异常设置
			refreshButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			if (stateView != null) {
				includeLayout.removeAllViews();
				stateView = null;
			}
			stateView = LayoutInflater.from(this).inflate(R.layout.activity_product_details_end, null);

			break;
		}

		// These views exist in both the sale and end layouts, so they are bound here once for
		// whichever layout is current.
		contentScroll = (ScrollView) stateView.findViewById(R.id.content_scrll);
		luckyNameView = (FontTextView) stateView.findViewById(R.id.lucky_name);
		luckyTimeView = (FontTextView) stateView.findViewById(R.id.lucky_time);
		avatarView = (CircleImageView) stateView.findViewById(R.id.avatar);
		luckyNumberView = (FontTextView) stateView.findViewById(R.id.lucky_number);

		currentDetailName = (FontTextView) stateView.findViewById(R.id.current_detail_name);
		coverImage = (ImageView) stateView.findViewById(R.id.cover_img);
		// Stretches the cover to the full width and fixes its height at coverHeight, keeping a 5:2
		// width-to-height shape on every screen.
		RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
		imageLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;// 图片宽度占据整个屏幕
		imageLayoutParams.height = coverHeight;// 图片高度是宽度的2/5
		coverImage.setLayoutParams(imageLayoutParams);

		routeDetailLayout = (RelativeLayout) stateView.findViewById(R.id.have_to_buy_detail_current_route_detail_rl);// 路单
		winnerRecordLayout = (RelativeLayout) stateView.findViewById(R.id.have_to_buy_detail_current_winner_record_rl);// 本期购买
		reviewedRecordLayout = (RelativeLayout) stateView.findViewById(R.id.have_to_buy_detail_current_reviewed_record_rl);// 往期购买
		saleViewInflated = true;
		// Must run after every view above is bound, because it calls setOnClickListener on them
		// without null checks (except detailsLayout and progressBar).
		bindClickListeners();
	}

	/**
	 * Records the local time before the request and hands it, with this activity, to the response
	 * callback; it is also called from CountdownThread on a background thread, from the refresh
	 * button and after payment.
	 */
	private void loadDetails() {
		Long requestStart = System.currentTimeMillis();

		Header header[] = CommonHeaders.getHeader(this);
		httpClient.get(detailsUrl + productTypeId + "/" + requestProductId, header, null, new ProductDetailsToBuyCallback(this, requestStart));

	}

	/**
	 * Closes the progress dialog, then posts the code and string to the base-class handler so that
	 * handleMessage does the view work; if there is no handler, the result is dropped.
	 */
	void dispatchResult(int msgId, String msg) {
		closeProgressDialog();
		Message message = new Message();
		message.obj = msg;
		message.what = msgId;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	/**
	 * Persists the sold and remaining counts, the requested product id and the event flag, with
	 * position fixed at 1, so that another screen can restore them after this one closes.
	 */
	private void saveResumeState() {
		AppPreferences.getInstance(this).save("RESUME_BUYTOTAL", soldCount);
		AppPreferences.getInstance(this).save("RESUME_SHENGYU", remainingCount);
		AppPreferences.getInstance(this).save("RESUME_POSITION", 1);
		AppPreferences.getInstance(this).save("RESUME_SAVEPROID", requestProductId);
		AppPreferences.getInstance(this).save("ISEVENTACTIVITY", isEventActivity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Runs for every key press, not only Back, so the resume values are written again on each
		// key event.
		saveResumeState();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only when the page was opened from the cart (source 1) and a nonzero quantity was just
	 * stored does it broadcast the new count to the cart screen.
	 */
	private void sendShopcarBroadcast() {
		if (shopcarSource == 1) {
			if (shopcarNumber != 0) {
				Intent intent = new Intent();
				intent.putExtra("NUMBER", shopcarNumber);
				intent.setAction("SHOPINTENTPRODUCT");
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * Dispatches all clicks by view id; the buy and cart actions check remainingCount and login
	 * first, and the share actions need the share objects that handleMessage creates.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			AppUtils.CloseInput(this);
			saveResumeState();
			finish();
			break;
		case R.id.refulsh_detail:// 刷新
			loadDetails();
			break;
		case R.id.go_go_buy:// 再次购买
			// When not logged in, a login dialog replaces the action and nothing else runs.
			if (!AppUtils.isLogin(this, false)) {
				AppUtils.LoginDialog(ProductDetailsActivity_toBuy.this);
				break;
			}
			// The task reports back through the handler with code 11, where handleMessage opens
			// the product page of the new period or shows an offline message.
			new InfoPageTask(this, handler, 11, infoId);
			break;
		case R.id.current_detail_name:// 商品标题
		case R.id.cover_img:// 商品图片
		case R.id.have_to_buy_detail_current_route_detail_rl:// 路单
		case R.id.pro_percentage:
		case R.id.details:
			// productObj is created in initData, so this guard only matters if something later
			// sets it to null.
			if (productObj != null) {
				Intent intent = new Intent(this, RouteDetailActivity.class);
				intent.putExtra("productName", productName);
				intent.putExtra("productTypeId", productObj.productType);
				intent.putExtra("productId", productObj.productId);
				this.startActivity(intent);
			}
			break;
		case R.id.have_to_buy_detail_current_winner_record_rl:// 本期购买记录
			if (productObj != null) {
				Intent intent = new Intent(ProductDetailsActivity_toBuy.this, ThisPeriodBuyRecordActivity.class);
				Bundle buyCountbundle = new Bundle();
				buyCountbundle.putSerializable("SPECIAL_PRO_OBJ", productObj);
				intent.putExtras(buyCountbundle);
				startActivity(intent);
			}
			break;
		case R.id.have_to_buy_detail_current_reviewed_record_rl:// 往期购买记录
			if (productObj != null) {
				Intent intent = new Intent(this, ThePeriodBuyRecordActivity.class);
				Bundle buyCountbundle = new Bundle();
				buyCountbundle.putSerializable("SPECIAL_PRO_OBJ", productObj);
				intent.putExtras(buyCountbundle);
				intent.putExtra("infoId", infoId);
				startActivity(intent);
			}

			break;
		case R.id.wxLayout:// 微信
			if (wechatShare != null) {
				wechatShare.sharing();
				shareDialog.dismiss();
			}
			break;
		case R.id.have_to_RelativeLayout_newdate:
			if (productObj != null) {
				Intent intent = new Intent(this, CalcalateDeatilActivity.class);
				Bundle buyCountbundle = new Bundle();
				buyCountbundle.putSerializable("SPECIAL_PRO_OBJ", productObj);
				intent.putExtras(buyCountbundle);
				intent.putExtra("time", revealTime);
				intent.putExtra("luckerNumber", luckyNumber);
				startActivity(intent);
			}
			break;
		case R.id.have_to_yaoqing:// 邀请分享
			// The share dialog opens only once productObj carries a non-empty product id.
			if (productObj.productId != null && !productObj.productId.isEmpty()) {
				shareDialog.show();
			}
			break;
		case R.id.btn_sub:

			String sub_toString = "";
			if (buyCountEdit.getText() != null) {
				sub_toString = buyCountEdit.getText().toString();
			}

			if (TextUtils.isEmpty(sub_toString)) {
				buyCountEdit.setText("1");

			} else {
				// Decrements unless the value is exactly 1; for example "05" goes through
				// getBuyCountText as "5" and becomes "4".
				if (Integer.parseInt(sub_toString) != 1) {

					buyCountEdit.setText((Integer.valueOf(getBuyCountText()) - 1) + "");
					buyCountEdit.setSelection(buyCountEdit.getText().length());
				}
			}

			break;
		case R.id.btn_add:

			String add_toString = "";
			if (buyCountEdit.getText() != null) {
				add_toString = buyCountEdit.getText().toString();
			}

			if (TextUtils.isEmpty(add_toString)) {
				buyCountEdit.setText("1");
			} else {
				int buyCount = Integer.valueOf(add_toString);

				// Increments only while below the remaining count; with 10 remaining, "9" becomes
				// "10" and a further tap leaves it at 10.
				if (buyCount < remainingCount) {

					buyCountEdit.setText((Integer.valueOf(getBuyCountText()) + 1) + "");
					buyCountEdit.setSelection(buyCountEdit.getText().length());
				}
			}

			break;
		case R.id.buy:// 立即购买
			if (remainingCount > 0) {
				if (!AppUtils.isLogin(this, false)) {
					AppUtils.LoginDialog(ProductDetailsActivity_toBuy.this);
					break;
				}
				// The quantity string and the product object go to ConfirmPayActivity; request
				// code 0 makes onActivityResult reload the details when payment returns.
				if (!TextUtils.isEmpty(buyCountEdit.getText()) && productObj != null) {
					Intent intent = new Intent(this, ConfirmPayActivity.class);
					Bundle buyCountbundle = new Bundle();
					buyCountbundle.putSerializable("SPECIAL_NAME", getBuyCountText());
					buyCountbundle.putSerializable("SPECIAL_PRO_OBJ", productObj);
					intent.putExtras(buyCountbundle);
					intent.putExtra("buyer", "buyProduct");
					this.startActivityForResult(intent, 0);
				} else {
					AppUtils.Tosi(this, this.getResources().getString(R.string.input_buy_amount));
				}
			}
			break;
		case R.id.add_shopcar:// 添加购物车
			// Adding needs at least one share left, a login and a typed quantity that does not
			// exceed the remaining count; for example, 3 remaining and a quantity of 5 is
			// rejected.
			if (remainingCount >= 1) {// 剩余次数至少为1

				if (!AppUtils.isLogin(this, false)) {
					AppUtils.LoginDialog(ProductDetailsActivity_toBuy.this);
					break;
				}

				String buyNum = buyCountEdit.getText().toString().trim();
				if (buyNum == null || buyNum.isEmpty()) {
					AppUtils.Tosi(this, "请输入加入购物车的数量");
					break;
				}
				int num = Integer.parseInt(buyNum);
				if (remainingCount < num) {
					AppUtils.Tosi(this, "已超过本期剩余人次");

					break;
				}

				// 如果是一样的商品多次购买
				String userId = AppPreferences.getInstance(this).getString("USER_ID");
				ShopCarDao dao = new ShopCarDao(ProductDetailsActivity_toBuy.this);
				ArrayList<ShoppingCartItem> list = dao.queryAll(userId);

				// If this product is already in the user's cart, the quantity is merged into that
				// row instead of inserting a second one.
				for (ShoppingCartItem item : list) {
					if (productId.equals(item.getProductid())) {
						// The merged amount may not exceed the stored total; with totalNum 50 and
						// 45 already in the cart, adding 6 (51) is rejected and adding 5 updates
						// the row to 50.
						if (item.getTotalNum() < item.getNumber() + num) {
							AppUtils.Tosi(this, "已超过本期剩余人次");

							// Returns from onClick directly, so the new-item insert below is never
							// reached for an existing product.
							return;
						} else {
							dao.update(productId, item.getNumber() + num);
							shopcarNumber = item.getNumber() + num;// 购物车中的数量
							sendShopcarBroadcast();
							AppUtils.Tosi(this, "已加入购物车~");
							return;
						}

					}
				}

				// 不是一样的，添加一个商品
				if (list.size() > 98) {
					// Reached when the cart already holds 99 or more different products, which
					// caps it at 99 entries.
					AppUtils.Tosi(this, "购物车最多有99件商品~");
					break;
				}

				// New rows store the current period and remaining count next to the quantity and
				// user id.
				dao.insert(productId, productType, productName, productTypeName, num, periodNumber, remainingCount, userId);
				AppUtils.Tosi(this, "成功加入购物车~");
				// Only the new-item path sends this count-refresh broadcast; the merge path above
				// uses sendShopcarBroadcast instead.
				Intent intent = new Intent("UPDATE_SHOPCAR_NUM"); // 创建Intent对象
				sendBroadcast(intent); // 在广播中传递消息
			}

			break;
		case R.id.friendsLayout:
			if (wechatMomentsShare != null) {
				wechatMomentsShare.sharing();
				shareDialog.dismiss();
			}
			break;
		case R.id.qqLayout:
			if (qqShare != null) {
				qqShare.sharing();
				shareDialog.dismiss();
			}
			break;
		case R.id.qqzoneLayout:
			if (qqZoneShare != null) {
				qqZoneShare.sharing();
				shareDialog.dismiss();
			}
			break;
		case R.id.sharingCancel:
			shareDialog.dismiss();
			break;
		case R.id.sharing:
			if (productObj.productId != null && !productObj.productId.isEmpty()) {
				shareDialog.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Strips at most one leading zero, so "07" becomes "7" but "007" becomes "07"; the increment
	 * and decrement code parses the result.
	 */
	private String getBuyCountText() {
		String number = buyCountEdit.getText().toString();
		if (number.startsWith("0")) {
			number = number.substring(1);
		}
		return number;
	}

	/**
	 * Request code 0 comes from the buy button, and a return from payment reloads the details so
	 * the counts are current.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 0:// 普通支付返回
			loadDetails();
			break;
		}
		// Every result is also passed to both QQ share objects, which need it to finish their
		// share flow.
		if (qqShare != null) {
			qqShare.onActivityResult(requestCode, resultCode, data);
		}
		if (qqZoneShare != null) {
			qqZoneShare.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Stops the frame animation and the timer field; the CountdownThread is not stopped here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (animDrawable != null) {
			animDrawable.stop();
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	@Override
	protected void onPause() {
		// The countdown popup is dismissed whenever the activity pauses, so it is not left showing
		// over another screen.
		super.onPause();
		if (countdownPopup != null && countdownPopup.isShowing()) {
			countdownPopup.dismiss();
		}
	}

	@Override
	public int getContentView() {
		return R.layout.activity_product_details;
	}

	@Override
	public void initView() {
		// Binds the views that live in the fixed activity layout and builds the share dialog and
		// countdown popup; these must exist before showStateView and bindClickListeners use them.
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		productLayout = (LinearLayout) findViewById(R.id.productLayout);
		productLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		refreshButton = (ImageView) findViewById(R.id.refulsh_detail);
		shareButton = (ImageView) findViewById(R.id.sharing);
		includeLayout = (LinearLayout) findViewById(R.id.includeLayout);
		notDataLayout = (LinearLayout) findViewById(R.id.not_data);

		// 初始化分享对话框控件
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_sharing_other, null);
		shareCancelView = (TextView) dialogView.findViewById(R.id.sharingCancel);
		friendsLayout = (LinearLayout) dialogView.findViewById(R.id.friendsLayout);
		wxLayout = (LinearLayout) dialogView.findViewById(R.id.wxLayout);
		qqLayout = (LinearLayout) dialogView.findViewById(R.id.qqLayout);
		qqZoneLayout = (LinearLayout) dialogView.findViewById(R.id.qqzoneLayout);

		// The dialog is built once here and only shown or dismissed later, so its four share rows
		// keep the listeners that bindClickListeners sets.
		shareDialog = AppUtils.showDialog(this, dialogView, R.style.transparentFrameWindowStyle, R.style.main_menu_animstyle, false);
		int screenWidth = ScreenUtil.getScreenResolution(this).getWidth();
		// For example, a 1080 px wide screen gives 2 * 1080 / 5 = 432 px.
		coverHeight = 2 * screenWidth / 5;
		// The popup uses the same size as the cover image so that it can sit exactly over it.
		countdownPopup = new PopupWindow(screenWidth, coverHeight);

		View randomContentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow_countdown, null);
		countdownPopup.setContentView(randomContentView);
		countdownPopup.setAnimationStyle(R.style.PopupAnimation);
	}

	@Override
	public void initData() {
		// Reads the launch extras, then starts the first details request; the HTTP client must be
		// created before loadDetails uses it.
		httpClient = new CookieFinalHttp(this);
		requestProductId = getIntent().getStringExtra("productId");
		productTypeId = getIntent().getStringExtra("productTypeId");
		isEventActivity = getIntent().getBooleanExtra("isEventActivity", false);

		shopcarSource = getIntent().getIntExtra("ISSHOPCARACTIVITY", 0);

		// A fresh ProductObj keeps the null checks in onClick passing before the response arrives.
		productObj = new ProductObj();
		loadDetails();
		readShareTexts();
	}

	/**
	 * Called at the end of every showStateView; the buy-related buttons exist only in the sale
	 * layout, so they are wired only for state 1002.
	 */
	private void bindClickListeners() {
		refreshButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		shareCancelView.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		qqZoneLayout.setOnClickListener(this);

		currentDetailName.setOnClickListener(this);
		// These two are assigned only by the 1002 branch, so in the end layouts they may still be
		// null.
		if (detailsLayout != null && progressBar != null) {
			detailsLayout.setOnClickListener(this);
			progressBar.setOnClickListener(this);
		}
		routeDetailLayout.setOnClickListener(this);
		winnerRecordLayout.setOnClickListener(this);
		reviewedRecordLayout.setOnClickListener(this);
		if (stateCode == 1002) {
			addButton.setOnClickListener(this);
			subButton.setOnClickListener(this);
			buyButton.setOnClickListener(this);
			add_shopcarButton.setOnClickListener(this);
		}

	}

	/**
	 * Builds the share link from the stored user id and the current product id, joined as query
	 * parameters without encoding.
	 */
	private String buildShareUrl() {
		String userId = AppPreferences.getInstance(this).getString("USER_ID");
		String url = "http://www.app-server.example:80/GoYeahClient/player/sharing/share_detail?playerId=" + userId + "&productId=" + productObj.productId;
		return url;
	}

	/**
	 * Rebuilt on every successful render, so the link always carries the product id from the
	 * latest response; the two QQ objects share one callback.
	 */
	private void initShareSdk() {
		shareCallback = new ShareCallback();
		String title = shareTitle;
		final String targetUrl = buildShareUrl();

		wechatShare = new WeChatSessionShare(this, "YOUR_WECHAT_APP_ID", targetUrl, title, shareText, BitmapFactory.decodeResource(getResources(), R.drawable.share_logo),
				1);
		// The timeline message puts the product name before the shared text, separated by a
		// full-width comma.
		wechatMomentsShare = new WeChatTimelineShare(this, "YOUR_WECHAT_APP_ID", targetUrl, title, productName + "，" + shareText, BitmapFactory.decodeResource(
				getResources(), R.drawable.share_logo), 1);
		qqShare = new QQShare(shareCallback, this, "YOUR_QQ_APP_ID", targetUrl, title, shareText, "http://www.app-server.example/icon.png", getResources().getString(
				R.string.qq_share_app_name), null, false);

		qqZoneShare = new QZoneShare(this, shareCallback, "YOUR_QQ_APP_ID", targetUrl, title, shareText, "http://www.app-server.example/icon.png", getResources().getString(
				R.string.qq_share_app_name));
	}

	/**
	 * Receives the QQ share results; only a completed share has an effect beyond logging.
	 */
	private class ShareCallback extends ShareBackImpl {

		@Override
		public void onComplete(ShareBackImpl.ShareType shareType, String message) {
			super.onComplete(shareType, message);
			Log.i("goyeah", "new_onComplete");
			// After a completed share, a BalanceTask starts with the argument "1" and no handler,
			// so its result is not shown here.
			new BalanceTask(ProductDetailsActivity_toBuy.this, null, "1").start();

		}

		@Override
		public void onError(ShareBackImpl.ShareType shareType, int platformCode, String errorMessage) {
			super.onError(shareType, platformCode, errorMessage);
			Log.i("goyeah", "new_onError");
		}

		@Override
		public void onCancel(ShareBackImpl.ShareType shareType) {
			super.onCancel(shareType);
			Log.i("goyeah", "new_onCancel");
		}

	}

	@Override
	public void initEvent() {

	}

	/**
	 * Runs the view work for the codes that dispatchResult, InfoPageTask and the rest of the
	 * activity post.
	 */
	@Override
	protected void handleMessage(Message msg) {

		switch (msg.what) {

		// Shows the failure layout and the server's message, or a default failure text when the
		// message is empty.
		case -1:// 接口加载失败
			closeProgressDialog();
			notDataLayout.setVisibility(View.VISIBLE);
			String errorInfo = (String) msg.obj;
			if (errorInfo != null && errorInfo.length() > 0) {
				AppUtils.Tosi(this, errorInfo);
			} else {
				AppUtils.Tosi(this, this.getResources().getString(R.string.goyeah_request_failture));
			}
			break;
		case 1:
			// The title reads as "[period期]name", with toDBC applied to the whole string.
			currentDetailName.setText(StringUtil.toDBC("[" + periodNumber + "期]" + productName));
			DebugLog.D("http://" + AppUtils.getImgBaseUrl(this) + productImage);
			// The image loader is set up again before each use, both here and for the avatar
			// below.
			ImageLoader.getInstance().init(getImgConfig());
			ImageLoader.getInstance().displayImage("http://" + AppUtils.getImgBaseUrl(this) + productImage, coverImage,
					getDisplayImageOptions(R.drawable.default_large));// 显示图片
			// Only states 1002 and 1004 fill data here; for 1003 just the title, the cover and the
			// scroll view change.
			if (stateCode == 1002) {

				refreshButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.GONE);
				currentMoneyView.setText(soldCount + "");// 本期已购买人次
				oddMoneyView.setText(remainingCount + ""); // 剩余人次
				totalMoneyView.setText(totalCount + ""); // 所需人次

				// 揭晓的进度
				progressBar.setMax(totalCount);
				// Progress is sold over total; for example 37 sold out of 100 fills the bar to
				// 37%.
				progressBar.setProgress(soldCount);

				if (winnerJson == null) {
					luckyPersonLayout.setVisibility(View.GONE);
				} else {

					DebugLog.D("avatarPath:" + avatarUrl);
					ImageLoader.getInstance().init(getImgConfig());
					ImageLoader.getInstance().displayImage(avatarUrl, avatarView, getDisplayImageOptions(R.drawable.avatar));

					// Integer division sets the threshold; with totalCount 100 it is 33, so a
					// winner with 20 buys takes this branch.
					if (Integer.parseInt(luckyBuyCount) < totalCount / 3) {
						SpannableString buyNumSpannable = new SpannableString(String.format(getResources().getString(R.string.lucklyperson_buycountts), luckyBuyCount));
						// Offsets 2 to 2 + length assume that the formatted resource puts the
						// count right after a two-character prefix; this part is shown in the
						// highlight color.
						buyNumSpannable.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 2, (luckyBuyCount.length()) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Counts of five digits or more get 15 sp instead of 30 sp so that they
						// fit.
						if (Integer.parseInt(luckyBuyCount) > 9999) {
							buyNumSpannable.setSpan(new AbsoluteSizeSpan(15, true), 2, (luckyBuyCount.length()) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							buyNumSpannable.setSpan(new AbsoluteSizeSpan(30, true), 2, (luckyBuyCount.length()) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						buyNumberView.setText(buyNumSpannable);
						totalNumberView.setText("总需" + totalNeeded + "人次");
						luckyTimeView.setText("揭晓时间：" + StringUtil.toDBC(AppUtils.getStrTime(revealTime, getString(R.string.string_date_format))));
						luckyNumberView.setText(getString(R.string.preview_lucky_person_number) + luckyNumber);
						SpannableString luckyNumberString = new SpannableString(luckyNumberView.getText());
						// Colors from index 6 to the end, which assumes that the lucky-number
						// label resource is exactly six characters long.
						luckyNumberString.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 6, luckyNumberView.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						luckyNumberView.setText(luckyNumberString);
						// The label now names the period that luckyPeriod says the winner came
						// from, replacing the periodNumber - 1 text set in showStateView.
						lastPrizemanView.setText("第[" + luckyPeriod + "]期得主:");// 上期景品的期数
						luckyNameView.setText(luckyName);

					} else {

						SpannableString buyNumSpannable = new SpannableString(String.format(getResources().getString(R.string.lucklyperson_buycountts), luckyBuyCount));
						buyNumSpannable.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 2, (luckyBuyCount.length()) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						if (Integer.parseInt(luckyBuyCount) > 9999) {
							buyNumSpannable.setSpan(new AbsoluteSizeSpan(15, true), 2, (luckyBuyCount.length()) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							buyNumSpannable.setSpan(new AbsoluteSizeSpan(30, true), 2, (luckyBuyCount.length()) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						buyNumberView.setText(buyNumSpannable);
						totalNumberView.setText("总需" + totalNeeded + "人次");
						luckyTimeView.setText("揭晓时间：" + StringUtil.toDBC(AppUtils.getStrTime(revealTime, getString(R.string.string_date_format))));
						luckyNumberView.setText(getString(R.string.preview_lucky_person_number) + luckyNumber);
						SpannableString luckyNumberString = new SpannableString(luckyNumberView.getText());
						luckyNumberString.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 6, luckyNumberView.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						luckyNumberView.setText(luckyNumberString);
						lastPrizemanView.setText("第[" + luckyPeriod + "]期得主:");// 上期景品的期数
						luckyNameView.setText(luckyName);

					}
				}
				includeLayout.setVisibility(View.VISIBLE);
				initShareSdk();
			} else if (stateCode == 1004) {

				// The revealed state fills the same winner block as the selling state, but has no
				// last-prize label to update.
				if (winnerJson == null) {
					luckyPersonLayout.setVisibility(View.GONE);
				} else {

					// 中奖者信息
					ImageLoader.getInstance().init(getImgConfig());
					ImageLoader.getInstance().displayImage(avatarUrl, avatarView, getDisplayImageOptions(R.drawable.avatar));

					if (Integer.parseInt(luckyBuyCount) < totalCount / 3) {
						SpannableString buyNumSpannable = new SpannableString(String.format(getResources().getString(R.string.lucklyperson_buycountts), luckyBuyCount));
						buyNumSpannable.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 2, (luckyBuyCount.length()) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						if (Integer.parseInt(luckyBuyCount) > 9999) {
							buyNumSpannable.setSpan(new AbsoluteSizeSpan(15, true), 2, (luckyBuyCount.length()) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							buyNumSpannable.setSpan(new AbsoluteSizeSpan(30, true), 2, (luckyBuyCount.length()) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						buyNumberView.setText(buyNumSpannable);
						totalNumberView.setText("总需" + totalNeeded + "人次");
						luckyTimeView.setText("揭晓时间：" + StringUtil.toDBC(AppUtils.getStrTime(revealTime, getString(R.string.string_date_format))));
						luckyNumberView.setText(getString(R.string.preview_lucky_person_number) + luckyNumber);
						SpannableString luckyNumberString = new SpannableString(luckyNumberView.getText());
						luckyNumberString.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 6, luckyNumberView.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						luckyNumberView.setText(luckyNumberString);
						luckyNameView.setText(luckyName);

					} else {

						SpannableString buyNumSpannable = new SpannableString(String.format(getResources().getString(R.string.lucklyperson_buycountts), luckyBuyCount));
						buyNumSpannable.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 2, (luckyBuyCount.length()) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						if (Integer.parseInt(luckyBuyCount) > 9999) {
							buyNumSpannable.setSpan(new AbsoluteSizeSpan(15, true), 2, (luckyBuyCount.length()) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							buyNumSpannable.setSpan(new AbsoluteSizeSpan(30, true), 2, (luckyBuyCount.length()) + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						buyNumberView.setText(buyNumSpannable);
						totalNumberView.setText("总需" + totalNeeded + "人次");
						luckyTimeView.setText("揭晓时间：" + StringUtil.toDBC(AppUtils.getStrTime(revealTime, getString(R.string.string_date_format))));
						luckyNumberView.setText(getString(R.string.preview_lucky_person_number) + luckyNumber);
						SpannableString luckyNumberString = new SpannableString(luckyNumberView.getText());
						luckyNumberString.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 6, luckyNumberView.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						luckyNumberView.setText(luckyNumberString);
						luckyNameView.setText(luckyName);

					}
					// After either branch, the time and lucky number are written and colored again
					// with the same values.
					luckyTimeView.setText("揭晓时间：" + StringUtil.toDBC(AppUtils.getStrTime(revealTime, getString(R.string.string_date_format))));
					luckyNumberView.setText(getString(R.string.preview_lucky_person_number) + luckyNumber);
					SpannableString luckyNumberString = new SpannableString(luckyNumberView.getText());
					luckyNumberString.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 6, luckyNumberView.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					luckyNumberView.setText(luckyNumberString);
				}
				// Share objects are rebuilt here too, so the share button shown for 1004 works
				// with the current product id.
				includeLayout.setVisibility(View.VISIBLE);
				initShareSdk();
			}
			// Runs for every successful response, whatever the state; contentScroll comes from the
			// state layout, so showStateView must have run first.
			closeProgressDialog();
			contentScroll.setVisibility(View.VISIBLE);
			break;

		// Closes the countdown popup when another part of the activity posts code 4.
		case 4:// 关闭计时弹框
			if (countdownPopup != null && countdownPopup.isShowing()) {
				countdownPopup.dismiss();
			}
			break;

		// Opens the prize detail page as revealed (status 1004), using the ids and image from
		// productObj, and closes this page.
		case 10:// 跳转到奖品详情
			Intent changedToGotIntent = new Intent();
			changedToGotIntent.putExtra("productId", productObj.productId);
			changedToGotIntent.putExtra("productTypeId", productObj.productType);
			changedToGotIntent.putExtra("prizeStatus", 1004);
			changedToGotIntent.putExtra("prizeId", productObj.ownPrizeId);
			changedToGotIntent.putExtra("MYPRIZE_IMG", "http://" + AppUtils.getImgBaseUrl(this) + productObj.productImg);
			changedToGotIntent.setClass(this, PrizeDetailActivity1.class);
			startActivity(changedToGotIntent);
			finish();

			break;

		// Opens the publish screen with the share image path that AppConfig builds.
		case 13:// 跳往分享发布界面
			closeProgressDialog();
			Intent publishIntent = new Intent();
			publishIntent.setClass(this, SharingPublishActivity.class);
			publishIntent.putExtra("sharingFile", AppConfig.SHARING_PATH + AppConfig.SHARING_IMAGE_FILE);
			startActivity(publishIntent);
			break;

		case 11:// 跳转到商品详情
			FirstImage Result = (FirstImage) msg.obj;
			Log.i("ProductDetails", "Result==" + Result);

			// A null result from InfoPageTask is reported as an offline product; the progress
			// dialog is closed only on the success path.
			if (Result == null) {
				AppUtils.Tosi(this, "产品已下线");
			} else {

				Intent intent = new Intent();
				intent.putExtra("productId", Result.getProductId());
				intent.putExtra("productTypeId", Result.getType());
				intent.setClass(this, ProductDetailsActivity.class);
				startActivity(intent);
				closeProgressDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Counts down on its own thread, sending the text updates to the UI thread through
	 * runOnUiThread, and triggers a reload when the time runs out.
	 */
	public class CountdownThread extends Thread {
		/**
		 * Separate from the activity field of the same name, so changes here do not reach the
		 * activity.
		 */
		private long countdownMillis;
		final ProductDetailsActivity_toBuy activity = ProductDetailsActivity_toBuy.this;

		public CountdownThread(long millis) {
			countdownMillis = millis;
		}

		@Override
		public void run() {
			boolean flag = true;
			while (flag) {
				// For example, 75000 ms gives 1 minute and 15 seconds, shown as "01" and "15".
				long minutes = countdownMillis / 60000;
				long seconds = countdownMillis % 60000 / 1000;
				// The finish branch runs once the remaining time is zero or less; the flag ends
				// the loop after this last pass.
				if (minutes <= 0 && countdownMillis <= 0) {
					flag = false;
					// Starts the reveal animation on the UI thread and waits 1.2 s before calling
					// loadDetails from this background thread.
					runOnUiThread(new ToBuyShowAnimRunnable(this));
					try {
						Thread.sleep(1200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					loadDetails();
				} else {
					// Pads single digits with a leading zero; values of 10 or more are shown as
					// they are, so 120 minutes prints as "120".
					String minuteString = minutes < 10 && minutes >= 0 ? "0" + minutes : minutes < 0 ? "00" : minutes + "";
					String secondsString = seconds < 10 && seconds >= 0 ? "0" + seconds : seconds < 0 ? "00" : seconds + "";
					runOnUiThread(new ToBuySetTextRunnable(this, minuteString, secondsString));
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Each pass sleeps one second and subtracts one second, so the shown time follows
				// the thread's own sleeps rather than the clock.
				countdownMillis -= 1000;
			}
		}
	}
}
