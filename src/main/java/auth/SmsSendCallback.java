/*
 * Reports an SMS send reply to an SmsListener as a code and a message. Success gives 0 with the
 * server's message, a non-zero RetCode or an undecodable reply gives -99, and onError gives -2.
 * Fallback texts come from the application context held by DeviceInfo. Both reply paths dismiss
 * AuthManager's loading dialog first, while dismissPD does nothing.
 */
package auth;

import android.text.TextUtils;

import org.json.JSONObject;

import callback.RequestCallback;
import device.DeviceInfo;
import resource.ResourceLookup;
import response.SendSmsCodeResponse;

final class SmsSendCallback implements RequestCallback {

	final AuthManager manager;
	final AuthManager.SmsListener listener;

	SmsSendCallback(AuthManager manager, AuthManager.SmsListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void dismissPD() {
	}

	@Override
	public void onError(JSONObject jb) {
		if (manager.loadingDialog != null) {
			manager.loadingDialog.dismiss();
		}

		SendSmsCodeResponse response = (SendSmsCodeResponse) SendSmsCodeResponse.decodeJson(SendSmsCodeResponse.class, jb);

		String msg = "";
		try {
			// A null response throws here and is caught, leaving msg empty for the fallback below.
			msg = response.getmHeader().ErrMsg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(msg)) {
			msg = ResourceLookup.getString(DeviceInfo
					.getInstance().getContext(), "ipay_network_error");
		}
		listener.onSmsResult(-2, msg);
	}

	@Override
	public void onPostExeute(JSONObject jb) {
		if (manager.loadingDialog != null) {
			manager.loadingDialog.dismiss();
		}

		SendSmsCodeResponse response = (SendSmsCodeResponse) SendSmsCodeResponse.decodeJson(SendSmsCodeResponse.class, jb);

		if (response == null || response.getmHeader().RetCode != 0) {
			String msg = ResourceLookup.getString(
					DeviceInfo.getInstance().getContext(),
					"ipay_network_error");

			// A non-empty server message replaces the localized fallback.
			if (response != null
					&& !TextUtils.isEmpty(response.getmHeader().ErrMsg)) {
				msg = response.getmHeader().ErrMsg;
			}
			listener.onSmsResult(-99, msg);
		} else {
			listener.onSmsResult(0, response.getMessage());
		}
	}

	@Override
	public void onPreExecute() {
	}

}
