/*
 * Stand-in: (to be written)
 */
package stubserver;

final class OpenIdServer {

    private OpenIdServer() {
    }

    static void start(String bind) {
    }
}
