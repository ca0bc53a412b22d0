/*
 * Cookie rebuilt from a saved name, value, domain and path so it can go back into an HttpClient
 * cookie store. Only those four values are kept; every other cookie property returns a fixed
 * value.
 */
package com.velneria.goyeah.model;

import java.util.Date;

import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;

/**
 * 从本地恢复的cookie(名称、值、域、路径), 放入HttpClient的CookieStore
 */
public class SimpleCookie implements Cookie, ClientCookie {

	private String name;
	private String value;
	private String domain;
	private String path;

	public SimpleCookie() {
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	@Override
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String getComment() {
		return null;
	}

	@Override
	public String getCommentURL() {
		return null;
	}

	/**
	 * No expiry date, persistent, and isExpired always false, so clearing expired cookies from a
	 * store never removes it.
	 */
	@Override
	public Date getExpiryDate() {
		return null;
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

	/**
	 * Null ports, not secure and version 0: the cookie has no port limit and is not restricted to
	 * secure connections.
	 */
	@Override
	public int[] getPorts() {
		return null;
	}

	@Override
	public boolean isSecure() {
		return false;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public boolean isExpired(Date date) {
		return false;
	}

	/**
	 * 恢复的cookie带着原来的domain/path属性, 这样它和服务器设置时一样匹配子域名
	 */
	@Override
	public String getAttribute(String name) {
		return ClientCookie.DOMAIN_ATTR.equals(name) ? domain : ClientCookie.PATH_ATTR.equals(name) ? path : null;
	}

	@Override
	public boolean containsAttribute(String name) {
		// True only for the domain and path attribute names, and only when that value is not null.
		return getAttribute(name) != null;
	}
}
