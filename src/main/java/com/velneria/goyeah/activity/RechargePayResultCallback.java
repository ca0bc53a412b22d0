/*
 * Receives the payment SDK's result for RecharageActivity and reacts by code. Code 0 verifies the
 * signed result and, only if the check passes, shows a success toast and starts an
 * OrderSyncThread. Code 4 shows an order-placed toast. Any other code shows the SDK's resultInfo
 * and closes the progress dialog.
 */
package com.velneria.goyeah.activity;

import android.widget.Toast;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNixOrderUtils;
import com.velneria.goyeah.util.AppUtils;

import task.OrderSyncThread;

class RechargePayResultCallback implements IPayResultCallback {
    final RecharageActivity activity;

    RechargePayResultCallback(RecharageActivity activity) {
        this.activity = activity;
    }

    public void onPayResult(int resultCode, String signValue, String resultInfo) {
        switch(resultCode) {
            case 0:
                boolean flag = FenteNixOrderUtils.checkPayResult(signValue, "YOUR_FENTENIX_PUBLIC_KEY");

                // A failed check shows nothing, and the progress dialog stays open.
                if(flag) {
                    AppUtils.Tosi(this.activity, "充值成功");
                    (new OrderSyncThread(this.activity)).start();
                }
                break;
            case 4:
                AppUtils.Tosi(this.activity, "成功下单");
                break;
            default:
                Toast.makeText(this.activity, resultInfo, Toast.LENGTH_LONG).show();
                this.activity.closeProgressDialog();
        }

    }
}
