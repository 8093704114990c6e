package com.garnovan.app.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import http.HttpHelper;
import site.SiteServer;

/** Helpers for tests whose work runs on other threads or against the site's API. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the site's API stand-in and points the HTTP stand-in at it. */
    public static HttpServer startSite() throws IOException {
        return pointAt(new SiteServer(SiteServer.defaultCities).start(0));
    }

    /** A site that answers every request with this body. */
    public static HttpServer serve(String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return pointAt(server);
    }

    private static HttpServer pointAt(HttpServer server) {
        System.setProperty(HttpHelper.siteUrlProperty, "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }
}
