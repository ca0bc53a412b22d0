/*
 * Callback base whose methods are empty by default, so callers override only the share outcomes
 * they need; each call names the platform through ShareType.
 */
package com.velneria.goyeah.other;

public class ShareBackImpl {
	public static enum ShareType
	{
		QQ, QQZONE, WXIN, WXFRINDS, SINA;
	}
	
	/**
	 * 分享成功时进行调用
	 * @param content
	 *            返回的数据
	 */
	public void onComplete(ShareType shareType,String content) {};
	
	/**
	 * 分享出错时进行调用
	 */
	public void onError(ShareType shareType,int errorCode, String errorMessage) {};
	
	/**
	 * 分享取消时进行调用
	 */
	public void onCancel(ShareType shareType) {};
}
