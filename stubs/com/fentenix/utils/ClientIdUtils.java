/*
 * Stand-in, not the FenteNix pay SDK: the client (access channel) id sent as "ACID" in its message
 * headers. No channel is configured here, so it is the SDK's default channel "999", the value
 * PayMessage.acId starts with and the OpenID SDK's headers send (RequestParams).
 */
package com.fentenix.utils;

public final class ClientIdUtils {

	private ClientIdUtils() {
	}

	public static String getClientId() {
		return "999";
	}
}
