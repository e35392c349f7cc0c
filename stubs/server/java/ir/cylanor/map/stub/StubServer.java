/*
 * Stand-in server for what the app talks to and can't be had here: its backend (with the image and
 * page hosts), the geocoders (Nominatim, Neshan) and the payment gateway, all kept in memory.
 * It listens on the address of -Dstub.ip, port 80 (http) and 443 (https with the key in
 * -Dstub.keystore), and tells the hosts apart by path; -Dstub.data names the stubs/server folder
 * (data/ and www/). Tests and the app's start runner call ensureRunning() and the hook helpers.
 */
package ir.cylanor.map.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    private static final long START_TIMEOUT_MS = 20000;

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        String ip = ip();
        File dataDir = new File(System.getProperty("stub.data", "stubs/server")).getAbsoluteFile();
        Store store = new Store(dataDir);
        Http.Router router = new Http.Router(store);
        new Backend(store, dataDir).register(router);
        new Geocoder(dataDir).register(router);

        ExecutorService pool = Executors.newFixedThreadPool(8);
        HttpHandler handler = exchange -> handle(router, exchange);
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 64);
        http.createContext("/", handler);
        http.setExecutor(pool);
        http.start();
        System.out.println("stub server: http://" + ip + ":80 (data " + dataDir + ")");

        String keystore = System.getProperty("stub.keystore");
        if (keystore == null || keystore.isEmpty()) {
            System.out.println("stub server: no -Dstub.keystore, so no https on 443");
        } else {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
            https.createContext("/", handler);
            https.setExecutor(pool);
            https.start();
            System.out.println("stub server: https://" + ip + ":443 (key " + keystore + ")");
        }
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(Http.Router router, HttpExchange exchange) throws IOException {
        Http.Reply reply;
        String line = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                + " " + exchange.getRequestURI();
        try {
            try {
                reply = router.dispatch(new Http.Req(exchange));
            } catch (Http.ApiError e) {
                reply = Http.Reply.json(e.status, e.body);
            } catch (Http.Dropped e) {
                System.out.println(line + " -> dropped");
                return;
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
                reply = Http.Reply.json(500, Http.obj("error", "خطای داخلی سرور: " + e));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
            System.out.println(line + " -> " + reply.status);
        } finally {
            exchange.close();
        }
    }

    // ============================================================================ for tests

    private static String ip() {
        return System.getProperty("stub.ip", "127.0.0.1");
    }

    private static String base() {
        return "http://" + ip() + ":80";
    }

    /**
     * Makes sure a stub server answers on stub.ip: reuses one that answers /ping, or else starts one
     * as a child JVM (output appended to stub.log), waits until it answers, and has it destroyed when
     * this JVM exits.
     */
    public static synchronized void ensureRunning() {
        if (ping()) return;
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-Xmx256m");
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("stub.") || name.startsWith("javax.net.ssl.")) {
                cmd.add("-D" + name + "=" + System.getProperty(name));
            }
        }
        cmd.add("-cp");
        cmd.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        cmd.add(StubServer.class.getName());
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        String log = System.getProperty("stub.log");
        pb.redirectOutput(log == null ? ProcessBuilder.Redirect.INHERIT : ProcessBuilder.Redirect.appendTo(new File(log)));
        final Process p;
        try {
            p = pb.start();
        } catch (IOException e) {
            throw new IllegalStateException("could not start the stub server: " + e, e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            p.destroy();
            try {
                if (!p.waitFor(5, TimeUnit.SECONDS)) p.destroyForcibly();
            } catch (InterruptedException ignored) {
                p.destroyForcibly();
            }
        }));
        long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
        while (System.currentTimeMillis() < deadline) {
            if (ping()) return;
            if (!p.isAlive()) {
                throw new IllegalStateException("the stub server exited with code " + p.exitValue()
                        + (log == null ? "" : "; see " + log));
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        p.destroyForcibly();
        throw new IllegalStateException("the stub server did not answer " + base() + "/ping within "
                + START_TIMEOUT_MS / 1000 + " s" + (log == null ? "" : "; see " + log));
    }

    private static boolean ping() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base() + "/ping").openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(2000);
            try {
                return c.getResponseCode() == 200;
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** The verification code last texted to a mobile (what the user reads in the SMS), or null. */
    public static String code(String mobile) {
        String body = call("GET", "/stub/code?mobile=" + encode(mobile), null, true);
        return body == null ? null : JsonParser.parseString(body).getAsJsonObject().get("code").getAsString();
    }

    /**
     * Moves an order on as the dispatcher and driver would: sets its status, and assigns the driver
     * when driverName is not null. Delivered (>= 200) credits its cash on delivery to the owner's wallet.
     */
    public static void setOrderStatus(int id, int status, String driverName, String driverMobile) {
        JsonObject b = new JsonObject();
        b.addProperty("status", status);
        if (driverName != null) b.addProperty("driverName", driverName);
        if (driverMobile != null) b.addProperty("driverMobile", driverMobile);
        call("POST", "/stub/order/" + id + "/status", b.toString(), false);
    }

    /**
     * Changes an account as an operator would, e.g. setUser(m, "address", "") or
     * setUser(m, "blocked", true). Keys: fullName, address, tel1, email, shaba, nPezeshki, lat, lon
     * (profile fields), blocked (boolean), expireCode (true lets the texted code run out).
     */
    public static void setUser(String mobile, Object... keysAndValues) {
        JsonObject b = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            b.add((String) keysAndValues[i], Http.GSON.toJsonTree(v));
        }
        call("POST", "/stub/user?mobile=" + encode(mobile), b.toString(), false);
    }

    /**
     * Closes the service with a message (appConfig answers 4), or shows a notice at start-up
     * (appConfig answers 5); null clears either.
     */
    public static void setService(String closedMessage, String noticeMessage) {
        JsonObject b = new JsonObject();
        b.addProperty("closed", closedMessage);
        b.addProperty("notice", noticeMessage);
        call("POST", "/stub/service", b.toString(), false);
    }

    /**
     * Until clearFaults(), each request with this method and path (a regex, e.g. "/users/mobile-login")
     * is answered with status and an empty body, or, for status 0, dropped with no answer as a lost
     * network would.
     */
    public static void fail(String method, String pathRegex, int status) {
        JsonObject b = new JsonObject();
        b.addProperty("method", method);
        b.addProperty("path", pathRegex);
        b.addProperty("status", status);
        call("POST", "/stub/fault", b.toString(), false);
    }

    public static void clearFaults() {
        call("DELETE", "/stub/fault", null, false);
    }

    /** Calls a hook; the answer body, or null on 404 when allowed. */
    private static String call(String method, String path, String json, boolean nullOn404) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(2000);
            c.setReadTimeout(10000);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : new String(Http.readAll(in), StandardCharsets.UTF_8);
            c.disconnect();
            if (status == 404 && nullOn404) return null;
            if (status != 200) throw new IllegalStateException(method + " " + path + " -> " + status + " " + body);
            return body;
        } catch (IOException e) {
            throw new IllegalStateException(method + " " + path + " failed: " + e, e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
