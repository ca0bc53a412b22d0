/*
 * Stand-in: the replacement backend's endpoints of one area (registered in Backend).
 */
package stubserver;

final class HomeApi {

    private HomeApi() {
    }

    static void routes() {
    }
}
