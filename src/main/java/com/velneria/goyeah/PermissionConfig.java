package com.velneria.goyeah;

/**
 * 
 * 系统权限配置类
 * 
 */
public final class PermissionConfig
{

	/**
	 * 
	 * PushPermission
	 * 
	 * 推送权限
	 * 
	 */
	public static final class PushPermission
	{

		/**
		 * JPUSH_MESSAGE -
		 * 极光推送
		 */
		public static final String JPUSH_MESSAGE_PERMISSION = "com.velneria.goyeah.permission.JPUSH_MESSAGE";

	}

}
