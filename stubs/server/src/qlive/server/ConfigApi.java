// The project's replacement backend: app configuration, pop-up ads, server time and temporary COS keys.
package qlive.server;

import com.google.gson.JsonObject;

final class ConfigApi {
    private ConfigApi() {
    }

    static void register(StubServer s) {
        s.on("config/getCommonConfig", ConfigApi::commonConfig);
        s.on("config/getHomePopAd", ConfigApi::homePopAd);
        s.on("config/gt", r -> obj("t", String.valueOf(Db.now())));
        s.on("Config/getTempKeysForCos", r -> {
            r.user();
            return cosKeys(r);
        });
        s.on("config/getTempKeysForCosLog", ConfigApi::cosLogKeys);
    }

    static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    static JsonObject num(String k, int v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    private static Object commonConfig(Req r) {
        if (r.server.takeConfigFailure()) throw new ApiError(1, "配置失败");
        JsonObject data = new JsonObject();
        data.add("config", r.db.seed.getAsJsonObject("config"));
        data.add("live_badge", r.db.table("live_badge"));
        data.add("launch_ad", r.db.seed.get("launch_ad"));
        data.add("emoji", r.db.table("emoji"));
        return data;
    }

    private static Object homePopAd(Req r) {
        String who = r.uidOrEmpty().isEmpty() ? "guest:" + r.str("imei_md5") : r.uidOrEmpty();
        String today = Db.day(Db.now());
        for (JsonObject ad : r.db.where("home_ads", a -> "1".equals(Db.s(a, "enable")))) {
            String id = Db.s(ad, "id");
            if (r.db.first("ad_shown", o -> who.equals(Db.s(o, "who")) && id.equals(Db.s(o, "ad")) && today.equals(Db.s(o, "day"))) != null) continue;
            JsonObject seen = obj("who", who);
            seen.addProperty("ad", id);
            seen.addProperty("day", today);
            r.db.table("ad_shown").add(seen);
            return ad;
        }
        return null;
    }

    private static Object cosKeys(Req r) {
        JsonObject creds = new JsonObject();
        // These credentials are random hex and are not tied to any storage account, so a real
        // object storage service would refuse requests signed with them.
        creds.addProperty("tmpSecretId", "AKID" + Db.hex(Db.randomBytes(12)));
        creds.addProperty("tmpSecretKey", Db.hex(Db.randomBytes(16)));
        creds.addProperty("sessionToken", Db.hex(Db.randomBytes(24)));
        JsonObject data = new JsonObject();
        data.add("credentials", creds);
        data.addProperty("startTime", Db.now());
        data.addProperty("expiredTime", Db.now() + 1800);
        r.db.table("cos_keys").add(data.deepCopy());
        return data;
    }

    private static Object cosLogKeys(Req r) {
        String ts = r.need("timestamp", "参数错误");
        String sum = Db.hash("MD5", "log:timestamp=" + ts + "&random_num=" + r.str("random_num"));
        if (!sum.equalsIgnoreCase(r.str("check_sum"))) throw new ApiError(1, "校验失败");
        if (Math.abs(Db.now() - Db.toInt(ts, 0)) > 600) throw new ApiError(1, "请求已过期");
        return cosKeys(r);
    }
}
