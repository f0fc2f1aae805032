/*
 * Starts a loopback HttpServer on a port the system picks, and address turns that port back into
 * the base URL the app reads from a system property. Its single context answers every request
 * under the path with the same status and body. waitFor polls a condition while idling the main
 * looper, so results the app's fetch threads post to the UI get delivered, then asserts the
 * condition held.
 */
package org.jalbenia.baglamatuner.Videos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** A stand-in web service on 127.0.0.1 answering one path, and a wait for the app's own fetch threads. */
final class StandIn {

    static HttpServer serve(String path, int status, String body) throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Contexts match by path prefix and any method, so every request under the path gets the
        // same answer.
        server.createContext(path, exchange -> {
            // The length counts UTF-8 bytes, not characters: "ş" counts as two. An empty body
            // sends length 0, which HttpServer treats as chunked, and closing the exchange then
            // ends it with no bytes.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String address(HttpServer server) {
        // No trailing slash, so the app's own path is appended directly.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After about 500 tries of 10 ms each, the test fails here instead of running on with
        // stale state.
        assertTrue(done.getAsBoolean());
    }
}
