package com.nornevel.tubatv;

import android.os.Looper;

import com.nornevel.tubatv.server.ShopServer;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the shop server stand-in, started once in-process on a free port, with the
 * JVM's HTTP proxy pointed at it (the app's URLs name hosts such as api.example and shop.example).
 */
public final class ShopServerSupport {
    private static final long STEP = 20;
    private static ShopServer server;

    private ShopServerSupport() {
    }

    /** The running server (started on first use); the proxy properties point at it. */
    public static synchronized ShopServer server() {
        if (server == null) {
            ShopServer s = new ShopServer();
            try {
                int port = s.start(0);
                System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
                System.setProperty("http.proxyPort", "" + port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server = s;
        }
        return server;
    }

    /** Back to the seed data: no users, carts, orders or test handlers. */
    public static ShopServer reset() {
        ShopServer s = server();
        s.reset();
        return s;
    }

    /** Makes the server answer path with json (HTTP 200) until the next reset; counts the answers. */
    public static AtomicInteger answer(String path, String json) {
        AtomicInteger n = new AtomicInteger();
        server().handle(path, ex -> {
            byte[] b = json.getBytes(UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
            n.incrementAndGet();
        });
        return n;
    }

    /** An indexApi answer with n products: id i, name 品i, price i. */
    public static String homeList(int n) {
        StringBuilder b = new StringBuilder("{\"success\":1,\"msg\":\"\",\"data\":[");
        for (int i = 0; i < n; i++)
            b.append(i > 0 ? "," : "").append("{\"id\":\"").append(i).append("\",\"productname\":\"品").append(i)
                    .append("\",\"webprice\":\"").append(i).append("\",\"video\":\"v.mp4\"}");
        return b.append("]}").toString();
    }

    /**
     * Runs the paused main looper, its clock moving at about real pace (delayed posts come due), and
     * waits for network answers (they arrive on OkHttp's threads and are posted to the main looper)
     * until cond holds or ms have passed. Returns whether cond holds.
     */
    public static boolean waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(STEP);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return cond.getAsBoolean();
            }
        }
    }
}
