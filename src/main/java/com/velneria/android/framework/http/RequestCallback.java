/*
 * Base end hook with an empty body; RequestEndCallback overrides it to notify an HttpCallback.
 */
package com.velneria.android.framework.http;

public class RequestCallback {
	public void end() {
	}
}
