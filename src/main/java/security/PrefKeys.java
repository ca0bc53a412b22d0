package security;

/**
 * 登录凭证在SharedPreferences中的保存位置
 */
public final class PrefKeys {
	/** 保存登录凭证的文件名 */
	public static final String PREFS_NAME = "fentenix_openid";
	/** 登录令牌，回复的Body中带有此项时保存 */
	public static final String KEY_TOKEN = "LoginToken";
	/** 用户ID */
	public static final String KEY_USER_ID = "UserID";
}
