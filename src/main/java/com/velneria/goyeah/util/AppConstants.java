/*
 * Gathers static constants for HTTP status checks, error codes, type flags, paging and a timeout,
 * plus a few string keys.
 */
package com.velneria.goyeah.util;

public final class AppConstants {

	public static final String APP_NAME = "goyeah";
	public static final String ACCESS_TOKEN_KEY = "ACCESS_TOKEN";
	public static final String PLATFORM_KEY = "PLATFORM";
	public static final String VERSION_KEY = "VERSION";
	/**
	 * 成功响应状态码
	 */
	public static final int HTTP_OK = 200;
	/**
	 * 201 is Created, and the 3xx values that follow are standard redirection codes.
	 */
	public static final int HTTP_CREATED = 201;
	public static final int HTTP_MULTIPLE_CHOICES = 300;
	public static final int HTTP_NOT_MODIFIED = 304;
	public static final int HTTP_USE_PROXY = 305;
	/**
	 * 异常响应编码
	 */

	public static final int ERROR_CODE_1002 = 1002;
	public static final int ERROR_CODE_1003 = 1003;
	public static final int ERROR_CODE_1004 = 1004;
	public static final int ERROR_CODE_1005 = 1005;
	public static final int ERROR_CODE_3001 = 3001;
	public static final int ERROR_CODE_3002 = 3002;
	public static final int ERROR_CODE_3003 = 3003;
	public static final int ERROR_CODE_3004 = 3004;
	public static final int ERROR_CODE_3005 = 3005;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int ZERO = 0;
	public static final int ONE = 1;

	/**
	 * 默认一页的数据大小
	 */
	public static final int PAGE_SIZE = 20;

	/**
	 * Two minutes: 2 × 60000 = 120000 ms. The type is a boxed Long, so == against another Long
	 * compares references, not values; use equals or unbox it.
	 */
	public static final Long TIMEOUT_MILLIS = 2 * 60000L;

}
