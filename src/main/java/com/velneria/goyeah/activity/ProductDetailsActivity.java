/*
 * Shows the details screen for one product period. initData reads the intent extras and sends the
 * details request through requestDetails. Results arrive as handler messages: case 1 renders the
 * stored fields and builds the share helpers, while setupStatusView swaps the inflated content
 * under includeLayout by status code and then binds clicks. onClick drives navigation, the
 * buy-count stepper, buying, the local shopping cart and sharing to WeChat and QQ. A
 * CountdownThread ticks the remaining time on the UI thread and requests fresh details when the
 * time reaches zero.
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
import android.text.Spannable;
import android.text.SpannableString;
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
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONObject;

import task.BalanceTask;
import app.database.ShopCarDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import account.InfoPageTask;

public class ProductDetailsActivity extends IBaseActivity implements View.OnClickListener {
    private ImageView backButton,refreshButton,sharingButton,coverImage;
    private PopupWindow popupWindow;
    private TextView shareCancelButton;
    TextView minText,secondsText;
    private LinearLayout friendsShareLayout,wxShareLayout,qqShareLayout,qqZoneShareLayout,luckyPersonLayout;
    /**
     * Static, so every instance shares these two QQ helpers. Each call to initShareHelpers
     * replaces them, and onActivityResult forwards results to whichever helpers were built last.
     */
    public static QZoneShare qqZoneShareHelper;
    public static QQShare qqShareHelper;
    private FontTextView currentDetailName,buyNumberText,totalNumberText;
    private RelativeLayout detailsLayout;
    /**
     * coverHeight is the cover image height worked out in initView. shopcarNumber is the cart
     * quantity last written for this product by an in-place cart update. shopcarFlag comes from
     * the ISSHOPCARACTIVITY extra and gates broadcastShopcarNumber.
     */
    private int coverHeight,shopcarNumber,shopcarFlag;
    private Dialog shareDialog;
    private CountDownTimer countDownTimer;
    private CircleImageView avatarView;
    private FontTextView luckyNameView, luckyTimeView, luckyNumberView;
    private FontTextView subButton, addButton, buyButton, addShopcarButton;
    RelativeLayout countdownLayout;
    private RelativeLayout newDateLayout;
    LinearLayout calculationLayout;
    FontEditText buyCountEdit;
    private String shareTitle, shareText;
    private FontTextView lastPrizemanText;
    /**
     * Counts for the current period. totalCount sets the progress bar maximum. soldCount and
     * remainingCount fill the bar, and remainingCount also limits the stepper and the buy and cart
     * checks. periodNumber labels the title and the previous-winner line.
     */
    int totalCount, soldCount, remainingCount, periodNumber, ticketCount;
    long luckyNumber, startTime;
    JSONObject luckyPerson;
    /**
     * saleViewInflated stops setupStatusView from inflating the on-sale layout twice.
     * isEventActivity comes from the intent, and the status 1003 branch clears it after
     * broadcasting once.
     */
    private boolean saleViewInflated,isEventActivity;
    private View contentView;
    private RelativeLayout  winnerRecordLayout, reviewedRecordLayout,routeDetailLayout,yaoqingLayout;
    private RelativeLayout goGoBuyLayout;
    private ScrollView contentScrollView;

    private ProgressBar progressBar;

    int totalPeople;
    /**
     * Times in milliseconds. setupStatusView combines endTime, serverTime and requestTime into the
     * countdown length, and revealTime is formatted as the announcement time in the winner block.
     */
    Long serverTime, endTime, revealTime, requestTime;
    long countdownMillis;
    private Long currentTime;
    protected String lastPeriodNumber;
    String productPeriodId, luckyPersonId, productId, infoId, productName,
            productType, luckyName, avatarUrl, imagePath, luckyBuyCount, productThumb, productCode;
    private String productIdValue;
    /**
     * Status code of the period. setupStatusView handles 1002, 1003, 1004 and 1005, while
     * bindClickListeners and handleMessage branch only on 1002 and 1004.
     */
    int statusType;
    private FontTextView oddMoneyText, totalMoneyText, currentMoneyText;
    private LinearLayout includeLayout, notDataLayout,productLayout;
    private com.velneria.goyeah.other.WeChatSessionShare wxShareHelper;
    private com.velneria.goyeah.other.WeChatTimelineShare wxFriendsShareHelper;
    private ShareListener shareListener;
    private CookieFinalHttp networkClient;
    /**
     * Base of the details request; requestDetails appends productTypeId and productIdValue as two
     * path segments.
     */
    private String detailsUrl = "http://www.shop.example:80/GoYeahClient/product/details/";
    /**
     * Value written into the buy-count field each time the on-sale layout is inflated.
     */
    int defaultBuyCount = 1;
    AnimationDrawable winAnimation;

    private FontTextView submitButton;
    private ImageView cancelButton;
    String productTypeId;
    ProductObj product;
    boolean loaded = false;

    @Override
    public int getContentView() {
        return R.layout.activity_product_details;
    }

    /**
     * Loads the share title and body from preferences. They only need to be ready before
     * initShareHelpers runs, and in this activity that happens only while handling message 1.
     */
    private void readShareTexts() {
        shareTitle = AppPreferences.getInstance(this).getString("SHARE_TITLE_TEXT_FIRST");
        shareText = AppPreferences.getInstance(this).getString("SHARE_TEXT_SECOND");
    }

    @Override
    public void initView() {
        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(this);
        productLayout = (LinearLayout) findViewById(R.id.productLayout);
        productLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        refreshButton = (ImageView)findViewById(R.id.refulsh_detail);
        sharingButton = (ImageView)findViewById(R.id.sharing);
        includeLayout = (LinearLayout) findViewById(R.id.includeLayout);
        notDataLayout = (LinearLayout) findViewById(R.id.not_data);

        /***
         * 分享布局
         */
        View view = getLayoutInflater().inflate(R.layout.dialog_sharing_other, null);
        shareCancelButton = (TextView) view.findViewById(R.id.sharingCancel);
        friendsShareLayout = (LinearLayout) view.findViewById(R.id.friendsLayout);
        wxShareLayout = (LinearLayout) view.findViewById(R.id.wxLayout);
        qqShareLayout = (LinearLayout) view.findViewById(R.id.qqLayout);
        qqZoneShareLayout = (LinearLayout) view.findViewById(R.id.qqzoneLayout);
        shareDialog = AppUtils.showDialog(this, view, R.style.transparentFrameWindowStyle,
                R.style.main_menu_animstyle, false);

        // Despite its name, heightPixels holds the screen width. The cover height is two fifths of
        // it: a 1080-pixel-wide screen gives 1080 * 2 / 5 = 432 pixels.
        int heightPixels = ScreenUtil.getScreenResolution(this).getWidth();
        coverHeight = heightPixels * 2 / 5;

        // The countdown popup spans the full screen width at the cover height. onPause and message
        // 4 dismiss it.
        popupWindow = new PopupWindow(heightPixels, coverHeight);
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.popupwindow_countdown, null);
        popupWindow.setContentView(contentView);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    @Override
    public void initData() {
        // The client and both id extras must be set before requestDetails runs, because that
        // method sends through networkClient and builds its URL from the two ids.
        networkClient = new CookieFinalHttp(this);
        productIdValue = getIntent().getStringExtra("productId");
        productTypeId = getIntent().getStringExtra("productTypeId");
        isEventActivity = getIntent().getBooleanExtra("isEventActivity", false);
        // A value of 1 lets broadcastShopcarNumber send the updated cart count; any other value
        // keeps it silent.
        shopcarFlag = getIntent().getIntExtra("ISSHOPCARACTIVITY", 0);
        // Starts with an empty ProductObj so handlers that read product.productId see a null id
        // rather than a null object. The sharing and invite buttons check that id before opening
        // the share sheet.
        product = new ProductObj();
        requestDetails();
        readShareTexts();
    }

    /**
     * Nothing is bound here. Listeners are attached in bindClickListeners once setupStatusView has
     * inflated a status layout and found the views they target.
     */
    @Override
    public void initEvent() {
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        // Must run after setupStatusView has assigned coverImage, currentDetailName and the three
        // record rows. These are looked up inside the status layout and are null before that.
        refreshButton.setOnClickListener(this);
        sharingButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        shareCancelButton.setOnClickListener(this);
        friendsShareLayout.setOnClickListener(this);
        wxShareLayout.setOnClickListener(this);
        qqShareLayout.setOnClickListener(this);
        qqZoneShareLayout.setOnClickListener(this);
        currentDetailName.setOnClickListener(this);
        // detailsLayout and progressBar are looked up only in the on-sale branch, so they can
        // still be null for the other statuses.
        if (detailsLayout != null && progressBar != null) {
            detailsLayout.setOnClickListener(this);
            progressBar.setOnClickListener(this);
        }
        routeDetailLayout.setOnClickListener(this);
        winnerRecordLayout.setOnClickListener(this);
        reviewedRecordLayout.setOnClickListener(this);
        // The stepper, buy and add-to-cart buttons exist only in the on-sale layout. This check
        // reads the statusType field, not the status argument passed to setupStatusView.
        if (statusType == 1002) {
            addButton.setOnClickListener(this);
            subButton.setOnClickListener(this);
            buyButton.setOnClickListener(this);
            addShopcarButton.setOnClickListener(this);
        }
    }

    /**
     * Mode 0 builds a share-detail address carrying the stored user id as playerId and the current
     * product id. Mode 1 builds a download address ending in the user id. Any other mode returns
     * null.
     */
    private String buildShareUrl(int shareType) {
        String shareUrl = null;
        switch (shareType) {
            case 0:
                StringBuilder builder = new StringBuilder()
                        .append("http://www.shop.example:80/GoYeahClient/player/sharing/share_detail").append("?")
                        .append("playerId=")
                        .append(AppPreferences.getInstance(this).getString(
                                "USER_ID")).append("&")
                        .append("productId=").append(product.productId);
                shareUrl = builder.toString();
                break;
            case 1:
                shareUrl = "http://www.shop.example:80/GoYeahClient/player/sharing/download/"
                        + AppPreferences.getInstance(this).getString(
                        "USER_ID");
                break;

            default:
                break;
        }
        return shareUrl;
    }


    /**
     * Builds four share helpers from the same URL mode and the share texts read in initData; the
     * timeline helper prefixes its body with the product name and a full-width comma. Message 1
     * calls this with mode 0 for status 1002 and mode 1 for status 1004. Until then the helper
     * fields stay null, and the share options in onClick do nothing.
     */
    private void initShareHelpers(int shareUrlMode) {
        shareListener = new ShareListener();
        wxShareHelper = new WeChatSessionShare(this, "YOUR_WECHAT_APP_ID", buildShareUrl(shareUrlMode),
                shareTitle, shareText, BitmapFactory.decodeResource(
                getResources(), R.drawable.share_logo),1);
        wxFriendsShareHelper = new WeChatTimelineShare(this, "YOUR_WECHAT_APP_ID",
                buildShareUrl(shareUrlMode),
                shareTitle, new StringBuilder(String.valueOf(productName)).append("，").append(shareText).toString(),
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.share_logo),1);
        qqShareHelper = new QQShare(shareListener, this, "YOUR_QQ_APP_ID",
                buildShareUrl(shareUrlMode), shareTitle, shareText, "http://www.shop.example/icon.png",
                getResources().getString(R.string.qq_share_app_name),
                null, false);
        qqZoneShareHelper = new QZoneShare(this, shareListener,
                "YOUR_QQ_APP_ID",
                buildShareUrl(shareUrlMode), shareTitle, shareText, "http://www.shop.example/icon.png",
                getResources().getString(R.string.qq_share_app_name));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves the resume state on every key press, not only back, then lets the base class
        // handle the key as usual.
        saveResumeState();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes the sold and remaining counts, a fixed position of 1, the product id extra and the
     * event flag to preferences. onKeyDown and the back button both call this before the screen
     * can close.
     */
    private void saveResumeState(){
        AppPreferences.getInstance(ProductDetailsActivity.this).save(
                "RESUME_BUYTOTAL", soldCount);
        AppPreferences.getInstance(ProductDetailsActivity.this).save(
                "RESUME_SHENGYU", remainingCount);
        AppPreferences.getInstance(ProductDetailsActivity.this).save(
                "RESUME_POSITION",1);
        AppPreferences.getInstance(ProductDetailsActivity.this).save(
                "RESUME_SAVEPROID", productIdValue);
        AppPreferences.getInstance(ProductDetailsActivity.this).save(
                "ISEVENTACTIVITY", isEventActivity);
    }

    /**购物车动态显示更新*/
    private void broadcastShopcarNumber(){
        // Sends only when the flag extra is 1 and an in-place cart update has set a nonzero count.
        // A new cart row sends UPDATE_SHOPCAR_NUM instead.
        if(shopcarFlag == 1 && shopcarNumber != 0){
            Intent intent = new Intent();
            intent.putExtra("NUMBER", shopcarNumber);
            intent.setAction("SHOPINTENTPRODUCT");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Raw buy-count text for the stepper cases. It stays empty when the field returns null, so
        // the empty branch resets the count to 1.
        String buyCountText = "";
        switch (v.getId()) {
            case R.id.back:
                // Hides the soft keyboard and saves the resume state before finishing, as
                // onKeyDown does for hardware keys.
                AppUtils.CloseInput(ProductDetailsActivity.this);
                saveResumeState();
                finish();
                break;

            case R.id.refulsh_detail:
                // Sends the details request again with the same two ids.
                requestDetails();
                break;
            case R.id.go_go_buy:
                // Requires login. Otherwise InfoPageTask runs with this handler and code 11, and
                // its result arrives in handleMessage case 11, which opens the next product
                // screen.
                if (!AppUtils.isLogin(ProductDetailsActivity.this, false)) {
                    AppUtils.LoginDialog(ProductDetailsActivity.this);
                } else {
                    new InfoPageTask(ProductDetailsActivity.this,handler, 11,infoId);
                }
                break;
            case R.id.cover_img:
            case R.id.have_to_buy_detail_current_route_detail_rl:
            case R.id.current_detail_name:
            case R.id.pro_percentage:
            case R.id.details:
                /*路线详情*/
                if (product == null) return;
                Intent routeIntent = new Intent(ProductDetailsActivity.this,
                        RouteDetailActivity.class);
                routeIntent.putExtra("productName", productName);
                routeIntent.putExtra("productTypeId", product.productType);
                routeIntent.putExtra("productId", product.productId);
                startActivity(routeIntent);
                break;

            case R.id.have_to_buy_detail_current_winner_record_rl:
                /**本期购买记录*/
                if (product != null) {
                    Intent winIntent = new Intent(ProductDetailsActivity.this,
                            ThisPeriodBuyRecordActivity.class);
                    Bundle b = new Bundle();
                    // The whole product goes as a Serializable under SPECIAL_PRO_OBJ, the key
                    // every record, calculation and purchase screen opened here reads.
                    b.putSerializable("SPECIAL_PRO_OBJ", product);
                    winIntent.putExtras(b);
                    startActivity(winIntent);
                }
                break;

            case R.id.have_to_buy_detail_current_reviewed_record_rl:
                /**往期回顾*/
                if (product != null) {
                    Intent reviewedIntent = new Intent(ProductDetailsActivity.this,
                            ThePeriodBuyRecordActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("SPECIAL_PRO_OBJ", product);
                    reviewedIntent.putExtras(b);
                    // The past-periods screen also receives infoId, which the current-period
                    // record screen does not.
                    reviewedIntent.putExtra("infoId", infoId);
                    startActivity(reviewedIntent);
                }
                break;

            case R.id.friendsLayout:
                // Each share option acts only if initShareHelpers has already built its helper. It
                // starts the share and then dismisses the sheet.
                if (wxFriendsShareHelper != null) {
                    wxFriendsShareHelper.sharing();
                    shareDialog.dismiss();
                }
                break;

            case R.id.wxLayout:
                if (wxShareHelper != null) {
                    wxShareHelper.sharing();
                    shareDialog.dismiss();
                }
                break;

            case R.id.qqLayout:
                if (qqShareHelper != null) {
                    qqShareHelper.sharing();
                    shareDialog.dismiss();
                }
                break;

            case R.id.qqzoneLayout:
                if (qqZoneShareHelper != null) {
                    qqZoneShareHelper.sharing();
                    shareDialog.dismiss();
                }
                break;

            case R.id.sharing:
                // The share sheet stays closed until a product id is known, since the share-detail
                // address embeds it.
                if (product.productId == null || product.productId.isEmpty())
                    return;
                shareDialog.show();
                break;

            case R.id.sharingCancel:
                shareDialog.dismiss();
                break;

            case R.id.have_to_RelativeLayout_newdate:
                /*查看详情*/
                if(product != null){
                    Intent newDayintent = new Intent(ProductDetailsActivity.this,
                            CalcalateDeatilActivity.class);
                    Bundle data = new Bundle();
                    data.putSerializable("SPECIAL_PRO_OBJ", product);
                    newDayintent.putExtras(data);
                    // The calculation screen gets the reveal time and the winning number as extras
                    // alongside the product.
                    newDayintent.putExtra("time",
                            revealTime);
                    newDayintent.putExtra("luckerNumber",
                            luckyNumber);
                    startActivity(newDayintent);
                }
                break;
            // The invite row in the on-sale layout opens the same share sheet as the sharing
            // button, under the same product id check.
            case R.id.have_to_yaoqing:
                if (product.productId == null || product.productId.isEmpty())
                    return;
                shareDialog.show();
                break;
            case R.id.btn_add:
                if (buyCountEdit.getText() != null) {
                    buyCountText = buyCountEdit.getText().toString();
                }
                // An empty field resets to 1. Otherwise the count rises by one only while it is
                // below remainingCount: with 5 remaining, 4 becomes 5 and 5 stays 5.
                if (TextUtils.isEmpty(buyCountText)) {
                    buyCountEdit.setText(1 + "");
                } else {
                    if(Integer.valueOf(buyCountText)<remainingCount){
                        // The value is parsed through getBuyCountText, which drops one leading
                        // zero, and the cursor is moved to the end after the rewrite.
                        buyCountEdit.setText(Integer.valueOf(getBuyCountText()) + 1 + "");
                        buyCountEdit.setSelection(buyCountEdit.getText().length());
                    }
                }
                break;
            case R.id.btn_sub:
                if (buyCountEdit.getText() != null) {
                    buyCountText = buyCountEdit.getText().toString();
                }
                if (TextUtils.isEmpty(buyCountText)) {
                    buyCountEdit.setText("1");
                } else {
                    // This button never takes the count below 1: 3 becomes 2, 1 stays 1, and an
                    // empty field becomes 1.
                    if (Integer.parseInt(buyCountText) != 1) {
                        buyCountEdit.setText(Integer.valueOf(getBuyCountText()) - 1 + "");
                        buyCountEdit.setSelection(buyCountEdit.getText().length());
                    }
                }
                break;
            case R.id.buy:
                // Buying needs stock left, a login and a non-empty count. The count goes to
                // ConfirmPayActivity as the stripped text under SPECIAL_NAME, and request code 0
                // makes onActivityResult fetch fresh details on return.
                if(remainingCount > 0){
                    if (!AppUtils.isLogin(ProductDetailsActivity.this, false)) {
                        AppUtils.LoginDialog(ProductDetailsActivity.this);
                    } else {
                        if(TextUtils.isEmpty(buyCountEdit.getText()) || product == null){
                            AppUtils.Tosi(ProductDetailsActivity.this , getResources().getString(R.string.input_buy_amount));
                            return;
                        }
                        Intent confirmPayIntent = new Intent(ProductDetailsActivity.this, ConfirmPayActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("SPECIAL_NAME", getBuyCountText());
                        b.putSerializable("SPECIAL_PRO_OBJ", product);
                        confirmPayIntent.putExtras(b);
                        confirmPayIntent.putExtra("buyer", "buyProduct");
                        startActivityForResult(confirmPayIntent, 0);
                    }
                }
                break;
            case R.id.add_shopcar:
                // Adding to the cart needs at least one remaining slot and a login. The count is
                // then checked against remainingCount, so with 10 remaining a request for 12 is
                // refused with a toast.
                if(remainingCount >= 1){
                    if (!AppUtils.isLogin(ProductDetailsActivity.this, false)) {
                        AppUtils.LoginDialog(ProductDetailsActivity.this);
                    } else {
                        String buyCount_string = buyCountEdit.getText().toString().trim();
                        if(buyCount_string == null || buyCount_string.isEmpty()){
                            AppUtils.Tosi(ProductDetailsActivity.this, "请输入加入购物车的数量");
                            return;
                        }
                        int buyCount = Integer.parseInt(buyCount_string);
                        if(remainingCount < buyCount){
                            AppUtils.Tosi(ProductDetailsActivity.this, "已超过本期剩余人次");
                            return;
                        }
                        String userId = AppPreferences.getInstance(ProductDetailsActivity.this).getString("USER_ID");
                        ShopCarDao dao = new ShopCarDao(ProductDetailsActivity.this);
                        // Cart rows are read for the stored user id. A row with the same product
                        // id is updated in place instead of receiving a second row.
                        ArrayList<ShoppingCartItem> list = dao.queryAll(userId);
                        Iterator iterator = list.iterator();
                        while(iterator.hasNext()){
                            ShoppingCartItem item = (ShoppingCartItem) iterator.next();
                            if(productId.equals(item.getProductid())){
                                // The new quantity is the old one plus the added count and may not
                                // exceed the row's stored total. With 4 in the cart, adding 3
                                // against a stored 6 is refused.
                                int number = item.getNumber() + buyCount;
                                int newRemainingCount = item.getTotalNum();
                                if(newRemainingCount < number){
                                    AppUtils.Tosi(ProductDetailsActivity.this, "已超过本期剩余人次");
                                    return;
                                }
                                // After the update, the new quantity is kept in shopcarNumber and
                                // broadcast, and the method returns so no second row is inserted.
                                dao.update(productId, number);
                                shopcarNumber = number;
                                broadcastShopcarNumber();
                                AppUtils.Tosi(ProductDetailsActivity.this, "已加入购物车~");
                                return;
                            }
                        }
                        // More than 98 rows means 99 are already present. At 98 rows this insert
                        // is still allowed and makes the 99th.
                        if(list.size() > 98){
                            AppUtils.Tosi(ProductDetailsActivity.this, "购物车最多有99件商品~");
                            return;
                        }
                        // A new row stores the product's id, type, name, thumbnail, count, period
                        // and current remaining count. UPDATE_SHOPCAR_NUM then tells receivers
                        // that the cart size changed.
                        dao.insert(productId, productType, productName, productThumb,
                                buyCount, periodNumber, remainingCount, userId);
                        AppUtils.Tosi(ProductDetailsActivity.this, "成功加入购物车~");
                        Intent intent = new Intent("UPDATE_SHOPCAR_NUM");
                        sendBroadcast(intent);
                    }
                }
                break;

        }
    }

    /**
     * Callbacks shared by both QQ helpers. A completed share starts a BalanceTask with argument
     * "1"; errors and cancels only log after the base handling.
     */
    private class ShareListener extends ShareBackImpl {
        @Override
        public void onComplete(ShareType type, String value) {
            super.onComplete(type, value);
            Log.i("goyeah", "new_onComplete");
            new BalanceTask(ProductDetailsActivity.this, null, "1").start();
        }

        @Override
        public void onError(ShareType type, int errorCode, String errorMsg) {
            super.onError(type, errorCode, errorMsg);
            Log.i("goyeah", "new_onError");
        }

        @Override
        public void onCancel(ShareType type) {
            super.onCancel(type);
            Log.i("goyeah", "new_onCancel");
        }
    }

    /**
     * Returns the buy-count text with at most one leading zero removed: "05" gives "5", while
     * "007" gives "07".
     */
    private String getBuyCountText() {
        String buyCountText = buyCountEdit.getText().toString();
        if (buyCountText.startsWith("0"))
            buyCountText = buyCountText.substring(1);
        return buyCountText;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the purchase started from the buy button, so the details are fetched
        // again to show the new counts.
        if (requestCode == 0) {
            requestDetails();
        }
        // Results are forwarded to both QQ helpers whenever they exist, whatever the request code.
        // Because the fields are static, those helpers may have been built by another instance.
        if (qqShareHelper != null) {
            qqShareHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (qqZoneShareHelper != null) {
            qqZoneShareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the winner animation and cancels the timer only if they were created; both stay
        // null until a status path sets them.
        if (winAnimation != null) {
            winAnimation.stop();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the countdown popup when the screen leaves the foreground so it is not left
        // showing over another screen.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * 根据商品状态加载布局
     */
    void setupStatusView(int status) {

        // Picks the content for the given status, then looks up the views that every status layout
        // shares and binds clicks. Each branch clears includeLayout before inflating, so at most
        // one status view is attached at a time.
        switch (status) {
            case 1002:
                // The on-sale layout is inflated only once. Because the tail sets saleViewInflated
                // after every status, this block runs only if setupStatusView has not run before.
                if (saleViewInflated == false) {
                    if (contentView != null) {
                        includeLayout.removeAllViews();
                        contentView = null;
                    }
                    refreshButton.setVisibility(View.VISIBLE);
                    sharingButton.setVisibility(View.GONE);
                    contentView=LayoutInflater.from(this).inflate(
                            R.layout.activity_product_details_sale, null);
                    includeLayout.addView(contentView);
                    luckyPersonLayout = (LinearLayout)contentView.findViewById(R.id.lucky_pserson);
                    lastPrizemanText = (FontTextView)contentView.findViewById(R.id.last_prizeman);
                    yaoqingLayout = (RelativeLayout)contentView.findViewById(R.id.have_to_yaoqing);
                    yaoqingLayout.setOnClickListener(this);
                    buyNumberText = (FontTextView) contentView.findViewById(R.id.buyNumber);
                    totalNumberText = (FontTextView) contentView.findViewById(R.id.totalNumber);
                    // Period 1 has no earlier period, so periodNumber 1 gives 0 and hides the
                    // previous-winner label.
                    if(periodNumber - 1 <= 0){
                        lastPrizemanText.setVisibility(View.GONE);
                    }
                    lastPrizemanText.setText("第[" + (periodNumber - 1) + "]期得主:");

                    oddMoneyText = (FontTextView) contentView.findViewById(R.id.odd_money);
                    totalMoneyText = (FontTextView) contentView.findViewById(R.id.total_money);
                    currentMoneyText = (FontTextView) contentView.findViewById(R.id.current_money);
                    // detailsLayout is searched from the activity root rather than contentView,
                    // after the sale layout has been added to includeLayout.
                    detailsLayout = (RelativeLayout)findViewById(R.id.details);
                    progressBar = (ProgressBar) contentView
                            .findViewById(R.id.pro_percentage);
                    addButton = (FontTextView) contentView
                            .findViewById(R.id.btn_add);
                    subButton = (FontTextView) contentView
                            .findViewById(R.id.btn_sub);
                    buyButton = (FontTextView) contentView.findViewById(R.id.buy);
                    addShopcarButton = (FontTextView) contentView.findViewById(R.id.add_shopcar);
                    buyCountEdit = (FontEditText) contentView.findViewById(R.id.buy_count);
                    // Seeds the count with defaultBuyCount and attaches a QuantityInputWatcher
                    // that watches later edits.
                    buyCountEdit.setText(defaultBuyCount + "");
                    buyCountEdit.addTextChangedListener(new QuantityInputWatcher(ProductDetailsActivity.this));
                    saleViewInflated = true;
                }

                break;
            // The period is closed and waiting for the draw. This path shows the countdown or, if
            // the time is already up, the calculation block with its frame animation.
            case 1003:
                if (contentView != null) {
                    includeLayout.removeAllViews();
                    contentView = null;
                }
                contentView = LayoutInflater.from(this).inflate(R.layout.activity_product_details_end, null);
                includeLayout.addView(contentView);
                countdownLayout = (RelativeLayout) contentView.findViewById(R.id.countdown);
                calculationLayout = (LinearLayout) contentView.findViewById(R.id.calculation);
                countdownLayout.setVisibility(View.VISIBLE);
                minText = (TextView) contentView.findViewById(R.id.min);
                secondsText = (TextView) contentView.findViewById(R.id.seconds);
                goGoBuyLayout = (RelativeLayout) contentView.findViewById(R.id.go_go_buy);
                goGoBuyLayout.setVisibility(View.GONE);
                // The remaining time is the server's gap between end and now, minus the local time
                // spent since requestTime. For example, endTime 1,000,000, serverTime 940,000 and
                // 2,000 ms elapsed locally give 58,000 ms.
                currentTime = System.currentTimeMillis();
                countdownMillis = -1L;
                countdownMillis = endTime - serverTime - (currentTime - requestTime);
                // A positive remainder starts a CountdownThread unless countDownTimer is set. Zero
                // or less hides the countdown and starts the animation straight away.
                if (countdownMillis > 0L) {
                    if (countDownTimer == null) {
                        CountdownThread countdownThread = new CountdownThread(countdownMillis);
                        countdownThread.start();
                    }
                } else {
                    countdownLayout.setVisibility(View.GONE);
                    calculationLayout.setVisibility(View.VISIBLE);
                    winAnimation = (AnimationDrawable) findViewById(R.id.animView).getBackground();
                    winAnimation.start();
                }
                // A screen launched with the event flag sends REFRESH_EVENT once, then clears the
                // flag in memory and in preferences so it does not fire again.
                if(isEventActivity){
                    isEventActivity = false;
                    sendBroadcast(new Intent("REFRESH_EVENT"));
                    AppPreferences.getInstance(ProductDetailsActivity.this).save(
                            "ISEVENTACTIVITY", isEventActivity);
                }
                refreshButton.setVisibility(View.GONE);
                sharingButton.setVisibility(View.GONE);
                break;

            // The winner is announced: this shows the winner block, the calculation row and the
            // next-period button, and binds those two rows here because bindClickListeners does
            // not cover them.
            case 1004:
                refreshButton.setVisibility(View.GONE);
                sharingButton.setVisibility(View.VISIBLE);
                if (contentView != null) {
                    includeLayout.removeAllViews();
                    contentView = null;
                }
                contentView = LayoutInflater.from(this).inflate(R.layout.activity_product_details_end, null);
                includeLayout.addView(contentView);
                luckyPersonLayout = (LinearLayout)contentView.findViewById(R.id.lucky_pserson);
                luckyPersonLayout.setVisibility(View.VISIBLE);
                buyNumberText = (FontTextView) contentView.findViewById(R.id.buyNumber);
                totalNumberText = (FontTextView) contentView.findViewById(R.id.totalNumber);
                newDateLayout = (RelativeLayout)contentView.findViewById(R.id.have_to_RelativeLayout_newdate);
                goGoBuyLayout = (RelativeLayout) contentView.findViewById(R.id.go_go_buy);
                goGoBuyLayout.setVisibility(View.VISIBLE);
                goGoBuyLayout.setOnClickListener(this);
                newDateLayout.setVisibility(View.VISIBLE);
                newDateLayout.setOnClickListener(this);
                // The submit and cancel buttons are found in a separately inflated dialog layout
                // and get this activity as their listener.
                View view = getLayoutInflater().inflate(R.layout.dialog_input_transf, null);
                submitButton = (FontTextView) view.findViewById(R.id.submit);
                cancelButton = (ImageView) view.findViewById(R.id.cancel);
                submitButton.setOnClickListener(this);
                cancelButton.setOnClickListener(this);
                break;
            // Clears the attached view and inflates the end layout. The shared lookups below then
            // read from this layout.
            case 1005:
                refreshButton.setVisibility(View.GONE);
                sharingButton.setVisibility(View.GONE);
                if(contentView != null){
                    includeLayout.removeAllViews();
                    contentView = null;
                }
                contentView = LayoutInflater.from(this).inflate(R.layout.activity_product_details_end, null);
                break;
        }
        // Shared lookups read from whichever layout was just chosen. The cover image is forced to
        // full width at the height set in initView.
        contentScrollView = (ScrollView) contentView.findViewById(R.id.content_scrll);
        luckyNameView = (FontTextView) contentView.findViewById(R.id.lucky_name);
        luckyTimeView = (FontTextView) contentView.findViewById(R.id.lucky_time);
        avatarView = (CircleImageView) contentView.findViewById(R.id.avatar);
        luckyNumberView = (FontTextView) contentView.findViewById(R.id.lucky_number);
        currentDetailName = (FontTextView) contentView.findViewById(R.id.current_detail_name);
        coverImage = (ImageView) contentView.findViewById(R.id.cover_img);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = coverHeight;
        coverImage.setLayoutParams(layoutParams);
        routeDetailLayout = (RelativeLayout) contentView.findViewById(R.id.have_to_buy_detail_current_route_detail_rl);
        winnerRecordLayout = (RelativeLayout) contentView.findViewById(R.id.have_to_buy_detail_current_winner_record_rl);
        reviewedRecordLayout = (RelativeLayout) contentView.findViewById(R.id.have_to_buy_detail_current_reviewed_record_rl);
        saleViewInflated = true;
        // Clicks are bound only now, once every view they target has been found.
        bindClickListeners();
    }


    /**
     * 计时器
     */
    public class CountdownThread extends Thread {
        /**
         * Loop flag; it is cleared when time runs out, which makes the current pass the last.
         */
        private boolean isAlive = true;
        /**
         * Remaining milliseconds, reduced by 1000 after each one-second sleep.
         */
        private long millis;
        final ProductDetailsActivity activity = ProductDetailsActivity.this;

        public CountdownThread(long millis) {
            this.millis = millis;
        }

        @Override
        public void run() {
            // Each pass splits millis into minutes and seconds and posts them to the UI thread.
            // For example, 125,500 ms gives 2 min and 5 s, shown as "02" and "05".
            long min, seconds;
            String minString = null, secondsString = null;
            while (isAlive) {
                min = millis / 60000;
                seconds = (millis % 60000) / 1000;
                // When the time is up, the thread starts the winner animation on the UI thread,
                // waits 1.2 s and then requests fresh details. The loop still finishes its sleep
                // and decrement before it exits.
                if ((min <= 0) && (millis <= 0)) {
                    isAlive = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            winAnimation = (AnimationDrawable) findViewById(R.id.animView).getBackground();
                            winAnimation.start();
                        }
                    });

                    try {
                        Thread.sleep(1200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    requestDetails();
                } else {

                    // Single digits get a leading zero and negatives are clamped to "00", so the
                    // display always has two characters per field.
                    if (min < 10 && min >= 0) {
                        minString = "0" + min;
                    } else if (min < 0) {
                        minString = "00";
                    } else {
                        minString = min + "";
                    }

                    if (seconds < 10 && seconds >= 0) {
                        secondsString = "0" + seconds;
                    } else if (seconds < 0) {
                        secondsString = "00";
                    } else {
                        secondsString = seconds + "";
                    }

                    final String finalMinString = minString;
                    final String finalSecondsString = secondsString;
                    // View updates are posted with runOnUiThread because this loop runs on a
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            minText.setText(finalMinString);
                            secondsText.setText(finalSecondsString);
                        }
                    });

                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                millis = millis - 1000;
            }
        }
    }


    /**
     * 请求详情数据
     */
    private void requestDetails() {
        // Records the local send time and hands it to ProductDetailsCallback together with this
        // activity. The URL is detailsUrl plus productTypeId, a slash and productIdValue, so type
        // 3 and id 42 give a path ending in details/3/42.
        Long requestStartTime = System.currentTimeMillis();
        Header[] myHeader = CommonHeaders.getHeader(this);
        networkClient.get(new StringBuilder(detailsUrl).append(productTypeId)
                        .append("/").append(productIdValue).toString(), myHeader, null,
                new ProductDetailsCallback(this, requestStartTime));
    }

    /**
     * 关闭进度框并把请求结果交给 handler
     */
    void sendResultMessage(int what, String obj) {
        // Closes the progress dialog before posting. The message is dropped if handler is null;
        // what selects the handleMessage case and obj carries a string such as error text.
        closeProgressDialog();
        Message message = new Message();
        message.obj = obj;
        message.what = what;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Dispatches on what: -1 is a failure, 1 renders the details, 11 opens the next product,
        // 10 opens the prize detail, 13 opens the sharing publisher and 4 dismisses the popup.
        String message = null;
        switch (msg.what) {
            case -1:
                closeProgressDialog();
                // Shows the empty-state layout and a toast with the returned text, or a generic
                // failure string when that text is null or empty.
                notDataLayout.setVisibility(View.VISIBLE);
                message = (String) msg.obj;
                if (message != null && message.length() > 0) {
                    AppUtils.Tosi(ProductDetailsActivity.this, message);
                } else {
                    AppUtils.Tosi(ProductDetailsActivity.this, getResources().getString(R.string.goyeah_request_failture));
                }
                break;
            case 1:
                // The title is the period number in brackets before the product name, passed
                // through StringUtil.toDBC.
                currentDetailName.setText(StringUtil.toDBC("[" + periodNumber
                        + "期]" + productName));
                DebugLog.D("http://" + AppUtils.getImgBaseUrl(this)
                        + imagePath);

                // The image loader is initialised with getImgConfig before each display call; the
                // cover image comes from the image base address plus imagePath.
                ImageLoader.getInstance().init(getImgConfig());
                ImageLoader.getInstance().displayImage(
                        "http://" + AppUtils.getImgBaseUrl(this) + imagePath, coverImage,
                        getDisplayImageOptions(R.drawable.default_large));

                // On sale, this fills the three money texts and sets the bar to sold out of total,
                // so 37 sold of 100 fills it 37 percent.
                if (statusType == 1002) {
                    refreshButton.setVisibility(View.VISIBLE);
                    sharingButton.setVisibility(View.GONE);
                    currentMoneyText.setText(soldCount + "");
                    oddMoneyText.setText(remainingCount + "");
                    totalMoneyText.setText(totalCount + "");
                    progressBar.setMax(totalCount);
                    progressBar.setProgress(soldCount);
                    // Without winner data the winner block is hidden. Otherwise the avatar, buy
                    // count, total, reveal time, lucky number and name are filled.
                    if (luckyPerson == null) {
                        luckyPersonLayout.setVisibility(View.GONE);
                    } else {
                        DebugLog.D("avatarPath:" + avatarUrl);
                        ImageLoader.getInstance().init(getImgConfig());
                        ImageLoader.getInstance().displayImage(
                                avatarUrl, avatarView,
                                getDisplayImageOptions(R.drawable.avatar));
                        if(Integer.parseInt(luckyBuyCount)<(totalCount/3)){
                            // Colors the winner's buy count inside the formatted string starting
                            // at offset 2. The format therefore has to place the count right after
                            // a two-character prefix.
                            SpannableString spanString = new SpannableString(String.format(getResources().getString(R.string.lucklyperson_buycountts),luckyBuyCount));
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(214, 74, 115));
                            spanString.setSpan(span, 2, 2 + luckyBuyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Counts above 9999, meaning five digits or more, get 15 dip text and
                            // smaller ones 30 dip; 12345 is drawn at 15.
                            if(Integer.parseInt(luckyBuyCount)>9999){
                                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(15, true);
                                spanString.setSpan(span1, 2, 2 + luckyBuyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }else {
                                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(30, true);
                                spanString.setSpan(span1, 2, 2 + luckyBuyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            buyNumberText.setText(spanString);
                            totalNumberText.setText("总需" + totalPeople + "人次");
                            luckyTimeView.setText("揭晓时间："
                                    + StringUtil.toDBC(AppUtils.getStrTime(
                                    revealTime, getString(R.string.string_date_format))));
                            // The lucky number line is colored from offset 6 to its end.
                            luckyNumberView.setText(getString(R.string.preview_lucky_person_number) + luckyNumber);
                            SpannableString spanString1 = new SpannableString(luckyNumberView.getText());
                            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.rgb(214, 74, 115));
                            spanString1.setSpan(span2, 6, luckyNumberView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            luckyNumberView.setText(spanString1);
                            // This uses lastPeriodNumber, whereas setupStatusView labels the same
                            // line with periodNumber - 1 when inflating.
                            lastPrizemanText.setText("第[" + lastPeriodNumber + "]期得主:");
                            luckyNameView.setText(luckyName);
                        }else {
                            SpannableString spanString = new SpannableString(String.format(getResources().getString(R.string.lucklyperson_buycountts),luckyBuyCount));
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(214, 74, 115));
                            spanString.setSpan(span, 2, 2 + luckyBuyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if(Integer.parseInt(luckyBuyCount)>9999){
                                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(15, true);
                                spanString.setSpan(span1, 2, 2 + luckyBuyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }else {
                                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(30, true);
                                spanString.setSpan(span1, 2, 2 + luckyBuyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            buyNumberText.setText(spanString);
                            totalNumberText.setText("总需" + totalPeople + "人次");
                            luckyTimeView.setText("揭晓时间："
                                    + StringUtil.toDBC(AppUtils.getStrTime(
                                    revealTime, getString(R.string.string_date_format))));
                            luckyNumberView.setText(getString(R.string.preview_lucky_person_number) + luckyNumber);
                            SpannableString spanString1 = new SpannableString(luckyNumberView.getText());
                            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.rgb(214, 74, 115));
                            spanString1.setSpan(span2, 6, luckyNumberView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            luckyNumberView.setText(spanString1);
                            lastPrizemanText.setText("第[" + lastPeriodNumber + "]期得主:");
                            luckyNameView.setText(luckyName);
                        }
                    }
                    includeLayout.setVisibility(View.VISIBLE);
                    // Share links in the on-sale state use the share-detail address (mode 0).
                    initShareHelpers(0);
                } else if (statusType == 1004) {
                    if (luckyPerson == null) {
                        luckyPersonLayout.setVisibility(View.GONE);
                    } else {
                        ImageLoader.getInstance().init(getImgConfig());
                        ImageLoader.getInstance().displayImage(
                                avatarUrl, avatarView,
                                getDisplayImageOptions(R.drawable.avatar));
                        if(Integer.parseInt(luckyBuyCount)<(totalCount/3)){
                            SpannableString spanString = new SpannableString(String.format(getResources().getString(R.string.lucklyperson_buycountts),luckyBuyCount));
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(214, 74, 115));
                            spanString.setSpan(span, 2, 2 + luckyBuyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if(Integer.parseInt(luckyBuyCount)>9999){
                                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(15, true);
                                spanString.setSpan(span1, 2, 2 + luckyBuyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }else {
                                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(30, true);
                                spanString.setSpan(span1, 2, 2 + luckyBuyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            buyNumberText.setText(spanString);
                            totalNumberText.setText("总需" + totalPeople + "人次");
                            luckyTimeView.setText("揭晓时间："
                                    + StringUtil.toDBC(AppUtils.getStrTime(
                                    revealTime, getString(R.string.string_date_format))));
                            luckyNumberView.setText(getString(R.string.preview_lucky_person_number) + luckyNumber);
                            SpannableString spanString1 = new SpannableString(luckyNumberView.getText());
                            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.rgb(214, 74, 115));
                            spanString1.setSpan(span2, 6, luckyNumberView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            luckyNumberView.setText(spanString1);
                            luckyNameView.setText(luckyName);
                        }else {
                            SpannableString spanString = new SpannableString(String.format(getResources().getString(R.string.lucklyperson_buycountts),luckyBuyCount));
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(214, 74, 115));
                            spanString.setSpan(span, 2, 2 + luckyBuyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if(Integer.parseInt(luckyBuyCount)>9999){
                                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(15, true);
                                spanString.setSpan(span1, 2, 2 + luckyBuyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }else {
                                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(30, true);
                                spanString.setSpan(span1, 2, 2 + luckyBuyCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            buyNumberText.setText(spanString);
                            totalNumberText.setText("总需" + totalPeople + "人次");
                            luckyTimeView.setText("揭晓时间："
                                    + StringUtil.toDBC(AppUtils.getStrTime(
                                    revealTime, getString(R.string.string_date_format))));
                            luckyNumberView.setText(getString(R.string.preview_lucky_person_number) + luckyNumber);
                            SpannableString spanString1 = new SpannableString(luckyNumberView.getText());
                            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.rgb(214, 74, 115));
                            spanString1.setSpan(span2, 6, luckyNumberView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            luckyNumberView.setText(spanString1);
                            luckyNameView.setText(luckyName);
                        }

                        // After the branch, the reveal time and lucky number are written again
                        // with the same values and coloring.
                        luckyTimeView.setText("揭晓时间："
                                + StringUtil.toDBC(AppUtils.getStrTime(
                                revealTime, getString(R.string.string_date_format))));
                        luckyNumberView.setText(getString(R.string.preview_lucky_person_number) + luckyNumber);
                        SpannableString spanString = new SpannableString(luckyNumberView.getText());
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(214, 74, 115));
                        spanString.setSpan(span, 6, luckyNumberView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        luckyNumberView.setText(spanString);
                    }
                    includeLayout.setVisibility(View.VISIBLE);
                    initShareHelpers(1);
                }
                // Common tail for message 1, used by either status: the progress dialog is closed
                // and the scroll view is made visible.
                closeProgressDialog();
                contentScrollView.setVisibility(View.VISIBLE);
                break;
            case 11:
                // Result of the InfoPageTask started from the next-period button. Null means there
                // is no next product, so only a toast is shown.
                FirstImage obj = (FirstImage) msg.obj;
                if(obj == null){
                    AppUtils.Tosi(ProductDetailsActivity.this,"产品已下线");
                    return;
                }
                Intent go_go_buy_intent = new Intent();
                // Opens ProductDetailsActivity_toBuy with the returned product id and type.
                go_go_buy_intent.putExtra("productId",obj.getProductId());
                go_go_buy_intent.putExtra("productTypeId",obj.getType());
                go_go_buy_intent.setClass(ProductDetailsActivity.this, ProductDetailsActivity_toBuy.class);
                startActivity(go_go_buy_intent);
                closeProgressDialog();
                break;
            case 10:
                // Opens the prize detail for this product with status 1004, its own prize id and
                // its image address, then closes this screen.
                Intent myPrizeIntent = new Intent();
                myPrizeIntent.putExtra("productId", product.productId);
                myPrizeIntent.putExtra("productTypeId", product.productType);
                myPrizeIntent.putExtra("prizeStatus", 1004);
                myPrizeIntent.putExtra("prizeId", product.ownPrizeId);
                myPrizeIntent.putExtra("MYPRIZE_IMG", "http://" + AppUtils.getImgBaseUrl(ProductDetailsActivity.this) + product.productImg);
                myPrizeIntent.setClass(ProductDetailsActivity.this,
                        PrizeDetailActivity1.class);
                startActivity(myPrizeIntent);
                finish();
                break;
            case 13:
                closeProgressDialog();
                Intent intent = new Intent();
                intent.setClass(this, SharingPublishActivity.class);
                // Passes the sharing image path built from the two AppConfig constants.
                intent.putExtra("sharingFile", AppConfig.SHARING_PATH + AppConfig.SHARING_IMAGE_FILE);
                startActivity(intent);
                break;
            case 4:
                // Dismisses the countdown popup only if it is showing.
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                break;

            default:
                break;
        }
    }


}
