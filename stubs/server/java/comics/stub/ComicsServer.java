// Stand-in for the app's API server, statistics host, web pages and image hosts (none can be
// reached): plain JDK HTTP server on 127.0.0.1 answering the bare paths the app requests.
package comics.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ComicsServer {
    public static final int DEFAULT_PORT = 8090;

    private final HttpServer server;
    private final ExecutorService pool;
    private final String seed;
    private volatile Store store;
    private final String baseUrl;
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final List<JSONObject> statEvents = Collections.synchronizedList(new ArrayList<>());
    private volatile String lastCookie;

    private ComicsServer(int port, String seed) throws IOException {
        System.setProperty("java.awt.headless", "true");
        this.seed = seed;
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "comics-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.start();
    }

    /** Starts on the port (0 = a free one) with stubs/server/data.json. */
    public static ComicsServer start(int port) {
        return start(port, null);
    }

    /** Starts on the port (0 = a free one) with the given data file (null = the default one). */
    public static ComicsServer start(int port, String dataPath) {
        File file = dataFile(dataPath);
        try {
            return new ComicsServer(port, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static File dataFile(String path) {
        String[] tries = {path, System.getProperty("comics.stub.data"), "stubs/server/data.json", "data.json"};
        for (String t : tries) {
            if (t != null && new File(t).isFile()) return new File(t);
        }
        throw new IllegalStateException("data.json not found (give its path, or run from the project root)");
    }

    /** Drops every change the requests made: the state is seeded anew from the data file. */
    public void reset() {
        store = new Store(JSON.parseObject(seed));
        lastParams.clear();
        statEvents.clear();
        lastCookie = null;
    }

    /** The live state behind the answers (the seed as the requests changed it), for tests to alter. */
    public JSONObject data() {
        return store.seed;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Parameters (query and form, common ones included) of the last request to the path, or null. */
    public Map<String, String> lastParams(String path) {
        return lastParams.get(path.startsWith("/") ? path.substring(1) : path);
    }

    /** The Cookie header of the last API request (null when it had none). */
    public String lastCookie() {
        return lastCookie;
    }

    /** The last code send/code issued for the phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.issued.get(phone);
        }
    }

    /** For tests only: the server itself never adds coins (top-up stays unpaid). */
    public void grantCoins(String phone, int n) {
        synchronized (store) {
            Store.User u = store.byPhone(phone);
            if (u == null) throw new IllegalArgumentException("no user with phone " + phone);
            u.coins += n;
        }
    }

    /** The JSON bodies posted to DataStatisticsPlatform/admin/countData, oldest first. */
    public List<JSONObject> statEvents() {
        synchronized (statEvents) {
            return new ArrayList<>(statEvents);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String key = path.startsWith("/") ? path.substring(1) : path;
            String lower = key.toLowerCase(Locale.ROOT);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                // In this stub, any path ending in .png, .jpg or .jpeg gets a generated
                // solid-colour PNG, typed image/png even for .jpg and cached per path. A real
                // image host serves the stored picture itself.
                send(ex, 200, "image/png", images.computeIfAbsent(key, ComicsServer::image));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            boolean json = type != null && type.toLowerCase(Locale.ROOT).contains("json");
            if (!json) parseForm(new String(body, StandardCharsets.UTF_8), params);
            lastParams.put(key, params);
            if (key.startsWith("DataStatisticsPlatform/")) {
                statistics(ex, key, body);
            } else if (key.matches("(.*/)?special/[A-Za-z0-9_]+\\.html")) {
                page(ex, key.substring(key.lastIndexOf('/') + 1, key.length() - 5), params);
            } else {
                api(ex, key, params);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            sendJson(ex, 500, envelope(0, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String key, Map<String, String> params) throws IOException {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        lastCookie = cookie;
        if (cookie == null || !cookie.contains("sid=")) {
            ex.getResponseHeaders().add("Set-Cookie", "sid=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        }
        int code = 200;
        JSONObject env;
        synchronized (store) {
            try {
                Object r = store.call(key, params);
                if (r == Store.NOT_FOUND) {
                    code = 404;
                    env = envelope(0, "接口不存在", null);
                } else if (r instanceof Store.Reply) {
                    env = envelope(1, ((Store.Reply) r).message, ((Store.Reply) r).data);
                } else {
                    env = envelope(1, "成功", r);
                }
            } catch (Store.Fail f) {
                env = envelope(0, f.getMessage(), f.data);
            }
            sendJson(ex, code, env);
        }
    }

    private static JSONObject envelope(int status, String message, Object data) {
        return Store.obj("status", status, "message", message, "data", data);
    }

    private void sendJson(HttpExchange ex, int code, Object o) throws IOException {
        String text = JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        send(ex, code, "application/json;charset=utf-8", text.replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            into.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void statistics(HttpExchange ex, String key, byte[] body) throws IOException {
        if (key.equals("DataStatisticsPlatform/login/getUid")) {
            sendJson(ex, 200, Store.obj("ok", true, "data", UUID.randomUUID().toString()));
        } else if (key.equals("DataStatisticsPlatform/admin/countData")) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            statEvents.add(text.startsWith("{") ? JSON.parseObject(text) : Store.obj("raw", text));
            sendJson(ex, 200, Store.obj("ok", true));
        } else {
            sendJson(ex, 404, Store.obj("ok", false));
        }
    }

    private void page(HttpExchange ex, String name, Map<String, String> params) throws IOException {
        String title, body;
        if (name.equals("payment")) {
            title = "充值";
            // This stub's payment page only echoes the token and app identifier and offers no way
            // to pay. The app's real top-up page takes the payment.
            body = "<p>账号令牌：<span id=\"token\">" + esc(params.getOrDefault("token", "")) + "</span></p>"
                    + "<p>应用标识：" + esc(params.getOrDefault("appleid", "")) + "</p>"
                    + "<p>充值服务暂未开通，本页不会扣款，也不会增加漫币。</p>";
        } else {
            JSONObject pg = store.seed.getJSONObject("pages").getJSONObject(name);
            if (pg == null) {
                send(ex, 404, "text/html;charset=utf-8", html("页面不存在", "<p>页面不存在</p>"));
                return;
            }
            title = pg.getString("title");
            body = pg.getString("body").replace("{base}", baseUrl);
        }
        send(ex, 200, "text/html;charset=utf-8", html(title, body));
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small solid PNG whose colour follows the path's hash. */
    private static byte[] image(String path) {
        BufferedImage img = new BufferedImage(96, 128, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(path.hashCode(), 360) / 360f, 0.45f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Arguments: [port (default 8090)] [path of data.json]. */
    public static void main(String[] args) {
        ComicsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT, args.length > 1 ? args[1] : null);
        s.store.verbose = true;
        System.out.println(s.baseUrl());
    }
}
