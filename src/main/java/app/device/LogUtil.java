/*
 * Static wrappers over android.util.Log; String.valueOf turns a null message into "null" so Log
 * never gets null. e and error both log at error level.
 */
package app.device;

import android.util.Log;

/**
 * 日志输出
 */
public final class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
