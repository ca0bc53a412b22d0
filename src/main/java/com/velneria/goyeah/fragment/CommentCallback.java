/*
 * Handles the server reply to a comment request made from CommentFragment and turns it into
 * handler messages or fragment actions. onSuccess closes the progress dialog, parses the reply
 * text with JsonParser into a RecordInfo and branches on its count field, while onFailure closes
 * the dialog and sends message -1. The fragment's handler, messageWhat and commentId are the state
 * this callback writes.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.LoginActivity;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CommentCallback extends AjaxCallBack<Object> {
	final CommentFragment fragment;

	CommentCallback(CommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object t) {
		com.velneria.goyeah.util.DebugLog.D("评论数据成功" + t.toString());
		fragment.closeProgressDialog();
		RecordInfo resultVo;
		try {
			resultVo = JsonParser.getInstance().getBaseJsonParson(t.toString());
			// Count 200: code holds a JSON object whose id is stored in commentId before message 7
			// is posted, so the id is already in place when the message is handled.
			if (resultVo.count == 200) {
				JSONObject json = new JSONObject(resultVo.code);
				fragment.commentId = json.optString("id");
				fragment.messageWhat = 7;
				fragment.handler.sendEmptyMessage(fragment.messageWhat);
			} else if (resultVo.count == 201) {
				fragment.handler.sendMessage(com.velneria.goyeah.util.AppUtils.getMessageInfo(-1, fragment
						.getResources().getString(
								R.string.goyeah_request_failture)));
			} else if (resultVo.count == 300) {
				fragment.handler.sendMessage(com.velneria.goyeah.util.AppUtils.getMessageInfo(-1, fragment
						.getResources().getString(R.string.server_error)));
			}else if (resultVo.count == 304) {
				// Count 304 logs the user out: after the login_again message it opens
				// LoginActivity, clears USER_TOKEN and ISLOGIN, broadcasts FINISH_HOME_TAB, stops
				// JPush and finishes the host activity.
				fragment.handler.sendMessage(com.velneria.goyeah.util.AppUtils.getMessageInfo(-1, fragment
						.getResources().getString(
								R.string.login_again)));
				fragment.startActivity(new Intent(fragment.getActivity(),
						LoginActivity.class));
				AppPreferences.getInstance(fragment.getActivity()).save("USER_TOKEN", "");
				AppPreferences.getInstance(fragment.getActivity()).save(
						"ISLOGIN", false);
				Intent intent = new Intent("FINISH_HOME_TAB");
				fragment.getActivity().sendBroadcast(intent);
				JPushInterface.stopPush(fragment.getActivity());
				fragment.getActivity().finish();
		    }else if (resultVo.count == 306) {
				// Count 306 also sends 7, but leaves commentId and messageWhat as they were.
				fragment.handler.sendEmptyMessage(7);
			} else {
				// Any other count, like a JSONException below, ends in postResult with the failure
				// string.
				fragment.postResult(-1, fragment.getResources().getString(
						R.string.goyeah_request_failture));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.postResult(-1, fragment.getResources().getString(
					R.string.goyeah_request_failture));
		}
	}

	@Override
	public void onLoading(long count, long current) {
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		fragment.closeProgressDialog();
		fragment.handler.sendEmptyMessage(-1);
	}
}
