/*
 * Stand-in, not the Weibo SDK (its access token, under the name util.BaseWeiboApi uses).
 */
package oauth;

public class TokenHolder {

	protected String token;

	public String getToken() {
		return token;
	}
}
