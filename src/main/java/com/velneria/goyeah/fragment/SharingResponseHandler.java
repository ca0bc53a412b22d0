/*
 * Handles the server reply to a delete request. The body is parsed into RecordInfo, whose count
 * field serves as a status code: 200 reloads the list, 201 and 300 post -1 with a message, and 304
 * logs the user out. Other codes do nothing, while parse errors and transport failures post -1.
 */
package com.velneria.goyeah.fragment;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.activity.LoginActivity;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

class SharingResponseHandler extends AjaxCallBack<Object> {
    final CommentFragment fragment;

    SharingResponseHandler(CommentFragment sharingFragment) {
        fragment = sharingFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(Object object) {
        super.onSuccess(object);
        try {
            RecordInfo result = JsonParser.getInstance().getBaseJsonParson(object.toString());

            if (result.count == 200) {
                // requestMode is set to 101 and that same value is sent, so handleMessage case 101
                // runs and switches the mode to 5.
                fragment.requestMode = 101;
                fragment.page = 1;						
                fragment.handler.sendEmptyMessage(fragment.requestMode);
            } else if (result.count == 201) {
                fragment.handler.sendMessage(AppUtils.getMessageInfo(-1, "没有数据"));
            } else if (result.count == 300) {
                fragment.handler.sendMessage(AppUtils.getMessageInfo(-1, "服务器错误"));
            } else if (result.count == 304) {
                fragment.handler.sendMessage(AppUtils.getMessageInfo(-1, "无效的TOKEN,请重新登录!"));
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.startActivity(intent);					
                AppPreferences.getInstance(fragment.getActivity()).save("USER_TOKEN", "");
                AppPreferences.getInstance(fragment.getActivity()).save("ISLOGIN",	false);			
                Intent intent2 = new Intent();
                intent2.setAction("FINISH_HOME_TAB");
                fragment.getActivity().sendBroadcast(intent2);			
                JPushInterface.stopPush(fragment.getActivity());
                fragment.getActivity().finish();
            }
            
        } catch (JSONException e) {
            // A body that fails to parse is reported as a generic request failure.
            e.printStackTrace();
            fragment.handler.sendMessage(AppUtils.getMessageInfo(
                    -1,
                    fragment.getResources().getString(R.string.goyeah_request_failture)));
        }
    }
    
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// Transport failures post a bare -1 with no text, unlike the other error paths.
		fragment.handler.sendEmptyMessage(-1);
	}
}
