/*
 * Common reply fields filled by JsonParser; count stays 0 when unset, and
 * WithdrawCashRecordsCallback acts only on 200 and 304, so 0 falls to its error branch.
 */
package com.velneria.goyeah.model;

/**
 * 服务器返回的公共数据(由JsonParser解析)
 * count: 状态码(code); code: 返回的数据(data); amount: 总页数(page_size);
 * expireTime: 服务器时间(nowTime); note/url/label: 配置信息
 */
public class RecordInfo {

	public int count;
	public String message;
	public String code;
	public long expireTime;
	public int amount;
	public String note;
	public String url;
	public String label;

	public RecordInfo() {
	}
}
