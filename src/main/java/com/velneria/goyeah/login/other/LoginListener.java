/*
 * No-op callback base for third-party login results; subclasses override the success, error or
 * cancel outcomes they need.
 */
package com.velneria.goyeah.login.other;

public class LoginListener {

	public void onComplete(String jsonData) {

	}
	
	public void onComplete(String jsonData, String accessToken) {
		
	}
	
	public void onError(int errorCode, String error) {
		
	}
	
	public void onCancel() {
		
	}
}
