/*
 * Handles the server reply to a like request made from CommentFragment. onSuccess closes the
 * progress dialog, parses the reply text with JsonParser into a RecordInfo and maps its count onto
 * a handler message, while onFailure closes the dialog and sends message -1. For the success
 * counts the message number is first stored in fragment.messageWhat, so the fragment keeps the
 * last result it was sent.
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

class LikeCallback extends AjaxCallBack<Object> {
	final CommentFragment fragment;

	LikeCallback(CommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object t) {
		com.velneria.goyeah.util.DebugLog.D("点赞" + t.toString());
		fragment.closeProgressDialog();
		RecordInfo resultVo;
		try {
			resultVo = JsonParser.getInstance().getBaseJsonParson(t.toString());

			// Counts 200, 222 and 223 map to messages 8, 11 and 9 respectively.
			if (resultVo.count == 200) {
				fragment.messageWhat = 8;
				fragment.handler.sendEmptyMessage(fragment.messageWhat);
			} else if (resultVo.count == 222) {
				fragment.messageWhat = 11;
				fragment.handler.sendEmptyMessage(fragment.messageWhat);
			} else if (resultVo.count == 223) {
				fragment.messageWhat = 9;
				fragment.handler.sendEmptyMessage(fragment.messageWhat);
			} else if (resultVo.count == 201) {
				// Counts 201 and 300 send message -1 carrying a text, either the failure or the
				// server-error string, built by AppUtils.getMessageInfo.
				fragment.handler.sendMessage(com.velneria.goyeah.util.AppUtils.getMessageInfo(-1, fragment
						.getResources().getString(R.string.goyeah_request_failture)));
			} else if (resultVo.count == 300) {
				fragment.handler.sendMessage(com.velneria.goyeah.util.AppUtils.getMessageInfo(-1, fragment
						.getResources().getString(R.string.server_error)));
			}else if (resultVo.count == 304) {
				// Count 304 runs the same logout sequence as the comment callback: login screen,
				// token and login flag cleared, FINISH_HOME_TAB broadcast, push stopped, host
				// activity finished.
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
				// 306 is no answer to a like: shown as a failed request.
				fragment.postResult(-1, fragment.getResources().getString(
						R.string.goyeah_request_failture));
			} else {
				// Unknown counts and parse errors both fall back to postResult with the failure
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
		// A transport failure carries no text, only the bare -1 message.
		fragment.closeProgressDialog();
		fragment.handler.sendEmptyMessage(-1);
	}
}
