// The project's replacement backend: moments and comments, short videos, news, notices, reports and the coin mall.
package qlive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class ContentApi {
    private ContentApi() {
    }

    static void register(StubServer s) {
        s.on("Moment/getHotList", r -> trends(r, m -> true, Comparator.comparingInt((JsonObject m) -> -(likes(r.db, m) + comments(r.db, m)))));
        s.on("Moment/getAttentList", r -> {
            String me = r.uidOrEmpty();
            return trends(r, m -> r.db.related("attent_anchor", "uid", me, "anchorid", Db.s(m, "uid")), null);
        });
        s.on("Moment/search", r -> trends(r, m -> Db.t(m, "title").contains(r.str("keyword")), null));
        // The app asks for an author's moments with its uid alone, no token (as for an anchor's info).
        s.on("Moment/getListByUser", r -> trends(r, m -> r.str("authorid").equals(Db.s(m, "uid")), null, r.str("token").isEmpty() ? r.str("uid") : r.uidOrEmpty()));
        s.on("Moment/getCollection", r -> {
            String me = Db.s(r.user(), "id");
            return trends(r, m -> r.db.related("moment_collects", "uid", me, "momentid", Db.s(m, "id")), null);
        });
        s.on("User/myMoment", ContentApi::myMoments);
        s.on("moment/getMomentInfo", r -> trend(r.db, moment(r, r.str("id")), r.uidOrEmpty()));
        s.on("Moment/likeMoment", ContentApi::likeMoment);
        s.on("Moment/collectMoment", ContentApi::collectMoment);
        s.on("Moment/unlockMoment", ContentApi::unlockMoment);
        s.on("Moment/getComments", r -> comments(r, "momentid", r.need("momentid", "参数错误"), c -> "0".equals(Db.t(c, "rootid")) || Db.t(c, "rootid").isEmpty()));
        s.on("Moment/getCommentReplys", r -> comments(r, "rootid", r.need("commentid", "参数错误"), c -> true));
        s.on("Moment/likeComment", ContentApi::likeComment);
        s.on("Moment/publishComment", ContentApi::publishComment);
        for (String kind : new String[]{"Anchor", "Moment", "shortvideo"}) s.on(kind + "/reoprt", r -> report(r, kind.toLowerCase()));
        s.on("Shortvideo/getList", ContentApi::videoList);
        s.on("Shortvideo/getVideoInfo", r -> {
            JsonObject v = r.db.need("videos", r.need("videoid", "参数错误"), "视频不存在");
            v.addProperty("play_count", String.valueOf(Db.i(v, "play_count") + 1));
            return video(r.db, v, r.uidOrEmpty());
        });
        s.on("shortvideo/likeVideo", ContentApi::likeVideo);
        s.on("sportnews/getNews", ContentApi::news);
        s.on("message/getNotifyMsg", ContentApi::notifyMsgs);
        s.on("Message/getSystemMsg", ContentApi::systemMsgs);
        s.on("newshop/getGoodList", ContentApi::goods);
        s.on("newshop/order", ContentApi::order);
        s.on("newshop/getOrderList", ContentApi::orders);
    }

    private static int likes(Db db, JsonObject m) {
        return db.count("moment_likes", "momentid", Db.s(m, "id"));
    }

    private static int comments(Db db, JsonObject m) {
        return db.count("comments", "momentid", Db.s(m, "id"));
    }

    private static JsonObject moment(Req r, String id) {
        JsonObject m = r.db.byId("moments", id);
        if (m == null || !"1".equals(Db.s(m, "status"))) throw new ApiError(1, "动态不存在或已删除");
        return m;
    }

    static JsonObject trend(Db db, JsonObject m, String viewer) {
        JsonObject o = m.deepCopy();
        String id = Db.s(m, "id");
        JsonObject author = db.byId("users", Db.s(m, "uid"));
        o.add("user", UserApi.brief(author));
        o.addProperty("like_count", String.valueOf(likes(db, m)));
        o.addProperty("comment_count", String.valueOf(comments(db, m)));
        o.addProperty("liked", db.related("moment_likes", "uid", viewer, "momentid", id) ? "1" : "0");
        o.addProperty("collected", db.related("moment_collects", "uid", viewer, "momentid", id) ? "1" : "0");
        boolean open = Db.i(m, "unlock_price") == 0 || viewer.equals(Db.s(m, "uid")) || db.related("moment_unlocks", "uid", viewer, "momentid", id);
        o.addProperty("unlocked", open ? "1" : "0");
        o.addProperty("type", m.has("video_url") ? 3 : m.has("photos") && m.getAsJsonArray("photos").size() > 0 ? 2 : 1);
        if (!open) {
            o.add("photos", new JsonArray());
            o.add("video_url", null);
            o.add("image_url", m.get("blur_image_url"));
        } else if (m.has("photos") && m.getAsJsonArray("photos").size() > 0) {
            // the app builds its pictures from image_url split on commas
            List<String> photos = new ArrayList<>();
            for (JsonElement p : m.getAsJsonArray("photos")) photos.add(p.getAsString());
            o.addProperty("image_url", String.join(",", photos));
        }
        return o;
    }

    private static Object trends(Req r, Predicate<JsonObject> p, Comparator<JsonObject> order) {
        return trends(r, p, order, r.uidOrEmpty());
    }

    private static Object trends(Req r, Predicate<JsonObject> p, Comparator<JsonObject> order, String viewer) {
        List<JsonObject> list = r.db.where("moments", m -> "1".equals(Db.s(m, "status")) && p.test(m));
        list.sort(order != null ? order : Comparator.comparingLong((JsonObject m) -> -m.get("_at").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.page(list, 20)) out.add(trend(r.db, e.getAsJsonObject(), viewer));
        return out;
    }

    private static Object myMoments(Req r) {
        String me = Db.s(r.user(), "id"), status = r.str("status");
        List<JsonObject> list = r.db.where("moments", m -> me.equals(Db.s(m, "uid")) && (status.isEmpty() || status.equals(Db.s(m, "status"))));
        list.sort(Comparator.comparingLong((JsonObject m) -> -m.get("_at").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.page(list, 20)) out.add(trend(r.db, e.getAsJsonObject(), me));
        return out;
    }

    private static void notifyUser(Db db, String to, JsonObject from, int category, String momentid, String content) {
        if (to.equals(Db.s(from, "id"))) return;
        JsonObject n = ConfigApi.obj("to", to);
        n.addProperty("category", category);
        n.add("user", UserApi.brief(from));
        n.addProperty("momentid", momentid);
        n.addProperty("content", content);
        n.addProperty("create_time", Db.fmt(Db.now()));
        n.addProperty("_at", Db.now());
        db.insert("notifies", n);
    }

    private static Object likeMoment(Req r) {
        JsonObject u = r.user();
        JsonObject m = moment(r, r.need("momentid", "参数错误"));
        String me = Db.s(u, "id"), id = Db.s(m, "id");
        boolean on = r.db.relate("moment_likes", "uid", me, "momentid", id, !r.db.related("moment_likes", "uid", me, "momentid", id));
        if (on) notifyUser(r.db, Db.s(m, "uid"), u, 1, id, Db.s(m, "title"));
        JsonObject o = ConfigApi.obj("liked", on ? "1" : "0");
        o.addProperty("like_count", String.valueOf(likes(r.db, m)));
        return o;
    }

    private static Object collectMoment(Req r) {
        String me = Db.s(r.user(), "id");
        String id = Db.s(moment(r, r.need("momentid", "参数错误")), "id");
        boolean on = r.db.relate("moment_collects", "uid", me, "momentid", id, !"0".equals(r.str("type")));
        return ConfigApi.obj("collected", on ? "1" : "0");
    }

    private static Object unlockMoment(Req r) {
        JsonObject u = r.user();
        JsonObject m = moment(r, r.need("momentid", "参数错误"));
        String me = Db.s(u, "id"), id = Db.s(m, "id");
        if (Db.i(m, "unlock_price") == 0 || me.equals(Db.s(m, "uid")) || r.db.related("moment_unlocks", "uid", me, "momentid", id)) throw new ApiError(1, "该动态无需解锁");
        UserApi.changeGold(r.db, u, -Db.i(m, "unlock_price"), "11", "解锁动态");
        r.db.relate("moment_unlocks", "uid", me, "momentid", id, true);
        return trend(r.db, m, me);
    }

    private static JsonObject comment(Db db, JsonObject c, String viewer) {
        JsonObject o = c.deepCopy();
        String id = Db.s(c, "id");
        o.add("user", UserApi.brief(db.byId("users", Db.s(c, "uid"))));
        JsonObject to = db.byId("users", Db.s(c, "touid"));
        o.add("touser", to == null ? null : UserApi.brief(to));
        o.addProperty("like_count", String.valueOf(db.count("comment_likes", "commentid", id)));
        o.addProperty("liked", db.related("comment_likes", "uid", viewer, "commentid", id) ? "1" : "0");
        o.addProperty("reply_count", String.valueOf(db.count("comments", "rootid", id)));
        return o;
    }

    private static Object comments(Req r, String key, String value, Predicate<JsonObject> p) {
        int lastid = r.num("lastid", 0), size = Math.max(1, r.num("size", 20));
        String viewer = r.uidOrEmpty();
        JsonArray out = new JsonArray();
        for (JsonObject c : r.db.where("comments", c -> value.equals(Db.s(c, key)) && Db.i(c, "id") > lastid && p.test(c))) {
            if (out.size() < size) out.add(comment(r.db, c, viewer));
        }
        r.total = out.size();
        return out;
    }

    private static Object likeComment(Req r) {
        JsonObject u = r.user();
        JsonObject c = r.db.need("comments", r.need("commentid", "参数错误"), "评论不存在");
        String me = Db.s(u, "id"), id = Db.s(c, "id");
        boolean on = r.db.relate("comment_likes", "uid", me, "commentid", id, !r.db.related("comment_likes", "uid", me, "commentid", id));
        if (on) notifyUser(r.db, Db.s(c, "uid"), u, 3, Db.s(c, "momentid"), Db.s(c, "content"));
        JsonObject o = ConfigApi.obj("liked", on ? "1" : "0");
        o.addProperty("like_count", String.valueOf(r.db.count("comment_likes", "commentid", id)));
        return o;
    }

    private static Object publishComment(Req r) {
        JsonObject u = r.user();
        JsonObject m = moment(r, r.need("momentid", "参数错误"));
        String content = r.need("content", "评论内容不能为空");
        if (content.length() > 200) throw new ApiError(1, "评论内容不能超过200字");
        String root = r.str("rootid").isEmpty() ? "0" : r.str("rootid");
        if (!"0".equals(root) && r.db.byId("comments", root) == null) throw new ApiError(1, "评论不存在");
        JsonObject c = ConfigApi.obj("momentid", Db.s(m, "id"));
        c.addProperty("uid", Db.s(u, "id"));
        c.addProperty("content", content);
        c.addProperty("rootid", root);
        c.addProperty("tocommentid", r.str("tocommentid"));
        c.addProperty("touid", r.str("touid"));
        c.addProperty("create_time", Db.fmt(Db.now()));
        r.db.insert("comments", c);
        notifyUser(r.db, Db.s(m, "uid"), u, 2, Db.s(m, "id"), content);
        return comment(r.db, c, Db.s(u, "id"));
    }

    private static Object report(Req r, String kind) {
        JsonObject u = r.user();
        String content = r.need("content", "请填写举报内容");
        JsonObject o = ConfigApi.obj("kind", kind);
        o.addProperty("uid", Db.s(u, "id"));
        o.addProperty("relateid", r.need("relateid", "参数错误"));
        o.addProperty("content", content);
        o.addProperty("title", r.str("title"));
        o.addProperty("img_urls", r.str("img_urls"));
        o.addProperty("create_time", Db.fmt(Db.now()));
        r.db.insert("reports", o);
        return "举报成功，我们会尽快处理";
    }

    private static JsonObject video(Db db, JsonObject v, String viewer) {
        JsonObject o = v.deepCopy();
        String id = Db.s(v, "id");
        JsonObject author = db.byId("users", Db.s(v, "uid"));
        o.add("author", UserApi.brief(author));
        o.addProperty("like_count", String.valueOf(db.count("video_likes", "videoid", id)));
        o.addProperty("liked", db.related("video_likes", "uid", viewer, "videoid", id) ? "1" : "0");
        o.addProperty("isattent", db.related("attent_anchor", "uid", viewer, "anchorid", Db.s(v, "uid")) ? "1" : "0");
        JsonObject live = db.find("lives", "anchorid", Db.s(v, "uid"));
        o.add("live", live != null && "1".equals(Db.s(live, "status")) ? LiveApi.view(db, live, viewer) : null);
        return o;
    }

    private static Object videoList(Req r) {
        List<JsonObject> list = r.db.all("videos");
        list.sort(Comparator.comparingLong((JsonObject v) -> -v.get("_at").getAsLong()));
        String viewer = r.uidOrEmpty();
        JsonArray out = new JsonArray();
        for (JsonElement e : r.page(list, 20)) out.add(video(r.db, e.getAsJsonObject(), viewer));
        JsonObject o = new JsonObject();
        o.add("list", out);
        return o;
    }

    private static Object likeVideo(Req r) {
        String me = Db.s(r.user(), "id");
        JsonObject v = r.db.need("videos", r.need("videoid", "参数错误"), "视频不存在");
        boolean on = r.db.relate("video_likes", "uid", me, "videoid", Db.s(v, "id"), !"0".equals(r.str("type")));
        JsonObject o = ConfigApi.obj("liked", on ? "1" : "0");
        o.addProperty("like_count", String.valueOf(r.db.count("video_likes", "videoid", Db.s(v, "id"))));
        return o;
    }

    private static Object news(Req r) {
        JsonObject n = r.db.need("news", r.need("id", "参数错误"), "资讯不存在").deepCopy();
        n.addProperty("fr", r.str("fr").isEmpty() ? Db.s(n, "fr") : r.str("fr"));
        n.addProperty("pubdate", n.get("_at").getAsLong());
        JsonArray related = new JsonArray();
        for (JsonObject x : r.db.where("news", x -> !Db.s(x, "id").equals(Db.s(n, "id")) && Db.s(x, "sport_id").equals(Db.s(n, "sport_id")))) {
            JsonObject brief = x.deepCopy();
            brief.remove("body");
            brief.addProperty("pubdate", x.get("_at").getAsLong());
            related.add(brief);
        }
        n.add("related", related);
        return n;
    }

    private static Object notifyMsgs(Req r) {
        String me = r.uidOrEmpty();
        List<JsonObject> list = r.db.where("notifies", n -> me.equals(Db.s(n, "to")));
        list.sort(Comparator.comparingLong((JsonObject n) -> -n.get("_at").getAsLong()));
        JsonObject o = new JsonObject();
        o.add("notifies", r.page(list, 10));
        return o;
    }

    private static Object systemMsgs(Req r) {
        r.user();
        int lastid = r.num("lastid", 0), size = Math.max(1, r.num("size", 10));
        List<JsonObject> list = r.db.where("system_msgs", m -> lastid <= 0 || Db.i(m, "id") < lastid);
        list.sort(Comparator.comparingInt((JsonObject m) -> -Db.i(m, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject m : list.subList(0, Math.min(size, list.size()))) out.add(m);
        r.total = list.size();
        return out;
    }

    private static boolean onSale(JsonObject g) {
        String today = Db.day(Db.now());
        return Db.i(g, "stock") > 0 && Db.t(g, "start_date").compareTo(today) <= 0 && today.compareTo(Db.t(g, "expire_date")) <= 0;
    }

    private static JsonObject good(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("status", onSale(g) ? 1 : 0);
        return o;
    }

    private static Object goods(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.page(r.db.all("goods"), 10)) out.add(good(e.getAsJsonObject()));
        return out;
    }

    private static Object order(Req r) {
        JsonObject u = r.user();
        JsonObject g = r.db.need("goods", r.need("good_id", "参数错误"), "商品不存在");
        int n = r.num("exc_number", 1);
        if (n <= 0) throw new ApiError(1, "兑换数量有误");
        if (!onSale(g)) throw new ApiError(1, "商品不可兑换");
        if (Db.i(g, "stock") < n) throw new ApiError(1, "库存不足");
        int total = Db.i(g, "price") * n;
        UserApi.changeGold(r.db, u, -total, "12", "兑换" + Db.s(g, "title") + "x" + n);
        g.addProperty("stock", Db.i(g, "stock") - n);
        JsonObject o = ConfigApi.obj("uid", Db.s(u, "id"));
        o.addProperty("good_id", Db.s(g, "id"));
        o.addProperty("exc_number", n);
        o.addProperty("status", 1);
        o.addProperty("total_price", String.format("%d.00", total));
        o.addProperty("create_time", Db.fmt(Db.now()));
        o.addProperty("_at", Db.now());
        r.db.insert("orders", o);
        JsonArray ids = new JsonArray();
        ids.add(Db.s(o, "id"));
        return ids;
    }

    private static Object orders(Req r) {
        String me = Db.s(r.user(), "id");
        List<JsonObject> list = r.db.where("orders", o -> me.equals(Db.s(o, "uid")));
        list.sort(Comparator.comparingLong((JsonObject o) -> -o.get("_at").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.page(list, 10)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("id", Db.i(o, "id"));
            o.add("good", good(r.db.byId("goods", Db.s(o, "good_id"))));
            out.add(o);
        }
        return out;
    }
}
