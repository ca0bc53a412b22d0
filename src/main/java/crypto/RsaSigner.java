/*
 * Signs text with a Base64-encoded PKCS#8 RSA private key using SHA1WithRSA over the UTF-8 bytes,
 * and returns the signature Base64-encoded by Base64Codec.
 */
package crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	private static final String KEY_ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHM = "SHA1WithRSA";
	// 字符集
	private static final String CHARSET = "UTF-8";

	/**
	 * RSA签名
	 * @param content 待签名数据
	 * @param privateKey 私钥
	 * @return 签名值
	 */
	public static String sign(String content, String privateKey) {
		// Any failure (a key Base64Codec cannot decode, whose null makes the key spec constructor
		// throw, a bad key, or null content) is caught, printed and turned into a null return.
		// Whitespace inside the key string is accepted because decode strips it.
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64Codec.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			// 用指定算法产生签名对象Signature
			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHM);
			// 用私钥初始化签名对象
			signature.initSign(priKey);
			// 传入原文
			// 根据传入的字节数组更新所需的签名。
			signature.update(content.getBytes(CHARSET));
			// 计算签名的所有更新字节。
			byte[] signed = signature.sign();
			return Base64Codec.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
