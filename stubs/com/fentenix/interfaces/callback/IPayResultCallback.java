/*
 * Stand-in, not the FenteNix pay SDK: the result of a payment started with
 * com.fentenix.sdk.main.FenteNixOrderUtils.startPay.
 */
package com.fentenix.interfaces.callback;

public interface IPayResultCallback {

	/** resultCode 0 = paid (signValue then carries the signed result), other codes = not paid. */
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
