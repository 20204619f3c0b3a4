// The project's replacement backend: live rooms, anchors and follows, room managers and bans, gifts and red packets.
package qlive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LiveApi {
    private LiveApi() {
    }

    static void register(StubServer s) {
        s.on("live/getRealLives", LiveApi::realLives);
        s.on("live/getLiveByAnchor", r -> {
            JsonObject l = r.db.find("lives", "anchorid", r.need("anchorid", "参数错误"));
            if (l == null || !"1".equals(Db.s(l, "status"))) throw new ApiError(1, "主播未开播");
            return view(r.db, l, r.uidOrEmpty());
        });
        s.on("Live/getLiveInfo", LiveApi::liveInfo);
        s.on("live/getLiveChat", LiveApi::liveChat);
        s.on("live/addOperateFriend", LiveApi::addOperateFriend);
        s.on("live/isAttent", LiveApi::isAttent);
        s.on("Anchor/attentAnchor", LiveApi::attentAnchor);
        s.on("Anchor/checkAttent", r -> {
            String me = r.viewerId(), id = r.need("anchorid", "参数错误");
            return ConfigApi.obj("attented", r.db.related("attent_anchor", "uid", me, "anchorid", id) ? "1" : "0");
        });
        s.on("Anchor/getAttentAnchors", LiveApi::attentAnchors);
        s.on("Anchor/getAnchorInfo", LiveApi::anchorInfo);
        s.on("anchor/getAnchorMatch", r -> {
            String viewer = r.uidOrEmpty();
            JsonArray list = new JsonArray();
            for (JsonObject m : RaceApi.anchorMatches(r.db, r.need("anchorid", "参数错误"))) list.add(RaceApi.view(r.db, m, viewer));
            JsonObject o = new JsonObject();
            o.add("matchs", list);
            return o;
        });
        s.on("live/getMgrList", LiveApi::mgrList);
        s.on("live/checkIsMgr", r -> {
            String anchor = r.need("anchorid", "参数错误"), me = r.viewerId();
            if (!me.equals(anchor) && !isMgr(r.db, anchor, me)) throw new ApiError(1, "不是房管");
            return ConfigApi.obj("is_mgr", "1");
        });
        s.on("live/setRoomMgr", LiveApi::setMgr);
        s.on("live/getBannedUserList", LiveApi::bannedList);
        s.on("live/banUser", LiveApi::ban);
        s.on("Gift/getGiftList", r -> r.db.table("gifts"));
        s.on("Gift/sendGift", LiveApi::sendGift);
        s.on("gift/userbagList", LiveApi::bag);
        s.on("luckymoney/availablePackage", LiveApi::available);
        s.on("luckymoney/packageList", r -> {
            r.user();
            return r.db.seed.get("luckymoney");
        });
        s.on("luckymoney/sendPackage", LiveApi::sendPackage);
        s.on("luckymoney/drawPackage", LiveApi::drawPackage);
        s.on("luckymoney/packageWinnerList", LiveApi::winners);
        s.on("luckymoney/sendHistoryList", r -> history(r, "sender"));
        s.on("luckymoney/returnHistoryList", r -> history(r, "returned"));
        s.on("luckymoney/drawHistoryList", r -> history(r, "draws"));
    }

    static int hot(Db db, JsonObject l) {
        String id = Db.s(l, "id");
        return Db.i(l, "hot") + 10 * db.count("live_viewers", "liveid", id) + db.where("gift_log", g -> id.equals(Db.s(g, "liveid"))).stream().mapToInt(g -> Db.i(g, "value")).sum();
    }

    static JsonObject view(Db db, JsonObject l, String viewer) {
        JsonObject v = l.deepCopy();
        JsonObject a = db.byId("users", Db.s(l, "anchorid"));
        for (String k : new String[]{"nick_name", "avatar", "anchor_level", "user_level", "account"}) v.add(k, a.get(k));
        JsonObject profile = a.getAsJsonObject("profile");
        for (String k : new String[]{"gender", "age", "signature", "height"}) v.add(k, profile == null ? null : profile.get(k));
        JsonObject anchor = UserApi.brief(a);
        anchor.addProperty("fans_count", String.valueOf(db.count("attent_anchor", "anchorid", Db.s(a, "id"))));
        anchor.addProperty("isattent", follows(db, viewer, Db.s(a, "id")) ? "1" : "0");
        v.add("anchor", anchor);
        v.addProperty("liveid", Db.s(l, "id"));
        int hot = hot(db, l);
        v.addProperty("hot", hot);
        v.addProperty("badge_text", hot >= 10000 ? String.format("%.1f万", hot / 10000.0) : String.valueOf(hot));
        JsonObject match = db.byId("matches", Db.s(l, "matchid"));
        JsonObject mi = new JsonObject();
        mi.add("match_id", l.get("matchid"));
        mi.addProperty("sport_id", match == null ? "0" : Db.s(match, "sport_id"));
        v.add("matchInfo", mi);
        v.add("rorace", mi.deepCopy());
        v.addProperty("sportid", match == null ? 0 : Db.i(match, "sport_id"));
        JsonArray black = new JsonArray();
        for (JsonObject b : db.where("bans", b -> Db.s(l, "anchorid").equals(Db.s(b, "anchorid")))) black.add(Db.toInt(Db.s(b, "userid"), 0));
        v.add("black_list", black);
        JsonObject cfg = db.seed.getAsJsonObject("config");
        v.add("scroll_text_enable", cfg.get("raceroom_scroll_text_enable"));
        v.add("scroll_left_pic_enable", cfg.get("raceroom_scroll_left_pic_enable"));
        v.add("scroll_right_pic_enable", cfg.get("raceroom_scroll_right_pic_enable"));
        return v;
    }

    private static JsonObject liveOn(Req r, String id) {
        JsonObject l = r.db.byId("lives", id);
        if (l == null || !"1".equals(Db.s(l, "status"))) throw new ApiError(1, "直播已结束");
        return l;
    }

    private static boolean follows(Db db, String uid, String anchorid) {
        return db.related("attent_anchor", "uid", uid, "anchorid", anchorid);
    }

    private static Object realLives(Req r) {
        String sport = r.str("sport_id"), match = r.str("match_id"), anchor = r.str("anchorid"), viewer = r.uidOrEmpty();
        boolean followed = "1".equals(r.str("noro"));
        List<JsonObject> list = r.db.where("lives", l -> {
            JsonObject m = r.db.byId("matches", Db.s(l, "matchid"));
            return "1".equals(Db.s(l, "status")) && !anchor.equals(Db.s(l, "anchorid"))
                    && (match.isEmpty() || "0".equals(match) || match.equals(Db.s(l, "matchid")))
                    && (sport.isEmpty() || "0".equals(sport) || (m != null && sport.equals(Db.s(m, "sport_id"))))
                    && (!followed || follows(r.db, viewer, Db.s(l, "anchorid")));
        });
        list.sort((a, b) -> hot(r.db, b) - hot(r.db, a));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.page(list, 20)) out.add(view(r.db, e.getAsJsonObject(), viewer));
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        o.add("list", out);
        return o;
    }

    private static Object liveInfo(Req r) {
        JsonObject l = liveOn(r, r.need("liveid", "参数错误"));
        String viewer = r.uidOrEmpty(), id = Db.s(l, "id");
        if (!viewer.isEmpty()) r.db.relate("live_viewers", "liveid", id, "uid", viewer, true);
        JsonObject o = new JsonObject();
        o.add("live", view(r.db, l, viewer));
        JsonObject m = r.db.byId("matches", Db.s(l, "matchid"));
        o.add("matchid", l.get("matchid"));
        o.addProperty("sportid", m == null ? "0" : Db.s(m, "sport_id"));
        o.addProperty("is_lineup", m != null && Db.i(m, "sport_id") == 1 ? "1" : "0");
        o.addProperty("is_odd", m != null && m.has("odd") ? "1" : "0");
        o.addProperty("is_race_quiz", m != null && r.db.find("quizzes", "match_id", Db.s(m, "id")) != null ? "1" : "0");
        int plans = 0;
        for (JsonObject p : r.db.all("plans")) if (m != null && RaceApi.covers(r.db, p, "", Db.s(m, "id"))) plans++;
        o.addProperty("redform_plan_count", String.valueOf(plans));
        o.addProperty("is_redform", plans > 0 ? "1" : "0");
        JsonArray history = new JsonArray();
        String group = Db.s(l, "chatroomid");
        List<JsonObject> msgs = r.db.where("im_msgs", x -> group.equals(Db.s(x, "groupID")));
        List<JsonObject> chats = new ArrayList<>();
        for (JsonObject x : msgs) {
            // Room messages are custom elems whose data is the message's JSON text; the app reads
            // Data.chat of every history item.
            try {
                JsonObject elem = JsonParser.parseString(Db.s(x, "elem")).getAsJsonObject();
                if (!"custom".equals(Db.s(elem, "type"))) continue;
                JsonObject e = JsonParser.parseString(Db.t(elem, "data")).getAsJsonObject();
                if (e.has("Action") && e.get("Data") != null && e.get("Data").isJsonObject() && e.getAsJsonObject("Data").get("chat") instanceof JsonObject) chats.add(e);
            } catch (RuntimeException ignored) {
            }
        }
        for (JsonObject e : chats.subList(Math.max(0, chats.size() - 20), chats.size())) history.add(e);
        o.add("history_message", history);
        return o;
    }

    private static Object liveChat(Req r) {
        JsonObject l = liveOn(r, r.need("liveid", "参数错误"));
        JsonObject oper = new JsonObject();
        JsonObject op = r.db.byId("users", Db.s(l, "oper_uid"));
        oper.add("uid", l.get("oper_uid"));
        oper.addProperty("status", op == null ? "0" : "1");
        oper.add("operate_announcement", l.get("operate_announcement"));
        oper.add("user", op == null ? null : UserApi.brief(op));
        JsonObject data = new JsonObject();
        data.add("oper", oper);
        JsonObject o = new JsonObject();
        o.add("data", data);
        // "chatroom": the operator card to add them; "converstaion_list": already friends.
        String me = r.uidOrEmpty();
        o.addProperty("type", op == null ? "" : r.db.related("im_friends", "userID", me, "friendID", Db.s(op, "id")) ? "converstaion_list" : "chatroom");
        return o;
    }

    private static Object addOperateFriend(Req r) {
        JsonObject l = liveOn(r, r.need("liveid", "参数错误"));
        String oper = r.need("operate_uid", "参数错误");
        if (!oper.equals(Db.s(l, "oper_uid"))) throw new ApiError(1, "该运营不属于此直播间");
        ImApi.addFriend(r.db, Db.s(r.user(), "id"), oper);
        return "添加好友成功";
    }

    private static Object isAttent(Req r) {
        String me = r.viewerId(), id = r.need("id", "参数错误");
        return "race".equals(r.str("category")) ? r.db.related("attent_match", "uid", me, "matchid", id) : follows(r.db, me, id);
    }

    private static Object attentAnchor(Req r) {
        String me = Db.s(r.user(), "id");
        String id = Db.s(r.db.need("users", r.need("anchorid", "参数错误"), "用户不存在"), "id");
        if (me.equals(id)) throw new ApiError(1, "不能关注自己");
        boolean on = r.db.relate("attent_anchor", "uid", me, "anchorid", id, !"0".equals(r.str("type")));
        JsonObject rel = r.db.first("attent_anchor", a -> me.equals(Db.s(a, "uid")) && id.equals(Db.s(a, "anchorid")));
        if (rel != null && r.params.containsKey("notify")) rel.addProperty("notify", r.str("notify"));
        JsonObject o = ConfigApi.obj("isattent", on ? "1" : "0");
        o.addProperty("fans_count", String.valueOf(r.db.count("attent_anchor", "anchorid", id)));
        return o;
    }

    private static Object attentAnchors(Req r) {
        String me = r.viewerId(), haslive = r.str("haslive");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : r.db.where("attent_anchor", x -> me.equals(Db.s(x, "uid")))) {
            JsonObject u = r.db.byId("users", Db.s(a, "anchorid"));
            JsonObject l = r.db.find("lives", "anchorid", Db.s(a, "anchorid"));
            boolean live = l != null && "1".equals(Db.s(l, "status"));
            if (u != null && (haslive.isEmpty() || "1".equals(haslive) == live)) list.add(u);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : r.page(list, 20)) out.add(UserApi.attentUser(r.db, e.getAsJsonObject(), me));
        return out;
    }

    private static Object anchorInfo(Req r) {
        JsonObject a = r.db.need("users", r.need("anchorid", "参数错误"), "用户不存在");
        String id = Db.s(a, "id"), viewer = r.str("uid");
        JsonObject o = UserApi.view(r.db, a, false);
        JsonObject profile = a.getAsJsonObject("profile");
        for (String k : new String[]{"gender", "age", "signature", "height"}) o.add(k, profile == null ? null : profile.get(k));
        o.addProperty("moment_count", String.valueOf(r.db.where("moments", m -> id.equals(Db.s(m, "uid")) && "1".equals(Db.s(m, "status"))).size()));
        o.addProperty("isattent", follows(r.db, viewer, id) ? "1" : "0");
        return o;
    }

    static boolean isMgr(Db db, String anchorid, String uid) {
        return db.related("room_mgrs", "anchorid", anchorid, "uid", uid);
    }

    private static Object mgrList(Req r) {
        String me = Db.s(r.user(), "id");
        JsonArray out = new JsonArray();
        for (JsonObject m : r.db.where("room_mgrs", x -> me.equals(Db.s(x, "anchorid")))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Db.s(m, "uid"));
            o.addProperty("anchorid", me);
            o.addProperty("create_time", Db.fmt(m.get("_at").getAsLong()));
            o.add("user", UserApi.view(r.db, r.db.byId("users", Db.s(m, "uid")), false));
            out.add(o);
        }
        return out;
    }

    private static Object setMgr(Req r) {
        JsonObject me = r.user();
        if (!"1".equals(Db.s(me, "is_anchor"))) throw new ApiError(1, "只有主播可以设置房管");
        JsonObject user = r.db.need("users", r.need("mgrid", "参数错误"), "用户不存在");
        boolean on = r.db.relate("room_mgrs", "anchorid", Db.s(me, "id"), "uid", Db.s(user, "id"), "1".equals(r.str("type")));
        // the anchor's room, when live, is told of the change
        JsonObject l = r.db.find("lives", "anchorid", Db.s(me, "id"));
        if (l != null && "1".equals(Db.s(l, "status"))) {
            JsonObject notify = ConfigApi.obj("type", on ? "RoomNotifyTypeSetManager" : "RoomNotifyTypeCancelManager");
            notify.add("user", UserApi.brief(user));
            JsonObject data = new JsonObject();
            data.add("notify", notify);
            notice(r.db, Db.s(l, "chatroomid"), "RoomNotification", data);
        }
        return ConfigApi.obj("is_mgr", on ? "1" : "0");
    }

    private static Object bannedList(Req r) {
        String anchor = r.need("anchorid", "参数错误");
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject b : r.db.where("bans", x -> anchor.equals(Db.s(x, "anchorid")))) users.add(r.db.byId("users", Db.s(b, "userid")));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.page(users, 20)) out.add(UserApi.view(r.db, e.getAsJsonObject(), false));
        return out;
    }

    private static Object ban(Req r) {
        String me = Db.s(r.user(), "id"), anchor = r.need("anchorid", "参数错误");
        if (!me.equals(anchor) && !isMgr(r.db, anchor, me)) throw new ApiError(1, "没有权限");
        String target = Db.s(r.db.need("users", r.need("userid", "参数错误"), "用户不存在"), "id");
        if (target.equals(anchor)) throw new ApiError(1, "不能禁言主播");
        boolean on = r.db.relate("bans", "anchorid", anchor, "userid", target, "1".equals(r.str("type")));
        return ConfigApi.obj("is_ban", on ? "1" : "0");
    }

    private static void notice(Db db, String group, String action, JsonObject data) {
        JsonObject msg = new JsonObject();
        msg.addProperty("Action", action);
        msg.add("Data", data);
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "custom");
        elem.addProperty("data", msg.toString());
        ImApi.post(db, Db.s(db.seed.getAsJsonObject("config"), "txim_admin"), "", group, elem.toString());
    }

    private static Object sendGift(Req r) {
        JsonObject u = r.user();
        JsonObject l = liveOn(r, r.need("liveid", "参数错误"));
        JsonObject gift = r.db.need("gifts", r.need("giftid", "参数错误"), "礼物不存在");
        int count = r.num("count", 1);
        if (count <= 0) throw new ApiError(1, "数量有误");
        String uid = Db.s(u, "id"), gid = Db.s(gift, "id");
        if (!r.str("anchorid").isEmpty() && !r.str("anchorid").equals(Db.s(l, "anchorid"))) throw new ApiError(1, "主播不在此直播间");
        if ("1".equals(r.str("bag"))) {
            JsonObject item = r.db.first("user_bag", b -> uid.equals(Db.s(b, "uid")) && gid.equals(Db.s(b, "giftid")));
            if (item == null || Db.i(item, "count") < count) throw new ApiError(1, "背包礼物不足");
            item.addProperty("count", Db.i(item, "count") - count);
        } else {
            UserApi.changeGold(r.db, u, -Db.i(gift, "price") * count, "7", "送出" + Db.s(gift, "title") + "x" + count);
        }
        JsonObject log = ConfigApi.obj("liveid", Db.s(l, "id"));
        log.addProperty("uid", uid);
        log.addProperty("giftid", gid);
        log.addProperty("count", count);
        log.addProperty("value", Db.i(gift, "price") * count);
        r.db.table("gift_log").add(log);
        JsonObject task = r.db.find("tasks", "name", "sendGift");
        if (task != null) TaskApi.addStage(r.db, u, task);
        JsonObject g = gift.deepCopy();
        g.addProperty("count", count);
        g.add("sender", UserApi.brief(u));
        JsonObject data = new JsonObject();
        data.add("gift", g);
        notice(r.db, Db.s(l, "chatroomid"), "GiftAnimation", data);
        JsonObject o = new JsonObject();
        o.addProperty("gold", Db.i(u, "gold"));
        return o;
    }

    private static Object bag(Req r) {
        String uid = Db.s(r.user(), "id");
        JsonArray out = new JsonArray();
        for (JsonObject b : r.db.where("user_bag", x -> uid.equals(Db.s(x, "uid")) && Db.i(x, "count") > 0)) {
            JsonObject g = r.db.byId("gifts", Db.s(b, "giftid")).deepCopy();
            g.add("count", b.get("count"));
            g.addProperty("bag", "1");
            JsonObject item = new JsonObject();
            item.add("gift", g);
            out.add(item);
        }
        return out;
    }

    /** Refunds what is left of red packets past their time and records the return. */
    private static void expire(Db db) {
        int[] before = open(db);
        for (JsonObject p : db.where("packets", x -> !x.has("returned"))) {
            if (Db.now() < p.get("create_time_stamp").getAsLong() + p.get("duration_seconds").getAsLong()) continue;
            int left = Db.i(p, "left_gold");
            p.addProperty("returned", left);
            if (left > 0) UserApi.changeGold(db, db.byId("users", Db.s(p, "uid")), left, "8", "红包退回");
        }
        finished(db, before);
    }

    /** How many packets are still open: all of them, and those not kept to their room. */
    private static int[] open(Db db) {
        List<JsonObject> open = db.where("packets", x -> !x.has("returned") && Db.i(x, "left_count") > 0);
        return new int[]{open.size(), (int) open.stream().filter(p -> "0".equals(Db.s(p, "only_room"))).count()};
    }

    /** Tells the notify group when the last open packet, or the last one open to every room, has finished. */
    private static void finished(Db db, int[] before) {
        int[] now = open(db);
        if (before[0] > 0 && now[0] == 0) notice(db, "NOTIFY_ROOM", "AllLuckyMoneyFinished", new JsonObject());
        if (before[1] > 0 && now[1] == 0) notice(db, "NOTIFY_ROOM", "AllNotOnlyRoomLuckyMoneyFinished", new JsonObject());
    }

    private static JsonObject packetMsg(Db db, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("orderid", Db.s(p, "id"));
        o.add("anchoid", p.get("anchorid"));
        o.add("sender", UserApi.brief(db.byId("users", Db.s(p, "uid"))));
        return o;
    }

    private static Object available(Req r) {
        expire(r.db);
        String anchor = r.str("anchorid"), viewer = r.uidOrEmpty();
        boolean global = "1".equals(r.str("not_only_room"));
        JsonArray out = new JsonArray();
        for (JsonObject p : r.db.where("packets", x -> !x.has("returned") && Db.i(x, "left_count") > 0)) {
            boolean here = !anchor.isEmpty() && anchor.equals(Db.s(p, "anchorid"));
            boolean open = global && "0".equals(Db.s(p, "only_room"));
            String id = Db.s(p, "id");
            if ((here || open) && r.db.first("packet_draws", d -> id.equals(Db.s(d, "orderid")) && viewer.equals(Db.s(d, "uid"))) == null) out.add(packetMsg(r.db, p));
        }
        return out;
    }

    private static JsonObject option(Db db, String id) {
        for (String kind : new String[]{"gold", "gift"}) {
            for (JsonElement e : db.seed.getAsJsonObject("luckymoney").getAsJsonArray(kind)) {
                if (id.equals(Db.s(e.getAsJsonObject(), "id"))) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("category", kind);
                    return o;
                }
            }
        }
        throw new ApiError(1, "红包类型不存在");
    }

    private static Object sendPackage(Req r) {
        expire(r.db);
        JsonObject u = r.user();
        JsonObject opt = option(r.db, r.need("lm_id", "请选择红包"));
        JsonObject l = liveOn(r, r.need("liveid", "参数错误"));
        int cost = Db.i(opt, "amount");
        int pool = "gold".equals(Db.s(opt, "category")) ? Db.i(opt, "gold_amount") : cost;
        UserApi.changeGold(r.db, u, -cost, "9", "发红包");
        JsonObject p = new JsonObject();
        p.addProperty("uid", Db.s(u, "id"));
        p.add("anchorid", l.get("anchorid"));
        p.addProperty("liveid", Db.s(l, "id"));
        p.addProperty("category", Db.s(opt, "category"));
        p.addProperty("amount", cost);
        p.addProperty("gold_amount", pool);
        p.addProperty("item_count", Db.i(opt, "item_count"));
        p.addProperty("left_gold", pool);
        p.addProperty("left_count", Db.i(opt, "item_count"));
        p.addProperty("only_room", "1".equals(r.str("only_room")) ? "1" : "0");
        p.addProperty("only_attent", "1".equals(r.str("only_attent")) ? "1" : "0");
        p.addProperty("create_time_stamp", Db.now());
        p.addProperty("duration_seconds", Db.i(r.db.seed.getAsJsonObject("luckymoney"), "duration_seconds"));
        p.addProperty("create_time", Db.fmt(Db.now()));
        r.db.insert("packets", p);
        JsonObject data = new JsonObject();
        data.add("package", packetMsg(r.db, p));
        data.add("sender", UserApi.brief(u));
        notice(r.db, Db.s(l, "chatroomid"), "SendPackage", data);
        if ("0".equals(Db.s(p, "only_room"))) notice(r.db, "NOTIFY_ROOM", "SendPackage", data);
        JsonObject o = packetMsg(r.db, p);
        o.addProperty("gold", Db.i(u, "gold"));
        return o;
    }

    private static Object drawPackage(Req r) {
        expire(r.db);
        JsonObject u = r.user();
        JsonObject p = r.db.need("packets", r.need("orderid", "参数错误"), "红包不存在");
        String uid = Db.s(u, "id"), id = Db.s(p, "id");
        if (p.has("returned")) throw new ApiError(1, "红包已过期");
        if (r.db.first("packet_draws", d -> id.equals(Db.s(d, "orderid")) && uid.equals(Db.s(d, "uid"))) != null) throw new ApiError(1, "您已领取过该红包");
        if (Db.i(p, "left_count") <= 0) throw new ApiError(1, "红包已被抢完");
        if ("1".equals(Db.s(p, "only_attent")) && !follows(r.db, uid, Db.s(p, "anchorid"))) throw new ApiError(1, "关注主播后才能领取");
        int[] before = open(r.db);
        int leftCount = Db.i(p, "left_count"), leftGold = Db.i(p, "left_gold");
        int share = leftCount == 1 ? leftGold : Math.max(1, Math.min(leftGold - (leftCount - 1), 1 + Db.RANDOM.nextInt(Math.max(1, 2 * leftGold / leftCount))));
        p.addProperty("left_count", leftCount - 1);
        p.addProperty("left_gold", leftGold - share);
        UserApi.changeGold(r.db, u, share, "10", "抢红包");
        JsonObject d = ConfigApi.obj("orderid", id);
        d.addProperty("uid", uid);
        d.addProperty("gold_amount", share);
        d.add("category", p.get("category"));
        d.addProperty("create_time", Db.fmt(Db.now()));
        d.addProperty("_at", Db.now());
        r.db.table("packet_draws").add(d);
        if (leftCount - 1 == 0) {
            JsonObject data = new JsonObject();
            data.add("package", packetMsg(r.db, p));
            notice(r.db, Db.s(r.db.byId("lives", Db.s(p, "liveid")), "chatroomid"), "OneLuckyMoneyFinished", data);
            finished(r.db, before);
        }
        JsonObject o = d.deepCopy();
        o.addProperty("amount", share);
        o.addProperty("gold", Db.i(u, "gold"));
        return o;
    }

    private static JsonObject page(Req r, List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.add("list", r.page(rows, 20));
        o.addProperty("total", rows.size());
        return o;
    }

    private static Object winners(Req r) {
        String id = r.need("orderid", "参数错误");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : r.db.where("packet_draws", x -> id.equals(Db.s(x, "orderid")))) {
            JsonObject w = d.deepCopy();
            JsonObject u = r.db.byId("users", Db.s(d, "uid"));
            w.add("nick_name", u.get("nick_name"));
            w.add("icon", u.get("avatar"));
            rows.add(w);
        }
        return page(r, rows);
    }

    private static Object history(Req r, String kind) {
        expire(r.db);
        String me = Db.s(r.user(), "id");
        List<JsonObject> rows = new ArrayList<>();
        if ("draws".equals(kind)) {
            for (JsonObject d : r.db.where("packet_draws", x -> me.equals(Db.s(x, "uid")))) {
                JsonObject p = r.db.byId("packets", Db.s(d, "orderid"));
                JsonObject sender = r.db.byId("users", Db.s(p, "uid"));
                rows.add(historyRow(d.get("gold_amount").getAsInt(), p, Db.s(d, "create_time"), Db.s(sender, "nick_name"), Db.s(sender, "avatar")));
            }
        } else {
            for (JsonObject p : r.db.where("packets", x -> me.equals(Db.s(x, "uid")) && ("sender".equals(kind) || Db.i(x, "returned") > 0))) {
                JsonObject anchor = r.db.byId("users", Db.s(p, "anchorid"));
                JsonObject row = historyRow("sender".equals(kind) ? Db.i(p, "amount") : Db.i(p, "returned"), p, Db.s(p, "create_time"), Db.s(anchor, "nick_name"), Db.s(anchor, "avatar"));
                // a return shows goldAmount x amount coins, or x amount gifts: the undrawn shares
                if ("returned".equals(kind)) row.addProperty("amount", "gift".equals(Db.s(p, "category")) ? Db.i(p, "left_count") : 1);
                rows.add(row);
            }
        }
        Collections.reverse(rows);
        return page(r, rows);
    }

    private static JsonObject historyRow(int amount, JsonObject p, String time, String nick, String icon) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Db.s(p, "id"));
        o.addProperty("lmoId", Db.s(p, "id"));
        o.addProperty("amount", amount);
        o.addProperty("goldAmount", amount);
        o.add("category", p.get("category"));
        o.addProperty("createTime", time);
        o.addProperty("nickName", nick);
        o.addProperty("senderFromText", "来自" + nick + "的红包");
        o.addProperty("icon", icon);
        return o;
    }
}
