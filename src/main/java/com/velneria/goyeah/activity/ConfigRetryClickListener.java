/*
 * Retry button handler: each click asks the welcome activity to request the global config again.
 */
package com.velneria.goyeah.activity;

import android.view.View;

/**
 * 获取配置数据失败后的重新请求按钮。
 *
 */
class ConfigRetryClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    ConfigRetryClickListener(WelcomeActivity activity) {
        this.activity = activity;
	}

    @Override
    public void onClick(View v) {
		activity.requestConfig();
}
}
