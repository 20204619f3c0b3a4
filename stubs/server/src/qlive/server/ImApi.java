// The project's replacement backend: the IM relay (messages, groups, profiles, friends, conversations) and the COS file store.
package qlive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class ImApi {
    private ImApi() {
    }

    static void register(StubServer s) {
        s.on("im/login", ImApi::login);
        s.on("im/joinGroup", r -> member(r, true));
        s.on("im/quitGroup", r -> member(r, false));
        s.on("im/send", ImApi::send);
        s.on("im/pull", ImApi::pull);
        s.on("im/profile", ImApi::profile);
        s.on("im/friends", ImApi::friends);
        s.on("im/addFriend", r -> {
            addFriend(r.db, r.need("userID", "缺少userID"), r.need("friendID", "缺少friendID"));
            return friends(r);
        });
        s.on("im/conversations", ImApi::conversations);
        s.on("im/markRead", ImApi::markRead);
        s.on("im/usersInfo", ImApi::usersInfo);
        s.on("im/history", ImApi::history);
        s.on("im/groupMemberCount", r -> r.db.count("im_members", "groupID", r.need("groupID", "缺少groupID")));
        s.on("cos/upload", ImApi::upload);
        s.on("cos/file/*", ImApi::file);
        s.on("img/*", ImApi::placeholder);
    }

    static JsonObject profileOf(Db db, String userID) {
        JsonObject p = db.find("im_profiles", "userID", userID);
        if (p != null) return p;
        JsonObject u = db.byId("users", userID);
        p = ConfigApi.obj("userID", userID);
        p.addProperty("nick", u != null ? Db.s(u, "nick_name") : userID);
        p.addProperty("face", u != null ? Db.s(u, "avatar") : "");
        return p;
    }

    static void profileChanged(Db db, JsonObject u) {
        JsonObject p = db.find("im_profiles", "userID", Db.s(u, "id"));
        if (p == null) return;
        p.add("nick", u.get("nick_name"));
        p.add("face", u.get("avatar"));
    }

    static void addFriend(Db db, String a, String b) {
        if (a.equals(b)) throw new ApiError(1, "不能添加自己为好友");
        db.relate("im_friends", "userID", a, "friendID", b, true);
        db.relate("im_friends", "userID", b, "friendID", a, true);
    }

    /** Posts a message into the relay, as a user or as the server (for room notices). */
    static JsonObject post(Db db, String from, String to, String groupID, String elem) {
        JsonObject m = new JsonObject();
        int seq = db.table("im_msgs").size() + 1;
        m.addProperty("seq", seq);
        m.addProperty("msgID", from + "-" + seq + "-" + Db.hex(Db.randomBytes(4)));
        m.addProperty("from", from);
        m.addProperty("to", to.isEmpty() ? null : to);
        m.addProperty("groupID", groupID.isEmpty() ? null : groupID);
        m.addProperty("elem", elem);
        m.addProperty("timestamp", Db.now());
        db.table("im_msgs").add(m);
        return m;
    }

    private static Object login(Req r) {
        String id = r.need("userID", "缺少userID");
        JsonObject o = ConfigApi.obj("userID", id);
        o.addProperty("time", Db.now());
        r.db.remove("im_online", x -> id.equals(Db.s(x, "userID")));
        r.db.table("im_online").add(o);
        return profileOf(r.db, id);
    }

    private static Object member(Req r, boolean join) {
        String user = r.need("userID", "缺少userID"), group = r.need("groupID", "缺少groupID");
        r.db.relate("im_members", "groupID", group, "userID", user, join);
        JsonObject o = ConfigApi.obj("groupID", group);
        o.addProperty("memberCount", r.db.count("im_members", "groupID", group));
        return o;
    }

    private static Object send(Req r) {
        String from = r.need("from", "缺少from");
        String to = r.str("to"), group = r.str("groupID");
        if (to.isEmpty() == group.isEmpty()) throw new ApiError(1, "需要to或groupID之一");
        JsonObject room = group.isEmpty() ? null : r.db.find("lives", "chatroomid", group);
        if (room != null && r.db.related("bans", "anchorid", Db.s(room, "anchorid"), "userid", from)) throw new ApiError(1, "您已被禁言");
        if (room != null && from.startsWith("guest_") && !"1".equals(Db.s(r.db.seed.getAsJsonObject("config"), "room_allow_guest_voice"))) throw new ApiError(1, "游客不能发言，请先登录");
        JsonObject m = post(r.db, from, to, group, r.need("elem", "消息为空"));
        JsonObject o = new JsonObject();
        o.add("msgID", m.get("msgID"));
        o.add("seq", m.get("seq"));
        o.add("timestamp", m.get("timestamp"));
        return o;
    }

    private static boolean sees(Db db, String user, JsonObject m) {
        String g = Db.s(m, "groupID");
        return g != null ? db.related("im_members", "groupID", g, "userID", user) : user.equals(Db.s(m, "to")) || user.equals(Db.s(m, "from"));
    }

    private static JsonObject full(Db db, JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonObject p = profileOf(db, Db.s(m, "from"));
        String nick = Db.s(p, "nick");
        o.addProperty("fromNick", nick == null || nick.isEmpty() ? Db.s(m, "from") : nick);
        o.add("fromFace", p.get("face"));
        return o;
    }

    private static Object pull(Req r) {
        String user = r.need("userID", "缺少userID");
        int since = r.num("since", 0);
        JsonArray out = new JsonArray();
        for (JsonObject m : r.db.all("im_msgs")) {
            boolean toMe = Db.s(m, "groupID") == null ? user.equals(Db.s(m, "to")) : sees(r.db, user, m);
            if (Db.i(m, "seq") > since && toMe) out.add(full(r.db, m));
        }
        return out;
    }

    /** The profiles of the known users among the comma-separated ids, in the order asked. */
    private static Object usersInfo(Req r) {
        JsonArray out = new JsonArray();
        for (String id : r.need("userIDs", "缺少userIDs").split(",")) {
            String u = id.trim();
            if (u.isEmpty() || (r.db.byId("users", u) == null && r.db.find("im_profiles", "userID", u) == null && r.db.find("im_online", "userID", u) == null)) continue;
            JsonObject p = profileOf(r.db, u);
            JsonObject o = ConfigApi.obj("userID", u);
            o.add("nick", p.get("nick"));
            o.add("face", p.get("face"));
            out.add(o);
        }
        return out;
    }

    /** Every message of the user's conversation, oldest first. */
    private static Object history(Req r) {
        String user = r.need("userID", "缺少userID"), conv = r.need("conversationID", "缺少conversationID");
        JsonArray out = new JsonArray();
        for (JsonObject m : r.db.all("im_msgs")) if (sees(r.db, user, m) && conv.equals(conversationOf(user, m))) out.add(full(r.db, m));
        return out;
    }

    private static Object profile(Req r) {
        String id = r.need("userID", "缺少userID");
        JsonObject p = profileOf(r.db, id);
        if (r.params.containsKey("nick")) p.addProperty("nick", r.str("nick"));
        if (r.params.containsKey("face")) p.addProperty("face", r.str("face"));
        if (r.db.find("im_profiles", "userID", id) == null && (r.params.containsKey("nick") || r.params.containsKey("face"))) r.db.table("im_profiles").add(p);
        return p;
    }

    private static Object friends(Req r) {
        String id = r.need("userID", "缺少userID");
        JsonArray out = new JsonArray();
        for (JsonObject f : r.db.where("im_friends", x -> id.equals(Db.s(x, "userID")))) out.add(Db.s(f, "friendID"));
        return out;
    }

    private static String conversationOf(String user, JsonObject m) {
        String g = Db.s(m, "groupID");
        if (g != null) return "group_" + g;
        return "c2c_" + (user.equals(Db.s(m, "from")) ? Db.s(m, "to") : Db.s(m, "from"));
    }

    private static int readSeq(Db db, String user, String conv) {
        JsonObject o = db.first("im_reads", x -> user.equals(Db.s(x, "userID")) && conv.equals(Db.s(x, "conversationID")));
        return o == null ? 0 : Db.i(o, "seq");
    }

    private static Object conversations(Req r) {
        String user = r.need("userID", "缺少userID");
        Map<String, JsonObject> convs = new LinkedHashMap<>();
        for (JsonObject m : r.db.all("im_msgs")) {
            if (!sees(r.db, user, m)) continue;
            String id = conversationOf(user, m);
            JsonObject c = convs.remove(id);
            if (c == null) {
                c = ConfigApi.obj("conversationID", id);
                boolean group = id.startsWith("group_");
                String peer = id.substring(group ? 6 : 4);
                c.addProperty(group ? "groupID" : "userID", peer);
                JsonObject p = group ? null : profileOf(r.db, peer);
                c.addProperty("showName", group ? peer : Db.s(p, "nick"));
                c.addProperty("faceUrl", group ? "" : Db.s(p, "face"));
                c.addProperty("unreadCount", 0);
            }
            c.add("lastMessage", full(r.db, m));
            if (!user.equals(Db.s(m, "from")) && Db.i(m, "seq") > readSeq(r.db, user, id)) c.addProperty("unreadCount", Db.i(c, "unreadCount") + 1);
            convs.put(id, c);
        }
        JsonArray out = new JsonArray();
        List<JsonObject> list = new ArrayList<>(convs.values());
        Collections.reverse(list);
        for (JsonObject c : list) out.add(c);
        return out;
    }

    private static Object markRead(Req r) {
        String user = r.need("userID", "缺少userID"), conv = r.need("conversationID", "缺少conversationID");
        int last = 0;
        for (JsonObject m : r.db.all("im_msgs")) if (sees(r.db, user, m) && conv.equals(conversationOf(user, m))) last = Db.i(m, "seq");
        r.db.remove("im_reads", x -> user.equals(Db.s(x, "userID")) && conv.equals(Db.s(x, "conversationID")));
        JsonObject o = ConfigApi.obj("userID", user);
        o.addProperty("conversationID", conv);
        o.addProperty("seq", last);
        r.db.table("im_reads").add(o);
        return o;
    }

    private static Object upload(Req r) {
        String key = r.need("key", "缺少key");
        while (key.startsWith("/")) key = key.substring(1);
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(r.str("data").replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new ApiError(1, "文件数据无效");
        }
        if (bytes.length == 0) throw new ApiError(1, "文件为空");
        r.db.files.put(key, bytes);
        JsonObject o = ConfigApi.obj("url", r.server.baseUrl() + "cos/file/" + key);
        o.addProperty("size", bytes.length);
        return o;
    }

    private static Object file(Req r) {
        byte[] b = r.db.files.get(r.rest);
        if (b == null) throw new ApiError(404, "文件不存在");
        String k = r.rest.toLowerCase();
        String type = k.endsWith(".png") ? "image/png" : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg" : k.endsWith(".zip") ? "application/zip"
                : b.length > 3 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' ? "image/png" : b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 ? "image/jpeg" : "application/octet-stream";
        return new StubServer.Raw(b, type);
    }

    /** A one-colour picture standing in for the seed's artwork; the colour follows the name. */
    private static Object placeholder(Req r) throws IOException {
        int rgb = (r.rest.hashCode() & 0x7F7F7F) + 0x303030;
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StubServer.Raw(out.toByteArray(), "image/png");
    }
}
