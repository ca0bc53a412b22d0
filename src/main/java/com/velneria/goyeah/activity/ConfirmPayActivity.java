/*
 * Builds the payment confirmation screen from the launching intent and sends the chosen payment
 * either to the server or to the payment SDK's cashier. payMode is set in initView from the
 * SHOPCAR extra and then switched to 4 for transfers or 3 for an existing order; it decides which
 * request payByBalance or payByOthers makes. Server callbacks report back through the shared
 * handler, whose messages chain steps such as merging orders and then paying. A successful payment
 * ends in paid(), which starts an order sync, removes paid cart rows and sets a result code for
 * the mode.
 */
package com.velneria.goyeah.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNixOrderUtils;
import com.velneria.goyeah.GoYeahApplication;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.ServerUrls;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.ProductObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontTextView;

import app.database.ShopCarDao;
import task.OrderSyncThread;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Timer;

/**
 * 确认支付：余额、微信或支付宝支付商品、购物车、未付款订单和转让的奖品
 */
public class ConfirmPayActivity extends IBaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private RelativeLayout balanceLayout, wxLayout, zfbLayout;
	private View balanceIcon;
	View wxIcon, zfbIcon;
	View promptBuyingView;
	private FontTextView goodsText, totalText, balanceText;

	/**
	 * Created in initData with the token, platform and version headers; every server request in
	 * this class goes through it.
	 */
	private CookieFinalHttp httpClient;
	/**
	 * Shared by the button re-enable task and the delayed status refresh; it is cancelled in
	 * onDestroy so neither fires after the screen is gone.
	 */
	private Timer timer = new Timer();

	// 0:单个商品 1:购物车 2:未付款订单 3:订单详情里的订单 4:转让的奖品
	int payMode;
	/**
	 * orderId comes only from the ORDER_ID extra in this class; buildPayData falls back to trId
	 * when orderId is null.
	 */
	String titles, body, deviceId, userId, orderId;
	// 应付金额（元，一人次一元）
	String totalPrice;
	/**
	 * Set in this class only for transfers (mode 4), parsed from totalPrice.
	 */
	float price;
	ProductObj product;
	// 订单已创建
	int judgeFlag;
	// 合并订单以后要做的事：5 余额支付，6 第三方支付
	int pendingCode;

	/**
	 * buyCount is the share count of a single product. totalData is the JSON array string sent as
	 * trolleys or orders, and paid() parses it again for cart rows.
	 */
	private String buyCount, totalData, salerId, prizeId, trId;
	/**
	 * The balance is only displayed; nothing here compares it with totalPrice.
	 */
	private int balance;

	@Override
	public int getContentView() {
		return R.layout.activity_confirm_pay;
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.back);
		goodsText = (FontTextView) findViewById(R.id.confirm_goods);
		totalText = (FontTextView) findViewById(R.id.confirm_total);
		balanceText = (FontTextView) findViewById(R.id.confirm_balance);
		balanceLayout = (RelativeLayout) findViewById(R.id.yueLayout);
		wxLayout = (RelativeLayout) findViewById(R.id.wxLayout);
		zfbLayout = (RelativeLayout) findViewById(R.id.zfbLayout);
		balanceIcon = findViewById(R.id.pay_yue);
		wxIcon = findViewById(R.id.pay_wx);
		zfbIcon = findViewById(R.id.pay_zfb);
		promptBuyingView = findViewById(R.id.prompt_rush_buying);

		Intent intent = getIntent();
		// The default 0 is a single product bought directly.
		payMode = intent.getIntExtra("SHOPCAR", 0);
		StringBuilder goods = new StringBuilder();
		// Cart and unpaid-order data arrive as parallel comma-separated lists, and index i of
		// TITLE, QISHU and NUMBER describes one row. QISHU and NUMBER must hold at least as many
		// items as TITLE. Example: TITLE "A,B", QISHU "12,7" and NUMBER "3,1" give the lines
		// "[12期]A  3人次" and "[7期]B  1人次".
		if (payMode == 1 || payMode == 2) {
			Bundle bundle = intent.getBundleExtra("SHOPCARBUYING");
			titles = bundle.getString("TITLE");
			totalPrice = bundle.getString("TOTALPRICE");
			totalData = bundle.getString("TOTALDATA");
			String[] names = titles.split(",");
			String[] periods = bundle.getString("QISHU").split(",");
			String[] numbers = bundle.getString("NUMBER").split(",");
			for (int i = 0; i < names.length; i++) {
				goods.append("[" + periods[i] + "期]" + names[i] + "  " + numbers[i] + "人次\n");
			}
		} else {
			buyCount = (String) intent.getSerializableExtra("SPECIAL_NAME");
			product = (ProductObj) intent.getSerializableExtra("SPECIAL_PRO_OBJ");
			// At one yuan per share, the share count is also the amount shown and paid.
			totalPrice = buyCount;
			titles = product.title;
			// The transfer check only happens when SHOPCAR is not 1 or 2, and it overrides the
			// mode to 4.
			if ("buyPrize".equals(intent.getStringExtra("buyer"))) {
				payMode = 4;
				salerId = intent.getStringExtra("salerId");
				prizeId = intent.getStringExtra("prizeId");
				trId = intent.getStringExtra("trId");
				goods.append("[" + product.periodical + "期]" + product.title + "  转让");
			} else {
				// An existing order id switches to mode 3, so payment goes through that order
				// instead of creating a new one.
				if (intent.getStringExtra("ORDER_ID") != null) {
					payMode = 3;
					orderId = intent.getStringExtra("ORDER_ID");
				}
				goods.append("[" + product.periodical + "期]" + product.title + "  " + buyCount + "人次");
			}
		}
		// trim removes the newline after the last cart line.
		body = goods.toString().trim();
		goodsText.setText(body);
		totalText.setText("合计：¥" + totalPrice);
		userId = AppPreferences.getInstance(this).getString("USER_ID");
		// The ANDROID_ID is sent to the payment SDK as deviceid.
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		balance = AppPreferences.getInstance(this).getInt("USER_BALANCE");
		balanceText.setText("账户余额：¥" + balance);
		// Balance is preselected, so payByBalance runs unless the user taps another method.
		choosePay(balanceIcon);
		// 没有付款就返回时，调用者什么也不做
		setResult(222);
	}

	@Override
	public void initData() {
		httpClient = new CookieFinalHttp(this);
		httpClient.addHeader("ACCESS_TOKEN", AppPreferences.getInstance(this).getString("USER_TOKEN"));
		httpClient.addHeader("PLATFORM", "1");
		httpClient.addHeader("VERSION", GoYeahApplication.versionCode());
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		zfbLayout.setOnClickListener(this);
		promptBuyingView.setOnClickListener(this);
	}

	private void choosePay(View icon) {
		// Exactly one icon stays selected; onClick and payByOthers read isSelected to choose the
		// path.
		balanceIcon.setSelected(icon == balanceIcon);
		wxIcon.setSelected(icon == wxIcon);
		zfbIcon.setSelected(icon == zfbIcon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.yueLayout:
			choosePay(balanceIcon);
			break;
		case R.id.wxLayout:
			choosePay(wxIcon);
			break;
		case R.id.zfbLayout:
			choosePay(zfbIcon);
			break;
		case R.id.prompt_rush_buying:
			// 防止重复点击，两秒后再可点
			promptBuyingView.setClickable(false);
			timer.schedule(new ButtonEnableTask(this), 2000);
			// Any choice other than balance goes to payByOthers, which checks wxIcon again to pick
			// payType 1 or 2.
			if (balanceIcon.isSelected()) {
				payByBalance();
			} else {
				payByOthers();
			}
			break;
		}
	}

	private AjaxParams playerParams() {
		// These are the base parameters for every request; the other builders start from them.
		AjaxParams params = new AjaxParams();
		params.put("playerId", userId);
		return params;
	}

	private AjaxParams productParams() {
		// Only the single-product path uses this, since product is never set for cart or
		// unpaid-order modes.
		AjaxParams params = playerParams();
		params.put("productId", product.productId);
		params.put("productType", product.productType);
		params.put("periodical", product.periodical + "");
		params.put("number", buyCount);
		return params;
	}

	/**
	 * 余额支付
	 */
	private void payByBalance() {
		AjaxParams params;
		switch (payMode) {
		case 0:
			// The user id is appended to the URL and also sent as playerId.
			httpClient.post(ServerUrls.BUY_WITH_BALANCE_URL + userId, productParams(), new BalancePayCallback(this));
			break;
		case 1:
			params = playerParams();
			params.put("trolleys", totalData);
			httpClient.post(ServerUrls.ORDER_BALANCE_URL, params, new ConfirmPayBalanceCallback(this));
			break;
		case 2:
			// Unpaid orders are merged first. 5 is stored in pendingCode, and the handler's case 5
			// then runs payMergedByBalance.
			mergeOrders(5);
			break;
		case 3:
			// Mode 3 already has orderId, so it pays that order without merging.
			payMergedByBalance();
			break;
		case 4:
			params = playerParams();
			params.put("prizeId", prizeId);
			params.put("trId", trId);
			params.put("salerId", salerId);
			// Transfers send the prize, transfer and seller ids and share BalancePayCallback with
			// single products.
			httpClient.post(ServerUrls.PRIZE_BUY_URL, params, new BalancePayCallback(this));
			break;
		}
	}

	/**
	 * 微信、支付宝支付：先有订单，再到支付服务
	 */
	private void payByOthers() {
		AjaxParams params;
		switch (payMode) {
		case 0:
			if (wxIcon.isSelected()) {
				// WeChat uses its own order endpoint for a single product, and the handler's case
				// 13 then checks the order before paying.
				httpClient.post(ServerUrls.WECHAT_CREATE_ORDER_URL, productParams(), new WechatOrderCallback(this));
			} else {
				httpClient.post(ServerUrls.CREATE_ORDER_URL, productParams(), new CreateOrderCallback(this, 3));
			}
			break;
		case 1:
			params = playerParams();
			params.put("trolleys", totalData);
			httpClient.post(ServerUrls.CREATE_ORDERS_URL, params, new CreateOrderCallback(this, 2));
			break;
		case 2:
			// 6 in pendingCode leads to the handler's case 6, which checks the merged order before
			// paying.
			mergeOrders(6);
			break;
		case 3:
			loadOrderDetailWithHeader();
			break;
		case 4:
			// Transfers create no order here. totalPrice must parse as a float, and trId becomes
			// the merchant order id because orderId is not set on this path.
			price = Float.parseFloat(totalPrice);
			startPays(this, buildPayData(wxIcon.isSelected() ? 1 : 2, product.title, body, price, deviceId, userId));
			break;
		}
	}

	private void mergeOrders(int next) {
		// pendingCode is written before the request so that it is already in place when the merge
		// reply arrives.
		pendingCode = next;
		AjaxParams params = playerParams();
		params.put("orders", totalData);
		httpClient.post(ServerUrls.ORDER_MERGE_ORDERS_URL, params, new MergeOrderCallback2(this));
	}

	private void payMergedByBalance() {
		AjaxParams params = playerParams();
		params.put("orderId", orderId);
		httpClient.post(ServerUrls.ORDER_MERGE_BALANCE_URL, params, new ConfirmPayBalanceCallback(this));
	}

	/**
	 * 支付以后查询订单状态
	 */
	void loadOrderDetail() {
		// This uses the same endpoint as loadOrderDetailWithHeader but passes no explicit headers,
		// and PayStatusCallback handles the reply.
		httpClient.get(ServerUrls.QUERY_PAY_RESULT_URL + orderId, new PayStatusCallback(this));
	}

	/**
	 * 支付以前查询订单：未付款且本期在售才去支付
	 */
	void loadOrderDetailWithHeader() {
		httpClient.get(ServerUrls.QUERY_PAY_RESULT_URL + orderId, CommonHeaders.getHeader(this), null,
				new ConfirmPayOrderCallback(this));
	}

	/**
	 * 支付服务要的订单数据，payType 1 微信 2 支付宝
	 */
	String buildPayData(int payType, String subject, String body, float price, String deviceId, String userId) {
		JSONObject data = new JSONObject();
		try {
			data.put("appid", "YOUR_FENTENIX_APP_ID");
			data.put("paytype", payType);
			data.put("waresname", subject);
			data.put("waresdesc", body);
			// The order id is used when present, otherwise the transfer id, so a transfer still
			// has an order id for the SDK.
			data.put("cporderid", orderId != null ? orderId : trId);
			data.put("price", price);
			data.put("currency", "RMB");
			data.put("appuserid", userId);
			data.put("deviceid", deviceId);
			data.put("notifyurl", ServerUrls.ALIPAY_CALLBACK_URL);
		} catch (Exception e) {
			// On a JSON error the partly filled object is still returned.
			e.printStackTrace();
		}
		return data.toString();
	}

	/**
	 * 打开支付服务的收银台
	 */
	void startPays(Activity activity, String payData) {
		// The progress dialog is closed before the SDK's cashier takes over the screen.
		closeProgressDialog();
		FenteNixOrderUtils.startPay(activity, payData, new PayResultCallback());
	}

	/**
	 * 支付服务的结果：付了就查订单状态，否则订单留着未付款
	 */
	private class PayResultCallback implements IPayResultCallback {
		public void onPayResult(int resultCode, String signValue, String resultInfo) {
			// Success needs both resultCode 0 and a signature that passes checkPayResult with the
			// public key.
			if (resultCode == 0 && FenteNixOrderUtils.checkPayResult(signValue, "YOUR_FENTENIX_PUBLIC_KEY")) {
				showProgressDialog();
				// The refresh task runs one second later on the shared timer, so cancelling in
				// onDestroy also drops it.
				timer.schedule(new DelayedRefreshTask(ConfirmPayActivity.this), 1000);
			} else {
				// Any other outcome posts -1 with the SDK's resultInfo, and the order stays
				// unpaid.
				sendResult(-1, resultInfo);
			}
		}
	}

	void sendResult(int what, String result) {
		// Callbacks use this to close the dialog and post what/result; if handler is null, the
		// message is dropped.
		closeProgressDialog();
		Message msg = new Message();
		msg.what = what;
		msg.obj = result;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * 付款成功：刷新余额，购物车去掉已买的，告诉调用者
	 */
	private void paid() {
		// The order sync starts for every mode before the result code is chosen.
		new OrderSyncThread(this).start();
		// Cart payments delete each paid row from the local cart by its id and the user id. A
		// parse error skips the remaining deletes, but the screen still finishes.
		if (payMode == 1) {
			try {
				ShopCarDao cartDao = new ShopCarDao(this);
				JSONArray items = new JSONArray(totalData);
				for (int i = 0; i < items.length(); i++) {
					cartDao.delete(items.getJSONObject(i).optString("id"), userId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each of these result codes replaces the 222 set in initView: 0 for cart, 101 for
			// unpaid orders and RESULT_OK otherwise.
			setResult(0);
		} else if (payMode == 2) {
			setResult(101);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:// 余额支付成功
			closeProgressDialog();
			AppUtils.Tosi(this, "支付成功");
			paid();
			break;
		case 3:// 支付以后的订单状态
			AppUtils.Tosi(this, (String) msg.obj);
			paid();
			break;
		// -5 shows an error text and leaves the screen open so the user can try again.
		case -5:
			closeProgressDialog();
			AppUtils.Tosi(this, (String) msg.obj);
			break;
		case 5:// 合并以后余额支付
			payMergedByBalance();
			break;
		case 6:// 合并以后第三方支付
		// A finished merge for third-party payment and a created WeChat order both continue with
		// the order check.
		case 13:// 微信订单已创建
			loadOrderDetailWithHeader();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops pending re-enable and refresh tasks from touching a destroyed
		// activity.
		timer.cancel();
	}
}
