/*
 * Stand-in: the replacement backend's endpoints of one area (registered in Backend).
 */
package stubserver;

final class ProductApi {

    private ProductApi() {
    }

    static void routes() {
    }

    /** Moves the periods on by the clock (counting down ends in a draw); run before each request. */
    static void tick() {
    }
}
