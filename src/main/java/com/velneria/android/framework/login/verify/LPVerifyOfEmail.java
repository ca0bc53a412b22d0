/*
 * Validates an email address and returns a localized message for the first check that fails.
 * getVerifyResult reads the field set by setUserName, so setUserName must be called first. The
 * individual checks can also be called with a value directly.
 */
package com.velneria.android.framework.login.verify;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.velneria.android.framework.ResourceIds;

/**
 * Checks run in a fixed order: null, empty, pattern, then verifyDefine. The first message found is
 * returned, and null means valid.
 */
public class LPVerifyOfEmail {
	private String userName;
	private Context context;

	protected LPVerifyOfEmail(Context context) {
		this.context = context;
	}

	public void setUserName(String username) {
		userName = username;
	}

	public String verifyNull(String userName) {
		// A null value and an empty string get the same "not null" message; a string of spaces
		// passes this check.
		if(userName == null || userName.equals("")) {
			return context.getResources().getString(ResourceIds.StringIds.lpve_email_not_null);
		}
		return null;
	}

	public String isEmail(String userName) {
		Pattern p = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
		Matcher m = p.matcher(userName);
		if(!m.matches()) {
			return context.getResources().getString(ResourceIds.StringIds.lpve_email_not_matcher);
		}
		return null;
	}

	public String getVerifyResult() {
		String inforTips = verifyNull(userName);
		if(inforTips == null) {
			// isEmail only runs after verifyNull has passed, since the matcher would throw on
			// null.
			inforTips = isEmail(userName);
		}
		if(inforTips == null) {
			inforTips = verifyDefine(userName);
		}
		return inforTips;
	}

	/**
	 * Override this to add a custom check; null when it passes, else the message to show.
	 */
	public String verifyDefine(String userName) {
		return null;
	}
}
