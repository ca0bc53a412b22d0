/*
 * Computes a terminal ID as the MD5 of device identifiers and pins it through a cached JSON
 * record, so later calls keep returning the first recorded ID even if the identifiers change. The
 * record is a ".terminal" file, kept in a hidden directory on external storage when that is
 * mounted and in app-private storage otherwise. With no cached record, the current values are
 * written and the new ID is returned. When the record matches, the new ID is returned; on a
 * mismatch, old and new values are reported once through StatsReporter and the cached ID is
 * returned. An unparsable record is deleted and the new ID is returned.
 */
package app.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import bg.Md5Utils;
import com.fentenix.openid.channel.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminalInfo {
	private static final String logTag = TerminalInfo.class.getSimpleName();
	/**
	 * Set after the first mismatch report and never reset, so that report is sent at most once
	 * while the class stays loaded.
	 */
	private static boolean reportSent = false;

	public static String getTerminalId() {
		String mac = DeviceInfo.getMacAddress(SessionManager.getInstance().getContext());
		String androidid =  DeviceInfo.getAndroidId(SessionManager.getInstance().getContext());
		String imei = DeviceInfo.getImei(SessionManager.getInstance().getContext());
		
		String terminalId;
		Context ctx = SessionManager.getInstance().getContext();
		
		// 计算一个唯一的终端ID
		String terminalIMEI = DeviceInfo.getImei(ctx);
		String terminalIMEI1 = DeviceInfo.getImei(ctx);
		if ( (terminalIMEI != null && terminalIMEI.equals(terminalIMEI1)) || (terminalIMEI == null && terminalIMEI1 == null) ) {
			// The hash input is the plain concatenation IMEI + Android ID + MAC. Empty parts
			// simply vanish, so "" + "abc" + "" hashes just "abc".
			terminalId = Md5Utils.md5(DeviceInfo.getImei(ctx) + DeviceInfo.getAndroidId(ctx) + DeviceInfo.getMacAddress(ctx));			
		} else {			
			terminalId = Md5Utils.md5(DeviceInfo.getCpuSerial() + DeviceInfo.getAndroidId(ctx) + DeviceInfo.getMacAddress(ctx));
		}
		
		// 本地缓存中返回计算的终端ID
		boolean useExternal = DeviceInfo.isExternalStorageMounted();
		String cachedValue;
		if ( useExternal ) {
			cachedValue = readExternalFile(".terminal");
		} else {
			cachedValue = readCacheFile(SessionManager.getInstance().getContext(), ".terminal");
		}
		LogUtil.info(logTag, "cache terminal file:" + cachedValue);
		// With a missing or empty cache, the method writes a record of the current identifiers and
		// the new ID. It returns the new ID whether or not the write succeeded.
		if ( TextUtils.isEmpty(cachedValue) ) {
			JSONObject terminalData = new JSONObject();
			try {
				terminalData.put("mac", mac);
				terminalData.put("androidid", androidid);
				terminalData.put("imei", imei);
				// This key is spelled "terminlid" and must match the key read back below.
				terminalData.put("terminlid", terminalId);
				if ( useExternal ) {
					String cached = terminalData.toString();
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						FileOutputStream streamOut;
						try {
							File sdCardDir = Environment.getExternalStorageDirectory();
							File rootDir = new File(sdCardDir.getAbsolutePath() + File.separator + ".fentenix_openid");
							File saveFile = new File(sdCardDir.getAbsolutePath() + File.separator + ".fentenix_openid" + File.separator + ".terminal");
							// mkdir creates only one directory level. FileOutputStream would
							// create a missing file but not a missing directory.
							if (!rootDir.exists()) {
								rootDir.mkdir();
								saveFile.createNewFile();
							} else if(!saveFile.exists()) {
								saveFile.createNewFile();
							}
							streamOut = new FileOutputStream(saveFile);
							streamOut.write(cached.getBytes());
							streamOut.close();
						} catch (Exception e) {
							LogUtil.error(logTag, e.getLocalizedMessage());
						}
					}
				} else {
					String cached = terminalData.toString();
					Context context = SessionManager.getInstance().getContext();
					try {
						// MODE_PRIVATE replaces any existing ".terminal" file in the app's files
						// directory.
						FileOutputStream streamOut = context.openFileOutput(".terminal", Context.MODE_PRIVATE);
						streamOut.write(cached.getBytes());
						streamOut.close();
					} catch (Exception e) {
						LogUtil.error(logTag, e.getLocalizedMessage());
					}
				}
				LogUtil.info(logTag, "return terminal info1:" + terminalId);
				// If put throws, execution falls through to the parse below. That parse fails on
				// the empty cache, so the call ends in the delete branch and returns the new ID.
				return terminalId;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		try {
			// getString throws JSONException when a key is absent. A record missing any of the
			// four keys is therefore handled like a corrupt one and deleted.
			JSONObject cachedObj = new JSONObject(cachedValue);
			String oldMac = cachedObj.getString("mac");
			String oldAndroidid = cachedObj.getString("androidid");
			String oldImei = cachedObj.getString("imei");
			String oldTerminalId = cachedObj.getString("terminlid");
			// All four stored values must equal the current ones. A changed MAC alone is enough to
			// take the mismatch path.
			if ( oldMac.equals(mac) && oldAndroidid.equals(androidid)
				&& oldImei.equals(imei) && oldTerminalId.equals(terminalId)) {
				// 信息一致返回
			} else {
				if ( reportSent == false ) {
					HashMap<String,String> params = new HashMap<String,String>();
					params.put("mac", mac);
					params.put("androidid", androidid);
					params.put("imei", imei);
					params.put("terminlid", terminalId);
					
					params.put("old_mac", oldMac);
					params.put("old_androidid", oldAndroidid);
					params.put("old_imei", oldImei);
					params.put("old_terminlid", oldTerminalId);
					
					StatsReporter.report("12001", params);
					
					reportSent = true;
				}
				LogUtil.info(logTag, "return terminal info2:" + oldTerminalId);
				// The cached ID wins over the freshly computed one, which keeps the returned ID
				// stable when identifiers change.
				return oldTerminalId;				
			}
		} catch (JSONException e) {
			// 删除缓存数据
			if ( useExternal ) {
				try {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						File sdCardDir = Environment.getExternalStorageDirectory();
						File saveFile = new File(sdCardDir.getAbsolutePath() + File.separator + ".fentenix_openid" + File.separator + ".terminal");
						if (saveFile.exists()) {
							saveFile.delete();
						}
					}
				} catch (Exception e1) {
					LogUtil.error(logTag, e1.getLocalizedMessage());
				}
			} else {
				Context context = SessionManager.getInstance().getContext();
				try {
					File file = context.getFileStreamPath(".terminal");
					if (file != null && file.exists()) {
						file.delete();
					}
				} catch (Exception e1) {
					LogUtil.error(logTag, e1.getLocalizedMessage());
				}
			}
			e.printStackTrace();
		}
		LogUtil.info(logTag, "return terminal info3:" + terminalId);
		// Reached when the cache matches, where the new ID equals the cached one, or after a
		// corrupt record was deleted.
		return terminalId;
	}
	/**
	 * Reads a file from the app's private files directory into a string using the platform default
	 * charset. It returns null if the file is missing or reading throws. The buffer is sized from
	 * available(), or 1024 when that reports 0, and the loop reads to end of stream either way.
	 */
	private static String readCacheFile(Context context, String path) {
		String readString = null;
		try {
			// open()方法需要传入文件的名字。注意，文件的名字不能包含任何路径分隔符
			FileInputStream streamIn = context.openFileInput(path);
			if (streamIn != null) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] reader;
				if (streamIn.available() == 0) {
					reader = new byte[1024];
				} else {
					reader = new byte[streamIn.available()];
				}
				int length = -1;
				while ((length = streamIn.read(reader)) != -1) {
					outStream.write(reader, 0, length);
				}
				outStream.close();
				streamIn.close();

				readString = outStream.toString();
			}
		} catch (Exception e) {
			LogUtil.error(logTag, e.getLocalizedMessage());
		}
		return readString;
	}

	/**
	 * Reads a file under .fentenix_openid on external storage. It returns null when storage is not
	 * mounted, the file is absent or reading fails, and "" when the file holds only blank lines.
	 */
	private static String readExternalFile(String path) {
		String cachedString = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File sdCardDir = Environment.getExternalStorageDirectory();
				File saveFile = new File(sdCardDir.getAbsolutePath() + File.separator + ".fentenix_openid" + File.separator + path);
				if (saveFile.exists()) {
					FileInputStream streamIn = new FileInputStream(saveFile);
					InputStreamReader istreamReader = new InputStreamReader(streamIn);
					BufferedReader bufferReader = new BufferedReader(istreamReader);
					String readString = "";
					String line;
					// Lines are joined without separators and blank lines are dropped, so a record
					// split across lines is rejoined into one string.
					while ((line = bufferReader.readLine()) != null) {
						if (line.trim().length() > 0) {
							readString += line;
						}
					}
					cachedString = readString;
					streamIn.close();
				}
			} catch (Exception e) {
				LogUtil.error(logTag, e.getLocalizedMessage());
				cachedString = null;
			}
		}
		return cachedString;
	}
	
}
