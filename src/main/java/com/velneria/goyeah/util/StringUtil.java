/*
 * Converts full-width text to half-width and keeps one TravelListObj in SharedPreferences by
 * Java-serializing it and storing the Base64 text. saveBy and readtjOAuth share the preference
 * file "base64" and the TRAVEL_TYPE_KEY entry, so each save overwrites the one before it and each
 * read returns the latest save.
 */
package com.velneria.goyeah.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.binary.Base64;

import android.content.Context;
import android.content.SharedPreferences;

import com.velneria.goyeah.model.TravelListObj;

/**
 * 字符串工具, 以及玩乐分类的本地保存
 */
public class StringUtil {

	private static final String TRAVEL_TYPE_KEY = "TRAVEL_TYPE_KEY";

	/**
	 * 全角转半角(全角空格和全角字符转成对应的半角字符)
	 */
	public static String toDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The single code 12288 maps to 32; continue skips the range check below for it.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Both bounds are exclusive: 65281 becomes 33 and 65374 becomes 126, while 65280 and
			// 65375 pass through unchanged.
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 保存玩乐分类(序列化后Base64存入"base64")
	 */
	public static void saveBy(Context context, TravelListObj obj) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// Closing flushes the stream's buffered data into baos; reading the bytes before this
			// step would give a truncated result.
			oos.close();
			String base64 = new String(Base64.encodeBase64(baos.toByteArray()));
			SharedPreferences sp = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
			// commit writes synchronously, so a readtjOAuth call right after sees the new value.
			sp.edit().putString(TRAVEL_TYPE_KEY, base64).commit();
		} catch (Exception e) {
			// A failure, such as an object graph that cannot be serialized, leaves the previously
			// stored value untouched.
			e.printStackTrace();
		}
	}

	/**
	 * 读取保存的玩乐分类, 没有时返回null
	 */
	public static TravelListObj readtjOAuth(Context context) {
		SharedPreferences sp = context.getSharedPreferences("base64", Context.MODE_PRIVATE);
		String base64 = sp.getString(TRAVEL_TYPE_KEY, "");
		// The empty default means nothing was ever saved.
		if (base64.length() == 0) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decodeBase64(base64
					.getBytes())));
			TravelListObj obj = (TravelListObj) ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			// Corrupt text, or a class that no longer matches the stored form, also ends in null.
			e.printStackTrace();
			return null;
		}
	}
}
