/*
 * Background thread that requests the stored user's balance and scores. MoneyCallback, which
 * BalanceTask also uses, parses the reply, saves both numbers in AppPreferences and broadcasts
 * them under refresh_Balance.
 */
package task;

import android.content.Context;
import android.content.Intent;

import com.velneria.goyeah.ServerUrls;
import com.velneria.goyeah.http.CommonHeaders;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 同步账户余额和积分：查询以后存到偏好设置，并广播 refresh_Balance
 */
public class OrderSyncThread extends Thread {
	private final Context context;

	public OrderSyncThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		String userId = AppPreferences.getInstance(context).getString("USER_ID");
		// The user ID is appended straight to the URL path, and no query parameters are sent.
		new CookieFinalHttp(context).get(ServerUrls.PLAYER_QUERY_MONEY_URL + userId,
				CommonHeaders.getHeader(context), null, new MoneyCallback(context));
	}

	static class MoneyCallback extends AjaxCallBack<Object> {
		private final Context context;

		MoneyCallback(Context context) {
			this.context = context;
		}

		@Override
		public void onSuccess(Object result) {
			try {
				// Any exception here, such as an unparsable reply, is caught below, and nothing is
				// saved or broadcast.
				RecordInfo record = JsonParser.getInstance().getBaseJsonParson(result.toString());
				// Only a record.count of 200 is acted on; record.code is then read as a JSON
				// object.
				if (record.count == 200) {
					JSONObject json = new JSONObject(record.code);
					// optInt returns 0 when a key is missing.
					int balance = json.optInt("balance");
					int scores = json.optInt("scores");
					// Saved before the broadcast, so receivers that reread the preferences see the
					// new values.
					AppPreferences.getInstance(context).save("USER_BALANCE", balance);
					AppPreferences.getInstance(context).save("USER_SCORES", scores);
					Intent intent = new Intent("refresh_Balance");
					intent.putExtra("balance", balance);
					// Receivers must read the scores under the key "sorce".
					intent.putExtra("sorce", scores);
					context.sendBroadcast(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
