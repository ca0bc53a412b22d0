/*
 * Stand-in, not the Weibo SDK: an error of a Weibo request or sign-in.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
