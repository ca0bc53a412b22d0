/*
 * Mutable holder of one session's user id, login name, bound flag, voucher and dirty flag. dirty
 * can only be set and bound only cleared, and voucher keeps its empty initial value since no
 * method assigns it.
 */
package session;

public final class SessionInfo {

	// sessionInfo 是否需要更新
	private boolean dirty = false;

	// 用户的 user id 
	private String userId;
	// 用户登陆的 name
	private String loginName = "";
	// 是否绑定
	private boolean bound = false;

	private String voucher = "";


	public final void markDirty() {
		dirty = true;
	}

	public final void setUserId(String id) {
		userId = id;
	}

	/**
	 * Returns null until setUserId is called, whereas loginName starts as an empty string.
	 */
	public final String getUserId() {
		return userId;
	}

	public final void setLoginName( String name ) {
		loginName = name;
	}

	public final String getLoginName() {
		return loginName;
	}

	public final boolean isBound() {
		return bound;
	}

	public final void unbind() {
		bound = false;
	}

	public final String getVoucher() {
		return voucher;
	}

}
