/*
 * Supplies the system default proxy host and port from android.net.Proxy.
 */
package com.fentenix.openid.service.network;

import android.net.Proxy;

class DefaultProxyConfig extends Http.ProxyAddress {

	@Override
	public int getPort() {
		return Proxy.getDefaultPort();
	}

	@Override
	public String getHost() {
		return Proxy.getDefaultHost();
	}

}
