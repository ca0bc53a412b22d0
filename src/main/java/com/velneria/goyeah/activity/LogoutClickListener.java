/*
 * Dialog button handler that logs the user out: it clears stored preferences and push settings,
 * opens the login screen, resets the login values, broadcasts FINISH_HOME_TAB, stops push delivery
 * and finishes the settings screen.
 */
package com.velneria.goyeah.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.PushPreferences;

class LogoutClickListener implements OnClickListener{
	
	final SettingActivity activity;
	
	LogoutClickListener(SettingActivity activity) {
		this.activity = activity;
	};

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The saves below come after both clean calls, so whatever the cleans remove cannot undo
		// them.
		AppPreferences.getInstance(activity).CleanSharedKey();
		PushPreferences.getInstance(activity).CleanPlushSharedKey();
		Intent intent=new Intent();
		intent.putExtra("isLoginPage", 100);
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
		AppPreferences.getInstance(activity).save("ISWELCOME", true);
		AppPreferences.getInstance(activity).save("USER_TOKEN", "");
		AppPreferences.getInstance(activity).save("ISLOGIN", false);
		// Sent before finish() so receivers registered for FINISH_HOME_TAB hear it while this
		// screen is still alive.
		activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
		JPushInterface.stopPush(activity);
		activity.finish();		
	};
}
