/*
 * Shows the user's orders as three swipeable pages (MyOrderFragment, MyOrderFragment2 and
 * MyOrderNoPayFragment) in a ViewPager, with three tab labels above it that highlight the chosen
 * tab and move the pager when clicked. initView builds the fragments and reads the ISCANYU extra.
 * initData then wraps the fragments in OrderPagerAdapter and, when the extra is true, opens on the
 * second page, so initView must run first. Leaving through the back key or click always sets
 * result code 10. Result codes 10 or 101 coming back from launched screens make all three
 * fragments reload.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.fragment.MyOrderFragment;
import com.velneria.goyeah.fragment.MyOrderFragment2;
import com.velneria.goyeah.fragment.MyOrderNoPayFragment;
import com.velneria.goyeah.view.FontTextView;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOderActivity extends IBaseActivity implements View.OnClickListener {

    FontTextView notYetTab;
    TextView notYetLine;
    FontTextView yetTab;
    TextView yetLine;
    FontTextView nonPaymentTab;
    TextView nonPaymentLine;
    private ViewPager orderPager;
    /**
     * Order matters here: index 0 is MyOrderFragment, 1 is MyOrderFragment2 and 2 is
     * MyOrderNoPayFragment. onActivityResult casts by these indexes, and onClick's page numbers
     * map to them.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Stays false when the launching Intent has no ISCANYU extra, so the pager then opens on page
     * 0.
     */
    private boolean isCanYu;
    private RelativeLayout rootLayout;

    @Override
    public int getContentView() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.relayoutmyorders);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.goyeah_bg));
        notYetTab = (FontTextView) findViewById(R.id.notyet);
        notYetLine = (TextView) findViewById(R.id.line_notyet);
        yetTab = (FontTextView) findViewById(R.id.yet);
        yetLine = (TextView) findViewById(R.id.line_yet);
        nonPaymentTab = (FontTextView) findViewById(R.id.non_payment);
        nonPaymentLine = (TextView) findViewById(R.id.line_nonpay);
        orderPager = (ViewPager) findViewById(R.id.myorder_vierpager);
        // The fragments are created once and kept in the list, so onActivityResult can reach the
        // same instances the pager shows.
        MyOrderFragment fragment = new MyOrderFragment();
        MyOrderFragment2 fragment2 = new MyOrderFragment2();
        MyOrderNoPayFragment fragment3 = new MyOrderNoPayFragment();
        fragments.add(fragment);
        fragments.add(fragment2);
        fragments.add(fragment3);
        notYetTab.setOnClickListener(this);
        yetTab.setOnClickListener(this);
        nonPaymentTab.setOnClickListener(this);
        // Read here, not in initData, because initData needs it set before it chooses the start
        // page.
        isCanYu = this.getIntent().getBooleanExtra("ISCANYU", false);
    }

    @Override
    public void initData() {
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);
        orderPager.setAdapter(adapter);
        if (isCanYu) {
            // Only the pager moves here. The tab colours and underlines keep the state they were
            // given in the layout.
            orderPager.setCurrentItem(1);
        }
    }

    /**
     * Returns result code 10 to whoever started this screen, the same code the back key sends.
     */
    public void click(View view) {
        setResult(10);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result must be set before finish() so that it reaches the caller.
            setResult(10);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initEvent() {
        orderPager.setOnPageChangeListener(new OrderPageChangeListener(this));
    }

    /**
     * Serves the pages straight from the activity's fragment list, without creating new fragments,
     * so page n is always fragments.get(n).
     */
    private class OrderPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private ArrayList<Fragment> fragmentList;

        public OrderPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {
            // The list passed in from initData is never null, so the null branches only guard
            // against an adapter built without a list. getCount then reports 0 pages and getItem
            // is not asked for any.
            if (fragmentList != null) {

                return fragmentList.get(arg0);
            }
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList != null ? fragmentList.size() : 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is also the code this screen returns itself, so a launched screen that finishes with
        // 10 or 101 makes every tab fetch fresh data. Each fragment gets its own fixed arguments.
        if (resultCode == 101 || resultCode == 10) {
            ((MyOrderFragment) fragments.get(0)).loadData(4);
            ((MyOrderFragment2) fragments.get(1)).loadData(2);
            ((MyOrderNoPayFragment) fragments.get(2)).loadData(3, 2);
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // All three cases follow one pattern: give the clicked tab the title colour and a visible
        // underline, reset the other two to the plain text colour with hidden underlines, then
        // show the matching page (0 for notyet, 1 for yet, 2 for non_payment).
        switch (v.getId()) {
            case R.id.notyet:
                notYetTab.setTextColor(getResources().getColor(R.color.goyeah_title_color));
                notYetLine.setVisibility(View.VISIBLE);
                yetTab.setTextColor(getResources().getColor(R.color.color_font_text));
                yetLine.setVisibility(View.GONE);
                nonPaymentTab.setTextColor(getResources().getColor(R.color.color_font_text));
                nonPaymentLine.setVisibility(View.GONE);
                orderPager.setCurrentItem(0);
                break;
            case R.id.yet:
                yetTab.setTextColor(getResources().getColor(R.color.goyeah_title_color));
                yetLine.setVisibility(View.VISIBLE);
                notYetTab.setTextColor(getResources().getColor(R.color.color_font_text));
                notYetLine.setVisibility(View.GONE);
                nonPaymentTab.setTextColor(getResources().getColor(R.color.color_font_text));
                nonPaymentLine.setVisibility(View.GONE);
                orderPager.setCurrentItem(1);
                break;
            case R.id.non_payment:
                nonPaymentTab.setTextColor(getResources().getColor(R.color.goyeah_title_color));
                nonPaymentLine.setVisibility(View.VISIBLE);
                notYetTab.setTextColor(getResources().getColor(R.color.color_font_text));
                notYetLine.setVisibility(View.GONE);
                yetTab.setTextColor(getResources().getColor(R.color.color_font_text));
                yetLine.setVisibility(View.GONE);
                orderPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

}
