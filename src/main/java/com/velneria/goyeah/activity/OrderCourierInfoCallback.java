/*
 * Handles a reply for OrderDetailActivity that carries a prize state, ticket, courier number,
 * courier type and a flag. The reply is parsed into a RecordInfo whose count picks the branch. On
 * 200 those fields are copied onto the activity and handler message 11 is posted. On 300 and 201,
 * message -1 is posted. On 304 the stored login is cleared and LoginActivity opens. Any other
 * count shows a request-failure message. Transport and JSON errors also end as message -1.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class OrderCourierInfoCallback extends AjaxCallBack<Object> {

	final OrderDetailActivity activity;

	OrderCourierInfoCallback(OrderDetailActivity paramOrderDetailActivity) {
		super();
		this.activity = paramOrderDetailActivity;
	}

	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		this.activity.handler.sendEmptyMessage(-1);
	}

	@Override
	public void onSuccess(Object paramObject) {
		super.onSuccess(paramObject);
		DebugLog.D("我的订单详情里是否自己中奖查询接口" + paramObject.toString());
		try {
			RecordInfo localRecordInfo = JsonParser.getInstance().getBaseJsonParson(paramObject.toString());
			if (localRecordInfo.count == 200) {
				// The payload sits as a JSON string in the record's code field. optInt and
				// optString give 0 or an empty string for missing keys, so a sparse payload still
				// reaches message 11.
				JSONObject localJSONObject = new JSONObject(localRecordInfo.code);

				this.activity.prizeStatus = localJSONObject.optInt("state");
				this.activity.ticket = localJSONObject.optString("ticket");
				this.activity.courierNumber = localJSONObject.optString("courierNumber");
				this.activity.courierType = localJSONObject.optString("courierType");
				this.activity.flag = localJSONObject.optInt("flag");
				this.activity.handler.sendEmptyMessage(11);
			} else if (localRecordInfo.count == 300) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						this.activity.getResources().getString(R.string.server_error)));
			} else if (localRecordInfo.count == 201) {
				// Count 201 posts a bare -1 with no text, unlike 300, which attaches the
				// server-error string.
				this.activity.handler.sendEmptyMessage(-1);
			} else if (localRecordInfo.count == 304) {
				this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1, this.activity.getResources()
						.getString(R.string.login_again)));
				this.activity.startActivity(new Intent(this.activity,
						LoginActivity.class));
				AppPreferences.getInstance(this.activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(this.activity).save("ISLOGIN", false);
				this.activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(this.activity);
				this.activity.finish();
			} else {
				// Unlisted counts go through showMessage instead of posting to the handler
				// directly.
				this.activity.showMessage(-1,
						this.activity.getResources().getString(R.string.goyeah_request_failture));
				return;
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			this.activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
					this.activity.getResources().getString(R.string.goyeah_request_failture)));
			return;
		}
	}
}
