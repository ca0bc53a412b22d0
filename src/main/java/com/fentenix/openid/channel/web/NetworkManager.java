/*
 * Runs each typed request as an AsyncTask. sendRequest wraps the request with a service path and a
 * callback; onPreExecute checks connectivity on the UI thread; runInBackground posts through
 * HttpSender and decodes the reply; onPostExecute hands the result to the callback on the UI
 * thread. proxyMode lives on the singleton and is shared by all tasks: it starts at NeverTry, and
 * the first request that gets a reply sets it to Direct or ViaProxy for every later request. A
 * token reply also stores the token and user id in shared preferences.
 */
package com.fentenix.openid.channel.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import util.CryptoUtil;
import app.device.LogUtil;
import app.device.DeviceInfo;
import app.device.StatsReporter;
import bg.Md5Utils;
import security.PrefKeys;

import com.fentenix.openid.apppaysystem.EnvChecker;
import com.fentenix.openid.apppaysystem.Global;
import com.fentenix.openid.channel.SessionManager;
import com.fentenix.openid.service.network.Http;

import request.ApiRequest;
import request.BaseRequest;
import request.BindPhoneRequest;
import request.LoginRequest;
import request.ModifyPasswordRequest;
import request.ModifyUserNameRequest;
import request.ResetPasswordRequest;
import request.SendCodeRequest;
import request.UpdatePasswordRequest;
import request.VerifyCodeRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {

	private static final String TAG = NetworkManager.class.getSimpleName();
	private static NetworkManager instance = new NetworkManager();
	/**
	 * Set when each background request starts and read when the elapsed time is reported; it is
	 * held on the singleton, so every task shares it.
	 */
	public long requestStartTime;

	private Http.HttpProxyMode proxyMode = Http.HttpProxyMode.NeverTry;

	private NetworkManager() {
	}

	public final void sendRequest(BindPhoneRequest request,
			ResponseCallback callback) {
		RequestArgs args = new RequestArgs("abs", request, callback);
		new RequestTask(args).execute();
	}

	public synchronized static NetworkManager getInstance() {
		return instance;
	}

	/**
	 * Carries one request through a task: path and payload go in, and response or errorResponse
	 * comes out. onPostExecute checks response first, then errorResponse.
	 */
	static final class RequestArgs {
		public String path;

		public BaseRequest payload;

		public ResponseCallback callback;
		public int attempts = 0;
		public JSONObject response;

		public JSONObject errorResponse;

		public RequestArgs(String path, BaseRequest request,
				ResponseCallback callback) {
			this.path = path;
			this.payload = request;
			this.callback = callback;
		}
	}

	final class RequestTask extends AsyncTask<Void, Void, Void> {

		private RequestArgs args;

		/**
		 * Stays false unless onPreExecute finds a connection. In that case the background step
		 * returns at once and onPostExecute reports the network error.
		 */
		private boolean netConnect = false;

		public RequestTask(RequestArgs args) {
			this.args = args;
		}

		/**
		 * Builds the generic failure reply with RetCode -1 and a connection-failed message; it is
		 * used both for no response and for any exception.
		 */
		private JSONObject networkErrorJson() {
			JSONObject errorResponse = null;
			try {
				errorResponse = new JSONObject();
				errorResponse.put("RetCode", -1);
				errorResponse.put("ErrMsg", "网络连接失败, 请检查网络");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return errorResponse;
		}

		private Void runInBackground() {

			if (!netConnect) {
				return null;
			}

			try {
				HttpSender http = new HttpSender();
				String payloadJsonString = args.payload.toJsonString();
				BaseRequest payload = args.payload;
				requestStartTime = System.currentTimeMillis();
				String httpResponse = null;

				switch (proxyMode) {
				
				case Direct: 
					httpResponse = http.request(args.path, payloadJsonString, null);
					break;
				case ViaProxy:
					httpResponse = http.request(args.path, payloadJsonString,
							Http.ProxyAddress.DEFAULT);
					break;
				/*
				 * 访问请求步骤如下:
				 * 1.使用外网网络url请求
				 * 2.如果外网连接失败,并且是wap方式访问，那么使用代理形式访问,如果外网连接成功,则以外网方式访问
				 * 3.如果wap方式访问也失败，提示网络请求失败
				 */
				case NeverTry:
					httpResponse = http.request(args.path, payloadJsonString, null);
					boolean success = httpResponse != null;
					if (success) {
						proxyMode = Http.HttpProxyMode.Direct;
					} else {
						if (EnvChecker.isWap()) {
							httpResponse = http.request(args.path,payloadJsonString, Http.ProxyAddress.DEFAULT);
							success = httpResponse != null;
							if (success) {
								proxyMode = Http.HttpProxyMode.ViaProxy;
							}
						}
					}
					break;
				}

				if (!TextUtils.isEmpty(httpResponse)) {// 有请求且相应成功
					LogUtil.d(TAG, "doInBackground()有响应数据,http resp="
							+ httpResponse);
					JSONObject src = new JSONObject(httpResponse);
					// The data field is Base64 text with no line wraps. After decryption with
					// CryptoUtil's key, the text is split at the first '#' into a digest and the
					// JSON, and the JSON is accepted only if its MD5 equals the digest, ignoring
					// case. Text with no '#' makes substring throw, which the outer catch turns
					// into the network error.
					if (src.has("data")) {
						byte[] dataByteArray = Base64.decode(
								(String) src.get("data"),
								Base64.NO_WRAP);
						String result = new String(
								CryptoUtil.decrypt(dataByteArray, CryptoUtil
										.getKey().getBytes()));
						int index = result.indexOf('#', 0);
						String crypt = result.substring(0, index);
						String data = result.substring(index + 1);

						String msgdigest = Md5Utils.md5(data);
						if (crypt.equalsIgnoreCase(msgdigest)) {
							// 处理业务逻辑

							LogUtil.d(TAG, "resp:src" + data);
							JSONObject datajson = new JSONObject(data);
							if (datajson.has("Body")
									&& datajson.getJSONObject("Body").has(
											PrefKeys.KEY_TOKEN)) {
								// The whole message becomes the response before datajson is
								// narrowed to Body, so the callback receives the full reply while
								// Body supplies the token and user id that are saved.
								args.response = datajson;
								datajson = datajson.getJSONObject("Body");
								String token = (String) datajson
										.get(PrefKeys.KEY_TOKEN);
								String userId = (String) datajson
										.get(PrefKeys.KEY_USER_ID);
								SharedPreferences prefs = Global.getContext()
										.getSharedPreferences(
												PrefKeys.PREFS_NAME,
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString(PrefKeys.KEY_TOKEN, token);
								editor.putString(PrefKeys.KEY_USER_ID, userId);
								editor.commit();
							} else {

								try {
									if (datajson.has(RequestParams.retCodeKey)
											&& datajson
													.has(RequestParams.cmdIdKey)) {
										Integer retcode = (Integer) datajson
												.get(RequestParams.retCodeKey);
										Integer cmdid = (Integer) datajson
												.get(RequestParams.cmdIdKey);
										if (cmdid != null && retcode != null) {
											// For RetCode 0, a statistics event records the
											// command id and the time since requestStartTime; for
											// example, a start at 1000 ms and an end at 1350 ms
											// reports 350.
											if (retcode == 0) {
												Map<String, String> extData = new HashMap<String, String>();
												extData.put("OpenMsg", ""
														+ cmdid);
												extData.put(
														"OpenCode",
														""
																+ (System
																		.currentTimeMillis() - requestStartTime));
												StatsReporter.report(
														"95",
														extData);
											}
										}
									}
								} catch (JSONException e) {
								}
								// The reply becomes the response whatever its RetCode, so failure
								// codes returned by the server reach onSuccess, not onFailure.
								args.response = datajson;
							}
						} else {
							// 消息体校验失败
							JSONObject jsonObject = new JSONObject();
							// A digest mismatch becomes an error reply with RetCode 102, and the
							// decoded data is never parsed.
							jsonObject.put("RetCode", 102);
							jsonObject.put("ErrMsg", "消息签名验证错误");
							args.errorResponse = jsonObject;
						}
					} else if (src.has("RetCode")) {// 协议错误
						LogUtil.d(TAG, "空data消息回复：resp:src" + src.toString());
						// A reply without data but with RetCode becomes the error itself; ErrorMsg
						// is copied to ErrMsg and Action 1 is added so callers read one key. A
						// reply with neither field sets no result and ends as the network error.
						if (src.has("ErrorMsg")) {
							src.put("ErrMsg",
									src.getString("ErrorMsg"));
							src.put("Action", 1);
						}
						args.errorResponse = src;
					}
				} else {
					LogUtil.e(TAG, "doInBackground() --- no response!!");
					args.response = null;
					JSONObject jsonObject = networkErrorJson();
					args.errorResponse = jsonObject;
				}
			} catch (Exception e) {
				// Any exception from the HTTP call, decryption, parsing or a cast is reported as
				// the generic network error.
				args.response = null;
				JSONObject jsonObject = networkErrorJson();
				args.errorResponse = jsonObject;
			}
			return null;
		}

		@Override
		protected final Void doInBackground(Void... params) {
			return runInBackground();
		}

		@Override
		protected final void onPostExecute(Void result) {
			super.onPostExecute(result);

			LogUtil.d(TAG, "netConnect = " + netConnect);

			if (args == null || args.callback == null) {
				return;
			} else if (args.response != null) {
				try {
					// Exceptions from the caller's onSuccess are caught and printed here;
					// onFailure is not wrapped, so an exception it throws propagates on the UI
					// thread.
					args.callback.onSuccess(args.response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (args.errorResponse != null) {
				args.callback.onFailure(args.errorResponse);
			} else {
				args.response = null;
				JSONObject jsonNetFailure = networkErrorJson();
				args.callback.onFailure(jsonNetFailure);
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background step. It needs SessionManager's context
			// to have been set already.
			netConnect = DeviceInfo.isNetworkConnected(SessionManager
					.getInstance().getContext());
		}
	}

	public final void sendRequest(LoginRequest request,
			ResponseCallback callback) {
		RequestArgs args = new RequestArgs("abs", request, callback);
		new RequestTask(args).execute();
	}

	public final void sendRequest(ModifyUserNameRequest request,
			ResponseCallback callback) {
		RequestArgs args = new RequestArgs("abs", request, callback);
		new RequestTask(args).execute();
	}

	public final void sendRequest(ModifyPasswordRequest request,
			ResponseCallback callback) {
		RequestArgs args = new RequestArgs("abs", request, callback);
		new RequestTask(args).execute();
	}

	public final void sendRequest(ApiRequest request, ResponseCallback callback) {
		RequestArgs args = new RequestArgs("abs", request, callback);
		new RequestTask(args).execute();
	}

	public final void sendRequest(SendCodeRequest request,
			ResponseCallback callback) {
		// SendCodeRequest and ResetPasswordRequest use the path oneclickpay, and every other
		// request type uses abs.
		RequestArgs args = new RequestArgs("oneclickpay", request, callback);
		new RequestTask(args).execute();
	}

	public final void sendRequest(UpdatePasswordRequest request,
			ResponseCallback callback) {
		RequestArgs args = new RequestArgs("abs", request, callback);
		new RequestTask(args).execute();
	}
	
	public final void sendRequest(VerifyCodeRequest request,
			ResponseCallback callback) {
		RequestArgs args = new RequestArgs("abs", request, callback);
		new RequestTask(args).execute();
	}
	
	public final void sendRequest(ResetPasswordRequest request,
			ResponseCallback callback) {
		RequestArgs args = new RequestArgs("oneclickpay", request, callback);
		new RequestTask(args).execute();
	}

}
