// The project's replacement backend: guests, accounts, SMS and picture codes, third-party logins, profiles, fans, bills and addresses.
package qlive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;

final class UserApi {
    private static final String[] EDITABLE = {"nick_name", "avatar"};
    private static final String[] PROFILE = {"gender", "height", "weight", "constellation", "city", "age", "career", "photos", "signature"};
    private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    private UserApi() {
    }

    static void register(StubServer s) {
        s.on("user/getGuestInfo", UserApi::guest);
        s.on("user/login", UserApi::login);
        s.on("user/regist", UserApi::regist);
        s.on("user/sendCode", UserApi::sendCode);
        s.on("user/sendVerifyCode", UserApi::sendVerifyCode);
        s.on("user/smsCaptcha", UserApi::captcha);
        s.on("user/changePwd", UserApi::changePwd);
        s.on("user/bindPhone", UserApi::bindPhone);
        s.on("user/checkThirdBindPhone", UserApi::checkThirdBindPhone);
        s.on("user/wxlogin", r -> thirdLogin(r, "wx"));
        s.on("user/qqlogin", r -> thirdLogin(r, "qq"));
        s.on("user/getUserInfo", r -> {
            JsonObject v = view(r.db, r.user(), true);
            v.addProperty("token", r.str("token"));
            return v;
        });
        s.on("user/getUserBasicInfo", r -> view(r.db, r.db.need("users", r.need("id", "参数错误"), "用户不存在"), false));
        s.on("user/editUserInfo", UserApi::edit);
        s.on("user/checkActivation", UserApi::activation);
        s.on("user/checkDayRetention", UserApi::retention);
        s.on("user/cancelAccountApply", UserApi::cancelAccount);
        s.on("user/getFans", UserApi::fans);
        s.on("user/getProfitConsumeType", r -> {
            r.user();
            return r.db.table("consume_types");
        });
        s.on("user/getProfitList", UserApi::profitList);
        s.on("user/getUserAddressList", r -> {
            String uid = Db.s(r.user(), "id");
            return r.db.where("addresses", a -> uid.equals(Db.s(a, "uid")));
        });
    }

    /** The user as the app's QLiveUserRegist; the token only for the caller's own record. */
    static JsonObject view(Db db, JsonObject u, boolean self) {
        JsonObject v = u.deepCopy();
        String id = Db.s(u, "id");
        v.addProperty("attent_count", String.valueOf(db.count("attent_anchor", "uid", id)));
        v.addProperty("fans_count", String.valueOf(db.count("attent_anchor", "anchorid", id)));
        v.addProperty("txim_sign", self ? sign(db, id) : null);
        if (!self) {
            v.remove("account");
            v.remove("gold");
        }
        JsonObject live = db.find("lives", "anchorid", id);
        v.add("live", live != null && "1".equals(Db.s(live, "status")) ? LiveApi.view(db, live, "") : null);
        return v;
    }

    static JsonObject loginView(Db db, JsonObject u, String action) {
        String token = Db.hex(Db.randomBytes(16));
        db.tokens.put(token, Db.s(u, "id"));
        JsonObject v = view(db, u, true);
        v.addProperty("token", token);
        v.addProperty("login_action", action);
        return v;
    }

    static String sign(Db db, String uid) {
        return Db.hash("SHA-256", db.secret + ":" + uid);
    }

    static JsonObject brief(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "nick_name", "avatar", "user_level", "anchor_level", "is_anchor", "vip_level"}) o.add(k, u.get(k));
        o.add("profile", u.get("profile"));
        return o;
    }

    /** Adds delta coins to the user and records the bill; a debit beyond the balance answers 1001. */
    static int changeGold(Db db, JsonObject u, int delta, String consumeType, String content) {
        int gold = Db.i(u, "gold");
        if (gold + delta < 0) throw new ApiError(1001, "金币不足");
        u.addProperty("gold", String.valueOf(gold + delta));
        JsonObject bill = new JsonObject();
        bill.addProperty("uid", Db.s(u, "id"));
        bill.addProperty("coin_count", String.valueOf(Math.abs(delta)));
        bill.addProperty("type", delta >= 0 ? "1" : "2");
        bill.addProperty("consume_type", consumeType);
        bill.addProperty("content", content);
        bill.addProperty("create_time", Db.fmt(Db.now()));
        bill.addProperty("_at", Db.now());
        db.insert("profits", bill);
        return gold + delta;
    }

    private static JsonObject newUser(Db db, String account, String nick) {
        JsonObject u = new JsonObject();
        db.insert("users", u);
        String id = Db.s(u, "id");
        u.addProperty("account", account);
        u.addProperty("nick_name", nick != null ? nick : "用户" + id);
        u.addProperty("avatar", "{base}img/avatar_" + id + ".png");
        u.addProperty("gold", "0");
        u.addProperty("user_level", "1");
        u.addProperty("vip_level", "0");
        u.addProperty("anchor_level", "0");
        u.addProperty("is_anchor", "0");
        u.addProperty("status", "0");
        u.addProperty("is_no_popad", "0");
        u.addProperty("is_no_qrad", "0");
        u.addProperty("regist_time", Db.fmt(Db.now()));
        JsonObject profile = new JsonObject();
        profile.addProperty("uid", id);
        profile.addProperty("signature", "");
        profile.addProperty("gender", "0");
        u.add("profile", profile);
        return u;
    }

    private static Object guest(Req r) {
        String ts = r.need("timestamp", "参数错误");
        String sum = Db.hash("MD5", "timestamp=" + ts + "&random_num=" + r.str("random_num"));
        if (!sum.equalsIgnoreCase(r.str("check_sum"))) throw new ApiError(1, "校验失败");
        long t = Long.parseLong(ts);
        if (Math.abs(Db.now() - (t > 100000000000L ? t / 1000 : t)) > 600) throw new ApiError(1, "请求已过期");
        int n = r.db.where("users", u -> Db.s(u, "id").startsWith("guest_")).size() + 1;
        JsonObject g = new JsonObject();
        g.addProperty("id", "guest_" + n + "_" + Db.digits(4));
        g.addProperty("nick_name", "游客" + Db.s(g, "id").substring(6));
        g.addProperty("avatar", "");
        g.addProperty("expire_time", Db.fmt(Db.now() + 7 * 86400));
        r.db.insert("users", g);
        JsonObject data = new JsonObject();
        data.addProperty("userid", Db.s(g, "id"));
        data.addProperty("nick_name", Db.s(g, "nick_name"));
        data.addProperty("expire_time", Db.s(g, "expire_time"));
        data.addProperty("txim_sign", sign(r.db, Db.s(g, "id")));
        return data;
    }

    private static Object login(Req r) {
        String account = r.need("account", "请输入账号");
        JsonObject u = r.db.find("users", "account", account);
        if (u == null || !Db.pwdHash(Db.s(u, "id"), r.str("pwd")).equals(Db.s(u, "_pwd"))) throw new ApiError(1, "账号或密码错误");
        if ("1".equals(Db.s(u, "status"))) throw new ApiError(1, "账号已被锁定");
        return loginView(r.db, u, "login");
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new ApiError(1, "请输入正确的手机号码");
    }

    private static void useCode(Req r, String mobile, String code) {
        String sent = r.db.smsCodes.get(mobile);
        Long at = r.db.smsTimes.get(mobile);
        if (sent == null || at == null || Db.now() - at > 600) throw new ApiError(1, "请先获取验证码");
        if (!sent.equals(code)) throw new ApiError(1, "验证码错误");
        r.db.smsCodes.remove(mobile);
        r.db.smsTimes.remove(mobile);
    }

    private static Object issueCode(Req r, String mobile) {
        Long at = r.db.smsTimes.get(mobile);
        if (at != null && Db.now() - at < 60) throw new ApiError(1, "验证码发送过于频繁，请稍后再试");
        r.db.smsCodes.put(mobile, Db.digits(6));
        r.db.smsTimes.put(mobile, Db.now());
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("expire", 600);
        return data;
    }

    private static Object sendCode(Req r) {
        String mobile = r.str("mobile");
        checkMobile(mobile);
        String uuid = r.str("code");
        if (!uuid.isEmpty()) {
            String text = r.db.captchas.remove(uuid);
            if (text == null || !text.equalsIgnoreCase(r.str("captcha"))) throw new ApiError(1, "图形验证码错误");
        }
        return issueCode(r, mobile);
    }

    private static Object sendVerifyCode(Req r) {
        String mobile = r.str("mobile");
        checkMobile(mobile);
        if ("0".equals(r.str("no_check_mobile")) && r.db.find("users", "account", mobile) == null) throw new ApiError(1, "该手机号未注册");
        return issueCode(r, mobile);
    }

    private static Object captcha(Req r) throws IOException {
        String uuid = r.need("code", "参数错误");
        String text = Db.digits(4);
        r.db.captchas.put(uuid, text);
        int scale = 4, w = (4 * 4 + 3) * scale, h = 7 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, 0xF2F2F2);
        for (int c = 0; c < 4; c++) {
            int bits = DIGITS[text.charAt(c) - '0'];
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((bits >> (14 - row * 3 - col) & 1) == 0) continue;
                    for (int dx = 0; dx < scale; dx++) for (int dy = 0; dy < scale; dy++) img.setRGB((1 + c * 4 + col) * scale + dx, (1 + row) * scale + dy, 0x1F3A93);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StubServer.Raw(out.toByteArray(), "image/png");
    }

    private static Object regist(Req r) {
        String account = r.str("account");
        checkMobile(account);
        String pwd = r.str("pwd");
        if (pwd.length() < 6) throw new ApiError(1, "密码至少6位");
        if (r.db.find("users", "account", account) != null) throw new ApiError(1, "该手机号已注册");
        useCode(r, account, r.str("smscode"));
        JsonObject u = newUser(r.db, account, null);
        u.addProperty("_pwd", Db.pwdHash(Db.s(u, "id"), pwd));
        invite(r, u);
        return loginView(r.db, u, "regist");
    }

    private static void invite(Req r, JsonObject u) {
        JsonObject inviter = r.db.find("users", "id", r.str("invite_code"));
        if (inviter != null && inviter != u) u.addProperty("_inviter", Db.s(inviter, "id"));
    }

    private static Object changePwd(Req r) {
        String mobile = r.str("mobile");
        checkMobile(mobile);
        String pwd = r.str("pwd");
        if (pwd.length() < 6) throw new ApiError(1, "密码至少6位");
        JsonObject u = r.db.find("users", "account", mobile);
        if (u == null) throw new ApiError(1, "该手机号未注册");
        useCode(r, mobile, r.str("smscode"));
        u.addProperty("_pwd", Db.pwdHash(Db.s(u, "id"), pwd));
        return view(r.db, u, false);
    }

    private static Object bindPhone(Req r) {
        JsonObject u = r.user();
        String mobile = r.str("mobile");
        checkMobile(mobile);
        if (!Db.t(u, "account").isEmpty()) throw new ApiError(1, "已绑定手机号");
        if (r.db.find("users", "account", mobile) != null) throw new ApiError(1, "该手机号已被绑定");
        if (r.str("pwd").length() < 6) throw new ApiError(1, "密码至少6位");
        useCode(r, mobile, r.str("smscode"));
        u.addProperty("account", mobile);
        u.addProperty("_pwd", Db.pwdHash(Db.s(u, "id"), r.str("pwd")));
        return true;
    }

    private static Object checkThirdBindPhone(Req r) {
        String source = r.need("third_source", "参数错误");
        JsonObject u = r.db.find("users", "_" + source, r.need("openid", "授权失败"));
        return ConfigApi.obj("bind_phone", u != null && !Db.t(u, "account").isEmpty() ? "1" : "0");
    }

    private static Object thirdLogin(Req r, String source) {
        String key = "_" + source;
        String openid = r.need("openid", "授权失败");
        r.need("access_token", "授权失败");
        JsonObject linked = r.db.find("users", key, openid);
        String account = r.str("account");
        if (!account.isEmpty()) {
            checkMobile(account);
            useCode(r, account, r.str("smscode"));
            JsonObject owner = r.db.find("users", "account", account);
            if (owner != null) {
                if (linked != null && linked != owner) linked.remove(key);
                owner.addProperty(key, openid);
                return loginView(r.db, owner, "login");
            }
            if (linked != null) {
                linked.addProperty("account", account);
                return loginView(r.db, linked, "login");
            }
        } else if (linked != null) {
            return loginView(r.db, linked, "login");
        }
        JsonObject u = newUser(r.db, account, ("wx".equals(source) ? "微信用户" : "QQ用户") + Db.digits(4));
        u.addProperty(key, openid);
        invite(r, u);
        return loginView(r.db, u, "regist");
    }

    private static Object edit(Req r) {
        JsonObject u = r.user();
        if (r.str("nick_name").length() > 16) throw new ApiError(1, "昵称不能超过16个字");
        JsonObject profile = u.getAsJsonObject("profile");
        for (String k : EDITABLE) {
            if (!r.str(k).isEmpty()) u.addProperty(k, r.str(k));
        }
        for (String k : PROFILE) {
            if (!r.str(k).isEmpty()) profile.addProperty(k, r.str(k));
        }
        ImApi.profileChanged(r.db, u);
        return view(r.db, u, true);
    }

    private static Object activation(Req r) {
        String device = r.str("imei_md5") + "|" + r.str("oaid_md5");
        boolean fresh = r.db.find("activations", "device", device) == null;
        if (fresh) {
            JsonObject a = ConfigApi.obj("device", device);
            a.addProperty("brand", r.str("brand"));
            a.addProperty("time", Db.fmt(Db.now()));
            r.db.table("activations").add(a);
        }
        return ConfigApi.obj("is_new", fresh ? "1" : "0");
    }

    private static Object retention(Req r) {
        String uid = Db.s(r.user(), "id");
        String today = Db.day(Db.now());
        boolean fresh = r.db.first("retention", o -> uid.equals(Db.s(o, "uid")) && today.equals(Db.s(o, "day"))) == null;
        if (fresh) {
            JsonObject o = ConfigApi.obj("uid", uid);
            o.addProperty("day", today);
            r.db.table("retention").add(o);
        }
        return ConfigApi.obj("is_new", fresh ? "1" : "0");
    }

    private static Object cancelAccount(Req r) {
        JsonObject u = r.user();
        String uid = Db.s(u, "id");
        if (r.db.find("cancel_applies", "uid", uid) != null) throw new ApiError(1, "已提交过注销申请，请耐心等待");
        JsonObject a = ConfigApi.obj("uid", uid);
        a.addProperty("content", r.str("content"));
        a.addProperty("create_time", Db.fmt(Db.now()));
        r.db.insert("cancel_applies", a);
        return "注销申请已提交";
    }

    static JsonObject attentUser(Db db, JsonObject u, String viewer) {
        JsonObject o = brief(u);
        String id = Db.s(u, "id");
        o.addProperty("fans_count", String.valueOf(db.count("attent_anchor", "anchorid", id)));
        JsonObject rel = db.first("attent_anchor", a -> viewer.equals(Db.s(a, "uid")) && id.equals(Db.s(a, "anchorid")));
        o.addProperty("isattent", rel != null ? "1" : "0");
        o.addProperty("isattentnotify", rel != null && "1".equals(Db.s(rel, "notify")) ? "1" : "0");
        JsonObject live = db.find("lives", "anchorid", id);
        o.add("live", live != null && "1".equals(Db.s(live, "status")) ? LiveApi.view(db, live, viewer) : null);
        JsonArray recent = new JsonArray();
        for (JsonObject m : RaceApi.anchorMatches(db, id)) recent.add(RaceApi.view(db, m, viewer));
        o.add("recent_matchs", recent);
        return o;
    }

    private static Object fans(Req r) {
        String uid = Db.s(r.user(), "id");
        List<JsonObject> rows = r.db.where("attent_anchor", a -> uid.equals(Db.s(a, "anchorid")));
        rows.sort((a, b) -> Long.compare(b.get("_at").getAsLong(), a.get("_at").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.page(rows, 20)) {
            JsonObject fan = r.db.byId("users", Db.s(e.getAsJsonObject(), "uid"));
            if (fan != null) out.add(attentUser(r.db, fan, uid));
        }
        return out;
    }

    private static Object profitList(Req r) {
        String uid = Db.s(r.user(), "id");
        String type = r.str("consume_type");
        List<JsonObject> rows = r.db.where("profits", p -> uid.equals(Db.s(p, "uid")) && (type.isEmpty() || "0".equals(type) || type.equals(Db.s(p, "consume_type"))));
        Collections.reverse(rows);
        JsonObject page = new JsonObject();
        page.add("list", r.page(rows, 20));
        page.addProperty("total", rows.size());
        return page;
    }
}
