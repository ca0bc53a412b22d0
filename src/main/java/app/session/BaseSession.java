package app.session;

/**
 * 登录会话的基类(LoginSession)
 */
public class BaseSession {
}
