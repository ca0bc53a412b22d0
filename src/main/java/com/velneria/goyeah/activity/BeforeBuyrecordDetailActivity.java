/*
 * Shows the detail of a past purchase record passed in as the "BEFORE_BUY_RECORD" extra. The
 * screen holds the period header and a cover image and, once the details load, the winner's
 * avatar, name, purchase count, lucky number and draw time. initView binds the views and sizes the
 * cover, and initData shows a progress dialog and issues a GET for the product details, handled by
 * BeforeBuyDetailCallback. Results reach handleMessage as message codes: -1 for a failed request,
 * 11 to open a product's buy screen, and 1 to render the fields. The fields read by message 1 and
 * by the click targets must already hold the response values when they are used.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.BuyRecordObj;
import com.velneria.goyeah.model.FirstImage;
import com.velneria.goyeah.model.ProductObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.ScreenUtil;
import com.velneria.goyeah.util.StringUtil;
import com.velneria.goyeah.view.CircleImageView;
import com.velneria.goyeah.view.FontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

public class BeforeBuyrecordDetailActivity extends IBaseActivity implements
        android.view.View.OnClickListener {
    private RelativeLayout routeDetailLayout, winnerRecordLayout,
            calculateLayout;
    private RelativeLayout productLayout;
    private ImageView backButton, coverImage;
    private CircleImageView avatarImage;
    private FontTextView luckyNumberText, luckyNameText, luckyTimeText,
            detailNameText, buyNumberText, totalNumberText;
    private ScrollView contentScroll;
    private LinearLayout luckyPersonLayout, includeLayout;
    private BuyRecordObj buyRecord;
    private RelativeLayout goBuyLayout;

    /**
     * Cover height in pixels, two fifths of the screen width.
     */
    private int coverHeight;
    private FontTextView currentWinnerText;

    protected int productId;
    long timestamp;
    String title;
    String productName;
    /**
     * Draw time passed to the date formatter and to the calculation screen as "time".
     */
    Long drawTime;
    int periodNo;
    int totalTimes;
    protected String productTypeId;

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The cover image and the route row both open the route detail screen with product's
            // type and id, so product must be set before these clicks.
            case R.id.cover_img:
            case R.id.have_to_buy_detail_current_route_detail_rl:
                intent = new Intent(this, RouteDetailActivity.class);
                intent.putExtra("productName", productName);
                intent.putExtra("productTypeId", product.productType);
                intent.putExtra("productId", product.productId);
                startActivity(intent);
                break;
            // The winner record and calculation screens receive the whole product as a
            // serializable extra under "SPECIAL_PRO_OBJ"; the calculation screen also gets the
            // draw time and the lucky number.
            case R.id.have_to_buy_detail_current_winner_record_rl:
                intent = new Intent(this, ThisPeriodBuyRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SPECIAL_PRO_OBJ", product);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.have_to_buy_calculate_relativlayout:
                intent = new Intent(this, CalcalateDeatilActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("SPECIAL_PRO_OBJ", product);
                intent.putExtras(bundle);
                intent.putExtra("time", this.drawTime);
                intent.putExtra("luckerNumber", this.luckyNumber);
                startActivity(intent);
                break;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_before_buyrecord_detail;
    }

    @Override
    public void initView() {
        // The record extra is required; its periodNum fills the winner header, and its
        // productTypeId and productId form the details request.
        buyRecord = (BuyRecordObj) getIntent().getSerializableExtra("BEFORE_BUY_RECORD");
        int periodNum = buyRecord.periodNum;

        backButton = (ImageView) findViewById(R.id.back);
        avatarImage = (CircleImageView) findViewById(R.id.avatar);
        luckyNumberText = (FontTextView) findViewById(R.id.lucky_number);
        luckyNameText = (FontTextView) findViewById(R.id.lucky_name);
        luckyTimeText = (FontTextView) findViewById(R.id.lucky_time);
        coverImage = (ImageView) findViewById(R.id.cover_img);
        detailNameText = (FontTextView) findViewById(R.id.current_detail_name);
        currentWinnerText = (FontTextView) findViewById(R.id.zjcurrentWinner);
        currentWinnerText.setText("第[" + periodNum + "]期得主:");
        routeDetailLayout = (RelativeLayout) findViewById(R.id.have_to_buy_detail_current_route_detail_rl);
        winnerRecordLayout = (RelativeLayout) findViewById(R.id.have_to_buy_detail_current_winner_record_rl);
        calculateLayout = (RelativeLayout) findViewById(R.id.have_to_buy_calculate_relativlayout);
        goBuyLayout = (RelativeLayout) findViewById(R.id.go_go_buy);
        productLayout = (RelativeLayout) findViewById(R.id.productLayout);
        productLayout.setBackgroundColor(getResources().getColor(
                R.color.goyeah_bg));
        // The product area stays invisible until message 1 arrives, so the unloaded layout is not
        // shown.
        productLayout.setVisibility(View.INVISIBLE);
        luckyPersonLayout = (LinearLayout) findViewById(R.id.lucky_pserson);
        contentScroll = (ScrollView) findViewById(R.id.content_scrll);

        includeLayout = (LinearLayout) findViewById(R.id.includeLayout);
        productTypeId = buyRecord.productTypeId;
        totalNumberText = (FontTextView) findViewById(R.id.totalNumber);
        buyNumberText = (FontTextView) findViewById(R.id.buyNumber);
        // A 1080-pixel-wide screen, for example, gives a 432-pixel cover whose width matches the
        // parent.
        coverHeight = ScreenUtil.getScreenResolution(this).getWidth() * 2 / 5;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = coverHeight;
        coverImage.setLayoutParams(lp);

    }

    @Override
    public void initData() {
        loadProductDetails();

    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        routeDetailLayout.setOnClickListener(this);
        winnerRecordLayout.setOnClickListener(this);
        calculateLayout.setOnClickListener(this);
        goBuyLayout.setOnClickListener(this);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:// 网络出错
                // Each handled code closes the progress dialog that loadProductDetails opened.
                closeProgressDialog();
                // A non-empty String in obj is shown as is; null or empty falls back to the
                // generic request-failure text.
                String errorMsg = (String) msg.obj;
                if (errorMsg != null && errorMsg.length() > 0) {
                    AppUtils.Tosi(this, errorMsg);
                } else {
                    AppUtils.Tosi(this, getResources().getString(R.string.goyeah_request_failture));
                }
                break;
            case 11:
                // A null FirstImage means the product is offline, so only a toast is shown;
                // otherwise its product id and type open the buy screen.
                FirstImage productFirstImage = (FirstImage) msg.obj;
                if (productFirstImage == null) {
                    closeProgressDialog();
                    AppUtils.Tosi(this, "产品已下线");
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("productId", productFirstImage.getProductId());
                intent.putExtra("productTypeId",
                        productFirstImage.getType());
                intent.setClass(this, ProductDetailsActivity_toBuy.class);
                this.startActivity(intent);
                closeProgressDialog();
                break;
            case 1: // 成功回调
                closeProgressDialog();
                productLayout.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.VISIBLE);
                // The header combines periodNo and productName from the response and passes them
                // through StringUtil.toDBC.
                detailNameText.setText(StringUtil.toDBC("[" + periodNo
                        + "期]" + productName));
                // The cover URL is the image host from AppUtils.getImgBaseUrl followed by
                // imagePath, loaded with the default_large placeholder options.
                ImageLoader.getInstance().displayImage(
                        "http://" + AppUtils.getImgBaseUrl(this)
                                + imagePath, coverImage,
                        getDisplayImageOptions(R.drawable.default_large));
                // The winner section and includeLayout are filled only when statusCode equals
                // 1004; for any other code they are left as they were.
                if (statusCode == 1004) {
                    // Without winner info the whole winner block is hidden.
                    if (luckyPersonInfo == null) {
                        luckyPersonLayout.setVisibility(View.GONE);
                    } else {

                        ImageLoader.getInstance().displayImage(avatarUrl,
                                avatarImage,
                                getDisplayImageOptions(R.drawable.avatar));
                        // totalCount / 3 is integer division: with totalCount 100 the cutoff is
                        // 33, so a buyCount of 32 takes this branch and 33 takes the other.
                        // buyCount must be a numeric string or parseInt throws.
                        if (Integer.parseInt(buyCount) < totalCount / 3) {

                            SpannableString buy = new SpannableString(
                                    String.format(
                                            getResources()
                                                    .getString(
                                                            R.string.lucklyperson_buycountts),
                                            buyCount));
                            // The colour and size spans start at index 2 and cover buyCount's
                            // length, so they mark the number only when the formatted resource
                            // text places it after two leading characters.
                            buy.setSpan(new ForegroundColorSpan(Color.rgb(214,
                                    74, 115)), 2, 2 + buyCount.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Counts above 9999 are drawn at 15 dip instead of 30; "12345" spans
                            // indices 2 to 7 at 15 dip, while "120" spans 2 to 5 at 30 dip.
                            if (Integer.parseInt(buyCount) > 9999) {
                                buy.setSpan(new AbsoluteSizeSpan(15, true), 2, 2
                                                + buyCount.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                buy.setSpan(new AbsoluteSizeSpan(30, true), 2, 2
                                                + buyCount.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            buyNumberText.setText(buy);
                            totalNumberText.setText("总需" + totalTimes
                                    + "人次");
                            luckyTimeText
                                    .setText(StringUtil.toDBC(AppUtils
                                            .getStrTime(
                                                    drawTime,
                                                    getString(R.string.string_date_format))));
                            luckyNumberText.setText(getString(R.string.preview_lucky_person_number)+ luckyNumber);
                            SpannableString sp = new SpannableString(luckyNumberText.getText());
                            // The colour span starts at character index 6, after the label text,
                            // and runs to the end, so it covers the appended lucky number.
                            sp.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 6, luckyNumberText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            luckyNumberText.setText(sp);
                            luckyNameText.setText(luckyName);
                        } else {
                            SpannableString buy = new SpannableString(
                                    String.format(
                                            getResources()
                                                    .getString(
                                                            R.string.lucklyperson_buycountts),
                                            buyCount));
                            buy.setSpan(new ForegroundColorSpan(Color.rgb(214,
                                    74, 115)), 2, 2 + buyCount.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (Integer.parseInt(buyCount) > 9999) {
                                buy.setSpan(new AbsoluteSizeSpan(15, true), 2, 2
                                                + buyCount.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                buy.setSpan(new AbsoluteSizeSpan(30, true), 2, 2
                                                + buyCount.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            buyNumberText.setText(buy);
                            totalNumberText.setText("总需" + totalTimes
                                    + "人次");
                            luckyTimeText
                                    .setText(StringUtil.toDBC(AppUtils
                                            .getStrTime(
                                                    drawTime,
                                                    getString(R.string.string_date_format))));
                            luckyNumberText.setText(getString(R.string.preview_lucky_person_number)+ luckyNumber);
                            SpannableString sp = new SpannableString(luckyNumberText.getText());
                            sp.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 6, luckyNumberText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            luckyNumberText.setText(sp);
                            luckyNameText.setText(luckyName);
                        }
                        // Runs after either branch, overwriting the time with a prefixed label and
                        // rebuilding the lucky number span, so these are the texts finally shown.
                        luckyTimeText
                                .setText("揭晓时间："
                                        + StringUtil.toDBC(AppUtils
                                        .getStrTime(
                                                drawTime,
                                                getString(R.string.string_date_format))));
                        luckyNumberText.setText(getString(R.string.preview_lucky_person_number)
                                + luckyNumber);
                        SpannableString sp = new SpannableString(luckyNumberText.getText());
                        sp.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 6, luckyNumberText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        luckyNumberText.setText(sp);
                    }

                    includeLayout.setVisibility(View.VISIBLE);

                }
                break;

        }
    }

    /**
     * Response values that message 1 and the click handlers read; they must be filled before
     * message 1 is posted.
     */
    int totalCount;
    protected String buyCount;
    protected long luckyNumber;
    protected String luckyName;
    JSONObject luckyPersonInfo; // 中奖详情
    protected String avatarUrl;
    String imagePath;
    ProductObj product;
    int statusCode;

    private void loadProductDetails() {
        showProgressDialog();
        // Headers come from CommonHeaders, the path ends in the record's productTypeId and
        // productId, and the response goes to BeforeBuyDetailCallback.
        CookieFinalHttp fh = new CookieFinalHttp(this);
        Header[] headers = CommonHeaders.getHeader(this);
        String url = "http://www.server.example:80/GoYeahClient/product/details/" + buyRecord.productTypeId + "/" + buyRecord.productId;
        fh.get(url, headers, null, new BeforeBuyDetailCallback(this));
    }

    private void postMessage(int tag, String msg) {
        // Wraps a String in obj under the given code and sends it only when the handler exists;
        // with tag -1, handleMessage shows that String as the error text.
        Message message = new Message();
        message.obj = msg;
        message.what = tag;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
