/*
 * Stand-in for the app's own backend, which cannot be had here: a small working server on the
 * JDK's HTTP server, listening on 127.0.0.1 only. It serves what the app calls, in the shapes
 * its model classes read: the Retrofit 1 RestService paths (relative to the app's endpoint), and
 * the paths of the DRM module's ApiServices (/items, /read_mdrm, /streamobject, /api/...), whose
 * *.service.example URLs the app's client sends to the same server with the path kept. It keeps
 * its state in memory, seeded from seed.json, and computes each answer from the request.
 * Billing: a payment stays unpaid until a test calls setInvoiceState; there is no HTTP way to pay.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final State state;
    private final Account account;
    private final Catalog catalog;
    private final Commerce commerce;
    private final Drm drm;
    /** The ads SDK's ad server and Countly (Ads.java). */
    public final Ads ads;

    private BackendServer(HttpServer server, ExecutorService executor, State state) {
        this.server = server;
        this.executor = executor;
        this.state = state;
        this.account = new Account(state);
        this.catalog = new Catalog(state);
        this.commerce = new Commerce(state, catalog);
        this.drm = new Drm(state, catalog);
        this.ads = new Ads(state.filesDir.resolveSibling("ads.json"));
    }

    /** Starts the server on port (0: a free port) with the data of seedFile. */
    public static BackendServer start(int port, Path seedFile) throws IOException {
        State state = State.load(seedFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        BackendServer backend = new BackendServer(server, executor, state);
        server.createContext("/", backend::handle);
        server.setExecutor(executor);
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The payment side's verdict on an invoice (its number, which is the transaction number, or
     * its id): PAID or FAILED. For tests only.
     */
    public void setInvoiceState(String invoiceId, String state) {
        synchronized (this.state) {
            this.state.settleInvoice(invoiceId, state);
        }
    }

    /** Arguments: port (0 or none: a free one) and the seed file; prints the server's URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        BackendServer backend = start(port, seed);
        System.out.println(backend.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange, url());
            synchronized (state) {
                reply = route(req);
            }
        } catch (Fail fail) {
            reply = fail.reply();
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, error(99999, "Server error: " + e));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Reply route(Req r) {
        Reply reply = account.route(r);
        if (reply == null) reply = catalog.route(r);
        if (reply == null) reply = commerce.route(r);
        if (reply == null) reply = drm.route(r);
        if (reply == null) reply = ads.route(r);
        if (reply == null) reply = files(r);
        if (reply == null) throw Fail.rest(404, 99999, "No such endpoint: " + r.method + " " + r.path);
        return reply;
    }

    /**
     * /files/&lt;name&gt;: the placeholder files of the files folder, and the files made here (issue
     * contents, .mdrm books, avatars) under the path they were given.
     */
    private Reply files(Req r) {
        if (!"GET".equals(r.method) || !r.path.startsWith("/files/")) return null;
        String name = r.path.substring("/files/".length());
        byte[] made = state.generated.get(name);
        if (made != null) {
            String type = name.endsWith(".pdf") ? "application/pdf"
                    : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            return Reply.bytes(type, made);
        }
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            throw Fail.rest(404, 30013, "No such file");
        }
        Path file = state.filesDir.resolve(name);
        if (!Files.isRegularFile(file)) throw Fail.rest(404, 30013, "No such file");
        try {
            return Reply.bytes(name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file));
        } catch (IOException e) {
            throw Fail.rest(500, 99999, "Cannot read " + name);
        }
    }

    // ---- JSON ----

    /** A JSON object of key, value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v != null) o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : State.GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** The RestService error body (RestErrorResponse). */
    static JsonObject error(int resultCode, String data) {
        return obj("resultCode", resultCode, "data", data);
    }

    /** The items of page (1-based) with count items a page; all of them when count is absent. */
    static <T> List<T> page(List<T> all, Integer page, Integer count) {
        if (count == null || count <= 0) return all;
        int p = page == null || page < 1 ? 1 : page;
        int from = (p - 1) * count;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    // ---- HTTP ----

    /** One request: method, decoded path, query, headers and body. */
    static final class Req {
        final String method;
        final String path;
        final String[] segments;
        final Map<String, String> query = new LinkedHashMap<>();
        final HttpExchange exchange;
        final byte[] body;
        /** This server's address as the client reached it, for the URLs of files. */
        final String base;

        Req(HttpExchange exchange, String ownUrl) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase();
            String rawPath = exchange.getRequestURI().getRawPath();
            path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
            List<String> segs = new ArrayList<>();
            for (String s : rawPath.split("/")) {
                if (!s.isEmpty()) segs.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
            segments = segs.toArray(new String[0]);
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    query.put(k, v);
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            base = host == null || host.isEmpty() ? ownUrl : "http://" + host;
        }

        /**
         * The captured "*" segments when method and path match pattern (e.g.
         * "/catalog/product/*"), else null.
         */
        String[] match(String m, String pattern) {
            if (!method.equals(m)) return null;
            String[] p = pattern.substring(1).split("/");
            if (p.length != segments.length) return null;
            List<String> captured = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) captured.add(segments[i]);
                else if (!p[i].equals(segments[i])) return null;
            }
            return captured.toArray(new String[0]);
        }

        boolean is(String m, String p) {
            return match(m, p) != null;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The session token after "Basic " in Authorization, or null. */
        String token() {
            String auth = header("Authorization");
            if (auth == null) return null;
            auth = auth.trim();
            if (auth.regionMatches(true, 0, "Basic ", 0, 6)) auth = auth.substring(6).trim();
            return auth.isEmpty() || "null".equalsIgnoreCase(auth) ? null : auth;
        }

        /** The device identifier the app sends with each request (X-DeviceIMEI). */
        String device() {
            return header("X-DeviceIMEI");
        }

        int appVersion() {
            try {
                return Integer.parseInt(header("X-AppVersion").trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        Integer qi(String name) {
            String v = q(name);
            try {
                return v == null ? null : Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw Fail.rest(400, 99999, "Bad number for " + name + ": " + v);
            }
        }

        Long ql(String name) {
            String v = q(name);
            try {
                return v == null ? null : Long.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw Fail.rest(400, 99999, "Bad number for " + name + ": " + v);
            }
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object (an empty one for an empty body). */
        JsonObject json() {
            String text = text().trim();
            if (text.isEmpty()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(text);
                if (!e.isJsonObject()) throw Fail.rest(400, 99999, "Body is not a JSON object");
                return e.getAsJsonObject();
            } catch (JsonSyntaxException e) {
                throw Fail.rest(400, 99999, "Body is not JSON");
            }
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=UTF-8", State.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        /** The RestService success shape: {"data": data, "resultCode": 0}. */
        static Reply ok(Object data) {
            return json(200, obj("data", data, "resultCode", 0));
        }

        /**
         * A RestService answer with a result code other than 0, that the app reads on success. A text
         * goes in "message": the app's response models type "data" as an object.
         */
        static Reply code(int resultCode, Object data) {
            return json(200, data instanceof String ? obj("message", data, "resultCode", resultCode)
                    : obj("data", data, "resultCode", resultCode));
        }

        static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }
    }

    /**
     * A refused request. RestService paths answer the RestErrorResponse shape
     * ({"resultCode", "data"}); the DRM module's paths answer {"message"}, as its ErrorResponse.
     */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int resultCode;
        final boolean plain;

        private Fail(int status, int resultCode, String message, boolean plain) {
            super(message, null, false, false);
            this.status = status;
            this.resultCode = resultCode;
            this.plain = plain;
        }

        static Fail rest(int status, int resultCode, String message) {
            return new Fail(status, resultCode, message, false);
        }

        static Fail moco(int status, String message) {
            return new Fail(status, 0, message, true);
        }

        Reply reply() {
            return Reply.json(status, plain ? obj("message", getMessage()) : error(resultCode, getMessage()));
        }
    }
}
