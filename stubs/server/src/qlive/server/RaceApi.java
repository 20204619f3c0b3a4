// The project's replacement backend: football and basketball schedules, scores, follows, search, quizzes and expert plans.
package qlive.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class RaceApi {
    private static final long[] FOOTBALL = {45, 60, 105};
    private static final String[] FOOTBALL_CODES = {"2", "3", "4"};
    private static final long[] BASKETBALL = {15, 18, 33, 48, 63, 66, 81};
    private static final String[] BASKETBALL_CODES = {"2", "3", "4", "5", "6", "7", "8"};

    private RaceApi() {
    }

    static void register(StubServer s) {
        s.on("race/getDateMatch", RaceApi::dateMatch);
        s.on("race/getRecentMatchCount", RaceApi::recentCount);
        s.on("race/getRaceSubTab", RaceApi::subTabs);
        s.on("race/getRaceTag", RaceApi::raceTag);
        s.on("race/getRecMath", r -> {
            String viewer = r.uidOrEmpty();
            JsonArray out = new JsonArray();
            for (JsonObject m : sorted(r.db.where("matches", x -> "1".equals(Db.s(x, "recommend")) && !finished(x)))) out.add(view(r.db, m, viewer));
            return out;
        });
        for (String sport : new String[]{"football", "basketball"}) {
            s.on(sport + "/getMatchInfo", r -> view(r.db, r.db.need("matches", r.need("matchid", "参数错误"), "比赛不存在"), r.uidOrEmpty()));
            s.on(sport + "/attentMatch", RaceApi::attent);
            s.on(sport + "/getAttentMatchlist", r -> attentList(r, "football".equals(sport) ? 1 : 2));
        }
        s.on("race/getAttentMatchlist", r -> attentList(r, 0));
        s.on("search/matches", RaceApi::searchMatches);
        s.on("search/raceHome", RaceApi::searchHome);
        s.on("search/events", r -> searchNamed(r, "events"));
        s.on("search/teams", r -> searchNamed(r, "teams"));
        s.on("racequiz/getQuizList", RaceApi::quizList);
        s.on("racequiz/getQuizBalance", RaceApi::quizBalance);
        s.on("racequiz/voteQuiz", RaceApi::vote);
        s.on("redform/getLiveExpertPlanList", RaceApi::planList);
        s.on("redform/getExpertPlan", r -> plan(r.db, r.db.need("plans", r.need("plan_id", "参数错误"), "方案不存在"), r.uidOrEmpty()));
        s.on("redform/unlockExpertPlan", RaceApi::unlockPlan);
    }

    private static long elapsedMinutes(JsonObject m) {
        return (Db.now() - m.get("time").getAsLong()) / 60;
    }

    static String status(JsonObject m) {
        if (m.has("_status")) return Db.s(m, "_status");
        long e = elapsedMinutes(m);
        if (Db.now() < m.get("time").getAsLong()) return "1";
        boolean football = Db.i(m, "sport_id") == 1;
        long[] ends = football ? FOOTBALL : BASKETBALL;
        for (int k = 0; k < ends.length; k++) if (e < ends[k]) return (football ? FOOTBALL_CODES : BASKETBALL_CODES)[k];
        return football ? "8" : "10";
    }

    static boolean finished(JsonObject m) {
        String st = status(m);
        return Db.i(m, "sport_id") == 1 ? "8".equals(st) : "10".equals(st);
    }

    static boolean started(JsonObject m) {
        return !"1".equals(status(m)) && !m.has("_status");
    }

    private static int scoreAt(JsonObject m, String side, long minute) {
        long total = Db.i(m, "sport_id") == 1 ? 105 : 81;
        int fin = Db.i(m, side + "_final");
        return (int) (fin * Math.max(0, Math.min(minute, total)) / total);
    }

    static JsonObject named(Db db, String table, String id) {
        JsonObject o = db.byId(table, id);
        if (o == null) return null;
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "name_zh", "short_name_zh", "logo"}) v.add(k, o.get(k));
        return v;
    }

    static JsonObject view(Db db, JsonObject m, String viewer) {
        JsonObject v = new JsonObject();
        String id = Db.s(m, "id");
        int sport = Db.i(m, "sport_id");
        String st = status(m);
        long minute = started(m) ? elapsedMinutes(m) : 0;
        v.addProperty("id", id);
        v.addProperty("sport_id", sport);
        v.add("time", m.get("time"));
        v.addProperty("status", st);
        v.add("hometeam", named(db, "teams", Db.s(m, "home_id")));
        v.add("awayteam", named(db, "teams", Db.s(m, "away_id")));
        v.add("matchevent", named(db, "events", Db.s(m, "event_id")));
        v.addProperty("home_score", String.valueOf(scoreAt(m, "home", minute)));
        v.addProperty("away_score", String.valueOf(scoreAt(m, "away", minute)));
        v.addProperty("home_halfscore", scoreAt(m, "home", Math.min(minute, sport == 1 ? 45 : 33)));
        v.addProperty("away_halfscore", scoreAt(m, "away", Math.min(minute, sport == 1 ? 45 : 33)));
        for (String k : new String[]{"corner", "redcard", "yellowcard"}) {
            v.addProperty("home_" + k, (int) (Db.i(m, "home_" + k) * Math.min(minute, 105) / 105));
            v.addProperty("away_" + k, (int) (Db.i(m, "away_" + k) * Math.min(minute, 105) / 105));
        }
        if (sport == 2) {
            JsonArray home = new JsonArray(), away = new JsonArray();
            long[] quarterEnds = {15, 33, 63, 81};
            for (int q = 0; q < 4 && minute > (q == 0 ? 0 : quarterEnds[q - 1]); q++) {
                home.add(scoreAt(m, "home", quarterEnds[q] > minute ? minute : quarterEnds[q]) - (q == 0 ? 0 : scoreAt(m, "home", quarterEnds[q - 1])));
                away.add(scoreAt(m, "away", quarterEnds[q] > minute ? minute : quarterEnds[q]) - (q == 0 ? 0 : scoreAt(m, "away", quarterEnds[q - 1])));
            }
            v.add("home_score_arr", home);
            v.add("away_score_arr", away);
            long left = 0;
            for (long end : quarterEnds) if (minute < end) {
                left = Math.min(12, end - minute) * 60;
                break;
            }
            v.addProperty("period_remaining_time", String.valueOf(left));
        } else {
            v.addProperty("period_remaining_time", "0");
        }
        v.add("odd", m.get("odd"));
        v.add("recommend", m.get("recommend"));
        v.addProperty("attented", !viewer.isEmpty() && db.related("attent_match", "uid", viewer, "matchid", id) ? "1" : "0");
        v.addProperty("is_lineup", sport == 1 ? "1" : "0");
        v.addProperty("is_race_quiz", db.find("quizzes", "match_id", id) != null ? "1" : "0");
        JsonArray anchors = new JsonArray();
        JsonObject firstLive = null;
        for (JsonObject l : db.where("lives", l -> id.equals(Db.s(l, "matchid")) && "1".equals(Db.s(l, "status")))) {
            JsonObject a = db.byId("users", Db.s(l, "anchorid"));
            if (a != null) {
                // each anchor carries its room, which the match page's anchor strip opens
                JsonObject anchor = UserApi.brief(a);
                anchor.add("live", LiveApi.view(db, l, viewer));
                anchors.add(anchor);
            }
            if (firstLive == null) {
                firstLive = LiveApi.view(db, l, viewer);
                firstLive.addProperty("match_id", id);
                firstLive.addProperty("sport_id", String.valueOf(sport));
            }
        }
        v.add("anchors", anchors);
        v.add("live", firstLive);
        JsonArray videos = new JsonArray();
        // a finished match's replay, one entry per quality
        if (finished(m) && m.has("replay")) videos.addAll(m.getAsJsonArray("replay"));
        v.addProperty("video_type", videos.size() > 0 ? "playback" : firstLive != null ? "live" : "");
        v.add("videos", videos);
        return v;
    }

    static List<JsonObject> sorted(List<JsonObject> list) {
        list.sort(Comparator.comparingLong(m -> m.get("time").getAsLong()));
        return list;
    }

    static List<JsonObject> anchorMatches(Db db, String anchorid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject am : db.where("anchor_matches", x -> anchorid.equals(Db.s(x, "anchorid")))) {
            JsonObject m = db.byId("matches", Db.s(am, "matchid"));
            if (m != null && !finished(m)) out.add(m);
        }
        return sorted(out);
    }

    private static Predicate<JsonObject> sportFilter(String footballIds, String basketballIds) {
        return m -> {
            String ids = Db.i(m, "sport_id") == 1 ? footballIds : basketballIds;
            if ("-1".equals(ids)) return false;
            if (ids.isEmpty() || "0".equals(ids)) return true;
            return Arrays.asList(ids.split(",")).contains(Db.s(m, "event_id"));
        };
    }

    private static Predicate<JsonObject> filters(Req r, String footballIds, String basketballIds) {
        Predicate<JsonObject> p = sportFilter(footballIds, basketballIds);
        if ("1".equals(r.str("isfc"))) p = p.and(m -> "1".equals(Db.s(m, "fc")));
        if ("1".equals(r.str("ishot"))) p = p.and(m -> "1".equals(Db.s(m, "recommend")) || "1".equals(Db.s(r.db.byId("events", Db.s(m, "event_id")), "hot")));
        return p;
    }

    private static JsonObject matchList(Req r, List<JsonObject> matches, int defSize) {
        String viewer = r.uidOrEmpty();
        JsonArray list = new JsonArray();
        for (JsonElement e : r.page(matches, defSize)) list.add(view(r.db, e.getAsJsonObject(), viewer));
        JsonObject o = new JsonObject();
        o.add("matchs", list);
        o.addProperty("total_count", matches.size());
        return o;
    }

    private static Object dateMatch(Req r) {
        String date = r.str("date").isEmpty() ? Db.day(Db.now()) : r.str("date");
        boolean results = "1".equals(r.str("isfinished"));
        boolean multi = "1".equals(r.str("multiple_days"));
        Predicate<JsonObject> p = filters(r, r.str("football_eventids"), r.str("basketball_eventids"));
        List<JsonObject> list = sorted(r.db.where("matches", m -> {
            String d = Db.day(m.get("time").getAsLong());
            if (results) return finished(m) && d.equals(date);
            return d.equals(date) || (multi && d.compareTo(date) > 0 && !finished(m));
        }).stream().filter(p).collect(Collectors.toList()));
        if (results) Collections.reverse(list);
        JsonObject o = matchList(r, list, 20);
        o.add("event_rank", ranking(r.db, r.str("football_eventids"), r.str("basketball_eventids")));
        return o;
    }

    /** The standings of the one event asked for, counted from its finished matches. */
    static JsonArray ranking(Db db, String footballIds, String basketballIds) {
        JsonArray out = new JsonArray();
        String eventId = "-1".equals(footballIds) ? basketballIds : footballIds;
        JsonObject event = eventId.contains(",") ? null : db.byId("events", eventId);
        if (event == null) return out;
        boolean football = Db.i(event, "sport_id") == 1;
        Map<String, int[]> table = new LinkedHashMap<>();
        for (JsonObject m : db.where("matches", x -> eventId.equals(Db.s(x, "event_id")) && finished(x))) {
            int h = Db.i(m, "home_final"), a = Db.i(m, "away_final");
            int[] home = table.computeIfAbsent(Db.s(m, "home_id"), k -> new int[3]);
            int[] away = table.computeIfAbsent(Db.s(m, "away_id"), k -> new int[3]);
            home[0] += football ? (h > a ? 3 : h == a ? 1 : 0) : (h > a ? 1 : 0);
            away[0] += football ? (a > h ? 3 : h == a ? 1 : 0) : (a > h ? 1 : 0);
            home[1] += h - a;
            away[1] += a - h;
        }
        List<Map.Entry<String, int[]>> rows = new ArrayList<>(table.entrySet());
        rows.sort((x, y) -> x.getValue()[0] != y.getValue()[0] ? y.getValue()[0] - x.getValue()[0] : y.getValue()[1] - x.getValue()[1]);
        int pos = 1;
        for (Map.Entry<String, int[]> e : rows) {
            JsonObject team = db.byId("teams", e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("event_id", eventId);
            o.addProperty("sport_id", Db.i(event, "sport_id"));
            o.add("logo", team.get("logo"));
            o.addProperty("position", pos++);
            o.add("team_name", team.get("short_name_zh"));
            o.addProperty("type_text", (football ? "积分 " : "胜场 ") + e.getValue()[0]);
            out.add(o);
        }
        return out;
    }

    private static Object recentCount(Req r) {
        boolean results = "1".equals(r.str("isfinished"));
        Predicate<JsonObject> p = filters(r, r.str("football_eventid"), r.str("basketball_eventid"));
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonObject m : r.db.all("matches")) {
            if (p.test(m) && (!results || finished(m))) counts.merge(Db.day(m.get("time").getAsLong()), 1, Integer::sum);
        }
        return counts;
    }

    private static Object subTabs(Req r) {
        int sport = r.num("sport_id", 0);
        boolean results = "1".equals(r.str("isfinished"));
        JsonArray out = new JsonArray();
        for (JsonObject e : r.db.all("events")) {
            String id = Db.s(e, "id");
            if (sport != 0 ? Db.i(e, "sport_id") != sport : !"1".equals(Db.s(e, "hot"))) continue;
            if (r.db.first("matches", m -> id.equals(Db.s(m, "event_id")) && (!results || finished(m))) == null) continue;
            JsonObject data = new JsonObject();
            data.addProperty("sportId", Db.i(e, "sport_id"));
            data.addProperty("eventId", Db.i(e, "id"));
            JsonObject tab = ConfigApi.obj("name", Db.s(e, "short_name_zh"));
            tab.add("data", data);
            out.add(tab);
        }
        return out;
    }

    private static Object raceTag(Req r) {
        JsonObject o = new JsonObject();
        for (String kind : new String[]{"event", "team"}) {
            JsonArray list = new JsonArray();
            for (JsonObject x : r.db.where(kind + "s", e -> "1".equals(Db.s(e, "hot")))) {
                JsonObject tag = ConfigApi.obj("name", Db.s(x, "short_name_zh"));
                tag.add("id", x.get("id"));
                tag.add("sport_id", x.get("sport_id"));
                tag.addProperty("type", kind);
                list.add(tag);
            }
            o.add(kind, list);
        }
        JsonArray mixed = new JsonArray();
        for (JsonObject m : sorted(r.db.where("matches", x -> "1".equals(Db.s(x, "recommend")) && !finished(x)))) {
            JsonObject home = r.db.byId("teams", Db.s(m, "home_id")), away = r.db.byId("teams", Db.s(m, "away_id"));
            JsonObject tag = ConfigApi.obj("name", Db.s(home, "short_name_zh") + " vs " + Db.s(away, "short_name_zh"));
            tag.add("id", m.get("id"));
            tag.add("sport_id", m.get("sport_id"));
            tag.addProperty("type", "match");
            mixed.add(tag);
        }
        o.add("mixed", mixed);
        return o;
    }

    private static Object attent(Req r) {
        String uid = Db.s(r.user(), "id");
        String id = Db.s(r.db.need("matches", r.need("matchid", "参数错误"), "比赛不存在"), "id");
        boolean on = r.db.relate("attent_match", "uid", uid, "matchid", id, !"0".equals(r.str("type")));
        return ConfigApi.obj("attented", on ? "1" : "0");
    }

    private static Object attentList(Req r, int sport) {
        String uid = r.viewerId();
        String fin = r.str("isfinished");
        List<JsonObject> list = sorted(r.db.where("matches", m -> r.db.related("attent_match", "uid", uid, "matchid", Db.s(m, "id"))
                && (sport == 0 || Db.i(m, "sport_id") == sport)
                && "1".equals(fin) == finished(m)));
        return matchList(r, list, 20);
    }

    private static boolean nameHas(JsonObject o, String kw) {
        return o != null && (Db.t(o, "name_zh").contains(kw) || Db.t(o, "short_name_zh").contains(kw));
    }

    private static List<JsonObject> matchesFor(Req r, String kw) {
        return sorted(r.db.where("matches", m -> nameHas(r.db.byId("teams", Db.s(m, "home_id")), kw) || nameHas(r.db.byId("teams", Db.s(m, "away_id")), kw)
                || nameHas(r.db.byId("events", Db.s(m, "event_id")), kw)));
    }

    private static Object searchMatches(Req r) {
        String kw = r.str("keyword"), sport = r.str("sport_id"), event = r.str("event_id"), team = r.str("team_id");
        boolean results = "1".equals(r.str("isfinished"));
        List<JsonObject> list = matchesFor(r, kw);
        list.removeIf(m -> (!sport.isEmpty() && !"0".equals(sport) && !sport.equals(Db.s(m, "sport_id")))
                || (!event.isEmpty() && !"0".equals(event) && !event.equals(Db.s(m, "event_id")))
                || (!team.isEmpty() && !"0".equals(team) && !team.equals(Db.s(m, "home_id")) && !team.equals(Db.s(m, "away_id")))
                || (results != finished(m)));
        JsonObject o = new JsonObject();
        o.add("list", matchList(r, list, 20).get("matchs"));
        return o;
    }

    private static JsonObject dataBean(JsonObject x) {
        JsonObject o = new JsonObject();
        o.add("nameZh", x.get("name_zh"));
        o.add("shortNameZh", x.get("short_name_zh"));
        o.add("logo", x.get("logo"));
        o.addProperty("sportId", Db.i(x, "sport_id"));
        o.addProperty("eventId", Db.i(x, "id"));
        return o;
    }

    private static Object searchNamed(Req r, String table) {
        String kw = r.str("keyword");
        JsonArray list = new JsonArray();
        for (JsonElement e : r.page(r.db.where(table, x -> nameHas(x, kw)), 20)) list.add(dataBean(e.getAsJsonObject()));
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static Object searchHome(Req r) {
        String kw = r.str("keyword");
        String viewer = r.uidOrEmpty();
        JsonObject o = new JsonObject();
        JsonArray upcoming = new JsonArray(), played = new JsonArray(), events = new JsonArray(), teams = new JsonArray();
        for (JsonObject m : matchesFor(r, kw)) (finished(m) ? played : upcoming).add(view(r.db, m, viewer));
        for (JsonObject e : r.db.where("events", x -> nameHas(x, kw))) events.add(dataBean(e));
        for (JsonObject t : r.db.where("teams", x -> nameHas(x, kw))) teams.add(dataBean(t));
        o.add("matches", upcoming);
        o.add("matches_playback", played);
        o.add("events", events);
        o.add("teams", teams);
        return o;
    }

    private static String result(JsonObject m) {
        int h = Db.i(m, "home_final"), a = Db.i(m, "away_final");
        return h > a ? "home" : h < a ? "away" : "draw";
    }

    /** Pays out the votes of quizzes whose match has ended: a right guess returns twice the stake. */
    private static void settle(Db db) {
        for (JsonObject v : db.where("quiz_votes", x -> !x.has("settled"))) {
            JsonObject m = db.byId("matches", Db.s(db.byId("quizzes", Db.s(v, "quiz_id")), "match_id"));
            if (m == null || !finished(m)) continue;
            v.addProperty("settled", "1");
            if (result(m).equals(Db.s(v, "vote_item"))) {
                UserApi.changeGold(db, db.byId("users", Db.s(v, "uid")), 2 * Db.i(v, "amount"), "5", "竞猜猜中");
            }
        }
    }

    private static JsonObject quiz(Db db, JsonObject q, String viewer) {
        JsonObject m = db.byId("matches", Db.s(q, "match_id"));
        JsonObject o = q.deepCopy();
        JsonObject home = db.byId("teams", Db.s(m, "home_id")), away = db.byId("teams", Db.s(m, "away_id")), event = db.byId("events", Db.s(m, "event_id"));
        for (String k : new String[]{"name_zh", "short_name_zh", "logo"}) {
            o.add("home_" + k, home.get(k));
            o.add("away_" + k, away.get(k));
        }
        o.add("event_name_zh", event.get("name_zh"));
        o.add("event_short_name_zh", event.get("short_name_zh"));
        o.addProperty("sport_id", Db.s(m, "sport_id"));
        o.addProperty("match_timestamp", Db.s(m, "time"));
        o.addProperty("status", finished(m) ? 2 : started(m) ? 4 : 1);
        o.addProperty("match_result", finished(m) ? result(m) : "");
        o.addProperty("home_score", Db.i(m, "home_final"));
        o.addProperty("away_score", Db.i(m, "away_final"));
        if (!finished(m)) {
            o.addProperty("home_score", 0);
            o.addProperty("away_score", 0);
        }
        String qid = Db.s(q, "id");
        JsonArray votes = new JsonArray();
        for (JsonObject v : db.where("quiz_votes", x -> qid.equals(Db.s(x, "quiz_id")) && viewer.equals(Db.s(x, "uid")))) votes.add(v);
        o.add("user_votes", votes);
        o.addProperty("vote_count", db.count("quiz_votes", "quiz_id", qid));
        return o;
    }

    private static Object quizList(Req r) {
        settle(r.db);
        String sport = r.str("sport_id"), match = r.str("match_id"), exclude = r.str("exclude_match_id"), fin = r.str("is_finished");
        String viewer = r.uidOrEmpty();
        List<JsonObject> list = r.db.where("quizzes", q -> {
            JsonObject m = r.db.byId("matches", Db.s(q, "match_id"));
            return (sport.isEmpty() || sport.equals(Db.s(m, "sport_id"))) && (match.isEmpty() || match.equals(Db.s(m, "id")))
                    && !exclude.equals(Db.s(m, "id")) && ("1".equals(fin) ? finished(m) : !"2".equals(fin) || !finished(m));
        });
        list.sort(Comparator.comparingLong(q -> r.db.byId("matches", Db.s(q, "match_id")).get("time").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.page(list, 20)) out.add(quiz(r.db, e.getAsJsonObject(), viewer));
        JsonObject o = new JsonObject();
        o.add("list", out);
        o.addProperty("count", list.size());
        return o;
    }

    private static Object quizBalance(Req r) {
        settle(r.db);
        JsonObject u = r.user();
        JsonObject q = quiz(r.db, r.db.need("quizzes", r.need("quiz_id", "参数错误"), "竞猜不存在"), Db.s(u, "id"));
        q.add("gold", u.get("gold"));
        return q;
    }

    private static Object vote(Req r) {
        settle(r.db);
        JsonObject u = r.user();
        JsonObject q = r.db.need("quizzes", r.need("quiz_id", "参数错误"), "竞猜不存在");
        JsonObject m = r.db.byId("matches", Db.s(q, "match_id"));
        if (started(m) || finished(m)) throw new ApiError(1, "比赛已开始，竞猜已截止");
        String item = r.str("vote_item");
        if (!Arrays.asList("home", "away", "draw").contains(item) || ("draw".equals(item) && Db.i(m, "sport_id") != 1)) throw new ApiError(1, "竞猜选项无效");
        int amount = r.num("amount", 0);
        if (amount < Db.i(q, "min_gold")) throw new ApiError(1, "最少投入" + Db.i(q, "min_gold") + "金币");
        String uid = Db.s(u, "id"), qid = Db.s(q, "id");
        if (r.db.first("quiz_votes", v -> qid.equals(Db.s(v, "quiz_id")) && uid.equals(Db.s(v, "uid"))) != null) throw new ApiError(1, "您已参与过本场竞猜");
        UserApi.changeGold(r.db, u, -amount, "4", "竞猜投入");
        JsonObject v = ConfigApi.obj("quiz_id", qid);
        v.addProperty("uid", uid);
        v.addProperty("vote_item", item);
        v.addProperty("amount", amount);
        v.addProperty("create_time", Db.fmt(Db.now()));
        r.db.insert("quiz_votes", v);
        JsonObject out = quiz(r.db, q, uid);
        out.add("gold", u.get("gold"));
        return out;
    }

    static JsonObject plan(Db db, JsonObject p, String viewer) {
        JsonObject o = p.deepCopy();
        String id = Db.s(p, "id");
        JsonObject expert = db.byId("users", Db.s(p, "expert_uid"));
        JsonObject e = new JsonObject();
        e.add("uid", expert.get("id"));
        e.add("avatar", expert.get("avatar"));
        e.add("nick_name", expert.get("nick_name"));
        e.add("title", p.get("expert_title"));
        e.add("win_rate", p.get("win_rate"));
        e.add("continue_red", p.get("continue_red"));
        e.addProperty("is_attent", db.related("attent_anchor", "uid", viewer, "anchorid", Db.s(expert, "id")) ? "1" : "0");
        o.add("expert", e);
        boolean unlocked = Db.i(p, "unlock_price") == 0 || viewer.equals(Db.s(p, "expert_uid")) || db.related("plan_unlocks", "uid", viewer, "plan_id", id);
        o.addProperty("is_unlock", unlocked ? "1" : "0");
        o.addProperty("buy_count", db.count("plan_unlocks", "plan_id", id));
        boolean allDone = true, allRight = true;
        long due = Long.MAX_VALUE;
        JsonArray preds = new JsonArray();
        for (JsonElement pe : p.getAsJsonArray("predictions")) {
            JsonObject pr = pe.getAsJsonObject().deepCopy();
            pr.addProperty("id", Db.i(p, "id") * 100 + preds.size() + 1);
            JsonObject m = db.byId("matches", Db.s(pr, "match_id"));
            JsonObject home = db.byId("teams", Db.s(m, "home_id")), away = db.byId("teams", Db.s(m, "away_id")), event = db.byId("events", Db.s(m, "event_id"));
            for (String k : new String[]{"name_zh", "short_name_zh", "logo"}) {
                pr.add("home_" + k, home.get(k));
                pr.add("away_" + k, away.get(k));
            }
            pr.add("event_short_name_zh", event.get("short_name_zh"));
            pr.addProperty("match_id", Db.i(m, "id"));
            pr.addProperty("sport_id", Db.i(m, "sport_id"));
            pr.addProperty("match_timestamp", m.get("time").getAsLong());
            pr.addProperty("match_status", Db.toInt(status(m), 0));
            pr.addProperty("is_attent_match", db.related("attent_match", "uid", viewer, "matchid", Db.s(m, "id")) ? "1" : "0");
            boolean done = finished(m);
            allDone &= done;
            due = Math.min(due, m.get("time").getAsLong());
            pr.addProperty("home_score", done ? Db.s(m, "home_final") : "");
            pr.addProperty("away_score", done ? Db.s(m, "away_final") : "");
            pr.addProperty("play_result", done ? result(m) : "");
            allRight &= Db.s(pr, "play_result").equals(Db.s(pr, "play_prediction"));
            pr.addProperty("status", done ? 1 : 0);
            if (!unlocked && !done) pr.add("play_prediction", null);
            preds.add(pr);
        }
        o.add("predictions", preds);
        // sold until the first match starts; then running, then red (all right) or black
        if (Db.t(p, "due_time").isEmpty()) o.addProperty("due_time", Db.fmt(due));
        o.addProperty("plan_status", allDone ? (allRight ? "2" : "3") : Db.now() < due ? "0" : "1");
        return o;
    }

    static boolean covers(Db db, JsonObject p, String sport, String match) {
        for (JsonElement pe : p.getAsJsonArray("predictions")) {
            JsonObject m = db.byId("matches", Db.s(pe.getAsJsonObject(), "match_id"));
            if ((match.isEmpty() || match.equals(Db.s(m, "id"))) && (sport.isEmpty() || sport.equals(Db.s(m, "sport_id")))) return true;
        }
        return false;
    }

    private static Object planList(Req r) {
        String sport = r.str("sport_id"), match = r.str("match_id"), viewer = r.uidOrEmpty();
        JsonArray out = new JsonArray();
        for (JsonObject p : r.db.all("plans")) if (covers(r.db, p, sport, match)) out.add(plan(r.db, p, viewer));
        return out;
    }

    private static Object unlockPlan(Req r) {
        JsonObject u = r.user();
        JsonObject p = r.db.need("plans", r.need("plan_id", "参数错误"), "方案不存在");
        String uid = Db.s(u, "id"), id = Db.s(p, "id");
        if (r.db.related("plan_unlocks", "uid", uid, "plan_id", id)) throw new ApiError(1, "您已解锁该方案");
        UserApi.changeGold(r.db, u, -Db.i(p, "unlock_price"), "6", "解锁方案：" + Db.s(p, "title"));
        r.db.relate("plan_unlocks", "uid", uid, "plan_id", id, true);
        JsonObject o = plan(r.db, p, uid);
        o.add("gold", u.get("gold"));
        return o;
    }
}
