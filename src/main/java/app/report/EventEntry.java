/*
 * One statistics event whose time is taken when the entry is built, not when it is written.
 * toJason gives one JSON line ending in a newline: a null app key becomes "", and a null map
 * leaves out Ext. A JSON error is printed and leaves a partial object.
 */
package app.report;

import java.util.Map;

import org.json.JSONObject;

/**
 * 一条统计事件，写入日志时为一行JSON
 */
public final class EventEntry {
	final String ev;
	final String appKey;
	final Map<String, String> var;
	final long time = System.currentTimeMillis();

	public EventEntry(String ev, String appKey, Map<String, String> var) {
		this.ev = ev;
		this.appKey = appKey;
		this.var = var;
	}

	public String toJason() {
		JSONObject json = new JSONObject();
		try {
			json.put("Event", ev);
			json.put("AppID", appKey == null ? "" : appKey);
			json.put("Time", time);
			if (var != null) {
				json.put("Ext", new JSONObject(var));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString() + "\n";
	}
}
