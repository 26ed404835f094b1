// Server replacement: a small working stand-in for the app's HTTP backend (ApiRequests.BASE_URL) and
// for the ID-card OCR host, on 127.0.0.1 (JDK HttpServer + Gson). HTTP, sessions, routing and files here;
// the endpoints are in Accounts, Providers, Work, Mall, Wallet and Ocr; the data in Store.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    /** Ends a request with {status, info}: 0 for a failure, 404 only for "not logged in / session expired". */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(String info) {
            this(0, info);
        }

        Fail(int status, String info) {
            super(info);
            this.status = status;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One request: merged query, urlencoded and multipart parameters, files, and the session user. */
    static final class Req {
        final Backend app;
        final HttpExchange ex;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        Store.User user;
        String body = "";

        Req(Backend app, HttpExchange ex, String path) {
            this.app = app;
            this.ex = ex;
            this.path = path;
        }

        /** The trimmed parameter; missing, "" and "null" all give "". */
        String p(String key) {
            String v = params.get(key);
            if (v == null) {
                return "";
            }
            v = v.trim();
            return "null".equals(v) ? "" : v;
        }

        boolean has(String key) {
            return !p(key).isEmpty();
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(p("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        Store.User user() {
            if (user == null) {
                throw new Fail(404, "登录已失效，请重新登录");
            }
            return user;
        }

        void login(Store.User u) {
            String sid = UUID.randomUUID().toString().replace("-", "");
            app.sessions.put(sid, u.uid);
            user = u;
            ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; Path=/; HttpOnly");
        }

        void logout() {
            String sid = cookie(ex, "PHPSESSID");
            if (sid != null) {
                app.sessions.remove(sid);
            }
            user = null;
            ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=deleted; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    /** routes that need no store (the OCR), run outside the store lock */
    private final Map<String, Handler> plainRoutes = new HashMap<>();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        new Accounts(store).routes(routes);
        new Providers(store).routes(routes);
        new Work(store).routes(routes);
        new Mall(store).routes(routes);
        new Wallet(store).routes(routes);
        new Ocr().routes(plainRoutes);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.server.start();
        return b;
    }

    /** e.g. "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Reseeds the store from the data file and clears sessions and SMS codes. */
    public void reset() {
        synchronized (store) {
            store.load();
            sessions.clear();
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** For tests only: the payment host reports this recharge (the id returned by add_charge_action_pre) as paid. */
    public boolean markChargePaid(String orderId) {
        synchronized (store) {
            return store.markChargePaid(orderId);
        }
    }

    /** Whether a session cookie of this user is open. */
    public boolean loggedIn(String uid) {
        return sessions.containsValue(uid);
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(b.url());
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            // from the raw target: a target starting with "//" would otherwise be read as an authority
            String target = ex.getRequestURI().isAbsolute() ? ex.getRequestURI().getRawPath() : ex.getRequestURI().toString();
            String path = normalise(target.replaceFirst("[?#].*$", ""));
            if (path.startsWith("static/uploads/")) {
                // a value already holding the prefix may be prefixed again by the app: serve it all the same
                serveFile(ex, path.replaceFirst("^(static/uploads/)+", ""));
                return;
            }
            Req r = new Req(this, ex, path);
            readParams(r);
            Object out;
            Handler plain = plainRoutes.get(path);
            if (plain != null) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(plain.handle(r)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (store) {
                String uid = sessions.get(String.valueOf(cookie(ex, "PHPSESSID")));
                r.user = uid == null ? null : store.userById(uid);
                Handler h = routes.get(path);
                if (h == null) {
                    out = fail("接口不存在: " + path);
                } else {
                    try {
                        out = h.handle(r);
                    } catch (Fail f) {
                        out = obj("status", f.status, "info", f.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        out = fail("服务器错误: " + e);
                    }
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    GSON.toJson(fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Collapses repeated slashes and drops a leading index.php/ and a trailing .html. */
    static String normalise(String rawPath) {
        String p = URLDecoder.decode(rawPath, StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.startsWith("index.php/")) {
            p = p.substring("index.php/".length());
        }
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        if (p.endsWith(".html")) {
            p = p.substring(0, p.length() - ".html".length());
        }
        return p;
    }

    private static void readParams(Req r) throws IOException {
        String q = r.ex.getRequestURI().getRawQuery();
        if (q != null) {
            parseUrlencoded(q, r.params);
            parseUrlencoded(q, r.query);
        }
        byte[] body = r.ex.getRequestBody().readAllBytes();
        String type = String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), r);
            }
        } else if (body.length > 0) {
            r.body = new String(body, StandardCharsets.UTF_8);
            parseUrlencoded(r.body, r.params);
        }
    }

    static void parseUrlencoded(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
        Pattern filePattern = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String disposition = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    disposition = line.substring(line.indexOf(':') + 1);
                }
            }
            Matcher nm = namePattern.matcher(disposition);
            if (nm.find()) {
                Matcher fm = filePattern.matcher(disposition);
                if (fm.find()) {
                    r.files.put(nm.group(1), new Upload(fm.group(1), data));
                } else {
                    r.params.put(nm.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String h : headers) {
            for (String part : h.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        String type;
        synchronized (store) {
            bytes = store.uploads.get(name);
            type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "image/png";
            if (bytes == null && store.d.images.containsKey(name)) {
                bytes = png(Color.decode(store.d.images.get(name)));
                type = "image/png";
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /** A small solid-colour PNG. */
    static byte[] png(Color colour) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- response helpers (used by the endpoint classes) ----

    /** An ordered JSON object from key/value pairs; a null value becomes "". */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(String info) {
        return obj("status", 1, "info", info);
    }

    static Map<String, Object> ok(String info, Object data) {
        return obj("status", 1, "info", info, "data", data);
    }

    static Map<String, Object> fail(String info) {
        return obj("status", 0, "info", info);
    }

    /** One page of a list (page<=0 is page 1; past the end gives data: []). */
    static Map<String, Object> page(Req r, List<?> items, int defaultSize) {
        int size = defaultSize;
        try {
            if (r.has("num")) {
                size = Math.max(1, Integer.parseInt(r.p("num")));
            }
        } catch (NumberFormatException ignored) {
            // keep the default size
        }
        int page = r.page();
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);
        int pages = (items.size() + size - 1) / size;
        Map<String, Object> m = ok("", new ArrayList<>(items.subList(from, to)));
        m.put("total_found", String.valueOf(items.size()));
        m.put("totalPages", pages);
        m.put("nowPage", page);
        return m;
    }

    /** Splits a comma list, dropping empty entries. */
    static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) {
            return out;
        }
        for (String part : s.split(",")) {
            String t = part.trim();
            if (!t.isEmpty() && !"null".equals(t)) {
                out.add(t);
            }
        }
        return out;
    }
}
