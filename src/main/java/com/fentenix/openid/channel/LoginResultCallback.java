package com.fentenix.openid.channel;

/**
 * 供调用者的回调
 */
public interface LoginResultCallback {

	/**
	 * 登录结果的回调
	 * @param mRet 登录状态
	 * @param result
	 */
	public abstract void onLoginResult(int mRet, String result);

}
