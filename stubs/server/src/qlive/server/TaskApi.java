// The project's replacement backend: the task centre (daily check-in with make-up, staged tasks and their coin awards).
package qlive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class TaskApi {
    private TaskApi() {
    }

    static void register(StubServer s) {
        s.on("task/getTaskInfo", TaskApi::info);
        s.on("task/checkin", TaskApi::checkin);
        for (JsonObject t : s.db.all("tasks")) {
            String name = Db.s(t, "name");
            String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            if (!t.has("auto")) s.on("task/add" + cap + "Stage", r -> String.valueOf(addStage(r.db, r.user(), t)));
            s.on("task/get" + cap + "Award", r -> award(r, t));
        }
    }

    private static String today() {
        return Db.day(Db.now());
    }

    private static String dayBefore(int n) {
        return Db.day(Db.now() - n * 86400L);
    }

    private static boolean checked(Db db, String uid, String day) {
        return db.first("checkins", c -> uid.equals(Db.s(c, "uid")) && day.equals(Db.s(c, "day"))) != null;
    }

    private static int streak(Db db, String uid, int fromDaysAgo) {
        int n = 0;
        while (checked(db, uid, dayBefore(fromDaysAgo + n))) n++;
        return n;
    }

    private static JsonObject stageRow(Db db, String uid, JsonObject task) {
        String name = Db.s(task, "name");
        String day = "1".equals(Db.s(task, "daily")) ? today() : "all";
        JsonObject row = db.first("stages", o -> uid.equals(Db.s(o, "uid")) && name.equals(Db.s(o, "name")) && day.equals(Db.s(o, "day")));
        if (row == null) {
            row = ConfigApi.obj("uid", uid);
            row.addProperty("name", name);
            row.addProperty("day", day);
            row.addProperty("stage", 0);
            row.addProperty("received", 0);
            db.table("stages").add(row);
        }
        if ("inviteFriend".equals(name)) row.addProperty("stage", Math.min(Db.i(task, "max"), db.count("users", "_inviter", uid)));
        return row;
    }

    static int addStage(Db db, JsonObject u, JsonObject task) {
        JsonObject row = stageRow(db, Db.s(u, "id"), task);
        int stage = Math.min(Db.i(task, "max"), Db.i(row, "stage") + 1);
        row.addProperty("stage", stage);
        return stage;
    }

    private static Object award(Req r, JsonObject task) {
        JsonObject u = r.user();
        JsonObject row = stageRow(r.db, Db.s(u, "id"), task);
        int open = Db.i(row, "stage") - Db.i(row, "received");
        int amount = r.num("amount", open);
        if (open <= 0) throw new ApiError(1, "暂无可领取的奖励");
        if (amount <= 0 || amount > open) throw new ApiError(1, "领取数量有误");
        row.addProperty("received", Db.i(row, "received") + amount);
        int award = amount * Db.i(task, "award");
        UserApi.changeGold(r.db, u, award, "2", Db.s(task, "title") + "奖励");
        return ConfigApi.num("award", award);
    }

    private static Object info(Req r) {
        JsonObject u = r.user();
        String uid = Db.s(u, "id");
        JsonObject o = new JsonObject();
        o.add("gold", u.get("gold"));
        int nth, run;
        String status;
        if (checked(r.db, uid, today())) {
            run = streak(r.db, uid, 0);
            nth = (run - 1) % 7 + 1;
            status = "apply";
        } else if (checked(r.db, uid, dayBefore(1)) || !checked(r.db, uid, dayBefore(2))) {
            run = streak(r.db, uid, 1);
            nth = run % 7 + 1;
            status = "check";
        } else {
            run = streak(r.db, uid, 2);
            nth = run % 7 + 1;
            status = "supply";
        }
        o.addProperty("checkin", "apply".equals(status) ? 1 : 0);
        o.addProperty("checkin_nth", nth);
        o.addProperty("checkin_nth_status", status);
        o.addProperty("checkin_continuous_accumulation", run);
        o.addProperty("checkin_continuous_accumulation_new", run);
        o.addProperty("recheckin_price", Db.i(r.db.seed.getAsJsonObject("checkin"), "recheckin_price"));
        JsonObject tasks = new JsonObject();
        for (JsonObject t : r.db.all("tasks")) {
            JsonObject row = stageRow(r.db, uid, t);
            JsonObject item = new JsonObject();
            item.add("stage", row.get("stage"));
            item.add("stage_max", t.get("max"));
            item.add("received", row.get("received"));
            tasks.add(Db.s(t, "name"), item);
        }
        o.add("tasks", tasks);
        return o;
    }

    private static Object checkin(Req r) {
        JsonObject u = r.user();
        String uid = Db.s(u, "id");
        JsonObject rules = r.db.seed.getAsJsonObject("checkin");
        JsonArray rewards = rules.getAsJsonArray("rewards");
        String day;
        int nth;
        if ("1".equals(r.str("recheckin"))) {
            if (checked(r.db, uid, dayBefore(1)) || !checked(r.db, uid, dayBefore(2))) throw new ApiError(1, "没有可补签的日期");
            UserApi.changeGold(r.db, u, -Db.i(rules, "recheckin_price"), "3", "补签");
            day = dayBefore(1);
            nth = streak(r.db, uid, 2) % 7 + 1;
        } else {
            if (checked(r.db, uid, today())) throw new ApiError(1, "今日已签到");
            day = today();
            nth = streak(r.db, uid, 1) % 7 + 1;
        }
        JsonObject c = ConfigApi.obj("uid", uid);
        c.addProperty("day", day);
        r.db.table("checkins").add(c);
        int award = rewards.get(nth - 1).getAsInt();
        UserApi.changeGold(r.db, u, award, "1", "签到奖励");
        return ConfigApi.num("award", award);
    }
}
