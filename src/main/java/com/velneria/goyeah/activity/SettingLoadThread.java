/*
 * Background thread that calls the activity's clearCache off the main thread once started.
 */
package com.velneria.goyeah.activity;

class SettingLoadThread extends Thread{
	
	final SettingActivity activity;
	
	SettingLoadThread(SettingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.clearCache();
	};
}
