/*
 * Loads one page of the user's prizes. On status 200 the reply's code field holds a JSON array of
 * prize entries and amount holds the page count. The callback sets the load-more switch on
 * activity.listView, rebuilds activity.prizeList from scratch, then sends refreshState so the
 * activity redraws. Other statuses become -1 messages carrying a no-data, no-prize or failure
 * text, and 304 ends the session.
 */
package com.velneria.goyeah.activity;

import android.content.Intent;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.PrizeRecord;
import com.velneria.goyeah.model.RecordInfo;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.DebugLog;
import com.velneria.goyeah.util.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyPrizeCallback extends AjaxCallBack<Object>{
	final MyPrizeActivity activity;
	MyPrizeCallback(MyPrizeActivity activity){
		this.activity = activity;
	}
	
	public void onStart() {
		super.onStart();
	}
	
	public void onSuccess(Object object) {
		super.onSuccess(object);
		try{
			DebugLog.D("我的奖品"+object.toString());
			RecordInfo info = JsonParser.getInstance().getBaseJsonParson(object.toString());
			if(info.count == 200){
				String listJson = info.code;
				// pageCount has to be stored before the check below, which compares it with
				// currentPage.
				activity.pageCount = info.amount;
				// Load-more is turned off once the current page reaches the last page or there is
				// only one page. For example, currentPage 3 with pageCount 3 turns it off, and
				// currentPage 1 with pageCount 4 keeps it on.
				if(activity.currentPage >= activity.pageCount  || activity.pageCount == 1){
					activity.listView.stopLoadMore();
					activity.listView.setPullLoadEnable(false);
				}else{
					activity.listView.setPullLoadEnable(true);
				}
				// The list is cleared before it is filled, so it holds only this reply's entries.
				activity.prizeList.clear();
				JSONArray jsonArr = new JSONArray(listJson);
				for(int i =0;i< jsonArr.length();i++){
					JSONObject jsonObj = (JSONObject)jsonArr.optJSONObject(i);
					// Missing keys take the opt defaults: an empty string for text and 0 for
					// numbers.
					String productId = jsonObj.optString("productId");
					String productTypeId = jsonObj.optString("productTypeId");
					int periodical = jsonObj.optInt("periodical");
					String title = jsonObj.optString("title");
					int price = jsonObj.optInt("price");
					String coverImg = jsonObj.optString("titleImg");
					int count = jsonObj.optInt("buyNum");
					String sn = jsonObj.optString("luckyCode");
					Long createTime = jsonObj.optLong("createTime");
					Long termTime = jsonObj.optLong("termTime");
					int state = jsonObj.optInt("state");
					String pzId = jsonObj.optString("pizId");
					String couriNum = jsonObj.optString("courierNumber");
					String couriType = jsonObj.optString("courierType");
					String ticket = jsonObj.optString("ticket");
					int flag = jsonObj.optInt("flag");
					// The constructor's argument order differs from the order the fields are read
					// in; keep each value in the slot PrizeRecord expects.
					PrizeRecord item = new PrizeRecord(title, coverImg,sn,count, price,periodical,productId,productTypeId,pzId,state,createTime,termTime,couriNum,couriType,ticket,flag);
					activity.prizeList.add(item);
				}
				// The what value is whatever refreshState the activity set before making the
				// request.
				activity.handler.sendEmptyMessage(activity.refreshState);
			}else if(info.count == 201){
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.goyeah_not_data)));
			}else if(info.count == 204){
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.goyeah_not_data_myprize)));
			}else if(info.count == 300){
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.goyeah_request_failture)));
			}else if(info.count == 304){
				// 304: clear the login state and return to the login screen
				activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.login_again)));
				activity.startActivity(new Intent(activity,LoginActivity.class));
				AppPreferences.getInstance(activity).save("USER_TOKEN", "");
				AppPreferences.getInstance(activity).save("ISLOGIN", false);
				activity.sendBroadcast(new Intent("FINISH_HOME_TAB"));
				
				JPushInterface.stopPush(activity);
				activity.finish();
			}else{
				// Statuses not matched above use sendResultMessage, which closes the progress
				// dialog first.
				sendResultMessage(-1, activity.getResources().getString(
						R.string.goyeah_request_failture));
			}
		}catch (JSONException e) {
			e.printStackTrace();
			// Only JSON parse errors are caught here; they become a -1 message with the failure
			// text.
			activity.handler.sendMessage(AppUtils.getMessageInfo(-1, activity.getResources().getString(R.string.goyeah_request_failture)));
		}
	}
	/**
	 * Closes the progress dialog, then posts state as what and the text as obj. Nothing is sent if
	 * the activity has no handler.
	 */
	private void sendResultMessage(int state,String result){
		activity.closeProgressDialog();
		Message msg = new Message();
		msg.obj = result;
		msg.what = state;
		if(activity.handler != null){
			activity.handler.sendMessage(msg);
		} 
	}
	
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// Transport failures send an empty -1 message with no text.
		activity.handler.sendEmptyMessage(-1);
	}
}
