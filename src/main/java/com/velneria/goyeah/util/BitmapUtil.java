/*
 * Base64-encodes text as UTF-8 for QR content; for example, "ab" becomes "YWI=".
 */
package com.velneria.goyeah.util;

import org.apache.commons.codec.binary.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 二维码内容的编码
 */
public class BitmapUtil {

	/**
	 * 把内容按 UTF-8 做 Base64 编码，放进二维码
	 */
	public static String encodeString(String content) {
		try {
			return new String(Base64.encodeBase64(content.getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 were unsupported, the raw text is returned unencoded.
			return content;
		}
	}
}
