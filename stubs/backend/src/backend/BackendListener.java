package backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Brings the shop API stand-in up when the test run starts; surefire registers this listener. The
 * server runs in a JVM of its own, because Robolectric puts its own TLS provider first in the
 * test JVM, and it stops when the test JVM ends.
 */
public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "backend.ShopBackend")
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.destroy();
            }
        });
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException e) {
                if (!server.isAlive() || tries > 600) {
                    throw new IllegalStateException("the backend stand-in did not start: see target/backend.log", e);
                }
                Thread.sleep(100);
            }
        }
    }
}
