package bg;

import java.security.MessageDigest;

/**
 * MD5摘要，结果为32位小写十六进制
 */
public final class Md5Utils {

	/**
	 * Masking with 0xff turns the signed byte into 0..255, and %02x pads it, so byte -1 becomes
	 * "ff" and 5 becomes "05". A null text ends in IllegalStateException.
	 */
	public static String md5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
