/*
 * Stand-in, not the Tencent open SDK: the listener of sign-in, user info and shares.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
