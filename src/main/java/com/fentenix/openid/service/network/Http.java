/*
 * Groups the network access mode enum with a host/port proxy abstraction whose shared DEFAULT is a
 * DefaultProxyConfig.
 */
package com.fentenix.openid.service.network;

/**
 * 网络访问方式和代理地址
 */
public final class Http {

	/** Direct 直连，ViaProxy 经WAP代理，NeverTry 尚未确定 */
	public enum HttpProxyMode {
		Direct, ViaProxy, NeverTry
	}

	public static abstract class ProxyAddress {
		/** 系统默认代理 */
		public static final ProxyAddress DEFAULT = new DefaultProxyConfig();

		public abstract String getHost();

		public abstract int getPort();
	}
}
