package com.zenvevel.ripple;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.facebook.internal.FacebookInitProvider;
import com.zenvevel.ripple.data.UrlFactory;

import contentserver.ContentServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Starts the content server stand-in on loopback and points the app at it. */
public abstract class AppTestBase {
    protected ContentServer server;

    @Before
    public void startServer() {
        // Android starts the manifest's providers before the app runs; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.zenvevel.ripple.FacebookInitProvider");
        // Port 0 lets the system choose a free port.
        server = ContentServer.start(0);
        // Set before any screen is built, so every request of the test goes to this server.
        UrlFactory.Companion.setBASE_URL(server.baseUrl());
        UrlFactory.Companion.setEMOJI_BASE_URL(server.baseUrl() + "/e/emoji");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An address on loopback where nothing listens, so a request to it fails at once. */
    protected static String closedPortUrl() throws Exception {
        // The socket only reserves a free port number and closes when the method returns.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 20 seconds in all; the condition is checked every 20 ms, with the main looper idled
        // between checks.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle, so tasks posted along with the awaited change run before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
