/*
 * Stand-in, not the real thing: the replacement for the app's backend servers (every *.example
 * name the code calls, reached through the JVM hosts file), the OpenID sign-in service
 * (service.example:9999) and WeChat's web sign-in (api.weixin.qq.com:443). It binds the address
 * of the system property stub.bind (default 127.0.0.1). start() is idempotent across class
 * loaders: a port already taken means the server runs already. reset() asks the running server
 * to reload its seed data (stubs/data, or the system property stub.data).
 */
package stubserver;

import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StubServer {

    private static boolean started;

    private StubServer() {
    }

    public static String bind() {
        return System.getProperty("stub.bind", "127.0.0.1");
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            Backend.start(bind(), 80);
        } catch (BindException e) {
            return; // already running
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Extras.start(bind());
    }

    /** Reloads the running server's data from its seed files. */
    public static void reset() {
        call("/__stub/reset");
    }

    /** The running server's table as JSON text, for tests that read what it stored. */
    public static String table(String name) {
        return call("/__stub/table/" + name);
    }

    private static String call(String path) {
        start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + bind() + ":80" + path)
                    .openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub servers on " + bind());
        Thread.currentThread().join();
    }
}
