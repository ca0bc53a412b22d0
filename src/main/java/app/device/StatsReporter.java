/*
 * Sends statistics events to StatisticsManager.collect, each tagged with SessionManager.appId.
 */
package app.device;

import app.stats.StatisticsManager;

import com.fentenix.openid.channel.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件上报，事件写入统计日志后随日志上传
 */
public final class StatsReporter {

	/** 登录成功的用户 */
	public static final class StatisticsEvent {
		final String loginName;
		final int userId;

		public StatisticsEvent(String loginName, int userId) {
			this.loginName = loginName;
			this.userId = userId;
		}
	}

	public static void report(String code, Map<String, String> extData) {
		StatisticsManager.collect(code, SessionManager.appId, extData);
	}

	/** 登录用户事件 */
	public static void report(StatisticsEvent evt) {
		// The user id goes in as a decimal string, e.g. user 42 gives "42", next to the login
		// name, under event code "100013".
		Map<String, String> extData = new HashMap<String, String>();
		extData.put("LoginName", evt.loginName);
		extData.put("UserID", "" + evt.userId);
		report("100013", extData);
	}
}
