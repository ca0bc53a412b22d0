/*
 * A network request reports to this pair of methods, one per outcome.
 */
package com.fentenix.openid.channel.web;

import org.json.JSONObject;

/**
 * 网络请求结果：onSuccess为解密并校验后的回复报文，onFailure为网络或协议错误（RetCode, ErrMsg）
 */
public interface ResponseCallback {
	void onSuccess(JSONObject response);

	void onFailure(JSONObject errorResponse);
}
