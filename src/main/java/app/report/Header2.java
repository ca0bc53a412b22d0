/*
 * Immutable upload header turned into JSON under fixed keys. platId is an int and always present,
 * while any null string field drops out of the object. Values are fixed at construction, so a
 * change needs a new instance.
 */
package app.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计日志上传的头信息：SDK、应用版本、渠道和设备类型
 */
public final class Header2 {
	final String sdkVersion;
	final String appVersion;
	final String acId;
	final String channelId;
	final String deviceType;
	final int platId;

	public Header2(String sdkVersion, String appVersion, String acId,
			String channelId, String deviceType, int platId) {
		this.sdkVersion = sdkVersion;
		this.appVersion = appVersion;
		this.acId = acId;
		this.channelId = channelId;
		this.deviceType = deviceType;
		this.platId = platId;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("SdkVersion", sdkVersion);
		json.put("AppVersion", appVersion);
		json.put("ACID", acId);
		json.put("Channel", channelId);
		json.put("DeviceType", deviceType);
		json.put("PlatID", platId);
		return json;
	}
}
