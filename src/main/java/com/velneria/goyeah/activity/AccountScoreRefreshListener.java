/*
 * Drives paging for the owning AccountScoreActivity from a pull-to-refresh grid. A pull-down
 * resets the activity's page to 1 and sets request code 1, while a pull-up advances the page and
 * sets request code 2. Each pull then starts a ScoreListTask with the activity's handler and these
 * values.
 */
package com.velneria.goyeah.activity;

import android.widget.GridView;

import account.ScoreListTask;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AccountScoreRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

    final AccountScoreActivity activity;

    AccountScoreRefreshListener(AccountScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // 刷新请求数据
        activity.pageNo = 1;
        activity.requestCode = 1;
        new ScoreListTask(activity, activity.handler, activity.requestCode, activity.pageNo, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // 加载请求数据
        activity.pageNo++;
        activity.requestCode = 2;
        new ScoreListTask(activity, activity.handler, activity.requestCode, activity.pageNo, false);
    }

}
