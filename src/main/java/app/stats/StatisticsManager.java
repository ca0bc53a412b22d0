/*
 * Serves as the process-wide entry point for statistics: a lazily created singleton that owns a
 * FileTracer built from the shared TraceConfig. Its static helpers act only after Global reports
 * that it is initialized. init sets up Global, stores the sender, formatter and listener in static
 * fields and requests an upload. collect routes events into the tracer. The pause and resume
 * helpers record wall-clock times in a private SharedPreferences file.
 */
package app.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.report.AppInfo;
import app.report.Header2;
import app.report.UserInfo;

import com.fentenix.openid.apppaysystem.Global;

import java.io.File;
import java.util.Map;

public final class StatisticsManager extends TracerBase implements TraceLevel
{
	public static Header2 sender = null;
	public static AppInfo formatter = null; 
	public static UserInfo listener = null; 
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile StatisticsManager instance = null;
	
	private static final BroadcastReceiver runtimeReceiver = new RuntimeReceiver();
	
	public static StatisticsManager getInstance()
	{
		if(instance == null)
		{
			synchronized(StatisticsManager.class)
			{
				if(instance == null)
				{
					instance = new StatisticsManager();
				}
			}
		}
		return instance;
	}
	
	public static void collect(String ev, String ac, Map<String,String> var)
	{
		// Events are dropped silently before Global is initialized, which also keeps the singleton
		// from being created early.
		if(Global.isIsInit()) {
			getInstance().trace(ev,ac, var);
		}
	}
	
	protected StatisticsManager()
	{
		// The TracerBase constructor has already run at this point and built the static config
		// that is passed here.
		tracer = new FileTracer(config);
		setInstance(this);
	}
	
	public static void sendStatisticsLog() {
		if (Global.isIsInit() && getInstance().tracer != null) {
			getInstance().tracer.sendStatisticsLog(0);
		}
	}
	
	public static void sendStatisticsLog(long delayMillis) {
		if (Global.isIsInit() && getInstance().tracer != null) {
			getInstance().tracer.sendStatisticsLog(delayMillis);
		}
	}
	
	public static File prepareReportLogFile() {
		if (Global.isIsInit() && getInstance().tracer != null) {
			// Returns the current log file without flushing it first; returns null before
			// initialization.
			return getInstance().tracer.getConfig().getCurrFile();
		}
		return null;
	}
		
	public static void onUserLeaveHint() {
		savePauseTime();
	}
	
	
	static void savePauseTime() {
		Context context = Global.getContext();
		if (context != null) {
			// 应用退到后台，保存暂停时间
			SharedPreferences sp = context.getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("pause_time", System.currentTimeMillis());
			editor.commit();
		}
	}
	
	public static void onResume() {
		saveResumeTime();
	}
	
	static void saveResumeTime() {
		Context context = Global.getContext();
		if (context != null) {
			// 应用回到前台，保存恢复时间
			SharedPreferences sp = context.getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("resume_time", System.currentTimeMillis());
			editor.commit();
		}
	}
	
	// 清除用于统计应用程序运行时间的数据
	public static void cleanRuntimeInfo() {
		Context context = Global.getContext();
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("statistics_run_time", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Both keys are set to zero rather than removed.
			editor.putLong("resume_time", 0);
			editor.putLong("pause_time", 0);
			editor.commit();
		}
	}
	
	
	public static void init(Context context, Bundle extras, Header2 sender, AppInfo formatter, UserInfo listener) {
		if (!Global.isIsInit()) {
			Global.init(context);

			StatisticsManager.initStatisticsInfo(sender, formatter, listener);
			// The first successful init also queues an upload of any log left on disk.
			sendStatisticsLog(500);
						
		}
	}
	
	public static final void initStatisticsInfo(Header2 sender, AppInfo formatter, UserInfo listener) {
		StatisticsManager.sender = sender;
		StatisticsManager.formatter = formatter;
		StatisticsManager.listener = listener;
	}
	
}
