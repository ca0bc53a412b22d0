/*
 * Stand-in, not the Weibo SDK (its log helper, under the name the app uses).
 */
package weiboutil;

import android.util.Log;

public final class WeiboLog {

	private WeiboLog() {
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
