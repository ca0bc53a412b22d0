package task;

import android.content.Context;
import android.content.Intent;

import com.velneria.goyeah.ServerUrls;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 分享奖励：分享完成后领取积分（type "1" 分享应用或商品，"2" 晒奖品，prizeId 为奖品），
 * 领取后保存余额和积分，并广播 refresh_Balance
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
		if (prizeId != null) {
			params.put("prizeId", prizeId);
		}
		CookieFinalHttp http = new CookieFinalHttp(context);
		http.addHeader("ACCESS_TOKEN", AppPreferences.getInstance(context).getString("USER_TOKEN"));
		http.post(ServerUrls.SHARING_SCORES_URL, params, new RewardCallback(context));
	}

	static class RewardCallback extends AjaxCallBack<Object> {
		private final Context context;

		RewardCallback(Context context) {
			this.context = context;
		}

		@Override
		public void onSuccess(Object result) {
			try {
				RecordInfo record = JsonParser.getInstance().getBaseJsonParson(result.toString());
				if (record.count == 200) {
					JSONObject json = new JSONObject(record.code);
					int balance = json.optInt("balance");
					int scores = json.optInt("scores");
					AppPreferences.getInstance(context).save("USER_BALANCE", balance);
					AppPreferences.getInstance(context).save("USER_SCORES", scores);
					Intent intent = new Intent("refresh_Balance");
					intent.putExtra("balance", balance);
					intent.putExtra("sorce", scores);
					context.sendBroadcast(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
