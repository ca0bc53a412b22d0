/*
 * Builds a new SimpleDateFormat from the given pattern on every call.
 */
package com.fentenix.device;

import java.text.SimpleDateFormat;

public final class DateFormatter {

	public static SimpleDateFormat newDateFormat(String format) {
		return new SimpleDateFormat(format);
	}
}
