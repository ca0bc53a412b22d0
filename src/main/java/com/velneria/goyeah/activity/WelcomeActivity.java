/*
 * Splash screen that prepares the app and then leaves for the next screen. initView sets up the
 * image loader and storage directories and schedules WelcomeDelayRunnable after 2 seconds.
 * initData posts the config request with WelcomeConfigCallback and registers a push tag when a
 * token is stored. startNextActivity picks the main tab screen or the guide from saved flags, and
 * is guarded so only its first call navigates. The retry layout stays hidden unless shown
 * elsewhere, and its button reruns initData.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.TravelType;
import com.velneria.goyeah.util.AppConfig;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 项目名称：GoYeah
 * 功能描述：欢迎页面
 */
public class WelcomeActivity extends IBaseActivity {
    /**
     * 界面布局
     */
    RelativeLayout welcomeLayout;
    /**
     * 重刷配置按钮
     */
    private Button refreshButton;
    /**
     * 背景图片
     */
    ImageView mainImage;
    LoadingDialog splashView;
    /**
     * HttpClient
     */
    private CookieFinalHttp httpClient;
    /**
     * 获取配置信息URL
     */
    private String configUrl = "http://www.travelshop.example:80/GoYeahClient/config/info";
    /**
     * 旅游类型
     */
    List<TravelType> travelTypes = new ArrayList<TravelType>();

    boolean adFinished = false;
    boolean configLoaded = false;

    /**
     * Set by the first startNextActivity call so that later calls do nothing.
     */
    private boolean isNavigated;

    @Override
    public int getContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_relativlayout);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        mainImage = (ImageView) findViewById(R.id.imageView_main);

        // The retry layout is hidden until needed. Its button hides it again before retrying.
        welcomeLayout.setVisibility(View.GONE);
        // 初始化ImageLoad配置
        ImageLoader.getInstance().init(getImgConfig());
        createDirectories();
        // Schedules the splash delay of 2000 ms, to run on the main thread's looper.
        new Handler().postDelayed(new WelcomeDelayRunnable(this), 2000);
    }

    @Override
    public void initData() {
        httpClient = new CookieFinalHttp(this, false);
        requestConfig();
        // The value is read from the "USER_TOKEN" key despite the variable's name. The push tag is
        // its MD5 in lower case, so the raw token is not sent as the tag.
        String mobile = AppPreferences.getInstance(this.getApplicationContext()).getString("USER_TOKEN");
        if (!TextUtils.isEmpty(mobile)) {
            Set<String> tags = new HashSet<String>();
            tags.add(AppUtils.MD5(mobile).toLowerCase());
            JPushInterface.setTags(this.getApplicationContext(), tags, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> resultTags) {

                }

            });
        }
    }

    @Override
    public void initEvent() {
        refreshButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                welcomeLayout.setVisibility(View.GONE);
                // A retry repeats the whole of initData, including building a new HTTP client and
                // re-sending the push tag.
                initData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push resume errors are caught so the splash screen cannot crash on them. onPause does
        // not catch them.
        try {
            JPushInterface.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * 创建相关目录
     */
    private void createDirectories() {
        File dir = new File(AppConfig.GOYEAH_PATH);
        if (!dir.exists()) {
            // mkdir creates only one directory level, and its result is ignored, so a failure here
            // is silent.
            dir.mkdir();
        }
        File imgDir = new File(AppConfig.IMAGES_PATH);
        if (!imgDir.exists()) {
            imgDir.mkdir();
        }
    }

    /**
     * 请求配置
     */
    final void requestConfig() {
        httpClient.post(configUrl, new WelcomeConfigCallback(this));
    }

    /**
     * synchronized together with isNavigated, so that even if this is reached twice, only one next
     * screen is started and the activity finishes once.
     */
    synchronized final void startNextActivity() {
        if (!isNavigated) {
            // A logged-in user goes to the main tab in a new task. Otherwise a user who has
            // already seen the welcome flow goes to the main tab, and anyone else goes to the
            // guide.
            if (AppPreferences.getInstance(this).getBoolean("ISLOGIN")) {
                Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (AppPreferences.getInstance(this).getBoolean("ISWELCOME")) {
                startActivity(new Intent(this, MainTabActivity.class));
            } else {
                startActivity(new Intent(this, GuideActivity.class));
            }
            this.finish();
            isNavigated = true;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                // A non-empty server message is shown as is. A null or empty one falls back to the
                // generic request-failed text.
                String m = (String) msg.obj;
                if (m != null && m.length() > 0) {
                    AppUtils.Tosi(this, m);
                } else {
                    AppUtils.Tosi(this, getResources().getString(R.string.goyeah_request_failture));
                }
                break;
        }
    }
}
