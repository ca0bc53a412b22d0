/*
 * Adds pull-to-refresh and load-more to a ListView, using a text-only header and footer.
 * onTouchEvent tracks how far the finger has moved vertically during one gesture and updates the
 * hints while the user pulls. On release it starts a refresh at the top, or a load-more at the
 * bottom, once the pull exceeds PULL_DISTANCE; the footer can also be tapped. pullRefreshing and
 * pullLoading stay set until the owner calls stopRefresh or stopLoadMore, which blocks repeated
 * callbacks in the meantime. All touch events still reach the ListView, so normal scrolling
 * continues.
 */
package com.velneria.goyeah.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velneria.goyeah.R;

/**
 * 下拉刷新、上拉加载更多的ListView. 头部占列表第0项，点击位置需减1.
 */
public class XListView extends ListView {

    /**
     * 刷新与加载更多的监听.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 同一个监听的另一个名字. */
    public interface XListViewListener extends IXListViewListener {
    }

    /**
     * Threshold in raw screen pixels, compared against the accumulated finger movement.
     */
    private static final int PULL_DISTANCE = 60;

    private IXListViewListener listener;
    private LinearLayout headerView;
    private TextView headerHint;
    private TextView headerTime;
    private LinearLayout footerView;
    private TextView footerHint;
    private boolean pullRefreshing;
    private boolean pullLoading;
    private boolean pullLoadEnable;
    /**
     * -1 marks that no move has been measured yet in the current gesture.
     */
    private float lastY = -1;
    /**
     * Net vertical movement since ACTION_DOWN: positive when pulled down, negative when pushed up.
     */
    private float pulled;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerTime = new TextView(context);
        headerTime.setVisibility(View.GONE);
        headerView.addView(headerHint);
        headerView.addView(headerTime);
        headerView.setVisibility(View.GONE);
        // The header sits inside a wrapper, so hiding headerView collapses it while the wrapper
        // stays as list item 0.
        LinearLayout headerBox = new LinearLayout(context);
        headerBox.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Registered as not selectable, so the row cannot be clicked, but it still shifts adapter
        // positions by one.
        addHeaderView(headerBox, null, false);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerHint = new TextView(context);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footerHint.setPadding(0, 20, 0, 20);
        footerView.addView(footerHint);
        // The footer hint stays hidden until setPullLoadEnable asks to show it.
        footerHint.setVisibility(View.GONE);
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps go through the same guards as the pull gesture, so a tap while loading or
                // disabled does nothing.
                startLoadMore();
            }
        });
        // getCount includes this footer and the header, so the last visible position equals
        // getCount() - 1 only once the footer row is reached.
        addFooterView(footerView, null, false);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        setPullLoadEnable(enable, enable);
    }

    /**
     * @param enable     是否可以加载更多
     * @param showFooter 是否显示底部"查看更多"
     */
    public void setPullLoadEnable(boolean enable, boolean showFooter) {
        pullLoadEnable = enable;
        if (!enable) {
            // Disabling also clears an unfinished load, so a later enable can start a new one.
            pullLoading = false;
        }
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footerHint.setVisibility(showFooter ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
        headerTime.setVisibility(View.VISIBLE);
    }

    /**
     * 自动刷新：显示头部并回调onRefresh.
     */
    public void aotuRefresh() {
        // Takes the same path as a released pull: it shows the header and calls onRefresh at once.
        startRefresh();
    }

    /**
     * 自动刷新结束.
     */
    public void aotuRefreshComplete() {
        stopRefresh();
    }

    public void stopRefresh() {
        // The owner must call this once refreshing finishes; until then, pulls at the top cannot
        // restart it.
        pullRefreshing = false;
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerView.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        // Likewise ends the loading state; until then, startLoadMore ignores every request.
        pullLoading = false;
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    private void startRefresh() {
        pullRefreshing = true;
        headerHint.setText(R.string.xlistview_header_hint_loading);
        headerView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Blocks loading while disabled and stops a second onLoadMore from firing before
        // stopLoadMore.
        if (!pullLoadEnable || pullLoading) {
            return;
        }
        pullLoading = true;
        footerHint.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            pulled = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            // A move with no preceding down starts measuring here, so its first delta is zero.
            if (lastY == -1) {
                lastY = ev.getRawY();
            }
            // Example: down at raw y 100, then moves to 130 and 175 make pulled 75, which is past
            // the 60 threshold, so the hint switches to ready.
            pulled += ev.getRawY() - lastY;
            lastY = ev.getRawY();
            if (!pullRefreshing && getFirstVisiblePosition() == 0 && pulled > 0) {
                headerView.setVisibility(View.VISIBLE);
                headerHint.setText(pulled > PULL_DISTANCE ? R.string.xlistview_header_hint_ready
                        : R.string.xlistview_header_hint_normal);
            } else if (pullLoadEnable && !pullLoading && getLastVisiblePosition() == getCount() - 1 && pulled < 0) {
                footerHint.setText(-pulled > PULL_DISTANCE ? R.string.xlistview_footer_hint_ready
                        : R.string.xlistview_footer_hint_normal);
            }
            break;
        // Every other action, including up and cancel, ends the measurement.
        default:
            lastY = -1;
            // pulled is checked against the threshold only here, at release, so sliding back under
            // it before lifting cancels the refresh.
            if (!pullRefreshing && getFirstVisiblePosition() == 0 && pulled > PULL_DISTANCE) {
                startRefresh();
            } else if (getLastVisiblePosition() == getCount() - 1 && -pulled > PULL_DISTANCE) {
                startLoadMore();
            } else if (!pullRefreshing) {
                headerView.setVisibility(View.GONE);
            }
            pulled = 0;
            break;
        }
        // Always passed on to the ListView, so scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }
}
