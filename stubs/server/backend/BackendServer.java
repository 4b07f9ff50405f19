/*
 * Stand-in for the app's backend (api/user.php, api/mode.php, api/lbs.php), run in-process by tests
 * and by the start command. A table store seeded from seed.json; each `do` value (lbs.php: act=search)
 * has a handler that reads, filters, pages and writes the store. Answers are JSON in the shapes the
 * app's screens read. The app reaches it through the system property privaro.backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class BackendServer {

    /** The system property the app's HTTP client reads to send its requests here. */
    public static final String PROPERTY = "privaro.backend";

    interface Action {
        JsonObject run(Req r);
    }

    /** One request: its parameters (query and body) as the app sent them. */
    static class Req {
        final Map<String, String> p = new LinkedHashMap<>();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }
    }

    private final JsonObject config;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Action> actions = new HashMap<>();
    private HttpServer http;

    public BackendServer() {
        this(loadSeed());
    }

    public BackendServer(JsonObject seed) {
        config = seed.getAsJsonObject("config");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tables").entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
        AppActions.register(this);
    }

    static JsonObject loadSeed() {
        try (InputStream in = openSeed(); Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(rd).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in != null) return in;
        return Files.newInputStream(new File("stubs/server/backend/seed.json").toPath());
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("-D" + PROPERTY + "=http://127.0.0.1:" + port);
    }

    void on(String name, Action a) {
        actions.put(name, a);
    }

    JsonObject config() {
        return config;
    }

    /** Answers one call: path ends in user.php, mode.php or lbs.php; the action is `do` (lbs.php: `act`). */
    public synchronized JsonObject call(String path, Map<String, String> params) {
        Req r = new Req();
        r.p.putAll(params);
        String name = path.endsWith("lbs.php") ? "lbs:" + r.s("act") : r.s("do");
        Action a = actions.get(name);
        if (a == null) return fail("未知操作");
        return a.run(r);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parseForm(q, params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, type, params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }
        byte[] out = call(ex.getRequestURI().getPath(), params).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(k, v);
            }
        }
    }

    /** Text parts become parameters; a file part gives its file name unless a text part of that name came. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = attr(headers, "name");
            if (name == null) continue;
            String file = attr(headers, "filename");
            if (file != null) {
                into.putIfAbsent(name, new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                into.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---- table store ----

    List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(table)) if (p.test(row)) out.add(row);
        return out;
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject row : rows(table)) if (s(row, key).equals(value) && !value.isEmpty()) return row;
        return null;
    }

    /** Adds a row, giving it the next number under idKey when it has none. */
    JsonObject insert(String table, String idKey, JsonObject row) {
        if (!row.has(idKey)) {
            int max = 0;
            for (JsonObject r : rows(table)) {
                try {
                    max = Math.max(max, Integer.parseInt(s(r, idKey)));
                } catch (NumberFormatException ignored) {
                }
            }
            row.addProperty(idKey, String.valueOf(max + 1));
        }
        rows(table).add(row);
        return row;
    }

    /** Puts one page of rows under key, with pagenum and rownum. zeroBased: page 0 is the first. */
    static JsonObject page(JsonObject out, String key, List<JsonObject> all, int page, int perpage, boolean zeroBased) {
        int per = perpage > 0 ? perpage : 20;
        int index = zeroBased ? Math.max(page, 0) : Math.max(page, 1) - 1;
        JsonArray arr = new JsonArray();
        for (int i = index * per; i < Math.min(all.size(), index * per + per); i++) arr.add(all.get(i));
        out.add(key, arr);
        out.addProperty("pagenum", (all.size() + per - 1) / per);
        out.addProperty("rownum", all.size());
        return out;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    static JsonObject ok(String msg) {
        return obj("status", 1, "state", 1, "msg", msg, "message", msg);
    }

    static JsonObject fail(String msg) {
        return obj("status", 0, "state", 0, "msg", msg, "message", msg);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String base64(String html) {
        return Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
    }

    /** A row's city matches the short id or the long code the app sent; an empty value matches all. */
    static boolean inCity(JsonObject row, String city) {
        return city.isEmpty() || city.equals(s(row, "cityid")) || city.equals(s(row, "citylong"));
    }

    static boolean contains(JsonObject row, String keyword, String... keys) {
        if (keyword.isEmpty()) return true;
        for (String k : keys) if (s(row, k).contains(keyword)) return true;
        return false;
    }

    /** Metres between two "lng,lat" points; -1 when either is missing. */
    static double distance(String a, String b) {
        String[] p = a.split(","), q = b.split(",");
        if (p.length < 2 || q.length < 2) return -1;
        try {
            double lng1 = Math.toRadians(Double.parseDouble(p[0].trim())), lat1 = Math.toRadians(Double.parseDouble(p[1].trim()));
            double lng2 = Math.toRadians(Double.parseDouble(q[0].trim())), lat2 = Math.toRadians(Double.parseDouble(q[1].trim()));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Comparator<JsonObject> desc(String key) {
        return (x, y) -> Double.compare(d(y, key), d(x, key));
    }
}
