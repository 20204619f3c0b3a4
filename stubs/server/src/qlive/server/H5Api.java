// The project's replacement backend: the H5 pages the app opens in web views (policies, activities, match data pages).
package qlive.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class H5Api {
    private H5Api() {
    }

    static void register(StubServer s) {
        s.on("h5/*", H5Api::page);
        s.on("site/h5/*", H5Api::page);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Object html(String title, String body) {
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new StubServer.Raw(doc.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static Object page(Req r) {
        String path = r.rest.replaceFirst("^mobile/", "").replaceFirst("^basketball/", "");
        JsonObject fixed = r.db.find("pages", "path", r.rest);
        if (fixed != null) return html(Db.s(fixed, "title"), Db.s(fixed, "body"));
        String[] parts = path.split("/");
        JsonObject m = parts.length == 2 ? r.db.byId("matches", parts[1]) : null;
        if (m == null) throw new ApiError(404, "页面不存在");
        JsonObject v = RaceApi.view(r.db, m, r.uidOrEmpty());
        String home = Db.s(v.getAsJsonObject("hometeam"), "name_zh"), away = Db.s(v.getAsJsonObject("awayteam"), "name_zh");
        StringBuilder b = new StringBuilder("<p>" + esc(Db.s(v.getAsJsonObject("matchevent"), "name_zh")) + " " + Db.format("MM-dd HH:mm", m.get("time").getAsLong()) + "</p>");
        b.append("<p>").append(esc(home)).append(" ").append(Db.s(v, "home_score")).append(" - ").append(Db.s(v, "away_score")).append(" ").append(esc(away)).append("</p>");
        switch (parts[0]) {
            case "analysis":
                for (String side : new String[]{"home_id", "away_id"}) {
                    String team = Db.s(m, side);
                    b.append("<h4>").append(esc(Db.s(r.db.byId("teams", team), "name_zh"))).append(" 近期战绩</h4><ul>");
                    for (JsonObject x : r.db.where("matches", x -> RaceApi.finished(x) && (team.equals(Db.s(x, "home_id")) || team.equals(Db.s(x, "away_id"))))) {
                        b.append("<li>").append(esc(Db.s(r.db.byId("teams", Db.s(x, "home_id")), "short_name_zh"))).append(" ").append(Db.s(x, "home_final"))
                                .append("-").append(Db.s(x, "away_final")).append(" ").append(esc(Db.s(r.db.byId("teams", Db.s(x, "away_id")), "short_name_zh"))).append("</li>");
                    }
                    b.append("</ul>");
                }
                break;
            case "index":
                for (String k : new String[]{"asia", "bs"}) {
                    JsonObject o = v.getAsJsonObject("odd").getAsJsonObject(k);
                    b.append("<p>").append("asia".equals(k) ? "让球" : "大小").append("：").append(Db.s(o, "value1")).append(" / ").append(Db.s(o, "value2")).append(" / ").append(Db.s(o, "value3")).append("</p>");
                }
                break;
            case "rank":
                b.append("<ol>");
                for (JsonElement e : RaceApi.ranking(r.db, Db.s(m, "event_id"), "-1")) {
                    b.append("<li>").append(esc(Db.s(e.getAsJsonObject(), "team_name"))).append(" ").append(esc(Db.s(e.getAsJsonObject(), "type_text"))).append("</li>");
                }
                b.append("</ol>");
                break;
            default:
                b.append("<p>角球 ").append(Db.s(v, "home_corner")).append("-").append(Db.s(v, "away_corner")).append("，黄牌 ").append(Db.s(v, "home_yellowcard")).append("-")
                        .append(Db.s(v, "away_yellowcard")).append("，红牌 ").append(Db.s(v, "home_redcard")).append("-").append(Db.s(v, "away_redcard")).append("</p>");
        }
        return html(home + " vs " + away, b.toString());
    }
}
