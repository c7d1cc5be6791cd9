package com.galriza.doya;

import com.galriza.doya.app.RMApplication;
import com.teltator.common.beans.User;
import com.teltator.netserver.RetrofitService;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the backend replacement once for the JVM, on a free port, and points the app's base URL
 * at it; call start() before the application is created (in @BeforeClass).
 */
public final class TestBackend {

    private static StubServer server;
    private static int port;

    private TestBackend() {
    }

    public static StubServer server() {
        return server;
    }

    public static void start() {
        if (System.getProperty("doya.baseUrl") == null) {
            // A port given by number lets restart() bind it again while closed connections linger.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
                free.close();
                server = StubServer.start(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("doya.baseUrl", "http://127.0.0.1:" + port + "/");
        }
    }

    /**
     * Stops the backend started here, so requests fail to connect, until restart() starts it again
     * on its port (with its data as first loaded).
     */
    public static void stop() throws IOException {
        server.stop();
    }

    public static void restart() throws IOException {
        server = StubServer.start(port);
    }

    /**
     * Logins carry over between tests (RetrofitService's cookies, the stored user that signs
     * requests): call this in @Before where a test starts logged out.
     */
    public static void logout() {
        RetrofitService.getInstance().clearCookie();
        RMApplication.getInstance().setUser(new User());
    }

    /**
     * Runs the main looper until the condition holds (requests answer on io threads and post
     * back to it), failing after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
