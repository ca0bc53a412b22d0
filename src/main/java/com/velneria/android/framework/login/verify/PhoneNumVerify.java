/*
 * Checks a phone number value and returns the message to show for the first failed check, or null
 * when it passes. getVerifyResult tests for null, then empty, then the pattern in isMobileNO, then
 * verifyDefine, and stops at the first message.
 */
package com.velneria.android.framework.login.verify;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.velneria.android.framework.ResourceIds;

public class PhoneNumVerify {
	private String userName;
	private Context context;
	
	protected PhoneNumVerify(Context context) {
		this.context = context;
	}
	
	public void setUserName(String username) {
		
		userName = username;
	}
	
	public String verifyNull(String userName) {
		if(userName == null) {
			String inforTips = context.getResources().getString(ResourceIds.StringIds.lpvupn_phonenum_not_null);
			return inforTips;
		} else {
			return null;
		}
	}
	
	public String verifyNullString(String userName) {
		if(userName.equals("")) {
			String inforTips = context.getResources().getString(ResourceIds.StringIds.lpvupn_phonenum_not_null);
			return inforTips;
		} else {
			return null;
		}
	}
	
	public String isMobileNO(String userName) {
		// Accepts exactly 11 digits starting with 13, 15 or 18, where a 15 prefix may not be
		// followed by 4: "13812345678" passes, while "15412345678" and "1381234567" fail.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");  //正则表达式
		Matcher m = p.matcher(userName);
		if(!m.matches())  {
			String inforTips = context.getResources().getString(ResourceIds.StringIds.lpvupn_phonenum_not_matcher);
			return inforTips;
		} else {
			return null;
		}
	}
	
	public String getVerifyResult() {
		// Null is tested first because the later checks call methods on the value and would throw
		// on null.
		String inforTips = verifyNull(userName);
		if(inforTips != null)  {
			return inforTips;
		}
	
		inforTips = verifyNullString(userName);
		if(inforTips != null)  {
			return inforTips;
		}
		
		inforTips = isMobileNO(userName);
		if(inforTips != null)  {
			return inforTips;
		}
		
		inforTips = verifyDefine(userName);
		if(inforTips != null)  {
			return inforTips;
		}
		
		return null;
	} 
	
	/**
	 * @Description Override this to add a custom check.
	 * Return null when the check passes; otherwise return the message to show.
	 * @param userName
	 * @return
	 */
	public String verifyDefine(String userName) {
		return null;
	}
}
