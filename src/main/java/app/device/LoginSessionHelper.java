/*
 * Watches system-dialog-close broadcasts while a login screen is shown and calls the callback when
 * the broadcast's reason extra is "homekey". start() registers the receiver on the activity and
 * release() unregisters it, so each start() needs a matching release(). release() does nothing
 * when no receiver is registered.
 */
package app.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 登录界面显示期间监听Home键，用户按Home离开登录界面时回调
 */
public final class LoginSessionHelper {

	public interface TrackerCallback {
		void onLoginEvent();
	}

	private final Activity activity;
	private TrackerCallback callback;
	private BroadcastReceiver receiver;

	public LoginSessionHelper(Activity activity) {
		this.activity = activity;
	}

	public void setCallback(TrackerCallback callback) {
		this.callback = callback;
	}

	public void start() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The callback is read when the broadcast arrives, so setCallback may come before
				// or after start().
				if ("homekey".equals(intent.getStringExtra("reason")) && callback != null) {
					callback.onLoginEvent();
				}
			}
		};
		activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	public void release() {
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
