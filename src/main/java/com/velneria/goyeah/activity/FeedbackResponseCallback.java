/*
 * Shows a progress dialog while the feedback request runs and closes it on either outcome. Only
 * status 200 toasts thanks and finishes the screen. Any other status, a parse exception and a
 * network failure all end in the same request-failure toast.
 */
package com.velneria.goyeah.activity;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 反馈提交结果：成功提示后关闭页面，否则提示失败
 */
class FeedbackResponseCallback extends AjaxCallBack<Object> {
	final FeedBookActivity activity;

	FeedbackResponseCallback(FeedBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.showProgressDialog();
	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		activity.closeProgressDialog();
		try {
			RecordInfo record = JsonParser.getInstance().getBaseJsonParson(result.toString());
			if (record.count == 200) {
				AppUtils.Tosi(activity, "提交成功，感谢您的反馈");
				activity.finish();
				// Returning here skips the failure toast below, which every other success-path
				// outcome reaches.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppUtils.Tosi(activity, activity.getResources().getString(R.string.goyeah_request_failture));
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.closeProgressDialog();
		AppUtils.Tosi(activity, activity.getResources().getString(R.string.goyeah_request_failture));
	}
}
