/*
 * Keeps one HTTP server on the loopback address and a table that maps request paths to response
 * bytes, and pumps the main looper for tests. routes() creates the server lazily on its first call
 * and publishes the base, database and wallpaper URLs as system properties. serveStub() and base()
 * both go through routes(), so whichever runs first starts the server. idleUntil polls a condition
 * between looper runs.
 */
package com.quamerio.lovevideostatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * One HTTP server on 127.0.0.1 for the whole run, which the database and wallpaper settings point
 * at. Its routes live in the system properties, so every Robolectric sandbox shares them.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Synchronized, so the null check, the server start and the store of the table happen together
     * and concurrent callers create only one server.
     */
    @SuppressWarnings("unchecked")
    public static synchronized Map<String, byte[]> routes() {
        Map<String, byte[]> routes = (Map<String, byte[]>) System.getProperties().get("lovevideostatus.routes");
        if (routes == null) {
            Map<String, byte[]> served = new ConcurrentHashMap<>();
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", exchange -> {
                    // Lookup uses the path alone, so query strings are ignored; an unknown path
                    // gets 404, with a length of -1 meaning no body.
                    byte[] body = served.get(exchange.getRequestURI().getPath());
                    exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                    if (body != null) {
                        exchange.getResponseBody().write(body);
                    }
                    exchange.close();
                });
                server.start();
                String base = "http://127.0.0.1:" + server.getAddress().getPort();
                System.setProperty("lovevideostatus.base", base);
                System.setProperty("lovevideostatus.database", base + "/");
                System.setProperty("lovevideostatus.wallpapers", base + "/wallpapers");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The table is stored only after the server has started, so if creation throws,
            // nothing is stored and the next call tries again.
            System.getProperties().put("lovevideostatus.routes", served);
            routes = served;
        }
        return routes;
    }

    /**
     * Serves a file of stubs/data at a path, with ${base} replaced by the server's address.
     */
    public static void serveStub(String path, String file) throws IOException {
        byte[] data = Files.readAllBytes(Paths.get("stubs/data", file));
        if (file.endsWith(".json")) {
            data = new String(data, StandardCharsets.UTF_8).replace("${base}", base()).getBytes(StandardCharsets.UTF_8);
        }
        // Serving the same path again replaces its earlier body.
        routes().put(path, data);
    }

    public static String base() {
        routes();
        return System.getProperty("lovevideostatus.base");
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        // The condition is checked before each idle, so one that already holds returns at once;
        // the 10 ms sleep lets background work such as the server's replies make progress between
        // passes.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
