// The project's replacement backend: an in-process HTTP server answering the app's API from its own state.
package qlive.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Raw {
        final byte[] body;
        final String type;

        Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Db db;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private HttpServer http;
    private int failConfig;
    private String minAppVersion;

    private StubServer(Db db) {
        this.db = db;
        ConfigApi.register(this);
        UserApi.register(this);
        ImApi.register(this);
        TaskApi.register(this);
        RaceApi.register(this);
        LiveApi.register(this);
        ContentApi.register(this);
        H5Api.register(this);
    }

    public static StubServer start(int port) throws IOException {
        return start(port, "stubs/server/seed.json");
    }

    public static StubServer start(int port, String seedPath) throws IOException {
        StubServer s = new StubServer(Db.load(seedPath));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "qlive-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("QLive backend on " + s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    public String lastSmsCode(String mobile) {
        synchronized (db) {
            return db.smsCodes.get(mobile);
        }
    }

    public String captchaText(String uuid) {
        synchronized (db) {
            return db.captchas.get(uuid);
        }
    }

    public void failConfig(int times) {
        synchronized (db) {
            failConfig = times;
        }
    }

    public void requireAppVersion(String version) {
        synchronized (db) {
            minAppVersion = version;
        }
    }

    public int gold(String uid) {
        synchronized (db) {
            JsonObject u = db.byId("users", uid);
            return u == null ? -1 : u.get("gold").getAsInt();
        }
    }

    public void setGold(String uid, int gold) {
        synchronized (db) {
            db.byId("users", uid).addProperty("gold", String.valueOf(gold));
        }
    }

    /** Sets a field of the app configuration that getCommonConfig answers. */
    public void setConfig(String key, String value) {
        synchronized (db) {
            db.seed.getAsJsonObject("config").addProperty(key, value);
        }
    }

    /** Makes a live room public ("0"), password-locked ("1", MD5 of the password) or paid ("2"). */
    public void setRoom(String liveId, String roomType, String password, String price) {
        synchronized (db) {
            JsonObject l = db.byId("lives", liveId);
            l.addProperty("room_type", roomType);
            l.addProperty("password", password == null ? "" : Db.hash("MD5", password));
            l.addProperty("price", price);
        }
    }

    /** Ends a match with its final score, as when its playing time has passed. */
    public void endMatch(String id, int home, int away) {
        synchronized (db) {
            JsonObject m = db.byId("matches", id);
            m.addProperty("home_final", home);
            m.addProperty("away_final", away);
            m.addProperty("time", Db.now() - 200 * 60);
        }
    }

    /** Lets the red packets sent so far run out of time, as when their minutes have passed. */
    public void expirePackets() {
        synchronized (db) {
            for (JsonElement p : db.table("packets")) p.getAsJsonObject().addProperty("duration_seconds", 0);
        }
    }

    /** The reports the server has taken (kind, uid, relateid, content), as JSON. */
    public String reports() {
        synchronized (db) {
            return db.table("reports").toString();
        }
    }

    /** Adds n copies of a match under new ids, e.g. to fill its day beyond one page. */
    public void copyMatch(String id, int n) {
        synchronized (db) {
            for (int i = 0; i < n; i++) {
                JsonObject m = db.byId("matches", id).deepCopy();
                m.remove("id");
                db.insert("matches", m);
            }
        }
    }

    /** Sends a system message to every user, as the operators' console would. */
    public void addSystemMessage(String title, String content) {
        synchronized (db) {
            JsonObject m = new JsonObject();
            m.addProperty("title", title);
            m.addProperty("content", content);
            m.addProperty("create_time", Db.fmt(Db.now()));
            db.insert("system_msgs", m);
        }
    }

    /** The keys of the stored uploads (cos/upload) that start with the prefix. */
    public java.util.List<String> fileKeys(String prefix) {
        synchronized (db) {
            java.util.List<String> keys = new java.util.ArrayList<>();
            for (String k : db.files.keySet()) if (k.startsWith(prefix)) keys.add(k);
            return keys;
        }
    }

    boolean takeConfigFailure() {
        if (failConfig <= 0) return false;
        failConfig--;
        return true;
    }

    void on(String path, Handler h) {
        if (path.endsWith("*")) prefixes.put(norm(path.substring(0, path.length() - 1)).toLowerCase(Locale.ROOT), h);
        else routes.put(norm(path).toLowerCase(Locale.ROOT), h);
    }

    static String norm(String raw) {
        String p = raw.trim();
        while (p.startsWith("/")) p = p.substring(1);
        if (p.toLowerCase(Locale.ROOT).startsWith("api/")) p = p.substring(4);
        return p.trim();
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int httpStatus = 200;
        try {
            String path = norm(URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8"));
            String key = path.toLowerCase(Locale.ROOT);
            Handler h = routes.get(key);
            String rest = "";
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    if (key.startsWith(e.getKey())) {
                        h = e.getValue();
                        rest = path.substring(e.getKey().length());
                        break;
                    }
                }
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            if (h == null) {
                httpStatus = 404;
                out = envelope(404, "接口不存在: " + path, null, null);
            } else {
                Req r = new Req(this, params, rest);
                synchronized (db) {
                    try {
                        checkVersion(params);
                        Object data = h.handle(r);
                        out = data instanceof Raw ? data : envelope(0, "", data, r.total);
                    } catch (ApiError e) {
                        JsonObject env = envelope(e.status, e.getMessage(), null, null);
                        if (e.errData != null) env.add("errData", e.errData);
                        out = env;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpStatus = 500;
            out = envelope(500, "服务器错误: " + e, null, null);
        }
        byte[] body;
        String type;
        if (out instanceof Raw) {
            body = ((Raw) out).body;
            type = ((Raw) out).type;
        } else {
            body = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(httpStatus, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void checkVersion(Map<String, String> params) {
        // OkGo's common params carry "app_version"; the login and register forms carry "app_ver"
        String v = params.containsKey("app_version") ? params.get("app_version") : params.get("app_ver");
        if (minAppVersion == null || v == null || compareVersions(v, minAppVersion) >= 0) return;
        JsonObject c = db.seed.getAsJsonObject("config");
        JsonObject err = new JsonObject();
        err.addProperty("dl_android", expand(c.get("dl_web_url").getAsString()));
        err.addProperty("update_info_android", c.get("update_info_android").getAsString());
        err.addProperty("update_force_android", "1");
        err.addProperty("update_notify_android", "1");
        throw new ApiError(21, "当前版本过低，请更新后使用", err);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Db.toInt(x[i], 0) : 0, q = i < y.length ? Db.toInt(y[i], 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    String expand(String s) {
        return s == null ? null : s.replace("{base}", baseUrl());
    }

    private JsonObject envelope(int status, String msg, Object data, Integer total) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", expandUrls(GSON.toJsonTree(data)));
        o.addProperty("total", total != null ? total : 0);
        return o;
    }

    private JsonElement expandUrls(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{base}")) {
            return new JsonPrimitive(expand(e.getAsString()));
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getKey().startsWith("_")) o.add(en.getKey(), expandUrls(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(expandUrls(x));
            return a;
        }
        return e;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
