/*
 * Displays the installed app's version name, read from the package manager and prefixed with "V",
 * and closes when its back button is tapped. It sends no handler messages, so handleMessage is
 * empty.
 */
package com.velneria.goyeah.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.view.FontTextView;

/**
 * 项目名称：GoYeah
 * 功能描述：(版本信息界面)
 */
public class VersionInfoActivity extends IBaseActivity implements View.OnClickListener {
    private LinearLayout rootLayout;
    private ImageView backButton;
    private FontTextView versionText;

    @Override
    public int getContentView() {
        return R.layout.activity_version_info;
    }

    @Override
    public void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.linerversioninfo);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        backButton = (ImageView) this.findViewById(R.id.versionInfo_back);
        versionText = (FontTextView) this.findViewById(R.id.vNum);
        try {
            // Looking up this app's own package name should always succeed. If it throws, the text
            // view keeps its layout default.
            PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // For example, a versionName of "2.1.0" is displayed as "V2.1.0".
            versionText.setText("V" + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {}

    @Override
    public void initEvent() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.versionInfo_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void handleMessage(Message msg) {}
}
