// The project's replacement backend: its state (tables loaded from seed.json, sessions, codes, files) and shared helpers.
package qlive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

final class Db {
    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");
    static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;
    final Map<String, JsonArray> tables = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsTimes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final String secret = hex(randomBytes(16));
    final long started = now();

    private Db(JsonObject seed) {
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) tables.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        long today = dayStart(started);
        for (JsonObject m : all("matches")) {
            if (m.has("_from_now")) {
                m.addProperty("time", started / 60 * 60 + m.remove("_from_now").getAsLong() * 60);
                continue;
            }
            String[] hm = m.remove("_hm").getAsString().split(":");
            m.addProperty("time", today + m.remove("_day").getAsLong() * 86400 + toInt(hm[0], 0) * 3600L + toInt(hm[1], 0) * 60L);
        }
        for (JsonObject c : all("checkins")) c.addProperty("day", day(today + c.remove("_day").getAsLong() * 86400));
        for (Map.Entry<String, JsonArray> t : tables.entrySet()) {
            for (JsonElement e : t.getValue()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("_ago")) {
                    long at = started - o.remove("_ago").getAsLong() * 60;
                    o.addProperty("create_time", fmt(at));
                    o.addProperty("_at", at);
                }
            }
        }
    }

    static Db load(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new Db(JsonParser.parseString(text).getAsJsonObject());
    }

    JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(name)) if (p.test(o)) out.add(o);
        return out;
    }

    JsonObject first(String name, Predicate<JsonObject> p) {
        for (JsonObject o : all(name)) if (p.test(o)) return o;
        return null;
    }

    JsonObject find(String name, String key, String value) {
        return value == null ? null : first(name, o -> value.equals(s(o, key)));
    }

    JsonObject byId(String name, String id) {
        return find(name, "id", id);
    }

    JsonObject need(String name, String id, String msg) {
        JsonObject o = byId(name, id);
        if (o == null) throw new ApiError(1, msg);
        return o;
    }

    JsonObject insert(String name, JsonObject o) {
        if (!o.has("id")) {
            long max = 0;
            for (JsonObject x : all(name)) max = Math.max(max, toInt(s(x, "id"), 0));
            o.addProperty("id", String.valueOf(max + 1));
        }
        table(name).add(o);
        return o;
    }

    boolean remove(String name, Predicate<JsonObject> p) {
        JsonArray t = table(name);
        for (int i = t.size() - 1; i >= 0; i--) {
            if (p.test(t.get(i).getAsJsonObject())) {
                t.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Adds or removes the relation row {a: av, b: bv} and tells whether it now exists. */
    boolean relate(String name, String a, String av, String b, String bv, boolean on) {
        Predicate<JsonObject> p = o -> av.equals(s(o, a)) && bv.equals(s(o, b));
        boolean had = first(name, p) != null;
        if (on && !had) {
            JsonObject o = new JsonObject();
            o.addProperty(a, av);
            o.addProperty(b, bv);
            o.addProperty("_at", now());
            table(name).add(o);
        } else if (!on && had) {
            remove(name, p);
        }
        return on;
    }

    boolean related(String name, String a, String av, String b, String bv) {
        return first(name, o -> av.equals(s(o, a)) && bv.equals(s(o, b))) != null;
    }

    int count(String name, String key, String value) {
        return where(name, o -> value.equals(s(o, key))).size();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String t(JsonObject o, String key) {
        String v = s(o, key);
        return v == null ? "" : v;
    }

    static int i(JsonObject o, String key) {
        return toInt(s(o, key), 0);
    }

    static int toInt(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String fmt(long sec) {
        return format("yyyy-MM-dd HH:mm:ss", sec);
    }

    static String day(long sec) {
        return format("yyyy-MM-dd", sec);
    }

    static String format(String pattern, long sec) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(ZONE);
        return f.format(new Date(sec * 1000));
    }

    static long dayStart(long sec) {
        return (sec + 8 * 3600) / 86400 * 86400 - 8 * 3600;
    }

    static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static String hash(String algorithm, String text) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String pwdHash(String uid, String pwd) {
        return hash("SHA-256", uid + ":" + pwd);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
