/*
 * Keeps HTTP cookies across app restarts by copying a client's cookie jar into SharedPreferences
 * as Base64 text of a serialized MyCookieKeyValues, then copying it back into a client later. The
 * saveCookiesToNative overloads gather each cookie's name, value, path and domain and pass the
 * list to save. saveCookiesToHttp calls readOauth and adds each stored cookie to a client. Both
 * directions cast the client to AbstractHttpClient, so any other client type fails with
 * ClassCastException.
 */
package com.velneria.goyeah.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velneria.android.framework.http.LPHttpRequester;
import com.velneria.goyeah.model.CookieKeyValue;
import com.velneria.goyeah.model.MyCookieKeyValues;
import com.velneria.goyeah.model.SimpleCookie;

import org.apache.commons.codec.binary.Base64;

import net.tsz.afinal.FinalHttp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;

public class CookiePersistence {

	/**
	 * With a null context, save stores nothing and readOauth returns null.
	 */
	private Context context = null;

	public CookiePersistence(Context context) {
		this.context = context;
	}

	public void saveCookiesToHttp(FinalHttp finalHttp) {
		CookieStore cs = ((AbstractHttpClient) finalHttp.getHttpClient())
				.getCookieStore();
		if (cs != null) {
			DebugLog.D("" + cs.getCookies());
			MyCookieKeyValues myca = readOauth();
			// Stored cookies are added on top of what the client already holds; nothing is cleared
			// first.
			if (myca != null && myca.getCk() != null && myca.getCk().size() > 0) {
				for (int i = 0; i < myca.getCk().size(); i++) {
					// Only name, value, domain and path are restored, because those four fields
					// are all that saveCookiesToNative keeps.
					SimpleCookie sc = new SimpleCookie();
					sc.setName(myca.getCk().get(i).getName());
					sc.setValue(myca.getCk().get(i).getValue());
					sc.setDomain(myca.getCk().get(i).getDomain());
					sc.setPath(myca.getCk().get(i).getPath());
					cs.addCookie(sc);
				}
			}
		}
	}

	public void saveCookiesToNative(FinalHttp finalHttp) {
		List<Cookie> cookies = ((AbstractHttpClient) finalHttp.getHttpClient())
				.getCookieStore().getCookies();
		MyCookieKeyValues ckv = new MyCookieKeyValues();
		List<CookieKeyValue> ck = new ArrayList<CookieKeyValue>();
		// The saved list replaces the previous one entirely, and when there are no cookies an
		// empty list is stored.
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				ck.add(new CookieKeyValue(cookie.getName(), cookie.getValue(),
						cookie.getPath(), cookie.getDomain()));
			}
		}
		ckv.setCk(ck);
		save(ckv);
	}

	public void saveCookiesToNative(LPHttpRequester requester) {
		List<Cookie> cookies = ((AbstractHttpClient) requester
				.getHttpClient()).getCookieStore().getCookies();
		MyCookieKeyValues ckv = new MyCookieKeyValues();
		List<CookieKeyValue> ck = new ArrayList<CookieKeyValue>();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				ck.add(new CookieKeyValue(cookie.getName(), cookie.getValue(),
						cookie.getPath(), cookie.getDomain()));
			}
		}
		ckv.setCk(ck);
		save(ckv);
	}

	public void save(MyCookieKeyValues myca) {
		if (context != null) {
			try {
				SharedPreferences sp = this.context.getSharedPreferences(
						"base64", Context.MODE_PRIVATE);

				// 创建字节输出流
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// 创建对象输出流，并封装字节流
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				// 将对象写入字节流
				oos.writeObject(myca);
				// 将字节流编码成base64的字符窜
				String cookiesBase64 = new String(Base64.encodeBase64(baos
						.toByteArray()));
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(AppConfig.COOKIES_KEY, cookiesBase64);
				// commit writes synchronously and its boolean result is ignored. An IOException
				// during serialization skips the write and leaves the earlier saved value in
				// place.
				editor.commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public MyCookieKeyValues readOauth() {
		MyCookieKeyValues token = null;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("base64",
					Context.MODE_PRIVATE);

			String productBase64 = sp.getString(AppConfig.COOKIES_KEY, "");

			// 读取字节
			byte[] base64 = Base64.decodeBase64(productBase64.getBytes());

			// 封装到字节流
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			// Any failure, such as text that doesn't deserialize or an object that isn't a
			// MyCookieKeyValues, is swallowed and leaves token null.
			try {
				// 再次封装
				ObjectInputStream bis;
				bis = new ObjectInputStream(bais);
				// 读取对象
				token = (MyCookieKeyValues) bis.readObject();
			} catch (Exception e) {
			}
		}
		return token;
	}

}
