/*
 * Sends debug messages to Logcat under the tag "goyeah", but only when DEBUG_ENABLED is true. It
 * starts false and nothing here sets it, so both methods drop every message.
 */
package com.velneria.goyeah.util;

import android.util.Log;

public class DebugLog {

	private static String TAG = "goyeah";
	// is debug enabled?
	private static boolean DEBUG_ENABLED = false;

	public static void D(String msg) {
		if(DEBUG_ENABLED){
			Log.d(TAG, msg);
		}
	}

	public static void debug(String msg) {
		if(DEBUG_ENABLED){
			Log.d(TAG, msg);
		}
	}
}
