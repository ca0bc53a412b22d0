/*
 * Runs when the welcome ad delay ends: it opens the next screen if the config has already loaded,
 * and otherwise sets adFinished for WelcomeConfigCallback.
 */
package com.velneria.goyeah.activity;

class WelcomeDelayRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeDelayRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //判断结束广告和加载结束哪个先执行
        if (activity.configLoaded) {
			activity.startNextActivity();
		} else {
			activity.adFinished = true;
		}

	}
}
