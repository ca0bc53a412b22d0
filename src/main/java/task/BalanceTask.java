/*
 * Background thread that posts a share-reward claim for the stored user. It hands the reply to
 * OrderSyncThread.MoneyCallback, which saves the returned balance and scores and broadcasts
 * refresh_Balance. Calling start() runs run() off the calling thread.
 */
package task;

import android.content.Context;

import com.velneria.goyeah.ServerUrls;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.util.AppPreferences;

import net.tsz.afinal.http.AjaxParams;

/**
 * 分享奖励：分享完成后领取积分（type "1" 分享应用或商品，"2" 晒奖品，prizeId 为奖品），
 * 领取后同 OrderSyncThread 一样保存余额和积分，并广播 refresh_Balance
 */
public class BalanceTask extends Thread {
	private final Context context;
	private final String prizeId;
	private final String type;

	public BalanceTask(Context context, String prizeId, String type) {
		this.context = context;
		this.prizeId = prizeId;
		this.type = type;
	}

	@Override
	public void run() {
		AjaxParams params = new AjaxParams();
		params.put("playerId", AppPreferences.getInstance(context).getString("USER_ID"));
		params.put("type", type);
		// With no prize ID, the parameter is left out rather than sent empty.
		if (prizeId != null) {
			params.put("prizeId", prizeId);
		}
		CookieFinalHttp http = new CookieFinalHttp(context);
		// The stored user token goes in the ACCESS_TOKEN header, while the user ID travels as
		// playerId in the form.
		http.addHeader("ACCESS_TOKEN", AppPreferences.getInstance(context).getString("USER_TOKEN"));
		http.post(ServerUrls.SHARING_SCORES_URL, params, new OrderSyncThread.MoneyCallback(context));
	}
}
