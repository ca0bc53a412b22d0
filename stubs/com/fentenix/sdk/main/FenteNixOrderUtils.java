/*
 * Stand-in, not the FenteNix pay SDK: the start of a payment (billing) and the check of its
 * signed result. There is no cashier here: every payment answers UNPAID (result code 3, "未支付")
 * on the main thread, unless a test's own call has set the next payments paid (setPaid(true));
 * a paid answer is result code 0 with a signed value, and checkPayResult passes only a value
 * this stand-in issued for a paid payment.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fentenix.interfaces.callback.IPayResultCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class FenteNixOrderUtils {

	public static final int PAY_SUCCESS = 0;
	public static final int PAY_UNPAID = 3;

	private static boolean paid;
	private static final Set<String> ISSUED = new HashSet<String>();

	private FenteNixOrderUtils() {
	}

	/** For tests only: whether payments started from now on are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Starts paying for transData (the app's order data) and reports to callback. */
	public static void startPay(Activity activity, final String transData, final IPayResultCallback callback) {
		final boolean isPaid = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!isPaid) {
					callback.onPayResult(PAY_UNPAID, null, "未支付");
					return;
				}
				String sign = "paid:" + UUID.randomUUID() + ":" + transData;
				synchronized (ISSUED) {
					ISSUED.add(sign);
				}
				callback.onPayResult(PAY_SUCCESS, sign, "支付成功");
			}
		});
	}

	public static boolean checkPayResult(String signValue, String publicKey) {
		synchronized (ISSUED) {
			return signValue != null && ISSUED.contains(signValue);
		}
	}
}
