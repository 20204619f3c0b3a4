// The project's replacement backend: one request's form fields and the caller's session.
package qlive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class Req {
    final StubServer server;
    final Db db;
    final Map<String, String> params;
    final String rest;
    Integer total;

    Req(StubServer server, Map<String, String> params, String rest) {
        this.server = server;
        this.db = server.db;
        this.params = params;
        this.rest = rest;
    }

    String str(String k) {
        String v = params.get(k);
        return v == null ? "" : v.trim();
    }

    String need(String k, String msg) {
        String v = str(k);
        if (v.isEmpty()) throw new ApiError(1, msg);
        return v;
    }

    int num(String k, int def) {
        return Db.toInt(params.get(k), def);
    }

    /** The logged-in caller; a missing or stale token answers status 2. */
    JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) throw new ApiError(2, "登录信息已过期请重新登陆");
        return u;
    }

    /** The caller, or null for a guest without a token; a stale token still answers status 2. */
    JsonObject viewer() {
        return str("token").isEmpty() ? null : user();
    }

    String viewerId() {
        JsonObject u = viewer();
        return u == null ? "" : u.get("id").getAsString();
    }

    JsonObject userOrNull() {
        String token = str("token");
        if (token.isEmpty()) return null;
        String uid = db.tokens.get(token);
        if (uid == null || !uid.equals(str("uid"))) return null;
        return db.byId("users", uid);
    }

    String uidOrEmpty() {
        JsonObject u = userOrNull();
        return u == null ? "" : u.get("id").getAsString();
    }

    JsonArray page(List<JsonObject> all, int defSize) {
        int size = Math.max(1, num("size", defSize));
        int page = Math.max(1, num("page", 1));
        total = all.size();
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }
}
