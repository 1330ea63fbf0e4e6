package com.app.marwadientertainment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Runs the API server stand-in at Constant.SERVER_URL for a test, and waits for its answers. */
public class Api {

    static HttpServer server;

    public static void start() throws IOException {
        start(Path.of("stubs/server/data.txt"));
    }

    public static void start(Path dataFile) throws IOException {
        server = ApiServer.start(java.net.URI.create(Constant.SERVER_URL).getPort(), dataFile);
        // thumbnails are asked of this server too, which has none, rather than of the internet
        Constant.PRE_LINK = Constant.SERVER_URL + "thumb/";
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a second, so that what is still under way comes in. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    public static String get(String path) throws IOException {
        try (InputStream in = new URL(Constant.SERVER_URL + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
