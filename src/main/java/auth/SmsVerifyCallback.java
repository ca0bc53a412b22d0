/*
 * Reports an SMS code check to an SmsListener. RetCode 0 gives 0 with an empty message; any other
 * outcome of onPostExeute gives -99 with the server's message or a localized network text. onError
 * gives -2. Fallback texts are looked up through the application context stored in DeviceInfo.
 * Unlike the send callback, dismissPD here closes AuthManager's shared dialog, and onError closes
 * it only after the listener has run.
 */
package auth;

import android.text.TextUtils;

import org.json.JSONObject;

import callback.RequestCallback;
import device.DeviceInfo;
import resource.ResourceLookup;
import response.VerifySmsCodeResponse;

final class SmsVerifyCallback implements RequestCallback {

	final AuthManager manager;
	final AuthManager.SmsListener listener;

	SmsVerifyCallback(AuthManager manager, AuthManager.SmsListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void dismissPD() {
		if (manager.loadingDialog != null) {
			manager.loadingDialog.dismiss();
		}
	}

	@Override
	public void onError(JSONObject jb) {
		VerifySmsCodeResponse response = (VerifySmsCodeResponse) VerifySmsCodeResponse.decodeJson(VerifySmsCodeResponse.class, jb);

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
		if (manager.loadingDialog != null) {
			manager.loadingDialog.dismiss();
		}
	}

	@Override
	public void onPostExeute(JSONObject jb) {
		if (manager.loadingDialog != null) {
			manager.loadingDialog.dismiss();
		}

		VerifySmsCodeResponse response = (VerifySmsCodeResponse) VerifySmsCodeResponse.decodeJson(VerifySmsCodeResponse.class, jb);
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
			// Success carries no message, only code 0.
			listener.onSmsResult(0, "");
		}
	}

	@Override
	public void onPreExecute() {
	}

}
