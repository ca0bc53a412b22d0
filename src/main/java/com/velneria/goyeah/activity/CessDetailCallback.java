/*
 * Handles the reply to cancelling a prize transfer. On success it broadcasts the transfer id to
 * the transfer list and the prize id with status 3001 to the prize list, then toasts and closes
 * the screen. Other statuses only toast, except 304, which logs the user out. The progress dialog
 * is closed first on every path, including network failure.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 取消转让：成功以后从转让列表去掉这一条，更新我的奖品，关闭详情
 */
class CessDetailCallback extends AjaxCallBack<Object> {
	final CessDetailActivity activity;

	CessDetailCallback(CessDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		activity.closeProgressDialog();
		try {
			RecordInfo record = JsonParser.getInstance().getBaseJsonParson(obj.toString());
			if (record.count == 200) {
				Intent cessIntent = new Intent("UPDATE_CESSLIST_RECEIVER");
				// Each receiver finds its row by the id it is sent: trId for the transfer list,
				// pizId for the prize list.
				cessIntent.putExtra("trId", activity.cession.id);
				activity.sendBroadcast(cessIntent);
				Intent prizeIntent = new Intent("UPDATE_MYPRIZELIST_RECEIVER");
				prizeIntent.putExtra("pizId", activity.cession.pizId);
				prizeIntent.putExtra("prizeStatus", 3001);
				activity.sendBroadcast(prizeIntent);
				AppUtils.Tosi(activity, "已取消转让");
				activity.finish();
			} else if (record.count == 209) {
				// With 209 the screen stays open and only the toast is shown.
				AppUtils.Tosi(activity, "奖品已被购买");
			} else if (record.count == 304) {
				// This is the same logout sequence used by the other callbacks: a toast, the login
				// screen, a cleared token and flag, home tabs closed by broadcast, and push
				// stopped.
				AppUtils.Tosi(activity, activity.getResources().getString(R.string.login_again));
				activity.startActivity(new Intent(activity, LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(activity);
				activity.finish();
			} else {
				AppUtils.Tosi(activity, activity.getResources().getString(R.string.goyeah_request_failture));
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.Tosi(activity, activity.getResources().getString(R.string.goyeah_request_failture));
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.closeProgressDialog();
		AppUtils.Tosi(activity, activity.getResources().getString(R.string.goyeah_request_failture));
	}
}
