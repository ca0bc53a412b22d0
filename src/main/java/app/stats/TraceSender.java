/*
 * Uploads the prepared statistics file as one JSON POST. send reads the whole file into memory and
 * wraps it with the header, app and user objects held by StatisticsManager. It sends exactly one
 * message to the handler: success only for HTTP 200, failure for any other status or any
 * exception. It blocks on network I/O, so it must run off the UI thread.
 */
package app.stats;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 上传统计日志：头信息、应用信息、帐户信息和日志文件的内容，结果以
 * FileTracer.MSG_UPLOAD_SUCCESS / MSG_UPLOAD_FAIL 通知handler
 */
public final class TraceSender {
	public static String baseUrl = "http://service.example:9999/statistics";

	public static void send(String url, Handler handler) {
		boolean ok = false;
		try {
			File file = StatisticsManager.prepareReportLogFile();
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized from file.length(), so the file must not grow while it is read.
			byte[] lines = new byte[(int) file.length()];
			int off = 0;
			while (off < lines.length) {
				off += in.read(lines, off, lines.length - off);
			}
			in.close();
			JSONObject json = new JSONObject();
			json.put("Header", StatisticsManager.sender == null ? null : StatisticsManager.sender.toJson());
			json.put("App", StatisticsManager.formatter == null ? null : StatisticsManager.formatter.toJson());
			json.put("User", StatisticsManager.listener == null ? null : StatisticsManager.listener.toJson());
			// Events go as one string of newline-separated JSON lines, not as a JSON array.
			json.put("Events", new String(lines, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			ok = conn.getResponseCode() == 200;
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(ok ? FileTracer.MSG_UPLOAD_SUCCESS : FileTracer.MSG_UPLOAD_FAIL);
	}
}
