/*
 * Builds the account screen: it fills profile, score, balance and red-dot badges from
 * AppPreferences, routes taps on each row to another screen, and offers a dialog for sharing an
 * invite link. initView binds the views, reads the badge flags, registers StatusReceiver and
 * builds the share objects; initEvent then attaches this fragment as the click listener, so it
 * needs initView to have run first. Broadcasts from elsewhere reach StatusReceiver, which either
 * toggles badges, shows pushed numbers, or posts a message whose handleMessage starts BalanceTask
 * or OrderSyncThread. Badge flags are keyed by userId plus a suffix, so the userId field must be
 * read before any flag lookup.
 */
package com.velneria.goyeah.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import task.BalanceTask;
import task.OrderSyncThread;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.AccountBalanceActivity;
import com.velneria.goyeah.activity.AccountScoreActivity;
import com.velneria.goyeah.activity.HaveToBuyActivity;
import com.velneria.goyeah.activity.LuckyCodeActivity;
import com.velneria.goyeah.activity.MessageActivity;
import com.velneria.goyeah.activity.MyAddressActivity;
import com.velneria.goyeah.activity.MyOderActivity;
import com.velneria.goyeah.activity.MyPrizeActivity;
import com.velneria.goyeah.activity.MySharingActivity;
import com.velneria.goyeah.activity.PersonInformationActivity;
import com.velneria.goyeah.activity.RecharageActivity;
import com.velneria.goyeah.activity.SettingActivity;
import com.velneria.goyeah.other.QQShare;
import com.velneria.goyeah.other.QZoneShare;
import com.velneria.goyeah.other.ShareBackImpl;
import com.velneria.goyeah.other.WeChatSessionShare;
import com.velneria.goyeah.other.WeChatTimelineShare;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontTextView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Every clickable row and every button in the share dialog uses this one fragment as its listener,
 * and onClick dispatches on the view id.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
	private FontTextView nameText;
	private FontTextView phoneText;
	private CircleImageView headImage;
	private FontTextView scoreText;
	/** 登录文本提示 **/
	private FontTextView notLoginText;
	/** 是否有消息提示 **/
	private ImageView prizeBadge;
	private TextView orderBadge;
	private TextView messageBadge;
	/**
	 * Holds the USER_ID value that was read last; initView and loadUserInfo refresh it, and it is
	 * the prefix of every badge preference key, so "42" gives keys such as "42SHAR_NOTICE".
	 */
	private String userId;
	/** 地址布局 **/
	private RelativeLayout addressLayout;
	/** 订单布局 **/
	private RelativeLayout orderLayout;
	/** 中奖布局 **/
	private RelativeLayout prizeLayout;
	/** 消息布局 **/
	private RelativeLayout messageLayout;
	/** 晒单分享布局 **/
	private RelativeLayout sharingLayout;
	/** 待购清单布局 **/
	private RelativeLayout haveToBuyLayout;
	/** 设置布局 **/
	private RelativeLayout settingLayout;
	/** 推荐号码布局 **/
	private RelativeLayout recommendLayout;
	/** 邀请朋友布局 **/
	private RelativeLayout inviteLayout;
	/** 余额 **/
	private FontTextView balanceText;
	/** 积分布局 **/
	private RelativeLayout scoreLayout;
	/** 充值布局 **/
	private RelativeLayout rechargeLayout;
	/** 充值 **/
	private FontTextView recharge;
	/** 个人信息布局 **/
	private RelativeLayout personInfoLayout;
	/** 主布局 **/
	private RelativeLayout mineLayout;
	/** 余额 **/
	private int balance;
	/** 积分 **/
	private int score;
	/**
	 * Created and registered in initView, then unregistered in onDestroy only when it is non-null.
	 */
	private StatusReceiver statusReceiver;
	private IntentFilter receiverFilter;
	
	/** 分享布局相关变量 **/
	private Dialog shareDialog;
	/** 取消 **/
	private TextView cancelButton;
	/** 朋友圈 **/
	private LinearLayout friendsLayout;
	/** 微信 **/
	private LinearLayout wxLayout;
	/** QQ **/
	private LinearLayout qqLayout;
	/** Zone **/
	private LinearLayout qqZoneLayout;
	/** 分享用标题 **/
	private String shareTitle;
	/** 分享用内容文本 **/
	private String shareText;
	/** 分享者 **/
	private String shareUserId;
	/**
	 * The four share objects are built once in initShareObjects, and each one captures shareTitle,
	 * shareText and shareUserId at the moment it is built.
	 */
	private WeChatSessionShare wxShare;
	private WeChatTimelineShare wxFriendsShare;
	private ShareCallback shareCallback;
	private IWXAPI wxApi;
	public static com.tencent.tauth.Tencent qqAuth;	
	public static QQShare qqShare;
	public static QZoneShare qqZoneShare;

	@Override
	public void onClick(View v) {
		// Every click needs a login, including taps on the share dialog's own buttons; a
		// logged-out user is always sent to the login screen and the switch never runs.
		if(!AppUtils.isLogin(getActivity(), true)){
			// 未登录状态
			AppUtils.IntentLogin(getActivity());
		}else{
			switch (v.getId()) {
			// 分享布局相关按钮
			// 微信分享
			case R.id.wxLayout:
				// The two WeChat prize preferences are reset before each WeChat share; the QQ
				// branches never touch them.
				resetWeixinPrize();
				wxShare.sharing();
				shareDialog.dismiss();
				break;
			// 朋友圈分享
			case R.id.friendsLayout:
				resetWeixinPrize();
				wxFriendsShare.sharing();
				shareDialog.dismiss();
				break;
			// QQ分享
			case R.id.qqLayout:
				qqShare.sharing();
				shareDialog.dismiss();
				break;
			// Zone分享
			case R.id.qqzoneLayout:
				qqZoneShare.sharing();
				shareDialog.dismiss();
				break;
			// 分享之取消
			case R.id.sharingCancel:
				shareDialog.dismiss();
				break;
			// 我的消息
			case R.id.my_msg_li:
				Intent intentMessage = new Intent(getActivity(), MessageActivity.class);
				// The flag is cleared before the broadcast is sent, so any listener that rereads
				// the preference sees false; the badge here is hidden directly, because this
				// receiver has no branch for that action.
				AppPreferences.getInstance(getActivity()).save(userId + "SHAR_NOTICE", false);
				getActivity().sendBroadcast(new Intent("BROADCAST_IS_SHOW_REDPOINT"));
				messageBadge.setVisibility(View.GONE);
				JPushInterface.clearAllNotifications(getActivity());
				startActivity(intentMessage);
				break;
			// 系统设置
			case R.id.my_setting_li:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
			// 个人信息
			case R.id.relayout_personInfo:
				// Person info, recharge, orders and score all start with request code 100, but
				// onActivityResult ignores the code and always starts OrderSyncThread.
				startActivityForResult(new Intent(getActivity(), PersonInformationActivity.class),100);
				break;
			// 我的余额
			case R.id.my_balance:
				startActivity(new Intent(getActivity(), AccountBalanceActivity.class));
				break;
			// 充值
			case R.id.money_now:
				startActivityForResult(new Intent(getActivity(), RecharageActivity.class),100);
				break;
			// 中奖信息
			case R.id.my_prize_li:
				// Two separate keys are cleared here, the plain "hasPrize" key and
				// "SHAR_HASPRIZE"; the receiver and initView read only the second one.
				AppPreferences.getInstance(getActivity()).save(userId + "hasPrize", false);
				Intent intentPrize = new Intent(getActivity(), MyPrizeActivity.class);
				prizeBadge.setVisibility(View.GONE);
				AppPreferences.getInstance(getActivity()).save(userId + "SHAR_HASPRIZE", false);
				getActivity().sendBroadcast(new Intent("BROADCAST_IS_SHOW_REDPOINT"));
				JPushInterface.clearAllNotifications(getActivity());
				startActivity(intentPrize);
				break;
			// 我的订单
			case R.id.my_order_li:
				// The old participation flag is read before it is cleared, so MyOderActivity gets
				// the value from before this tap in its ISCANYU extra.
				boolean isCanyu = AppPreferences.getInstance(getActivity()).getBoolean(userId + "SHAR_CANYU");
				// 更新UI
				AppPreferences.getInstance(getActivity()).save(userId + "SHAR_CANYU", false);
				getActivity().sendBroadcast(new Intent("BROADCAST_IS_SHOW_REDPOINT"));
				orderBadge.setVisibility(View.GONE);
				Intent orderInent = new Intent(getActivity(), MyOderActivity.class);
				orderInent.putExtra("ISCANYU", isCanyu);
				startActivityForResult(orderInent,100);
				break;
			// 我的晒单
			case R.id.my_sharing_li:
				startActivity(new Intent(getActivity(), MySharingActivity.class));
				break;
			// 待购清单
			case R.id.have_to_buy_rl:
				startActivity(new Intent(getActivity(), HaveToBuyActivity.class));
				break;
			// 收货地址
			case R.id.my_address_li:
				startActivity(new Intent(getActivity(), MyAddressActivity.class));
				break;
			// 积分
			case R.id.my_relayout_score:
				startActivityForResult(new Intent(getActivity(), AccountScoreActivity.class),100);
				break;
			// 推荐号码
			case R.id.recommend:
				startActivity(new Intent(getActivity(), LuckyCodeActivity.class));
				break;
			// 邀请朋友
			case R.id.invite_friends:
				shareDialog.show();
				break;
			}
		}
		
	}
	
	/**
	 * Puts a null prize id and type "1" into preferences; the keys are not prefixed with userId.
	 */
	private void resetWeixinPrize(){
		AppPreferences.getInstance(getActivity()).save("WEIXINPRIZEID", null);
		AppPreferences.getInstance(getActivity()).save("WEIXINPTYPE", "1");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(statusReceiver != null){
			getActivity().unregisterReceiver(statusReceiver);
		}
	}
	
	/**
	 * Handles each action added to the filter in initView. The badge actions reread their
	 * preference flag and set visibility both ways, the balance action shows the values it
	 * carries, and the order and WeChat actions post through handler to reach handleMessage.
	 */
	private class StatusReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("refresh_luckyplayer_receiver".equals(intent.getAction())){
				boolean hasPrize = AppPreferences.getInstance(context).getBoolean(userId + "SHAR_HASPRIZE");
				if(hasPrize){
					prizeBadge.setVisibility(View.VISIBLE);
				}else{
					prizeBadge.setVisibility(View.GONE);
				}
			}else if("refresh_Balance".equals(intent.getAction())){
				// The texts are made visible before they are filled, because updateLoginState may
				// have hidden scoreText.
				balanceText.setVisibility(View.VISIBLE);
				scoreText.setVisibility(View.VISIBLE);
				balance = intent.getIntExtra("balance", 0);
				// The score is read from the extra named "sorce", and both values fall back to 0
				// when an extra is missing; the next onResume overwrites these texts from the
				// stored USER_SCORES and USER_BALANCE.
				score = intent.getIntExtra("sorce", 0);
				balanceText.setText(balance + "");
				scoreText.setText(score + "");
			}else if("SYSTEM_MESSAGE_NOTICE".equals(intent.getAction())){
				boolean hasNotice = AppPreferences.getInstance(context).getBoolean(userId + "SHAR_NOTICE");
				if(hasNotice){
					messageBadge.setVisibility(View.VISIBLE);
				}else{
					messageBadge.setVisibility(View.GONE);
				}	
			}else if("REFRESH_CANYUUSER".equals(intent.getAction())){
				boolean isCanyu = AppPreferences.getInstance(context).getBoolean(userId + "SHAR_CANYU");
				if(isCanyu){
					orderBadge.setVisibility(View.VISIBLE);
				}else{
					orderBadge.setVisibility(View.GONE);
				}	
			} else if ("UPDATE_USERORDER_BALANCE".equals(intent.getAction())) {
				// Codes 2 and 10 must match the cases in handleMessage: 2 starts the order sync
				// and 10 starts the balance task.
				handler.sendEmptyMessage(2);
			} else if("WEIXINBACK".equals(intent.getAction())){
				handler.sendEmptyMessage(10);
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Any exception stops the steps that remain and is only printed, so a failure in
		// loadUserInfo leaves score and balance untouched.
		try {
			updateLoginState();/** 更新用户登录信息展示UI **/
			loadUserInfo();/** 加载用户信息 **/
			updateScoreAndBalance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Integers from preferences become text by concatenation with an empty string, so a stored 150
	 * is shown as "150".
	 */
	private void updateScoreAndBalance(){
		String score = AppPreferences.getInstance(getActivity()).getInt("USER_SCORES") + "";
		String balance = AppPreferences.getInstance(getActivity()).getInt("USER_BALANCE") + "";
		scoreText.setText(score);
		balanceText.setText(balance);
	}
	/**
	 * Only the login state decides visibility here; a null or empty USER_ID counts as logged out.
	 * balanceText is not touched in either branch.
	 */
	private void updateLoginState(){
		String userId = AppPreferences.getInstance(getActivity()).getString("USER_ID");
		if(userId == null || userId.isEmpty()){
			notLoginText.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.GONE);
			phoneText.setVisibility(View.GONE);
			scoreText.setVisibility(View.GONE);
			rechargeLayout.setVisibility(View.GONE);
		}else{
			notLoginText.setVisibility(View.GONE);
			nameText.setVisibility(View.VISIBLE);
			phoneText.setVisibility(View.VISIBLE);
			scoreText.setVisibility(View.VISIBLE);
			rechargeLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 加载用户信息
	 */
	private void loadUserInfo(){
		// The userId field is refreshed here as well, so badge keys built later follow the account
		// that is logged in now.
		userId = AppPreferences.getInstance(getActivity()).getString("USER_ID");
		String userName = AppPreferences.getInstance(getActivity()).getString("USER_NICK");
		// When the nickname is empty, nameText keeps whatever text it had before.
		if(userName != null && !userName.isEmpty()){
			nameText.setText(userName);
		}
		String phone = AppPreferences.getInstance(getActivity()).getString("mobile");
		if(phone != null && !phone.isEmpty()){
			// 隐藏手机号中间四位
			String showPhoneNumber = phone.substring(0, phone.length() - phone.substring(3).length()) + "****" + phone.substring(7);
			phoneText.setText(showPhoneNumber);
		}else{
			phoneText.setText("未绑定手机");
		}
		// A logged-out user gets an empty URL, so only the default avatar from the display options
		// is shown.
		String headImgUrl = "";
		if(userId != null && !userId.isEmpty()){
			headImgUrl = AppPreferences.getInstance(getActivity()).getString("USER_AVATER");
		}
		ImageLoader.getInstance().displayImage(headImgUrl,headImage,((IBaseActivity)getActivity()).getDisplayImageOptions(R.drawable.avatar));
	
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_mine_new;
	}
	
	@Override
	public void initView(View rootView) {
		mineLayout = (RelativeLayout) rootView.findViewById(R.id.relayoutmines);
		mineLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
		// ImageLoader is set up here, before loadUserInfo calls displayImage from initData or
		// onResume.
		ImageLoader.getInstance().init(((IBaseActivity)getActivity()).getImgConfig());
		// userId must be loaded before the three badge lookups below, which build their keys from
		// it.
		userId = AppPreferences.getInstance(getActivity()).getString("USER_ID");
		personInfoLayout = (RelativeLayout) rootView.findViewById(R.id.relayout_personInfo);
		recharge = (FontTextView) rootView.findViewById(R.id.money_now);
		nameText = (FontTextView) rootView.findViewById(R.id.my_name);
		phoneText = (FontTextView) rootView.findViewById(R.id.my_phone);
		headImage = (CircleImageView) rootView.findViewById(R.id.my_head);
		notLoginText = (FontTextView) rootView.findViewById(R.id.not_login);
		messageBadge = (TextView) rootView.findViewById(R.id.haveMsg);
		orderBadge = (TextView) rootView.findViewById(R.id.haveOrder);
		prizeBadge = (ImageView) rootView.findViewById(R.id.havePrize);
		/** 积分数值 **/
		scoreText = (FontTextView) rootView.findViewById(R.id.my_score);
		rechargeLayout = (RelativeLayout) rootView.findViewById(R.id.relayout_chongzhi);
		/** 余额数值 **/
		balanceText = (FontTextView) rootView.findViewById(R.id.my_balance);
		addressLayout = (RelativeLayout) rootView.findViewById(R.id.my_address_li);
		orderLayout = (RelativeLayout) rootView.findViewById(R.id.my_order_li);
		prizeLayout = (RelativeLayout) rootView.findViewById(R.id.my_prize_li);
		prizeLayout = (RelativeLayout) rootView.findViewById(R.id.my_prize_li);
		messageLayout = (RelativeLayout) rootView.findViewById(R.id.my_msg_li);
		sharingLayout = (RelativeLayout) rootView.findViewById(R.id.my_sharing_li);
		haveToBuyLayout = (RelativeLayout) rootView.findViewById(R.id.have_to_buy_rl);
		settingLayout = (RelativeLayout) rootView.findViewById(R.id.my_setting_li);
		recommendLayout = (RelativeLayout) rootView.findViewById(R.id.recommend);
		inviteLayout = (RelativeLayout) rootView.findViewById(R.id.invite_friends);
		scoreLayout = (RelativeLayout) rootView.findViewById(R.id.my_relayout_score);
		boolean hasPrize = AppPreferences.getInstance(getActivity()).getBoolean(userId + "SHAR_HASPRIZE");
		// A badge is only ever shown here, never hidden; it relies on the layout's starting
		// visibility when the flag is false.
		if(hasPrize){
			prizeBadge.setVisibility(View.VISIBLE);
		}
		boolean hasNotice = AppPreferences.getInstance(getActivity()).getBoolean(userId + "SHAR_NOTICE");
		if(hasNotice){
			messageBadge.setVisibility(View.VISIBLE);
		}
		boolean hasOrder = AppPreferences.getInstance(getActivity()).getBoolean(userId + "SHAR_CANYU");
		if(hasOrder){
			orderBadge.setVisibility(View.VISIBLE);
		}
		// The receiver is registered on the host activity and not on the fragment, which is why
		// onDestroy unregisters it through getActivity().
		statusReceiver = new StatusReceiver();
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("refresh_luckyplayer_receiver");
		receiverFilter.addAction("refresh_Balance");
		receiverFilter.addAction("SYSTEM_MESSAGE_NOTICE");
		receiverFilter.addAction("REFRESH_CANYUUSER");
		receiverFilter.addAction("BROADCAST_IS_SHOW_REDPOINT");
		receiverFilter.addAction("UPDATE_USERORDER_BALANCE");
		receiverFilter.addAction("WEIXINBACK");
		getActivity().registerReceiver(statusReceiver, receiverFilter);
		// 初始化分享相关
		loadShareText();
		View shareView = getActivity().getLayoutInflater().inflate(R.layout.dialog_sharing_other, null);
		cancelButton = (TextView) shareView.findViewById(R.id.sharingCancel);
		friendsLayout = (LinearLayout) shareView.findViewById(R.id.friendsLayout);
		wxLayout = (LinearLayout) shareView.findViewById(R.id.wxLayout);
		qqLayout = (LinearLayout) shareView.findViewById(R.id.qqLayout);
		qqZoneLayout = (LinearLayout) shareView.findViewById(R.id.qqzoneLayout);
		// The dialog is built once and then reused; invite_friends shows it and every share-dialog
		// button dismisses it.
		shareDialog = AppUtils.showDialog(getActivity(), shareView, R.style.transparentFrameWindowStyle, R.style.main_menu_animstyle, false);	
		shareUserId = AppPreferences.getInstance(getActivity()).getString("USER_ID");
		initShareObjects();
	}
	
	@Override
	public void initData() {// 加载用户信息
		// Loads the profile once at startup; onResume loads it again each time the fragment comes
		// back.
		loadUserInfo();
		// 初始化微信
		wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
	}

	@Override
	public void initEvent() {
		personInfoLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		prizeLayout.setOnClickListener(this);
		sharingLayout.setOnClickListener(this);
		haveToBuyLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		balanceText.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		scoreLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		recharge.setOnClickListener(this);
		// 分享布局相关初始化事件
		cancelButton.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		qqZoneLayout.setOnClickListener(this);
	}
	
	private void loadShareText() {
		shareTitle = AppPreferences.getInstance(getActivity()).getString("SHARE_TITLE_TEXT_FIRST");
		shareText = AppPreferences.getInstance(getActivity()).getString("SHARE_TEXT_SECOND");
	}
	
	/**
	 * Every share URL ends with shareUserId, so a user id of "42" gives a link ending in
	 * "/download/42". The WeChat timeline entry uses the title, a full-width comma and the text
	 * joined together as its description.
	 */
	private void initShareObjects() {
		shareCallback = new ShareCallback();
		wxShare = new WeChatSessionShare(
				getActivity(), "YOUR_WECHAT_APP_ID", "http://share-host.example:80/AppClient/player/sharing/download/" + shareUserId, shareTitle, 
				shareText, BitmapFactory.decodeResource(getResources(), R.drawable.share_logo), 1
				);
		wxFriendsShare = new WeChatTimelineShare(
				getActivity(), "YOUR_WECHAT_APP_ID", "http://share-host.example:80/AppClient/player/sharing/download/" + shareUserId, shareTitle, 
				shareTitle + "，" + shareText, BitmapFactory.decodeResource(getResources(), R.drawable.share_logo), 1
				);
		qqShare = new QQShare(shareCallback, getActivity(), "YOUR_QQ_APP_ID", "http://share-host.example:80/AppClient/player/sharing/download/" + shareUserId,
				shareTitle, shareText, "http://share-host.example/icon.png",
				getResources().getString(R.string.qq_share_app_name), null, false);
		qqZoneShare = new QZoneShare(getActivity(), shareCallback, "YOUR_QQ_APP_ID", "http://share-host.example:80/AppClient/player/sharing/download/" + shareUserId, 
				shareTitle, shareText, "http://share-host.example/icon.png", getResources().getString(R.string.qq_share_app_name));
	}
	
	/**
	 * Only a completed share does extra work, starting BalanceTask; errors and cancels only pass
	 * through to ShareBackImpl.
	 */
	private class ShareCallback extends ShareBackImpl {

		@Override
		public void onComplete(ShareBackImpl.ShareType shareType, String message) {
			super.onComplete(shareType, message);
			new BalanceTask(getActivity(), null, "1").start();
		}

		@Override
		public void onError(ShareBackImpl.ShareType shareType, int detailCode, String message) {
			super.onError(shareType, detailCode, message);
		}

		@Override
		public void onCancel(ShareBackImpl.ShareType shareType) {
			super.onCancel(shareType);
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch(msg.what) {
		case 10:
			new BalanceTask(getActivity(), null, "1").start();
			break;
		case 2:
			new OrderSyncThread(getActivity()).start();
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every result, whatever the request code or result code, including a cancelled
		// screen, so order data is synced after any screen this fragment started for a result.
		new OrderSyncThread(getActivity()).start();
	}
}
