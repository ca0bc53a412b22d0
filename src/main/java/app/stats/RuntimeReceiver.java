/*
 * Maps screen-off to StatisticsManager.onUserLeaveHint() and user-present (unlock) to
 * StatisticsManager.onResume(). Screen-on alone does nothing, so timing resumes only after unlock.
 */
package app.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 记录应用运行时间：灭屏时保存暂停时间，解锁时保存恢复时间
 */
final class RuntimeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			StatisticsManager.onUserLeaveHint();
		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			StatisticsManager.onResume();
		}
	}
}
