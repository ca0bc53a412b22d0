/*
 * Shows a prize that can be bought with points and submits the exchange. initView reads the
 * ScoreSCObj extra, sizes the product image and loads the HTML head and tail fragments from
 * assets. initData creates the shared HTTP client and requests the product by id. handleMessage
 * reacts to codes 2 to 5: code 2 renders productName, score, productImagePath and productDetail,
 * and the others show the exchange outcome. The convert button opens ConfirmInformationActivity,
 * and a result of 200 with data brings contact fields back to onActivityResult, which posts the
 * exchange.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.ScoreSCObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import task.OrderSyncThread;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 奖品说明页面
 * 
 */
public class ScoreProductDetailActivity extends IBaseActivity implements
		View.OnClickListener {
	/**
	 * Created in initData and shared by loadScoreProduct and submitExchange, so neither may run
	 * before initData.
	 */
	private com.velneria.goyeah.http.CookieFinalHttp requestClient;

	// 返回按钮
	private ImageView backButton;
	// 正文内容，奖品介绍
	private WebView detailWebView;
	// 产品名称
	private FontTextView productNameView;
	// 产品图片
	private ImageView productImageView;
	// 产品积分
	private FontTextView scoresView;
	// 产品图片高度
	private int imageHeight;
	private String detailData = "";
	private ScoreSCObj scoreObject;
	// 立即兑换按钮
	private FontTextView convertButton;
	// 产品名字
	String productName;
	// 产品详情
	String productDetail;
	// 产品图片路径
	String productImagePath;
	// 产品积分
	int score;
	// 用户可兑换
	int exchangeStatus = -1;

	@Override
	public int getContentView() {
		return R.layout.activity_score_detail;
	}

	@Override
	public void initView() {
		// The image height is two fifths of the screen width. For a 1080 px screen, 1080 * 2 =
		// 2160, and 2160 / 5 = 432 px; multiplying before dividing keeps the integer result exact.
		imageHeight = com.velneria.goyeah.util.ScreenUtil
				.getScreenResolution(this).getWidth()
				* 2
				/ 5;
		scoreObject = (ScoreSCObj) getIntent().getSerializableExtra(
				"SCORESCOBJ");
		backButton = (ImageView) findViewById(R.id.back);
		productNameView = (FontTextView) findViewById(R.id.product_name);
		productImageView = (ImageView) findViewById(R.id.product_img);
		scoresView = (FontTextView) findViewById(R.id.scores);
		convertButton = (FontTextView) findViewById(R.id.now_convert);
		detailWebView = (WebView) findViewById(R.id.product_detail_webview);
		WebSettings settings = detailWebView.getSettings();
		settings.setBlockNetworkImage(false);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		
		// The cast requires the image's parent to be a RelativeLayout. The image fills the
		// parent's width and uses the computed height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productImageView
				.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.FILL_PARENT;
		params.height = imageHeight;
		productImageView.setLayoutParams(params);

		// The fields declared below get their "" initializers at construction, before initView
		// runs, so these assignments are not overwritten.
		htmlHead = getFromAssets("htmlHead.txt");
		htmlEnd = getFromAssets("htmlEnd.txt");
	}

	private String htmlHead = "";
	private String htmlEnd = "";

	/**
	 * Concatenates the asset's lines without their line terminators. If the open fails it returns
	 * "", and if a read fails partway it returns whatever was read so far.
	 */
	public String getFromAssets(String fileName) {
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}

	@Override
	public void initData() {
		requestClient = new com.velneria.goyeah.http.CookieFinalHttp(this);
		loadScoreProduct();
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(this);
		convertButton.setOnClickListener(this);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			productNameView.setText(productName);
			scoresView.setText(score + "");

			// init runs each time code 2 arrives, before the product image is requested.
			ImageLoader.getInstance().init(getImgConfig());
			ImageLoader.getInstance().displayImage(
					"http://" + AppUtils.getImgBaseUrl(this)
							+ productImagePath, productImageView,
					getDisplayImageOptions(R.drawable.default_large));

			// The product detail HTML is wrapped between the asset fragments. If productDetail is
			// null, the page shows the text "null".
			String htmls = htmlHead + productDetail + htmlEnd;
			if (detailData != null) {
				detailWebView.loadDataWithBaseURL(null, htmls, "text/html",
						"utf-8", null);
				// Attached after the HTML is loaded; ScoreDetailWebClient blocks any navigation
				// away from it.
				detailWebView.setWebViewClient(new ScoreDetailWebClient());
			}
			closeProgressDialog();
			break;
		case 3:
			AppUtils.Tosi(this, "兑换成功");

			new OrderSyncThread(this).start();

			closeProgressDialog();
			break;
		case 4:
			AppUtils.Tosi(this, "产品兑换完了");
			closeProgressDialog();
			break;
		case 5:
			AppUtils.Tosi(this, "积分不足~");
			closeProgressDialog();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.now_convert:
			// The product's score is checked against the "USER_SCORES" value stored in preferences
			// before any status check. For example, a score of 500 against 300 stored points is
			// refused with the points message even while exchangeStatus is still -1.
			final int userScores = AppPreferences.getInstance(this).getInt(
					"USER_SCORES");
			if (score > userScores) {
				AppUtils.Tosi(this, "亲，您的积分不够哦~");
				return;
			}
			// exchangeStatus starts at -1, and nothing in this class assigns it. A value of 0
			// shows the sold-out message, -1 shows the network message, and any other value lets
			// the exchange proceed.
			if (exchangeStatus == 0) {
				AppUtils.Tosi(this, "产品兑换完了");
				return;
			}
			if (exchangeStatus == -1) {
				AppUtils.Tosi(this, "网络不给力");
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("isSocreDeatil", 1);
			intent.setClass(ScoreProductDetailActivity.this,
					ConfirmInformationActivity.class);
			// onActivityResult checks only the result code and data, not this request code 100.
			startActivityForResult(intent, 100);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 200 with non-null data leads to an exchange; any other result, such as
		// cancelling, does nothing.
		if (resultCode == 200
				&& data != null) {
			String userId = AppPreferences.getInstance(this).getString(
					"USER_ID");
			Bundle pBUnlde = new Bundle();
			// The new Bundle is replaced at once. The result must carry a "USER_BUNDLE" extra, or
			// the getString calls below fail on null.
			pBUnlde = data.getBundleExtra("USER_BUNDLE");

			String userName = pBUnlde.getString("USERNAME");
			String userPhone = pBUnlde
					.getString("USERMOBILE");
			String userPovince = pBUnlde
					.getString("USERPROVINCE");
			String userAddrsss = pBUnlde
					.getString("USERADDDETAIL");

			String userRemarks = pBUnlde
					.getString("USERBEIZHUINFO");

			// The product id comes from the ScoreSCObj extra and the user id from preferences; the
			// rest come from the returned bundle.
			submitExchange(scoreObject.getId(), userId, userName, userPhone,
					userPovince, userAddrsss, userRemarks);
		}
	}

	private void loadScoreProduct() {
		String getScoreSelfUrl = "http://api.example:80/GoYeahClient/"
				+ "client/integral/product/" + scoreObject.getId();
		// The response is handed to ScoreProductDetailCallback together with this activity.
		requestClient.get(getScoreSelfUrl, new ScoreProductDetailCallback(this));
	}

	private void submitExchange(String productId, String userId,
			String userName, String userPhone, String userPovince,
			String userAddrsss, String userRemarks) {
		// These form field names are the keys sent in the exchange request.
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("id", productId);
		params.put("playerId", userId);
		params.put("playerName", userName);
		params.put("playerPhone", userPhone);
		params.put("playerArea", userPovince);
		params.put("playerAddr", userAddrsss);
		params.put("remarks", userRemarks);
		requestClient.post("http://api.example:80/GoYeahClient/"
				+ "client/integral/exchange", params,
				new ScoreExchangeCallback(this));
	}

	private class ScoreDetailWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true without loading anything drops every navigation, so the rendered
			// description stays in place.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Code 2 in handleMessage also closes the dialog, so it can be closed twice.
			closeProgressDialog();
		}
	}
}
