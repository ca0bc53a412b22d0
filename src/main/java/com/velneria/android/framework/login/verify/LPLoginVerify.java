/*
 * Checks one login input of a chosen kind and shows the reason for a rejection as a short toast.
 * getVerifyResult creates the matching verifier on first use and keeps it, passes it the input,
 * and treats a null message as a pass. The setters let a caller put in its own verifier, such as a
 * subclass with an overridden verifyDefine.
 */
package com.velneria.android.framework.login.verify;

import android.content.Context;

import com.velneria.android.framework.util.ToastUtils;

public class LPLoginVerify {
	
	/**
	 * Each verifier is created lazily by getVerifyResult unless a setter supplied one first, and
	 * it keeps the last value passed to it.
	 */
	private UserNameVerify lpVerifyOfUsername;
	private PhoneNumVerify lpVerifyOfPhoneNum;
	private LPVerifyOfEmail lpVerifyOfEmail;
	private PasswordVerify lpVerifyOfPassword;
	private Context context;
	
	public LPLoginVerify(Context context) {
		this.context = context;
	}
		
	public enum VerifyType{
		PHONENUM,EMAIL,NAME,PASSWORD
	}
	
	/**
	 * Returns true when the verifier finds no problem; otherwise it shows the verifier's message
	 * with ToastUtils and returns false. A null type throws NullPointerException at the switch.
	 */
	public boolean getVerifyResult(VerifyType type, String  username) {
		switch (type) {
		case PHONENUM:
			if(lpVerifyOfPhoneNum == null) {
				lpVerifyOfPhoneNum = new PhoneNumVerify(context);
			}
			lpVerifyOfPhoneNum.setUserName(username);
			String inforTips = lpVerifyOfPhoneNum.getVerifyResult();
			if(inforTips != null)  {
				ToastUtils.toastshort(context, inforTips);
				return false;
			}
			return true;

		case EMAIL:
			if(lpVerifyOfEmail == null) {
				lpVerifyOfEmail = new LPVerifyOfEmail(context);
			} 
			lpVerifyOfEmail.setUserName(username);
			inforTips = lpVerifyOfEmail.getVerifyResult();
			if(inforTips != null)  {
				ToastUtils.toastshort(context, inforTips);
				return false;
			}
			return true;	
			
		case NAME:
			if(lpVerifyOfUsername == null) {
				lpVerifyOfUsername = new UserNameVerify(context);
			}
			lpVerifyOfUsername.setUserName(username);
			inforTips = lpVerifyOfUsername.getVerifyResult();
			if(inforTips != null)  {
				ToastUtils.toastshort(context, inforTips);
				return false;
			}
			return true;	

		case PASSWORD:
			if(lpVerifyOfPassword == null) {
				lpVerifyOfPassword = new PasswordVerify(context);
			}
			lpVerifyOfPassword.setUserName(username);
			inforTips = lpVerifyOfPassword.getVerifyResult();
			if(inforTips != null)  {
				ToastUtils.toastshort(context, inforTips);
				return false;
			}
			return true;	

		}
		return false;
	}
	
	
	public void setLPVerifyOfUserName(UserNameVerify lpVerifyOfUserName) {
		this.lpVerifyOfUsername = lpVerifyOfUserName;
	}
	
	public void setLPVerifyOfPhoneNum(PhoneNumVerify lpVerifyOfPhoneNum) {
		this.lpVerifyOfPhoneNum = lpVerifyOfPhoneNum;
	}
	
	public void setLPVerifyOfEmail(LPVerifyOfEmail lpVerifyOfEmail) {
		this.lpVerifyOfEmail = lpVerifyOfEmail;
	}
	
	public void setLPVerifyOfPassword(PasswordVerify lpVerifyOfpassword) {
		this.lpVerifyOfPassword = lpVerifyOfpassword;
	}
	
}
