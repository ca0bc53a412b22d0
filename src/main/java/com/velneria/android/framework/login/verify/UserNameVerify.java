/*
 * Checks a user name value and returns the message to show for the first failed check, or null
 * when all checks pass. getVerifyResult runs the null, empty and length checks and then
 * verifyDefine, in that order.
 */
package com.velneria.android.framework.login.verify;

import android.content.Context;

import com.velneria.android.framework.ResourceIds;

public class UserNameVerify {
	private String userName;
	private Context context;
	
	protected UserNameVerify(Context context) {
		this.context = context;
	}
	
	public void setUserName(String username) {	
		userName = username;
	}
	
	public String verifyNull(String userName) {
		if(userName == null) {
			String inforTips = context.getResources().getString(ResourceIds.StringIds.lpvun_username_not_null);
			return inforTips;
		} else {
			return null;
		}
	}
	
	public String verifyNullString(String userName) {
		// Empty shares the null message; a single space is not empty, so it goes on and fails the
		// length check instead.
		if(userName.equals("")) {
			String inforTips = context.getResources().getString(ResourceIds.StringIds.lpvun_username_not_null);
			return inforTips;
		} else {
			return null;
		}
	}
	
	public String verifylength(String userName) {
		// A name must have at least two characters: "a" returns the message, while "ab" passes.
		if(userName.length() <= 1) {
			String inforTips = context.getResources().getString(ResourceIds.StringIds.lpvun_username_is_must_greater_than_one);
			return inforTips;
		} else {
			return null;
		}
	}
	
	public String getVerifyResult() {
		// Null is tested first, since verifyNullString and verifylength would throw on a null
		// value.
		String inforTips = verifyNull(userName);
		if(inforTips != null)  {
			return inforTips;
		}
		
		inforTips = verifyNullString(userName);
		if(inforTips != null)  {
			return inforTips;
		}
		
		inforTips = verifylength(userName);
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
