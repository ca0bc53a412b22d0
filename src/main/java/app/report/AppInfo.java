/*
 * Immutable app details turned into JSON for statistics uploads, each field under a fixed
 * capitalised key. With org.json a null value removes its key, so unknown values are left out
 * rather than sent as null.
 */
package app.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计日志上传的应用信息
 */
public final class AppInfo {
	final String name;
	final String packageName;
	final String versionName;
	final String installTime;
	final String extra;

	public AppInfo(String name, String packageName, String versionName,
			String installTime, String extra) {
		this.name = name;
		this.packageName = packageName;
		this.versionName = versionName;
		this.installTime = installTime;
		this.extra = extra;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("Name", name);
		json.put("Package", packageName);
		json.put("VersionName", versionName);
		json.put("InstallTime", installTime);
		json.put("Extra", extra);
		return json;
	}
}
