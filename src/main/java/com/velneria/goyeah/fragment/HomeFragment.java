/*
 * Builds the home screen: a pull-to-refresh page with a city label, an auto-advancing banner, two
 * product slots, three rotating winner lines and a two-column grid of new items. loadHome starts
 * HomePageTask, which answers on this fragment's handler with code 10. handleMessage then stores
 * the lists, resets old views first when needsReload is set, and posts 202, 203 or 204 to lay out
 * the two slots. Slots with a running draw get 50 ms timers, and cases 7 and 8 count down their
 * digits. Broadcasts caught by TimerReceiver and the end of a countdown both set needsReload and
 * reload. The receiver registered in initView is released in onDestroy.
 */
package com.velneria.goyeah.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import adapter.BannerPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import account.HomePageTask;
import account.InfoPageTask;
import account.NoticeTitleTask;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velneria.goyeah.BaseFragment;
import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.AreaChangeActivity;
import com.velneria.goyeah.activity.MessageDetailActivity;
import com.velneria.goyeah.activity.PrizeDetailActivity1;
import com.velneria.goyeah.activity.ProductDetailsActivity;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.BannerItem;
import com.velneria.goyeah.model.ExecuteProduct;
import com.velneria.goyeah.model.FirstImage;
import com.velneria.goyeah.model.HomeData;
import com.velneria.goyeah.model.ImageItem;
import com.velneria.goyeah.model.MessageObj;
import com.velneria.goyeah.model.NewItem;
import com.velneria.goyeah.model.WillProductItem;
import com.velneria.goyeah.model.WinningItem;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.BannerController;
import com.velneria.goyeah.util.ScreenSizer;
import com.velneria.goyeah.util.ScreenUtil;
import com.velneria.goyeah.view.AutoTextView;
import com.velneria.goyeah.view.FontTextView;

import java.util.List;
import java.util.Timer;

import org.apache.http.Header;

/**
 * 首页
 *
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Views of the first product slot. setSlotVisibility shows either the countdown group or the
     * period group, and the handler rewrites the minute, second and hundredths digits on each
     * tick.
     */
    private RelativeLayout countdownLayout1; // 倒计时布局
    private RelativeLayout qishuLayout1; // 期数布局
    private ImageView productImg1; // 商品图片
    private FontTextView tvMin1; // 倒计时
    private FontTextView tvSec1; // 倒计时
    private FontTextView tvMillsec1; // 倒计时
    private FontTextView firstQishu1; // 期数
    private FontTextView firstCishu1;

    /**
     * Views of the second product slot, matching the first slot's views one for one.
     */
    private RelativeLayout countdownLayout2;
    private RelativeLayout qishuLayout2;
    private ImageView productImg2;
    private FontTextView tvMin2;
    private FontTextView tvSec2;
    private FontTextView tvMillsec2;
    private FontTextView firstQishu2;
    private FontTextView firstCishu2;

    String ticket;
    String courierNumber;
    String courierType;
    int prizeStatus;

    private CookieFinalHttp httpClient;
    private List<WinningItem> winnerList; // 获奖信息list
    private List<WillProductItem> willProductList;
    private List<BannerItem> bannerList;

    // 自适应屏幕
    private ScreenSizer screenSizer;
    private int imageSize; // 商品图片的大小
    private int adHeight; // 动态加载的广告栏高度

    /**
     * Set by openWillProduct so the next onResume knows which slot, if any, to patch with the
     * purchase count stored in preferences. onResume clears both afterwards.
     */
    private boolean openedFirst = false;
    private boolean openedSecond = false;
    private String imgBaseUrl; // 基础路径
    private ProductClickListener productClickListener; // 商品单击事件

    private AutoTextView switchText1; // 获奖切换列表
    private AutoTextView switchText2;
    private AutoTextView switchText3;

    /**
     * After each rotation (case 205) every index points one past the winner it just displayed.
     * That is why onWinnerClick reads the entry at number - 1.
     */
    private int switchIndex1; // 获奖列表切换的索引
    private int switchIndex2 = 1;
    private int switchIndex3 = 2;

    /**
     * Case 203 sets this to 1 and case 204 sets it to 0. Each refresh broadcast adds one, and case
     * 207 reloads only while the value is at most 2.
     */
    private int refreshState; // 定时刷新计数

    private boolean resumed = false;

    private long pageTime1; // 页面时间1
    private long pageTime2; // 页面时间2
    /**
     * serverTime is the server clock at load and loadTime the local clock when the reply was
     * handled. Countdowns subtract the local time elapsed since loadTime so late binding does not
     * overstate the time left.
     */
    private long serverTime; // 服务器时间
    private long loadTime; // 加载获取倒计时

    int pendingAction = 99; // 在Fragment初始化函数中标识事件，到消息响应调用
    private int clickedIndex; // 点击索引
    private LinearLayout prizeInfoLayout; // 获奖滚动布局
    private ImageView descImg; // 动态图片
    boolean canRefresh = true; // 是否可以下拉刷新

    /**
     * One tick is one handler message 7 or 8. Twenty ticks make one second, matching the 50 ms
     * timer period.
     */
    private int tickCount1; // 第一个商品的50毫秒周期数量
    private int secondsLeft1; // 第一个商品的倒计时秒数
    /**
     * Display value for the hundredths digits. It drops by 4 per tick and wraps back to 99 once it
     * reaches zero or below, independently of the 20-tick second.
     */
    private int millisLeft1 = 99; // 第一个商品的倒计时毫秒数
    private int tickCount2; // 第二个商品的50毫秒周期数量
    private int secondsLeft2; // 第二个商品的倒计时秒数
    private int millisLeft2 = 99; // 第二个商品的倒计时毫秒数

    private Timer timer1;
    private Timer timer2;

    private ViewPager bannerPager; // ViewPager
    private LinearLayout pointLayout; // 点
    private BannerPagerAdapter bannerAdapter; // 自定义Adapter
    private BannerController bannerController; // 控制类
    private LinearLayout newListLayout;

    private TimerReceiver timeReceiver;
    private IntentFilter receiverFilter;

    private HomeData homeData;
    private FirstImage prizeData;
    private List<ImageItem> bannerImages;
    private List<NewItem> newItems;
    private List<ExecuteProduct> executeList;

    private FontTextView cityText; // 城市名称
    private RelativeLayout cityLayout; // 城市布局
    private ImageView cityArrowDown;
    private ImageView cityArrowUp;
    private RelativeLayout rootLayout;

    private PullToRefreshScrollView scrollView; // 下拉刷新

    /**
     * When true, the next home reply (case 10) first runs resetHome. Otherwise the new-item rows
     * would be appended after the old ones.
     */
    boolean needsReload = false; // 是否需要刷新

    @Override
    public int getContentView() {
        return R.layout.fragment_first_headview_ad;
    }

    @Override
    public void initView(View view) {
        // Every view must be looked up before initSizes runs, because initSizes resizes
        // productImg1, productImg2 and bannerPager.
        rootLayout = (RelativeLayout) view.findViewById(R.id.relayout_firstfragment);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.first_scrollview);
        cityText = (FontTextView) view.findViewById(R.id.first_city);
        cityLayout = (RelativeLayout) view.findViewById(R.id.relayout_imageview_city);
        cityArrowDown = (ImageView) view.findViewById(R.id.city_all_down);
        cityArrowUp = (ImageView) view.findViewById(R.id.city_all_up);
        switchText1 = (AutoTextView) view.findViewById(R.id.first_switch);
        switchText2 = (AutoTextView) view.findViewById(R.id.first_switch2);
        switchText3 = (AutoTextView) view.findViewById(R.id.first_switch3);
        countdownLayout1 = (RelativeLayout) view.findViewById(R.id.relayout_daojishi_1);
        qishuLayout1 = (RelativeLayout) view.findViewById(R.id.relayout_qishu1);
        productImg1 = (ImageView) view.findViewById(R.id.product_img1);
        tvMin1 = (FontTextView) view.findViewById(R.id.tv_min1);
        tvSec1 = (FontTextView) view.findViewById(R.id.tv_sec1);
        tvMillsec1 = (FontTextView) view.findViewById(R.id.tv_millsec1);
        firstQishu1 = (FontTextView) view.findViewById(R.id.first_qishu1);
        firstCishu1 = (FontTextView) view.findViewById(R.id.first_cishu1);

        countdownLayout2 = (RelativeLayout) view.findViewById(R.id.relayout_daojishi_2);
        qishuLayout2 = (RelativeLayout) view.findViewById(R.id.relayout_qishu2);
        productImg2 = (ImageView) view.findViewById(R.id.product_img2);
        tvMin2 = (FontTextView) view.findViewById(R.id.tv_min2);
        tvSec2 = (FontTextView) view.findViewById(R.id.tv_sec2);
        tvMillsec2 = (FontTextView) view.findViewById(R.id.tv_millsec2);
        firstQishu2 = (FontTextView) view.findViewById(R.id.first_qishu2);
        firstCishu2 = (FontTextView) view.findViewById(R.id.first_cishu2);

        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        newListLayout = (LinearLayout) view.findViewById(R.id.linerLayout_new);
        descImg = (ImageView) view.findViewById(R.id.img_desic);
        prizeInfoLayout = (LinearLayout) view.findViewById(R.id.prizeInfomation);
        // 动态广告
        bannerPager = (ViewPager) view.findViewById(R.id.adv_viewpager);
        pointLayout = (LinearLayout) view.findViewById(R.id.linerlayout_movie_point);

        productClickListener = new ProductClickListener();

        // The shared image loader is configured here before any displayImage call in the binders
        // below.
        ImageLoader.getInstance().init(getImageConfig());
        initSizes();

        httpClient = new CookieFinalHttp(getActivity());

        // Listens for the timed-refresh and city-change broadcasts. The registration must be
        // matched by the unregister in onDestroy.
        timeReceiver = new TimerReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("refresh_traveList_receiver_TIME");
        receiverFilter.addAction("UPDATE_CITYLIST_DATE");
        getActivity().registerReceiver(timeReceiver, receiverFilter);
    }

    /**
     * 各个View的Size
     */
    private void initSizes() {
        // Derives the sizes from the screen width. For a 1080-pixel width, product images get 540
        // and the banner height gets 1080 * 3 / 8 = 405.
        screenSizer = new ScreenSizer();
        int screenWidth = ScreenUtil.getScreenResolution(getActivity()).getWidth();
        imageSize = screenWidth * 1 / 2;
        adHeight = screenWidth * 3 / 8;

        screenSizer.getScreen(imageSize, productImg1);
        screenSizer.getScreen(imageSize, productImg2);
        screenSizer.getScreen(adHeight, bannerPager);
    }

    /**
     * 设置广告
     */
    private void setupBanner() {
        // Runs on every home reply that has images, so the adapter and controller are rebuilt each
        // time. resetHome stops the old controller's timers before this happens.
        bannerAdapter = new BannerPagerAdapter(getActivity(), bannerImages, handler, this);
        bannerController = new BannerController(bannerImages, pointLayout, getActivity(), handler, bannerPager);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(new BannerPageListener());

        bannerController.addViewpgPoint();
        bannerController.viewpagerTouch();
        bannerController.initTimer();
        bannerController.initTimer2();
    }

    /**
     * 停止
     */
    @Override
    public void onStop() {
        super.onStop();
        // The banner controller exists only after the first reply with images, hence the null
        // check. onResume restarts the timers stopped here.
        if (bannerController != null) {
            bannerController.stop();
            bannerController.stop2();
        }
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        canRefresh = true;
        // The resumed flag skips the first onResume, because setupBanner already starts the timers
        // on the first load.
        if (bannerController != null && resumed) {
            bannerController.initTimer();
            bannerController.initTimer2();
        }
        resumed = true;

        // Resets the arrows that the city click flipped when it opened the area picker.
        cityArrowUp.setVisibility(View.GONE);
        cityArrowDown.setVisibility(View.VISIBLE);
        // 外面选择城市后正确显示城市
        boolean islocation = AppPreferences.getInstance(getActivity()).getBoolean("BOOLENA_ISLOCATION");
        String cityname = AppPreferences.getInstance(getActivity()).getString("CITY_NAME"); // 显示选择城市的缓存
        String locityname = AppPreferences.getInstance(getActivity()).getString("LOCATION_ADDRESS"); // 定位的城市
        // City precedence: a non-empty located address wins when BOOLENA_ISLOCATION is false and
        // is saved as CITY_NAME. Otherwise the cached CITY_NAME is used. Failing both, the label
        // shows "全国", which is also saved.
        if (!islocation && locityname != null && !locityname.isEmpty()) {
            cityText.setText(locityname);
            AppPreferences.getInstance(getActivity()).save("CITY_NAME", locityname);
        } else if (cityname != null && !cityname.equals("")) {
            cityText.setText(cityname);
        } else {
            cityText.setText("全国");
            AppPreferences.getInstance(getActivity()).save("CITY_NAME", "全国");
        }

        // 暂停之后，倒计时延伸修改
        int resumePosition = AppPreferences.getInstance(getActivity()).getInt("RESUME_POSITION"); // 回复的时候，那个要显示
        int buyCount = AppPreferences.getInstance(getActivity()).getInt("RESUME_BUYTOTAL");
        // When RESUME_POSITION is 1, the stored total replaces the sales count of the slot last
        // opened from this page. Message 206 then redraws the remaining count, so the page shows
        // the new figure without a reload.
        if (resumePosition == 1 && openedFirst) {
            if (willProductList != null) {
                willProductList.get(0).setTotalSales(buyCount);
                handler.sendEmptyMessage(206);
            }
        } else if (resumePosition == 1 && openedSecond) {
            if (willProductList != null) {
                willProductList.get(1).setTotalSales(buyCount);
                handler.sendEmptyMessage(206);
            }
        }
        // Clearing the flags and the stored values means the same update is not applied again on a
        // later resume.
        openedFirst = false;
        openedSecond = false;

        // 刷新完成后清空本地保留数据
        clearResumeState();
    }

    /**
     * 清空
     */
    private void clearResumeState() {
        // Puts every resume value back to its idle state: zero counts, empty id, and -1 for the
        // send position.
        AppPreferences.getInstance(getActivity()).save("RESUME_BUYTOTAL", 0);
        AppPreferences.getInstance(getActivity()).save("RESUME_SHENGYU", 0);
        AppPreferences.getInstance(getActivity()).save("RESUME_POSITION", 0);
        AppPreferences.getInstance(getActivity()).save("RESUME_SAVEPROID", "");
        AppPreferences.getInstance(getActivity()).save("RESUME_SENDPOSITION", -1);
    }

    @Override
    public void initData() {
        loadHome(true);
    }

    /**
     * 初始化首页
     */
    void loadHome(boolean isshow) {
        // The city pinyin from preferences selects the region. The reply arrives on this handler
        // with code 10, and isshow is passed through unchanged.
        String cityPingyin = AppPreferences.getInstance(getActivity()).getString("CITY_PINGYING");
        new HomePageTask(getActivity(), handler, 10, cityPingyin, isshow);
    }

    @Override
    public void initEvent() {
        productImg1.setOnClickListener(this);
        productImg2.setOnClickListener(this);
        descImg.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        switchText1.setOnClickListener(this);
        switchText2.setOnClickListener(this);
        switchText3.setOnClickListener(this);
        // Pulling down runs PullRefreshListener, which is given this fragment. Case 10 and
        // failureOperation both end the refresh indicator.
        scrollView.setOnRefreshListener(new PullRefreshListener(this));
    }

    /**
     * 处理消息
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Ends a pull-to-refresh without loading data.
            case 6:
                canRefresh = false;
                scrollView.onRefreshComplete();
                break;
            case 7:
                // Countdown tick for slot 1. Every 20 ticks one second is taken off, and the
                // minutes are shown as secondsLeft1 / 60, clamped at zero. For example, 125
                // seconds shows 02:05.
                tickCount1++;
                millisLeft1 -= 4;
                if (tickCount1 == 20) {
                    tickCount1 = 0;
                    secondsLeft1 = secondsLeft1 - 1;
                    canRefresh = true;
                }
                if (millisLeft1 <= 0) {
                    millisLeft1 = 99;
                }

                tvMin1.setText(String.format("%02d", Math.max(secondsLeft1, 0) / 60));
                if (millisLeft1 > 0 && millisLeft1 < 10) {
                    tvMillsec1.setText("0" + millisLeft1);
                } else if (millisLeft1 > 10) {
                    tvMillsec1.setText(millisLeft1 + "");
                }
                if (secondsLeft1 >= 0 && secondsLeft1 % 60 < 10) {
                    tvSec1.setText("0" + secondsLeft1 % 60);
                } else if (secondsLeft1 <= -1) {
                    stopTimer1();
                    tickCount1 = 0;
                    millisLeft1 = 99;
                    tvSec1.setText("00");
                    tvMillsec1.setText("00");
                    needsReload = true;
                    loadHome(true);
                } else {
                    tvSec1.setText("" + secondsLeft1 % 60);
                }
                break;

            case 8:
                // Same tick logic as case 7, for slot 2 and its own timer and fields.
                tickCount2++;
                millisLeft2 -= 4;
                if (tickCount2 == 20) {
                    tickCount2 = 0;
                    secondsLeft2 = secondsLeft2 - 1;
                    canRefresh = true;
                }
                if (millisLeft2 <= 0) {
                    millisLeft2 = 99;
                }
                tvMin2.setText(String.format("%02d", Math.max(secondsLeft2, 0) / 60));
                if (millisLeft2 > 0 && millisLeft2 < 10) {
                    tvMillsec2.setText("0" + millisLeft2);
                } else if (millisLeft2 > 10) {
                    tvMillsec2.setText(millisLeft2 + "");
                }
                if (secondsLeft2 >= 0 && secondsLeft2 % 60 < 10) {
                    tvSec2.setText("0" + secondsLeft2 % 60);
                } else if (secondsLeft2 <= -1) {
                    stopTimer2();
                    tickCount2 = 0;
                    millisLeft2 = 99;
                    tvSec2.setText("00");
                    tvMillsec2.setText("00");
                    needsReload = true;
                    loadHome(true);
                } else {
                    tvSec2.setText("" + secondsLeft2 % 60);
                }
                break;

            case 10:
                // The old lists are cleared before the new reply is read, because resetHome clears
                // the list objects that the fields still point to.
                if (needsReload) {// 选择城市或定时刷新时重置界面
                    resetHome();
                }
                homeData = (HomeData) msg.obj;
                if (homeData != null) {
                    bannerImages = homeData.getImageList();
                    newItems = homeData.getNewList();
                    winnerList = homeData.getWinningList(); // 获奖列表
                    executeList = homeData.getExecuteProduct(); // 开奖中
                    willProductList = homeData.getWillProduct(); // 即将开奖
                    serverTime = homeData.getNowTime();
                    bannerList = homeData.getBannerList();
                    loadTime = System.currentTimeMillis(); // 获取时间
                    // Posting the layout message rather than binding directly means the slots are
                    // bound after the lists and times above are all set.
                    dispatchSlotMessage(); // 分发消息，处理消息次序保证
                }
                // The extra image appears only when the first banner entry has a non-empty type
                // id. That id is saved under DESICTYPEID and is later sent by the img_desic click.
                if (bannerList == null || bannerList.size() == 0) {
                    descImg.setVisibility(View.GONE);
                } else {
                    if (bannerList.get(0).getTypeId() == null || bannerList.get(0).getTypeId().isEmpty()) {
                        descImg.setVisibility(View.GONE);
                    } else {
                        descImg.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(bannerList.get(0).getImg(), descImg,
                                getDisplayImageOptions2(R.drawable.desic_define));
                        AppPreferences.getInstance(getActivity()).save("DESICTYPEID", bannerList.get(0).getTypeId());
                    }
                }
                // Restarts the winner rotation from the first three entries, so each new list
                // starts at its top.
                if (winnerList.size() > 0) {
                    switchIndex1 = 0;
                    switchIndex2 = 1;
                    switchIndex3 = 2;
                    handler.sendEmptyMessage(205);
                }
                if (bannerImages.size() > 0 && getActivity() != null) {
                    setupBanner();
                }
                // Appends the grid of new items, laid out two per row. resetHome removes the old
                // rows first when a reload was requested.
                addView(newItems);
                closeProgressDialog();
                canRefresh = true;
                scrollView.onRefreshComplete();
                break;

            case 11:
                // Reply to loadProductDetail or getProductId: opens the product page with the id
                // and type from the loaded details.
                prizeData = (FirstImage) msg.obj;
                Intent intent = new Intent();
                intent.putExtra("productId", prizeData.getProductId());
                intent.putExtra("productTypeId", prizeData.getType());
                intent.setClass(getActivity(), ProductDetailsActivity.class);
                startActivity(intent);
                closeProgressDialog();
                break;

            case 12:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), MessageDetailActivity.class);
                intent1.putExtra("NOTICE_OBJ", (MessageObj) msg.obj);
                startActivity(intent1);
                closeProgressDialog();
                break;

            case 20:
                // Sent when the city list changes. It reloads with the progress flag on, and
                // TimerReceiver has already set needsReload.
                loadHome(true);
                break;

            case 100:
                // Advances the banner by one page. BannerPageListener maps the new position back
                // onto the image list with a modulo.
                bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                break;

            case 101:
                // Repeats the winner rotation only while there are winners to show.
                if (winnerList != null && winnerList.size() > 0) {
                    handler.sendEmptyMessage(205);
                }
                break;

            case 202:
                // Two running draws: both slots show countdowns and start their timers.
                setSlotVisibility(false, false, true, true);
                bindExecuteSlot1(productImg1, executeList, 0);
                bindExecuteSlot2(productImg2, executeList, 1);
                break;

            case 203:
                // One running draw: slot 1 counts down, and slot 2 shows the second upcoming
                // product, at index 1.
                refreshState = 1;
                setSlotVisibility(false, true, true, false);
                bindExecuteSlot1(productImg1, executeList, 0);
                bindWillProduct(productImg2, firstQishu2, firstCishu2, willProductList, 1);
                break;

            case 204:
                // No running draw: both slots show upcoming products with their period and
                // remaining count.
                refreshState = 0;
                setSlotVisibility(true, true, false, false);
                bindWillProduct(productImg1, firstQishu1, firstCishu1, willProductList, 0);
                bindWillProduct(productImg2, firstQishu2, firstCishu2, willProductList, 1);
                break;

            case 205:
                // Steps each line to its next entry. An index equal to the list size is pulled
                // back, and the modulo keeps all three indices within range. With five winners, a
                // display of 0, 1, 2 is followed by 1, 2, 3. The shown senders post this only for
                // a non-empty list, which the modulo needs.
                prizeInfoLayout.setVisibility(View.VISIBLE);
                switchText1.next();
                switchText2.next();
                switchText3.next();
                int count1 = winnerList.size();
                if (switchIndex3 == count1) {
                    switchIndex3 = 0;
                    switchIndex2 = 1;
                }
                if (switchIndex2 == count1) {
                    switchIndex2 = 0;
                    switchIndex3 = 1;
                }
                if (switchIndex1 == count1) {
                    switchIndex1 = 0;
                    switchIndex2 = 1;
                    switchIndex3 = 2;
                }
                switchIndex1 %= count1;
                switchIndex2 %= count1;
                switchIndex3 %= count1;
                bindWinnerText(switchText1, winnerList, switchIndex1);
                bindWinnerText(switchText2, winnerList, switchIndex2);
                bindWinnerText(switchText3, winnerList, switchIndex3);
                switchIndex1++;
                switchIndex2++;
                switchIndex3++;

                break;

            case 206:
                Log.i("devtest", "Result==看看我收到么206------------");
                // Redraws only the slots whose countdown is not running, so a slot with a live
                // timer keeps its countdown views.
                if (secondsLeft1 <= 0) {
                    bindWillProduct(productImg1, firstQishu1, firstCishu1, willProductList, 0);
                }
                if (secondsLeft2 <= 0) {
                    bindWillProduct(productImg2, firstQishu2, firstCishu2, willProductList, 1);
                }
                break;

            case 207:
                // Reloads without the progress flag. Once the counter has passed 2, further
                // broadcasts are ignored until a layout message (203 or 204) resets it. Starting
                // from 0, broadcasts bring it to 1, 2 and 3, and only the first two reload.
                if (refreshState <= 2) {
                    loadHome(false);
                }
                break;

            case 208:
                // clickedIndex holds the advanced rotation index, so subtracting one gives the
                // winner that was tapped.
                int index = clickedIndex - 1;
                Intent intent3 = new Intent();
                intent3.putExtra("productId", winnerList.get(index).getProductId());
                intent3.putExtra("productTypeId", winnerList.get(index).getProductTypeId());
                intent3.putExtra("flag", winnerList.get(index).getFlag());

                // These extras come from the prize fields held on this fragment rather than from
                // the winner entry.
                intent3.putExtra("prizeStatus", prizeStatus);
                intent3.putExtra("prizeId",winnerList.get(index).getPrzId());
                intent3.putExtra("courierNumber", courierNumber);
                intent3.putExtra("courierType", courierType);
                intent3.putExtra("ticket", ticket);
                intent3.putExtra("MYPRIZE_IMG", "http://" + AppUtils.getImgBaseUrl(getActivity())+ winnerList.get(index).getTitleImg());
                intent3.setClass(getActivity(), PrizeDetailActivity1.class);
                startActivity(intent3);
                closeProgressDialog();
                break;

            case 201:
                closeProgressDialog();
                Intent intent4 = new Intent();
                // Opens the product page of the tapped winner, using the same index offset as case
                // 208.
                intent4.putExtra("productId", winnerList.get(clickedIndex - 1).getProductId());
                intent4.putExtra("productTypeId", winnerList.get(clickedIndex - 1).getProductTypeId());
                intent4.setClass(getActivity(), ProductDetailsActivity.class);
                startActivity(intent4);
                break;
        }
    }

    /**
     * 去掉空格
     *
     * @param str
     * @return
     */
    private String trimSpaces(String str) {
        // Removes every space, including inner ones, but only when the string starts or ends with
        // a space. For example, " ab c" becomes "abc", while "a b" is returned unchanged.
        if (str.startsWith(" ") || str.endsWith(" ")) {
            str = str.replace(" ", "");
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relayout_imageview_city:
                // Shows the up arrow while the area picker is open. onResume puts the down arrow
                // back.
                cityArrowUp.setVisibility(View.VISIBLE);
                cityArrowDown.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setClass(getActivity(), AreaChangeActivity.class);
                startActivity(intent);
                break;

            case R.id.first_switch:
                // Each switch passes its current, already advanced index. onWinnerClick subtracts
                // one to find the entry on screen.
                onWinnerClick(winnerList, switchIndex1);
                break;

            case R.id.first_switch2:
                onWinnerClick(winnerList, switchIndex2);
                break;

            case R.id.first_switch3:
                onWinnerClick(winnerList, switchIndex3);
                break;

            case R.id.product_img1:
                // Slot 1 shows a running draw whenever the execute list has at least one item, so
                // the click follows the same rule to choose which page to open.
                if (executeList != null && executeList.size() > 0) {
                    openExecuteProduct(executeList, 0);
                } else {
                    openWillProduct(willProductList, 0);
                }
                break;

            case R.id.product_img2:
                // Slot 2 is a running draw only when there are two; with one, slot 2 shows
                // upcoming product 1, as in case 203.
                if (executeList != null && executeList.size() > 1) {
                    openExecuteProduct(executeList, 1);
                } else {
                    openWillProduct(willProductList, 1);
                }
                break;

            case R.id.img_desic:
                Intent intent1 = new Intent();
                // Broadcasts the first banner's type id to whatever listens for DISICINTENT.
                intent1.putExtra("typeId", bannerList.get(0).getTypeId());
                intent1.setAction("DISICINTENT");
                getActivity().sendBroadcast(intent1);
                break;
        }
    }

    /**
     * 重置布局
     */
    private void resetHome() {
        needsReload = false;
        canRefresh = true;
        if (bannerImages != null) {
            // The lists are cleared in place, so anything still holding these list objects sees
            // them empty.
            bannerImages.clear();
        }
        if (newItems != null) {
            newItems.clear();
        }
        if (winnerList != null) {
            winnerList.clear();
            switchIndex1 = 0;
            switchIndex1 = 1;
            switchIndex1 = 2;
        }
        if (willProductList != null) {
            willProductList.clear();
        }
        // Removes the old grid rows, since addView only ever appends.
        newListLayout.removeAllViews();
        if (bannerController != null) {
            bannerController.stop();
            bannerController.stop2();
        }
        // Detaching the adapter drops the old pages before setupBanner attaches a new one.
        bannerPager.setAdapter(null);
    }

    /**
     * 新品点击处理事件，触发加载商品详情，成功加载通知本类处理跳转
     *
     */
    private class ProductClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Grid image ids start at 2 (row i gets ids 2i and 2i+1), so id - 2 is the index into
            // newItems. For example, row 2 has ids 4 and 5, which are items 2 and 3.
            int id = v.getId();
            int idx = id - 2;
            loadProductDetail(newItems.get(idx).getProductid());
        }
    }

    /**
     * 滑动监听
     *
     */
    private class BannerPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The pager position can run past the image count, so the modulo picks the dot. With 5
            // images, position 7 lights dot 2.
            int number = position % bannerImages.size();
            bannerController.changeColorVpgPoint(number);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 获取商品详情
     */
    private void loadProductDetail(String productId) {
        // The reply arrives with code 11 on this fragment's handler, and case 11 opens the product
        // page.
        new InfoPageTask(getActivity(), handler, 11, productId);
    }

    /**
     * Same lookup as loadProductDetail, but the reply goes to the caller's handler.
     */
    public void getProductId(String productId, Handler handler) {
        new InfoPageTask(getActivity(), handler, 11, productId);
    }

    /**
     * Loads a notice by title. The reply arrives with code 12 on the given handler, and case 12
     * opens it here.
     */
    public void getTitle(String title, Handler handler) {
        new NoticeTitleTask(getActivity(), handler, 12, title);
    }

    private void dispatchSlotMessage() {
        // Both images stay unclickable until setSlotVisibility runs for the chosen layout. If the
        // list sizes match no case below, the slots stay unclickable.
        productImg1.setClickable(false);
        productImg2.setClickable(false);
        // The base URL must be set before the binders run. They run only after the layout messages
        // posted below are handled.
        imgBaseUrl = "http://" + AppUtils.getImgBaseUrl(getActivity());

        // One running draw posts 203 and two post 202. With none, 204 is posted only when there
        // are at least two upcoming products.
        if (executeList != null && executeList.size() ==1) {
            handler.sendEmptyMessage(203);
        } else if (executeList != null && executeList.size() == 2) {
            handler.sendEmptyMessage(202);
        } else if (willProductList != null && willProductList.size() > 1) {
            handler.sendEmptyMessage(204);
        }
    }

    /**
     * 添加行方法
     */
    public void addView(List<NewItem> items) {
        if (getActivity() != null) {
            int count = items.size();
            // Rows are count divided by two, rounded up. For example, 5 items give 3 rows, and the
            // last row's second cell is blank.
            int rowNumer = count / 2 + (count % 2 == 0 ? 0 : 1); // 行数

            // An empty list adds no rows.
            if (count <= 0) {
                return;
            }
            for (int i = 1; i <= rowNumer; i++) // 总共几行
            {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, imageSize);
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                // A full row gets two loaded, clickable cells. In a half row the second cell gets
                // no image and no listener, since its index would be past the end of the list.
                if (i * 2 <= count) {
                    linearLayout.setGravity(Gravity.CENTER);
                    linearLayout.setWeightSum(2);
                    linearLayout.setLayoutParams(param);
                    linearLayout.addView(createNewItemImage(i, i * 2, true, true));
                    linearLayout.addView(createDivider());
                    linearLayout.addView(createNewItemImage(i, i * 2 + 1, true, true));
                } else {
                    linearLayout.setLayoutParams(param);
                    linearLayout.addView(createNewItemImage(i, i * 2, true, true));
                    linearLayout.addView(createDivider());
                    linearLayout.addView(createNewItemImage(i, i * 2 + 1, false, false));
                }
                // A one-pixel horizontal line is placed under each row.
                View divider = new View(getActivity());
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
                divider.setBackgroundColor(getActivity().getResources().getColor(R.color.lines_color_first));
                newListLayout.addView(linearLayout);
                newListLayout.addView(divider);
            }
        }
    }

    /**
     * 新品图片
     *
     * @param row
     * @param port
     * @param visible
     * @param clickable
     * @return
     */
    private ImageView createNewItemImage(int row, int port, boolean visible, boolean clickable) {
        // The view id is the port, and ProductClickListener reverses the same offset of 2.
        int idx = port - 2;
        ImageView img = new ImageView(getActivity());
        LinearLayout.LayoutParams ips = new LinearLayout.LayoutParams(imageSize, imageSize);
        ips.weight = 1f;
        img.setLayoutParams(ips);
        img.setPadding(2, 2, 2, 2);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setId(port);
        // An image is loaded only for clickable, visible cells. The blank cell of a half row skips
        // both the listener and the load.
        if (clickable) {
            img.setOnClickListener(productClickListener);
            if (visible) {
                ImageLoader.getInstance().displayImage(imgBaseUrl + newItems.get(idx).getImge(), img,
                        getDisplayImageOptions2(R.drawable.first_tuijian));
            }
        }
        return img;
    }

    /**
     * 创建控件
     *
     */
    private View createDivider() {
        View divider = new View(getActivity());
        // One pixel wide with weight 0, so the two cells of weight 1 share the rest of the row
        // equally.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(1, imageSize);
        param.weight = 0f;
        divider.setLayoutParams(param);
        divider.setBackgroundColor(getActivity().getResources().getColor(R.color.lines_color_first));
        return divider;
    }

    @Override
    public void failureOperation(Object ro) {
        super.failureOperation(ro);
        // Clears the reload state and ends the refresh indicator, so a later broadcast or pull can
        // try again.
        needsReload = false;
        canRefresh = true;
        scrollView.onRefreshComplete();
    }

    /**
     * 停止定时器
     */
    private void stopTimer1() {
        if (timer1 != null) {
            // A cancelled java.util.Timer cannot schedule again. Nulling it makes the next start
            // build a new Timer.
            timer1.cancel();
            timer1.purge();
            timer1 = null;
        }
    }

    private void stopTimer2() {
        if (timer2 != null) {
            timer2.cancel();
            timer2.purge();
            timer2 = null;
        }
    }

    private void startTimer1() {
        timer1 = null;
        // The first tick fires after 50 ms and then every 50 ms. The old timer is not cancelled
        // here, so bindExecuteSlot1 calls stopTimer1 first.
        timer1 = new Timer();
        timer1.schedule(new DelayedMessageTask7(this), 50, 50);
    }

    private void startTimer2() {
        timer2 = null;
        timer2 = new Timer();
        // Same 50 ms schedule for slot 2. bindExecuteSlot2 stops any previous timer first.
        timer2.schedule(new DelayedMessageTask8(this), 50, 50);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so no countdown message is handled after the fragment is destroyed.
        stopTimer1();
        stopTimer2();
        if (timeReceiver != null) {
            getActivity().unregisterReceiver(timeReceiver);
        }
    }

    /**
     * 广播类型
     *
     */
    private class TimerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast marks the page for a reset, so the next home reply clears the old
            // rows and lists.
            needsReload = true;
            canRefresh = true;
            if (intent.getAction().equals("UPDATE_CITYLIST_DATE")) {
                handler.sendEmptyMessage(20);
            }

            if ("refresh_traveList_receiver_TIME".equals(intent.getAction())) {
                // Counts timed refreshes. Case 207 reloads only while the count is at most 2.
                refreshState++;
                handler.sendEmptyMessage(207);
            }
        }
    }

    /**
     * 获取奖品编号
     *
     * @param userId
     * @param prizeId
     */
    private void requestPrizeDetail(String userId, String prizeId) {
        // Sends a GET with the common headers, with the winner's user id and prize id as path
        // segments. PrizeQueryCallback2 receives the response along with this fragment.
        Header[] header = CommonHeaders.getHeader(getActivity());
        String url = "http://app.example:80/GoYeahClient/client/prize/details" + "/" + userId + "/" + prizeId;
        httpClient.get(url, header, null, new PrizeQueryCallback2(this));
    }

    /**
     * 限定字符串颜色
     *
     * @param str
     * @return
     */
    private SpannableString highlightRemain(String str) {
        // Colours from index 1 up to two characters before the end. For "剩63人次" (length 5), the
        // span [1, 3) covers exactly "63", because the suffix is always two characters.
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(214, 74, 115)), 1, str.length() - 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 点击事件
     *
     * @param willProductList
     */
    private void openWillProduct(List<WillProductItem> willProductList, int number) {
        if (willProductList != null) {
            // Records which slot was opened, so onResume can write the returned purchase count
            // into the matching entry.
            if (number == 0) {
                openedFirst = true;
                openedSecond = false;
            } else {
                openedFirst = false;
                openedSecond = true;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), ProductDetailsActivity.class);
            intent.putExtra("productId", willProductList.get(number).getId());
            intent.putExtra("productTypeId", willProductList.get(number).getProductType());
            startActivity(intent);
        }
    }

    /**
     * 进入进行中的商品详情
     *
     * @param executeList
     * @param number
     */
    private void openExecuteProduct(List<ExecuteProduct> executeList, int number) {
        if (executeList != null) {
            Intent intent1 = new Intent();
            intent1.setClass(getActivity(), ProductDetailsActivity.class);
            intent1.putExtra("productId", executeList.get(number).getProductId());
            intent1.putExtra("productTypeId", executeList.get(number).getProductTypeId());
            startActivity(intent1);
        }
    }

    /**
     * 即将开奖商品的图片展示
     *
     * @param willProductList
     * @param number
     */
    private void bindWillProduct(ImageView productImg, FontTextView qishu, FontTextView cishu,
                                 List<WillProductItem> willProductList, int number) {
        // The remaining count is price minus total sales. For example, a price of 100 with 37 sold
        // shows "剩63人次".
        ImageLoader.getInstance().displayImage(imgBaseUrl + "/" + willProductList.get(number).getTitleImg(), productImg,
                getDisplayImageOptions2(R.drawable.first_tuijian));
        qishu.setText(willProductList.get(number).getPeriodical() + "期");
        qishu.setMovementMethod(ScrollingMovementMethod.getInstance());
        cishu.setText(highlightRemain("剩" + (willProductList.get(number).getPrice() - willProductList.get(number)
                .getTotalSales()) + "人次"));
    }

    /**
     * 第1张开奖中的图片
     *
     * @param executeList
     * @param number
     */
    private void bindExecuteSlot1(ImageView productImg1, List<ExecuteProduct> executeList, int number) {
        // Stops any running slot-1 timer before rebinding, so two timers never tick the same
        // fields.
        stopTimer1();
        ImageLoader.getInstance().displayImage(imgBaseUrl + "/" + executeList.get(number).getTitleImg(), productImg1,
                getDisplayImageOptions2(R.drawable.first_tuijian));
        pageTime1 = System.currentTimeMillis();
        // Time left is the server-side gap minus local time since the reply. For example, a draw
        // 120,000 ms after server time, bound 300 ms after loading, leaves 119,700 ms.
        long timediff1 = (executeList.get(number).getOpenPrizeTime() - serverTime) - (pageTime1 - loadTime);
        if (timediff1 > 0) {
            // The whole gap is kept in seconds; the ticks show it as minutes and seconds. For
            // example, 104,700 ms gives 104 seconds, shown as 01:44. If the gap is zero or less,
            // no timer starts and the slot keeps the timer stopped above.
            long milliSecond1 = timediff1;
            secondsLeft1 = (int) (milliSecond1 / 1000);
            startTimer1();
        }
    }

    /**
     * 第2张开奖中的图片
     *
     * @param executeList
     * @param number
     */
    private void bindExecuteSlot2(ImageView productImg2, List<ExecuteProduct> executeList, int number) {
        stopTimer2();
        ImageLoader.getInstance().displayImage(imgBaseUrl + "/" + executeList.get(number).getTitleImg(), productImg2,
                getDisplayImageOptions2(R.drawable.first_tuijian));
        pageTime2 = System.currentTimeMillis();
        // Same calculation as slot 1. With no time left, no timer starts for slot 2.
        long timediff2 = (executeList.get(number).getOpenPrizeTime() - serverTime) - (pageTime2 - loadTime);
        if (timediff2 > 0) {
            long milliSecond3 = timediff2;
            secondsLeft2 = (int) (milliSecond3 / 1000);
            startTimer2();
        }
    }

    /**
     * 设置不同状态的显示
     */
    private void setSlotVisibility(boolean qishu1, boolean qishu2, boolean daoGone1, boolean daoGone2) {
        // Makes both images clickable again after dispatchSlotMessage disabled them, and resets
        // them to the placeholder until the loader fills them.
        productImg1.setClickable(true);
        productImg2.setClickable(true);
        productImg1.setImageResource(R.drawable.first_tuijian);
        productImg2.setImageResource(R.drawable.first_tuijian);
        if (qishu1) {
            qishuLayout1.setVisibility(View.VISIBLE);
        } else {
            qishuLayout1.setVisibility(View.GONE);
        }
        if (qishu2) {
            qishuLayout2.setVisibility(View.VISIBLE);
        } else {
            qishuLayout2.setVisibility(View.GONE);
        }
        if (daoGone1) {
            countdownLayout1.setVisibility(View.VISIBLE);
        } else {
            countdownLayout1.setVisibility(View.GONE);
        }
        if (daoGone2) {
            countdownLayout2.setVisibility(View.VISIBLE);
        } else {
            countdownLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * 获奖列表数据
     */
    private void bindWinnerText(AutoTextView t, List<WinningItem> winnerLists, int number) {
        if (winnerLists != null) {
            // Builds one winner line as "name(area)获得[period期]title", with spaces removed from the
            // name by trimSpaces.
            String qishu1 = winnerLists.get(number).getPeriodical() + "";
            String name1 = winnerLists.get(number).getPlayerName();
            String province1 = winnerLists.get(number).getPlayerArea();
            String title = winnerLists.get(number).getTitle();
            t.setText(trimSpaces(name1) + "(" + province1 + ")" + "获得" + "[" + qishu1 + "期]" + title);
        }
    }

    /**
     * 点击
     *
     */
    private void onWinnerClick(List<WinningItem> winnerList, int number) {
        if (winnerList != null) {
            // The index passed in is one past the displayed entry, because case 205 advances the
            // indices after binding.
            WinningItem item = winnerList.get(number - 1);
            String playerId = item.getPlayerId();//中奖用户Id
            String przId = item.getPrzId();//奖品Id

            // Opens the product page unless the winner is the saved USER_ID and the entry has a
            // prize id. In that case the prize details are requested first.
            if (!playerId.equals(AppPreferences.getInstance(getActivity()).getString("USER_ID")) || (przId == null || przId.isEmpty())) {
                Intent intent = new Intent();
                intent.putExtra("productId", item.getProductId());
                intent.putExtra("productTypeId", item.getProductTypeId());
                intent.setClass(getActivity(), ProductDetailsActivity.class);
                startActivity(intent);
            } else {// 获奖人是本人
                pendingAction = 208;
                // Keeps the advanced index for the handler cases that read the tapped winner back
                // at clickedIndex - 1.
                clickedIndex = number;
                requestPrizeDetail(item.getPlayerId(), item.getPrzId());
            }
        }
    }
}
