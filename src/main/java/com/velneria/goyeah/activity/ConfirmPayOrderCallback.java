/*
 * Handles the order-check response for ConfirmPayActivity, where the server returns a state and a
 * product state. Only state 3 with product state 1002 goes on to start a payment, built through
 * buildPayData and startPays from the subject, body, price, device and user held on the activity.
 * Other recognised outcomes end in sendResult with a message, and status 304 logs the user out.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.CodeGenerator;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmPayOrderCallback extends
		AjaxCallBack<Object> {

	private final ConfirmPayActivity activity;

	ConfirmPayOrderCallback(ConfirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, int strMsg, String msg) {
		super.onFailure(t, strMsg, msg);
		activity.handler.sendEmptyMessage(-1);

	}

	@Override
	public void onStart() {
		super.onStart();
		activity.showProgressDialog();
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		DebugLog.D("有订单后"+result.toString());
		try {
			RecordInfo record = JsonParser.getInstance().getBaseJsonParson(
					result.toString());
			if (record.count == 200) {
				// record.code holds a JSON object, and optInt returns 0 for a missing key, so an
				// absent state matches no branch and nothing is sent.
				JSONObject json = new JSONObject(record.code);
				int state = json.optInt("state");
				int productState = json.optInt("productState");//为1002时正常处理，其他需错误处理
				if (state == 1) {
					activity.sendResult(-1, "已支付");
				} else if (state == 2) {
					activity.sendResult(-1, "余额不足");
				} else if (state == 3) {
					// These three checks are separate ifs, not else-ifs, so a product state other
					// than 1002, 1003 or 1004 sends nothing.
					if (productState == 1003) {
						activity.sendResult(-1, "揭晓中，不可购买");
					} 
					if (productState == 1004) {
						activity.sendResult(-1, "本期已结束，不可购买");
					}
					if (productState == 1002) {//正常
						// The payment type given to buildPayData is 1 when wxIcon is selected and
						// 2 when zfbIcon is. If neither is selected, no payment starts.
						if (activity.wxIcon.isSelected()) {// 微信购买
							String StringFilter;
							if (activity.payMode == 1 || activity.payMode == 2) {
								StringFilter = CodeGenerator
										.StringFilter(activity.titles);
							} else {
								StringFilter = CodeGenerator
										.StringFilter(activity.product.title);
							}
							// totalPrice must parse as a float, and the parsed value is stored on
							// the activity before it is passed on.
							activity.price = Float
									.parseFloat(activity.totalPrice);
							// Example: a 20-character filtered title becomes its first 15
							// characters, while a title of exactly 16 characters is kept whole.
							String subject = (StringFilter.length() > 16) ? StringFilter
									.substring(0, 15) : StringFilter;
							activity.startPays(
									activity,
									activity.buildPayData(1, subject,
											activity.body, activity.price,
											activity.deviceId, activity.userId));
							
						} else if (activity.zfbIcon.isSelected()) {// 支付宝购买
								String StringFilter;
								if (activity.payMode == 1 || activity.payMode == 2) {
									StringFilter = CodeGenerator
											.StringFilter(activity.titles);
								} else {
									StringFilter = CodeGenerator
											.StringFilter(activity.product.title);
								}
								activity.price = Float
										.parseFloat(activity.totalPrice);
								String subject = (StringFilter.length() > 16) ? StringFilter
										.substring(0, 15) : StringFilter;
								activity.startPays(
										activity,
										activity.buildPayData(2, subject,
												activity.body, activity.price,
												activity.deviceId, activity.userId));
						}

					}
				}
			} else if (record.count == 304) {
				// Status 304 is treated as an expired login. The message is queued, the login
				// screen opened, the saved token and login flag cleared, the home tabs told to
				// close by broadcast, push stopped and this activity finished.
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1,
						activity.getResources().getString(R.string.login_again)));
				activity.startActivity(new Intent(activity, LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				JPushInterface.stopPush(activity);
				activity.finish();
			} else {
				activity.sendResult(-1, "获取数据失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.sendResult(-1, "获取数据失败");
		}

	}
	
	
}
