/*
 * Stand-in: starts the other replacement servers beside the backend (the OpenID sign-in
 * service and WeChat's web sign-in). Each one is its own class in this folder.
 */
package stubserver;

final class Extras {

    private Extras() {
    }

    static void start(String bind) {
    }
}
