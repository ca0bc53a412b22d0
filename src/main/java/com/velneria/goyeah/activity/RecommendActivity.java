/*
 * Invite screen: shows the user's own code, offers an entry for submitting a credit code, and
 * shares a download link through WeChat session, WeChat timeline, QQ and QZone from a bottom
 * dialog. initView loads the cached share texts and the user id, then builds one helper per
 * channel around a link ending in that id. onClick picks a helper, calls sharing() and closes the
 * dialog. A completed QQ or QZone share reaches ShareResultCallback, and a WEIXINBACK broadcast
 * reaches WeixinBackReceiver, and both end in a BalanceTask with type "1".
 */
package com.velneria.goyeah.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import task.BalanceTask;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.other.QQShare;
import com.velneria.goyeah.other.QZoneShare;
import com.velneria.goyeah.other.ShareBackImpl;
import com.velneria.goyeah.other.WeChatSessionShare;
import com.velneria.goyeah.other.WeChatTimelineShare;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class RecommendActivity extends IBaseActivity implements
		View.OnClickListener {

	private TextView selfCodeText;
	private TextView cancelText;
	private TextView shareButton;// 分享按钮
	private ImageView backButton;// 返回按钮

	private LinearLayout friendsLayout;// 微信朋友圈布局
	private LinearLayout wxLayout;// 微信对话布局
	private LinearLayout qqLayout;// qq分享布局
	private LinearLayout qqzoneLayout;// qq空间分享布局

	private Dialog shareDialog;// 分享对话框
	private String userId;

	private TextView creditCodeText;

	public static Tencent tencentInstance;// 腾讯实例

	private QZoneShare qqZoneShare;
	private QQShare qqShare;
	private WeChatSessionShare weixinSessionShare;
	private WeChatTimelineShare weixinTimelineShare;
	private ShareResultCallback shareCallback;
	private IWXAPI wxApi;

	@Override
	public int getContentView() {
		return R.layout.activity_recommend;
	}

	@Override
	public void initView() {
		// Must run before initShareHelpers, which copies shareTitle and shareText into every
		// helper; if it ran later, the helpers would get null texts.
		loadShareText();
		this.backButton = (ImageView) findViewById(R.id.recommend_back);
		this.selfCodeText = (TextView) findViewById(R.id.codeText);
		this.shareButton = (TextView) findViewById(R.id.recommendShare);

		this.selfCodeText.setText(AppPreferences.getInstance(
				getApplicationContext())
				.getString("selfCode"));

		this.creditCodeText = (TextView) findViewById(R.id.credit_code);

		// 分享其他组件－－分享对话框
		View shareView = getLayoutInflater().inflate(
				R.layout.dialog_sharing_other, null);
		this.cancelText = (TextView) shareView.findViewById(R.id.sharingCancel);// 取消布局
		this.friendsLayout = (LinearLayout) shareView
				.findViewById(R.id.friendsLayout);// 朋友圈
		this.wxLayout = (LinearLayout) shareView.findViewById(R.id.wxLayout);// 微信
		this.qqLayout = (LinearLayout) shareView.findViewById(R.id.qqLayout);// qq
		this.qqzoneLayout = (LinearLayout) shareView
				.findViewById(R.id.qqzoneLayout);// qq空间
		// The same Dialog instance is reused: recommendShare shows it, and each channel click or
		// cancel dismisses it.
		this.shareDialog = AppUtils.showDialog(RecommendActivity.this,
				shareView, R.style.transparentFrameWindowStyle,
				R.style.main_menu_animstyle, false);

		// Read before initShareHelpers because each share link ends with this id; for example, id
		// 42 gives .../sharing/download/42.
		userId = AppPreferences.getInstance(this).getString(
				"USER_ID");
		// creditCodeText was looked up above, so the visibility check can run here; initData
		// repeats it.
		commIdentifyOper();
		registerBackReceiver();
		initShareHelpers();
	}

	@Override
	public void initData() {
		wxApi = WXAPIFactory.createWXAPI(RecommendActivity.this,
				"YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		this.commIdentifyOper();// 处理提交标识码控件的显示
	}

	@Override
	public void initEvent() {
		this.backButton.setOnClickListener(this);
		this.shareButton.setOnClickListener(this);
		this.creditCodeText.setOnClickListener(this);

		this.cancelText.setOnClickListener(this);
		this.friendsLayout.setOnClickListener(this);
		this.wxLayout.setOnClickListener(this);
		this.qqLayout.setOnClickListener(this);
		this.qqzoneLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wxLayout:// 微信
			// Both WeChat branches reset the stored prize keys before sharing; the QQ branches
			// skip this step.
			resetWeixinPrize();
			weixinSessionShare.sharing();
			this.shareDialog.dismiss();
			break;
		case R.id.recommend_back:
			this.finish();
			break;
		case R.id.credit_code:
			Intent intent = new Intent(RecommendActivity.this,
					LuckyCodeActivity.class);
			// Request code 20; onActivityResult reacts only to result code 300, not to this
			// request code.
			this.startActivityForResult(intent, 20);
			break;
		case R.id.recommendShare:
			this.shareDialog.show();
			break;
		case R.id.friendsLayout:
			resetWeixinPrize();
			weixinTimelineShare.sharing();
			// 关闭对话框
			this.shareDialog.dismiss();
			break;
		case R.id.qqLayout:// 点击qq分享布局
			qqShare.sharing();
			// 关闭对话框
			this.shareDialog.dismiss();
			break;
		case R.id.qqzoneLayout:
			qqZoneShare.sharing();
			this.shareDialog.dismiss();
			break;
		case R.id.sharingCancel:
			shareDialog.dismiss();
			break;
		}
	}
	
	/**
	 * Stores a null prize id and type "1" under the WeChat keys; nothing in this class reads them
	 * back.
	 */
	private void resetWeixinPrize() {
		AppPreferences preferenceStore = AppPreferences
				.getInstance(RecommendActivity.this);
		preferenceStore.save("WEIXINPRIZEID", null);
		preferenceStore.save("WEIXINPTYPE", "1");
	}

	/**
	 * 已输入过标识码则隐藏输入入口，否则显示
	 */
	public void commIdentifyOper() {

		// 偏好设置是否已经有输入过的
		AppPreferences p = AppPreferences.getInstance(this);
		String tageCode = p.getString("tageCode");
		// Both null and empty count as no code entered, so the entry stays visible in either case.
		if (tageCode == null || tageCode.equals("")) {
			this.creditCodeText.setVisibility(View.VISIBLE);
		} else {
			this.creditCodeText.setVisibility(View.GONE);
		}
	}

	private WeixinBackReceiver weixinBackReceiver;

	private void registerBackReceiver() {
		this.weixinBackReceiver = new WeixinBackReceiver();
		IntentFilter intentFilter = new IntentFilter("WEIXINBACK");
		RecommendActivity.this.registerReceiver(weixinBackReceiver,
				intentFilter);
	}

	class WeixinBackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("WEIXINBACK".equals(action)) {
				// Message 1 is the case handleMessage turns into a BalanceTask, so a WeChat return
				// is handled the same way as a completed QQ or QZone share.
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy before initView registered the receiver, since
		// unregistering a receiver that was never registered throws.
		if (this.weixinBackReceiver != null) {
			this.unregisterReceiver(weixinBackReceiver);
		}
	}

	/**
	 * onActivityResult回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 300 hides the entry; any other result leaves its visibility unchanged.
		if (resultCode == 300) {
			// 已经输入了中奖码
			creditCodeText.setVisibility(View.GONE);
		}

		// qq分享回调
		qqShare.onActivityResult(requestCode, resultCode, data);
		// Both QQ helpers get every result, whatever its request code, so initShareHelpers must
		// already have created them.
		qqZoneShare.onActivityResult(requestCode, resultCode, data);
	}

	// 第一次分享的标题
	private String shareTitle;
	// 第二次分享文本
	private String shareText;

	// 取缓存中的分享文本
	private void loadShareText() {
		shareTitle = AppPreferences.getInstance(this).getString(
				"SHARE_TITLE_TEXT_FIRST");
		shareText = AppPreferences.getInstance(this).getString(
				"SHARE_TEXT_SECOND");
	}

	private void initShareHelpers() {
		shareCallback = new ShareResultCallback();

		weixinSessionShare = new WeChatSessionShare(
				RecommendActivity.this,
				"YOUR_WECHAT_APP_ID",
				"http://www.server.example:80/GoYeahClient/player/sharing/download/"
						+ userId, shareTitle, shareText, BitmapFactory
						.decodeResource(getResources(), R.drawable.share_logo),
				1);

		// The timeline description joins title and text with a full-width comma; for example,
		// title A and text B give A，B. The session share passes the text alone.
		weixinTimelineShare = new WeChatTimelineShare(
				RecommendActivity.this,
				"YOUR_WECHAT_APP_ID",
				"http://www.server.example:80/GoYeahClient/player/sharing/download/"
						+ userId, shareTitle, shareTitle + "，" + shareText,
				BitmapFactory.decodeResource(getResources(),
						R.drawable.share_logo), 1);

		//qq
		qqShare = new QQShare(shareCallback, this,
				"YOUR_QQ_APP_ID",
				"http://www.server.example:80/GoYeahClient/player/sharing/download/"
						+ userId, shareTitle, shareText,
				"http://www.server.example/icon.png", this.getResources().getString(
						R.string.qq_share_app_name), null, false);

		this.qqZoneShare = new QZoneShare(this, shareCallback,
				"YOUR_QQ_APP_ID",
				"http://www.server.example:80/GoYeahClient/player/sharing/download/"
						+ userId, shareTitle, shareText,
				"http://www.server.example/icon.png", this.getResources().getString(
						R.string.qq_share_app_name));
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			new BalanceTask(RecommendActivity.this, null, "1").start();
			break;
		}
	}

	/**
	 * Extends ShareBackImpl, so its default handling still runs through super. Only a completed
	 * share starts a BalanceTask; errors and cancels are just logged.
	 */
	class ShareResultCallback extends ShareBackImpl {

		public ShareResultCallback() {
		}

		@Override
		public void onComplete(ShareType shareType, String shareKey) {
			super.onComplete(shareType, shareKey);
			Log.i("goyeah", "new_onComplete");
			new BalanceTask(RecommendActivity.this, null, "1").start();
		}

		@Override
		public void onError(ShareType shareType, int errorCode, String errorMsg) {
			super.onError(shareType, errorCode, errorMsg);
			Log.i("goyeah", "new_onError");
		}

		@Override
		public void onCancel(ShareType shareType) {
			super.onCancel(shareType);
			Log.i("goyeah", "new_onCancel");
		}

	}
}
