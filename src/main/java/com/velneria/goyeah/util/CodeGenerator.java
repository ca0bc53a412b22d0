/*
 * Builds random codes, either digits only or digits plus uppercase letters, and strips angle
 * brackets and slashes from text.
 */
package com.velneria.goyeah.util;

public class CodeGenerator {

	/**
	 * The Constant DIGITS.
	 */
	private static final char[] DIGITS = "1234567890".toCharArray();
	private static final char[] ALPHANUMERIC_CHARS = ("1234567890" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ")
			.toCharArray();

	public static String Code() {
		StringBuilder sb = new StringBuilder(8);
		// A new StringBuilder(8) has capacity 8, and appending up to that length does not grow it,
		// so the loop yields exactly eight digits.
		for (int i = 0; i < sb.capacity(); i++) {
			sb.append(DIGITS[Math.abs(org.apache.commons.lang.math.RandomUtils
					.nextInt(DIGITS.length))]);
		}
		return sb.toString();
	}

	/**
	 * Count sets the length: 0 returns an empty string, and a negative value throws from the
	 * StringBuilder constructor.
	 */
	public static String Code(int Count) {
		StringBuilder sb = new StringBuilder(Count);
		for (int i = 0; i < sb.capacity(); i++) {
			sb.append(ALPHANUMERIC_CHARS[Math.abs(org.apache.commons.lang.math.RandomUtils
					.nextInt(ALPHANUMERIC_CHARS.length))]);
		}
		return sb.toString();
	}

	
	/**
	 * For example, "a</b>" becomes "ab"; a null input throws NullPointerException.
	 */
	public static String StringFilter(String str) {
		return str.replace("<", "").replace(">", "").replace("/", "");
	}
}
