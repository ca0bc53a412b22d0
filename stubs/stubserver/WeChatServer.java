/*
 * Stand-in: (to be written)
 */
package stubserver;

final class WeChatServer {

    private WeChatServer() {
    }

    static void start(String bind) {
    }
}
