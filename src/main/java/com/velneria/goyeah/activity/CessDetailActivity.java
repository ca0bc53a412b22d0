/*
 * Shows one prize that a player has put up for transfer, taken from the CessionObj in the
 * launching intent. initView sizes the banner, loads the images, and styles the transfer price in
 * colour and the market price with a strikethrough. The main button depends on who is viewing: the
 * seller sees a cancel label, and tapping it posts a cancel request. Any other user is taken to
 * ConfirmPayActivity with a ProductObj built from the cession and the transfer details as extras.
 * The other button opens the route details for the product.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.CessionObj;
import com.velneria.goyeah.model.ProductObj;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.ScreenUtil;
import com.velneria.goyeah.util.TimeUtil;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontTextView;

import net.tsz.afinal.FinalBitmap;

/**
 * 转让夺宝
 */
public class CessDetailActivity extends IBaseActivity implements View.OnClickListener {

    private ImageView productDetailButton, bannerImage, backButton;
    private ScrollView scrollView;
    private CookieFinalHttp apiClient;
    CessionObj cession;
    private FontTextView cessionMoneyText, costPriceText, detailNameText, sellerNameText, cessTimeText, sellerWordsText, rushButtonText;
    private SpannableString priceSpan;
    private String userId, nickName, statusText, transferText;
    private Long createTime;
    private CircleImageView sellerAvatar;
    private int bannerHeight, cessionStatus, cessionType, pageNo = 1;
    private boolean isPending;
    private String productDetailUrl = "http://server.example:80/GoYeahClient/product/details/",
                   cessionDetailUrl = "http://server.example:80/GoYeahClient/sale/detail/";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.product_detail:
            Intent intent = new Intent(CessDetailActivity.this, RouteDetailActivity.class);
            intent.putExtra("productName", cession.title);
            intent.putExtra("productTypeId", cession.productTypeId);
            intent.putExtra("productId", cession.productId);
            startActivity(intent);
            break;
        case R.id.prompt_rush_buying:
            // The seller is recognised by comparing the stored USER_ID with the cession's
            // transferPlayerId, and the same test in initView chooses the button label.
            if (userId.equals(cession.transferPlayerId)) {
            	String url="http://server.example:80/GoYeahClient/client/prize/cancel/"+userId+"/"+cession.pizId;
            	cancelPrize(url);
            } else {
            	openConfirmPay();
            }
            break;
        default:
            break;
        }
    }

    @SuppressWarnings("static-access")
    private void openConfirmPay() {
        // A ProductObj is assembled from the cession so the payment screen receives the same
        // "SPECIAL_PRO_OBJ" extra it gets for an ordinary purchase; the transfer price goes in
        // under "SPECIAL_NAME".
        ProductObj product = new ProductObj();
        product.periodical = cession.periodical;
        product.title = cession.title;
        product.productType = cession.productTypeId;
        product.productId = cession.productId;
        product.infoId = cession.infoId;
        Intent intent = new Intent(this, ConfirmPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SPECIAL_NAME", cession.transferPrice + "");
        bundle.putSerializable("SPECIAL_PRO_OBJ", product);
        intent.putExtras(bundle);
        // The "buyPrize" mode, together with the seller, prize and transfer ids, tells the payment
        // screen that this is a purchase of a transferred prize.
        intent.putExtra("buyer", "buyPrize");
        intent.putExtra("salerId", cession.transferPlayerId);
        intent.putExtra("prizeId", cession.pizId);
        intent.putExtra("trId", cession.id);
        startActivity(intent);
        // This screen closes once the payment screen is started, so pressing back from payment
        // does not return here.
        finish();
    }

    private void cancelPrize(String url) {
        // A progress dialog is shown before the cancel request, and the request's outcome goes to
        // CessDetailCallback.
        showProgressDialog();
        apiClient.post(url, new CessDetailCallback(this));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_cess_detail;
    }

    @Override
    public void initView() {
        userId = AppPreferences.getInstance(this).getString("USER_ID");
        cession = (CessionObj) getIntent().getSerializableExtra("SPECIAL_CESS");
        apiClient = new CookieFinalHttp(this);
        // The banner is 3/5 of the screen width tall. For example, a 1080-pixel-wide screen gives
        // 648.
        bannerHeight = ScreenUtil.getScreenResolution(this).getWidth() * 3 / 5;
        cessionMoneyText = (FontTextView) findViewById(R.id.cession_money);
        costPriceText = (FontTextView) findViewById(R.id.cost_price);
        detailNameText = (FontTextView) findViewById(R.id.cess_detail_name);
        sellerNameText = (FontTextView) findViewById(R.id.cess_name);
        cessTimeText = (FontTextView) findViewById(R.id.cess_time);
        sellerWordsText = (FontTextView) findViewById(R.id.string_seller_words_info);
        rushButtonText = (FontTextView) findViewById(R.id.prompt_rush_buying);

        sellerAvatar = (CircleImageView) findViewById(R.id.cess_avater);
        bannerImage = (ImageView) findViewById(R.id.image);
        productDetailButton = (ImageView) findViewById(R.id.product_detail);
        backButton = (ImageView) findViewById(R.id.back);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        //设置广告的宽高
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = bannerHeight;
        bannerImage.setLayoutParams(params);
        FinalBitmap.create(this).display(bannerImage, "http://" + AppUtils.getImgBaseUrl(this) + cession.imgPath);
        
        if (userId.equals(cession.transferPlayerId)) {
        	rushButtonText.setText(getResources().getString(R.string.cancel_session));
        }
        cessionMoneyText.setText("转让价: ¥" + cession.transferPrice);
        priceSpan = new SpannableString(cessionMoneyText.getText());
        // The span starts at index 4, just after the four-character label "转让价:", so only the
        // space, the currency sign and the amount are coloured; the span ends at the text's
        // length.
        priceSpan.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 4, cessionMoneyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cessionMoneyText.setText(priceSpan);

        costPriceText.setText("市场价: ¥" + cession.price);
        priceSpan = new SpannableString(costPriceText.getText());
        // The same index-4 offset applies to "市场价:", so the strikethrough covers only the market
        // price.
        priceSpan.setSpan(new StrikethroughSpan(), 4, costPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        costPriceText.setText(priceSpan);

        detailNameText.setText("[" + cession.periodical + "期]" + cession.title);

        // The seller's note replaces the layout's default text only when it is not null or empty.
        if (!TextUtils.isEmpty(cession.words)) {
            sellerWordsText.setText(cession.words);
        }

        FinalBitmap.create(this).display(sellerAvatar, cession.transferPlayeriamge);
        sellerNameText.setText(cession.transferPlayerName);

        // The creation time is turned into display text by TimeUtil.getQuLiangTime.
        cessTimeText.setText(TimeUtil.getQuLiangTime(cession.createTime));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(this);
        rushButtonText.setOnClickListener(this);
        productDetailButton.setOnClickListener(this);
    }

    @Override
    protected void handleMessage(Message msg) {
    }

}
