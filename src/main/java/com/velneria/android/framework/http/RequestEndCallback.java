/*
 * Package-private adapter whose end() calls onEnd() on the wrapped HttpCallback. LPHttpRequester
 * passes that callback in only after checking it is non-null.
 */
package com.velneria.android.framework.http;

class RequestEndCallback extends RequestCallback{
	final LPHttpRequester outer;
	private final HttpCallback callback;
	RequestEndCallback(LPHttpRequester outer, HttpCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}


	@Override
	public void end() {
		callback.onEnd();
	}

}
