/*
 * Reacts to JPush broadcasts in two stages. When a custom message arrives, its title is stored in
 * PushPreferences under NOTICE_VALUE plus the message id, and some titles also trigger app
 * broadcasts. When a notification with that id is later received or opened, the stored title is
 * read back. It decides which per-user flag to set or clear, which refresh broadcast to send and,
 * on open, which screen to start. Per-user flags live in AppPreferences under the saved USER_ID
 * followed by a suffix.
 */
package com.velneria.goyeah;

import java.util.List;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.velneria.goyeah.activity.MainTabActivity;
import com.velneria.goyeah.activity.MessageActivity;
import com.velneria.goyeah.activity.MyOderActivity;
import com.velneria.goyeah.activity.MyPrizeActivity;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.PushPreferences;

/**
 * 
 * 极光推送监听接收器
 * 
 */
public class JpushReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// getExtras returns null when the intent carries no extras, and every branch below except
		// the registration and rich-push ones reads the bundle directly.
		Bundle bundle = intent.getExtras();
		// When the WINNING_NOTIFICATION preference is true, all notifications shown by JPush are
		// cleared on every broadcast this receiver gets, whatever its action.
		if (AppPreferences.getInstance(context).getBoolean("WINNING_NOTIFICATION")) //开奖通知
		{
			JPushInterface.clearAllNotifications(context);
		}
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
		{
			//注册ID，不做处理
		}
		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{
			/**=================储存推送消息类型====================*/
			String noticeKey = bundle.getString(JPushInterface.EXTRA_TITLE); //通知标题
			String messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID); //消息Id
			// Only these three titles are stored, keyed by message id; for example, id 42 with
			// title UPDATE_NOTICE is saved as NOTICE_VALUE42 and read back when that notification
			// arrives or is opened.
			if ("PARTAKE_PLAYER".equals(noticeKey))
			{//参与通知
				PushPreferences.getInstance(context).save("NOTICE_VALUE" + messageId, noticeKey);
			}
			else if ("NOTICE_LUCKY_PLAYER".equals(noticeKey))
			{//开奖通知
				PushPreferences.getInstance(context).save("NOTICE_VALUE" + messageId, noticeKey);
			}
			else if ("UPDATE_NOTICE".equals(noticeKey))
			{//更新通知
				PushPreferences.getInstance(context).save("NOTICE_VALUE" + messageId, noticeKey);
			}
			// These titles are checked apart from the storage step above; NEW_PERIODICAL forwards
			// the message body in the message extra, and only when the body is non-empty.
			if ("NEW_PERIODICAL".equals(bundle.getString(JPushInterface.EXTRA_TITLE)))
			{
				String jsonPeriodical = bundle.getString(JPushInterface.EXTRA_MESSAGE); //消息内容
				if (!TextUtils.isEmpty(jsonPeriodical))
				{
					Intent periodicalIntent = new Intent("refresh_traveList_receiver_TIME");
					periodicalIntent.putExtra("message", bundle.getString(JPushInterface.EXTRA_MESSAGE));
					context.sendBroadcast(periodicalIntent);
				}
			}
			else if ("NEW_NOTICE".equals(bundle.getString(JPushInterface.EXTRA_TITLE)))
			{//接收到通知
				// Flag keys are the saved USER_ID followed by a suffix; for example, user id 7
				// gives 7SHAR_NOTICE, so each account on the device keeps its own flags.
				String playerId = AppPreferences.getInstance(context).getString("USER_ID");
				AppPreferences.getInstance(context).save(playerId+"SHAR_NOTICE", true);
				Intent messageIntent = new Intent("SYSTEM_MESSAGE_NOTICE");
				context.sendBroadcast(messageIntent);

			}
			else if ("REFURBISH_MONEY".equals(bundle.getString(JPushInterface.EXTRA_TITLE)))
			{//更新用户余额
				Intent balanceIntent = new Intent("UPDATE_USERORDER_BALANCE");
				context.sendBroadcast(balanceIntent);
			}
		}
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
		{

			/**=================获取储存的值====================*/
			String messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID); //消息Id
			// On arrival, the stored title picks the per-user flag to set to true and the refresh
			// broadcast to send; no screen is opened.
			String noticeKey = PushPreferences.getInstance(context).getString("NOTICE_VALUE" + messageId);
			if (noticeKey.equals("NOTICE_LUCKY_PLAYER"))
			{//开奖通知
				String playerId = AppPreferences.getInstance(context).getString("USER_ID");
				AppPreferences.getInstance(context).save(playerId + "SHAR_HASPRIZE", true);
				Intent noticelucky = new Intent("refresh_luckyplayer_receiver");
				context.sendBroadcast(noticelucky);
			}
			else if (noticeKey.equals("UPDATE_NOTICE"))
			{//更新通知
				String playerId = AppPreferences.getInstance(context).getString("USER_ID");
				AppPreferences.getInstance(context).save(playerId+"SHAR_NOTICE", true);
				Intent messageIntent = new Intent("SYSTEM_MESSAGE_NOTICE");
				context.sendBroadcast(messageIntent);
			}
			else if (noticeKey.equals("PARTAKE_PLAYER"))
			{//参与通知
				String playerId = AppPreferences.getInstance(context).getString("USER_ID");
				AppPreferences.getInstance(context).save(playerId + "SHAR_CANYU", true);
                Intent canyuIntent = new Intent("REFRESH_CANYUUSER");
                context.sendBroadcast(canyuIntent);
			}
			
		}
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
		{
			//打开自定义的Activity
			/**=================获取储存的值====================*/
			String messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID); //消息Id
			// On open, the same lookup clears the matching flag and sends the same broadcast, then
			// opens the screen for that kind of notice.
			String noticeKey = PushPreferences.getInstance(context).getString("NOTICE_VALUE" + messageId);
			if (noticeKey.equals("UPDATE_NOTICE"))
			{//更新通知
				String playerId = AppPreferences.getInstance(context).getString("USER_ID");
				AppPreferences.getInstance(context).save(playerId + "SHAR_NOTICE", false);
				Intent messageIntent = new Intent("SYSTEM_MESSAGE_NOTICE");
				context.sendBroadcast(messageIntent);
				String packageName = context.getPackageName();
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); //获取当前栈顶activity
				// Only the most recent task is asked for; if the list is empty or its top activity
				// belongs to another package, MainTabActivity is started before the target screen.
				List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
				String topackageName = runningTaskInfos.isEmpty() ? "" : runningTaskInfos.get(0).topActivity.getPackageName();
				if (!topackageName.equals(packageName))
				{//判断app是否在前台
					Intent intent1 = new Intent(context, MainTabActivity.class);
					// All push extras are forwarded to the started screen.
					intent1.putExtras(bundle);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// setFlags replaces rather than adds, so the flags in effect are NEW_TASK and
					// CLEAR_TOP; NEW_TASK is needed because a receiver's context has no activity
					// task.
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent1);
				}
				Intent intent2 = new Intent(context, MessageActivity.class);
				intent2.putExtras(bundle);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent2);
			}
			else if (noticeKey.equals("NOTICE_LUCKY_PLAYER"))
			{//开奖通知
				// Same pattern for prize notices, with the SHAR_HASPRIZE flag and MyPrizeActivity
				// as the target.
				String playerId = AppPreferences.getInstance(context).getString("USER_ID");
				AppPreferences.getInstance(context).save(playerId + "SHAR_HASPRIZE", false);
				Intent noticelucky = new Intent("refresh_luckyplayer_receiver");
				context.sendBroadcast(noticelucky);
				String packageName = context.getPackageName();
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); //获取当前栈顶activity
				List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
				String topackageName = runningTaskInfos.isEmpty() ? "" : runningTaskInfos.get(0).topActivity.getPackageName();
				if (!topackageName.equals(packageName))
				{
					Intent intent2 = new Intent(context, MainTabActivity.class);
					intent2.putExtras(bundle);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent2);
				}
				Intent intent2 = new Intent(context, MyPrizeActivity.class);
				intent2.putExtras(bundle);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent2);
			}
			else if (noticeKey.equals("PARTAKE_PLAYER"))
			{//参与通知
				// Same pattern for participation notices, with the SHAR_CANYU flag and the
				// REFRESH_CANYUUSER broadcast.
				String playerId = AppPreferences.getInstance(context).getString("USER_ID");
				AppPreferences.getInstance(context).save(playerId + "SHAR_CANYU", false);
				Intent canyuintent = new Intent("REFRESH_CANYUUSER");
				context.sendBroadcast(canyuintent);
				String packageName = context.getPackageName();
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); //获取当前栈顶activity
				List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
				String topackageName = runningTaskInfos.isEmpty() ? "" : runningTaskInfos.get(0).topActivity.getPackageName();
				if (!topackageName.equals(packageName))
				{
					Intent intent2 = new Intent(context, MainTabActivity.class);
					intent2.putExtras(bundle);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent2);
				}
				Intent intent2 = new Intent(context, MyOderActivity.class);
				intent2.putExtras(bundle);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The order screen is the only target that also gets ISCANYU set to true.
				intent2.putExtra("ISCANYU",true);
				context.startActivity(intent2);
			}
		
		}
		else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction()))
		{
			//富媒体推送回调，不做处理
		}
	}

	/**
	 * Each key becomes a line that starts with a newline, in the form key:name, value:v. The
	 * notification id is read as an int, the connection flag as a boolean and everything else as a
	 * string, so an empty bundle gives an empty string.
	 */
	private static String bundleToString(Bundle bundle)
	{
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet())
		{
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID))
			{
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}
			else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE))
			{
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else
			{
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
