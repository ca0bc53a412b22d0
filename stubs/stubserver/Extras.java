/*
 * Stand-in: starts the other replacement servers beside the backend: the OpenID sign-in
 * service (OpenIdServer, port 9999) and WeChat's web sign-in (WeChatServer, port 443).
 */
package stubserver;

final class Extras {

    private Extras() {
    }

    static void start(String bind) {
        OpenIdServer.start(bind);
        WeChatServer.start(bind);
    }
}
