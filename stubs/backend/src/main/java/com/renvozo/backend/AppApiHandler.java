// Stands in for the app's backend servers, which can't be reached here.
package com.renvozo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The dating app API (app/api/AppApi.kt, base URL from ApiClient.getBaseUrl()): users, teams,
 * likes and matches, recommendations, hangouts ("activity"), emoticons, the IM sig and guid_sync.
 * Answers are the BaseResponse wrapper {"code":0,"msg":"","data":...}; lists are CommonListBean
 * {"items":[...],"nextCursor":"..."}; single values CommonValueBean {"value":"..."}. The caller is
 * the "uid" parameter (the app's interceptor adds it) or else the owner of the Access-Token header.
 */
final class AppApiHandler implements BackendServer.Handler {

    static final int FAIL = 1;
    // recommend/info rules: points a user earns, and what one like or pass costs
    static final int BASE_SCORE = 10;
    static final int DATA_SCORE = 5;
    static final int PIC_SCORE = 5;
    static final int IDENT_SCORE = 5;
    static final int TEAM_SCORE = 5;
    static final int EACH_SCORE = 1;
    static final String IM_SECRET = "backend-replacement-im-secret";
    static final long IM_SDK_APP_ID = 1400000000L;

    private final Store store;

    AppApiHandler(BackendServer server) {
        this.store = server.store();
    }

    @Override
    public boolean handle(Call c) throws IOException {
        switch (c.path) {
            case "/user/get/self": c.json(ok(user(caller(c), caller(c)))); break;
            case "/user/get": c.json(ok(user(c.longParam("visit_uid", 0), caller(c)))); break;
            case "/user/update/info": c.json(ok(updateProfile(c))); break;
            case "/user/background/set": updateProfile(c); c.json(ok(value("ok"))); break;
            case "/user/set/ident/pic": setIdentPic(c); break;
            case "/user/create/team": createTeam(c); break;
            case "/user/add/team": joinTeam(c); break;
            case "/user/exit/team": exitTeam(c); break;
            case "/user/edit/team": editTeam(c); break;
            case "/user/team": getTeam(c); break;
            case "/user/like": like(c); break;
            case "/user/dislike": dislike(c); break;
            case "/recommend/hot/team": c.json(ok(page(recommend(caller(c)), c.param("cursor"), (int) c.longParam("count", 10)))); break;
            case "/recommend/preview": c.json(ok(page(recommend(caller(c)), null, 3))); break;
            case "/recommend/info": c.json(ok(rules(caller(c)))); break;
            case "/recommend/count": c.json(ok(value(String.valueOf(hearts(caller(c)))))); break;
            case "/activity/create": saveHangout(c, true); break;
            case "/activity/update": saveHangout(c, false); break;
            case "/activity/delete": deleteHangout(c); break;
            case "/activity/list/template": listTemplates(c); break;
            case "/activity/list/template/type": {
                List<Map<String, Object>> types = new ArrayList<>();
                store.templateTypes.forEach((type, name) -> types.add(Json.obj("type", type, "name", name)));
                c.json(ok(types));
                break;
            }
            case "/v3/place/text": places(c); break;
            case "/emoticon/get/category": c.json(ok(new ArrayList<>(store.emojiCategories.keySet()))); break;
            case "/emoticon/category/search": {
                List<JsonObject> found = new ArrayList<>();
                for (Long id : store.emojiCategories.getOrDefault(c.param("category", ""), List.of())) {
                    found.add(store.emojis.get(id));
                }
                c.json(ok(page(found, c.param("cursor"), (int) c.longParam("count", 20))));
                break;
            }
            case "/emoticon/like/search": {
                String condition = c.param("condition", "");
                List<JsonObject> found = new ArrayList<>();
                for (Long id : store.likedEmojis.getOrDefault(caller(c), List.of())) {
                    JsonObject e = store.emojis.get(id);
                    if (condition.isEmpty() || String.valueOf(Json.str(e, "picName")).contains(condition)) {
                        found.add(e);
                    }
                }
                c.json(ok(page(found, c.param("cursor"), (int) c.longParam("count", 20))));
                break;
            }
            case "/emoticon/inster": insertEmoji(c); break;
            case "/emoticon/incr": {
                JsonObject e = store.emojis.get(c.longParam("id", -1));
                if (e == null) {
                    c.json(Json.app(FAIL, "表情不存在", null));
                } else {
                    e.addProperty("useCount", e.get("useCount").getAsInt() + 1);
                    c.json(ok(value(e.get("useCount").getAsString())));
                }
                break;
            }
            case "/tencent/get/sig": {
                String uid = c.param("uid", String.valueOf(caller(c)));
                String sig = imSig(uid);
                store.imSigs.put(uid, sig);
                c.json(ok(value(sig)));
                break;
            }
            case "/guid_sync": {
                String text = c.text().trim();
                try {
                    text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException notBase64) {
                    // kept as sent
                }
                store.guidSyncs.add(text);
                c.json(Json.obj("code", 0, "msg", "ok"));
                break;
            }
            default:
                return false;
        }
        return true;
    }

    // ---- users

    private long caller(Call c) {
        long uid = c.longParam("uid", 0);
        if (uid == 0) {
            Store.Account a = store.accountByToken(AccountHandler.token(c));
            uid = a == null ? 0 : a.id;
        }
        return uid;
    }

    /** The stored profile of a uid, made from its account on first use; null for an unknown uid. */
    private JsonObject profile(long uid) {
        JsonObject p = store.profiles.get(uid);
        Store.Account a = store.accounts.get(uid);
        if (p == null && a != null) {
            p = new JsonObject();
            p.addProperty("uid", uid);
            p.addProperty("nickname", a.screenName);
            p.addProperty("gender", 0);
            p.add("pic", new JsonArray());
            p.addProperty("perfectStatus", 0);
            p.addProperty("reviewStatus", 0);
            p.addProperty("identityStatus", 0);
            p.addProperty("createTime", a.createdAt * 1000);
            store.profiles.put(uid, p);
        }
        return p;
    }

    /** UserBean as the visitor sees it: stored fields plus team, hangout, score and canHi. */
    private JsonObject user(long uid, long visitor) {
        JsonObject p = profile(uid);
        if (p == null) {
            return null;
        }
        JsonObject u = p.deepCopy();
        Store.Team team = teamOf(uid);
        if (team != null) {
            u.addProperty("teamId", team.id);
            u.addProperty("memberCount", team.members.size());
            u.addProperty("code", team.code);
            if (team.aid != null && store.hangouts.containsKey(team.aid)) {
                u.add("activityVO", store.hangouts.get(team.aid));
            }
            Store.Team mine = teamOf(visitor);
            u.addProperty("canHi", mine != null && mine != team && !team.likedBy.contains(mine.id));
        }
        u.addProperty("score", balance(uid));
        return u;
    }

    private JsonObject updateProfile(Call c) {
        long uid = c.json != null && c.json.has("uid") && c.json.get("uid").getAsLong() != 0 ? c.json.get("uid").getAsLong() : caller(c);
        JsonObject p = profile(uid);
        if (p == null || c.json == null) {
            return p;
        }
        for (Map.Entry<String, JsonElement> field : c.json.entrySet()) {
            if (!field.getValue().isJsonNull() && !field.getKey().equals("uid") && !field.getKey().equals("teamId")) {
                p.add(field.getKey(), field.getValue());
            }
        }
        // complete once it holds what the new-user form sends: nickname, gender and place
        boolean complete = Json.str(p, "nickname") != null && p.get("gender").getAsInt() != 0 && Json.str(p, "place") != null;
        p.addProperty("perfectStatus", complete ? 1 : 0);
        return user(uid, uid);
    }

    private void setIdentPic(Call c) throws IOException {
        JsonObject p = profile(caller(c));
        if (p == null) {
            c.json(Json.app(FAIL, "用户不存在", null));
            return;
        }
        if (c.json != null && c.json.has("pic")) {
            p.add("identPic", c.json.get("pic"));
        }
        p.addProperty("identityStatus", 1); // under review
        c.json(ok(value("ok")));
    }

    // ---- teams, likes and matches

    private Store.Team teamOf(long uid) {
        for (Store.Team t : store.teams.values()) {
            if (t.members.contains(uid)) {
                return t;
            }
        }
        return null;
    }

    /** TeamInfoBean. */
    private JsonObject team(Store.Team t, long visitor) {
        JsonObject j = new JsonObject();
        j.addProperty("id", t.id);
        j.addProperty("teamId", t.id);
        j.addProperty("code", t.code);
        j.addProperty("desc", t.desc);
        j.addProperty("leaderUid", t.leaderUid);
        j.addProperty("likeCount", t.likedBy.size());
        JsonArray users = new JsonArray();
        JsonArray likePics = new JsonArray();
        StringBuilder uids = new StringBuilder();
        StringBuilder places = new StringBuilder();
        StringBuilder genders = new StringBuilder();
        int men = 0;
        int women = 0;
        for (long uid : t.members) {
            JsonObject u = user(uid, visitor);
            if (u == null) {
                continue;
            }
            users.add(u);
            int gender = u.get("gender").getAsInt();
            men += gender == 2 ? 1 : 0;
            women += gender == 1 ? 1 : 0;
            uids.append(uids.length() > 0 ? "," : "").append(uid);
            genders.append(genders.length() > 0 ? "," : "").append(gender);
            String place = Json.str(u, "place");
            if (place != null) {
                places.append(places.length() > 0 ? "," : "").append(place);
            }
            if (uid == t.leaderUid) {
                j.addProperty("leaderGender", gender);
                j.addProperty("leaderPlace", place);
                j.addProperty("name", Json.str(u, "nickname"));
            }
        }
        for (long liker : t.likedBy) {
            Store.Team other = store.teams.get(liker);
            JsonObject leader = other == null ? null : profile(other.leaderUid);
            if (leader != null && leader.has("pic") && leader.getAsJsonArray("pic").size() > 0) {
                likePics.add(leader.getAsJsonArray("pic").get(0));
            }
        }
        j.add("userList", users);
        j.add("likeUserPicList", likePics);
        j.addProperty("uids", uids.toString());
        j.addProperty("genders", genders.toString());
        j.addProperty("places", places.toString());
        j.addProperty("manCount", men);
        j.addProperty("womanCount", women);
        j.addProperty("score", users.size() * TEAM_SCORE + t.likedBy.size());
        Store.Team mine = teamOf(visitor);
        j.addProperty("didHi", mine != null && t.likedBy.contains(mine.id));
        if (t.aid != null && store.hangouts.containsKey(t.aid)) {
            j.add("activityVO", store.hangouts.get(t.aid));
        }
        return j;
    }

    private void createTeam(Call c) throws IOException {
        long uid = caller(c);
        if (profile(uid) == null) {
            c.json(Json.app(FAIL, "用户不存在", null));
        } else if (teamOf(uid) != null) {
            c.json(Json.app(FAIL, "你已经在一个战队里了", null));
        } else {
            Store.Team t = new Store.Team();
            t.id = store.nextId();
            // four digits: the join dialog's code field (CodeEditText) takes four
            t.code = String.format("%04d", ThreadLocalRandom.current().nextInt(10_000));
            t.desc = c.param("desc", "");
            t.leaderUid = uid;
            t.members.add(uid);
            t.createTime = System.currentTimeMillis();
            store.teams.put(t.id, t);
            c.json(ok(team(t, uid)));
        }
    }

    private void joinTeam(Call c) throws IOException {
        long uid = caller(c);
        String code = c.param("code", "");
        Store.Team target = null;
        for (Store.Team t : store.teams.values()) {
            if (t.code.equals(code)) {
                target = t;
            }
        }
        if (target == null) {
            c.json(Json.app(FAIL, "邀请码无效", null));
        } else if (teamOf(uid) != null) {
            c.json(Json.app(FAIL, "你已经在一个战队里了", null));
        } else if (profile(uid) == null) {
            c.json(Json.app(FAIL, "用户不存在", null));
        } else {
            target.members.add(uid);
            c.json(ok(team(target, uid)));
        }
    }

    private void exitTeam(Call c) throws IOException {
        long uid = caller(c);
        long leaving = c.longParam("exit_uid", uid);
        Store.Team t = store.teams.get(c.longParam("teamId", -1));
        if (t == null || !t.members.contains(leaving) || (leaving != uid && t.leaderUid != uid)) {
            c.json(Json.app(FAIL, "无法退出该战队", null));
            return;
        }
        t.members.remove(leaving);
        if (t.members.isEmpty()) {
            store.teams.remove(t.id);
            if (t.aid != null) {
                store.hangouts.remove(t.aid);
            }
        } else if (t.leaderUid == leaving) {
            t.leaderUid = t.members.get(0);
        }
        c.json(ok(value(String.valueOf(t.members.size()))));
    }

    private void editTeam(Call c) throws IOException {
        Store.Team t = store.teams.get(c.longParam("teamId", -1));
        if (t == null || !t.members.contains(caller(c))) {
            c.json(Json.app(FAIL, "无权修改该战队", null));
            return;
        }
        t.desc = c.param("desc", "");
        c.json(ok(value(t.desc)));
    }

    private void getTeam(Call c) throws IOException {
        Store.Team t = store.teams.get(c.longParam("teamId", -1));
        c.json(t == null ? Json.app(FAIL, "战队不存在", null) : ok(team(t, c.longParam("visit_uid", caller(c)))));
    }

    private void like(Call c) throws IOException {
        long uid = caller(c);
        // the app sends the team it greets as follower_team_id and its own as teamId
        Store.Team mine = store.teams.get(c.longParam("teamId", -1));
        Store.Team other = store.teams.get(c.longParam("follower_team_id", -1));
        if (mine == null || other == null || mine == other || !mine.members.contains(uid)) {
            c.json(Json.app(FAIL, "战队不存在", null));
            return;
        }
        if (hearts(uid) <= 0) {
            c.json(Json.app(FAIL, "心动次数已用完", null));
            return;
        }
        if (other.likedBy.add(mine.id)) {
            store.heartsUsed.merge(uid, 1, Integer::sum);
        }
        JsonObject result = new JsonObject();
        if (mine.likedBy.contains(other.id)) {
            long now = System.currentTimeMillis();
            result.addProperty("id", store.nextId());
            result.addProperty("groupId", result.get("id").getAsLong());
            result.addProperty("name", mine.id + "&" + other.id);
            result.addProperty("createTime", now);
            result.addProperty("createUid", uid);
            result.addProperty("updateTime", now);
            result.addProperty("updateUid", uid);
            result.add("myTeam", team(mine, uid));
            result.add("otherTeam", team(other, uid));
            store.matches.add(result);
        }
        c.json(ok(result));
    }

    private void dislike(Call c) throws IOException {
        Store.Team mine = store.teams.get(c.longParam("teamId", -1));
        if (mine == null) {
            c.json(Json.app(FAIL, "战队不存在", null));
            return;
        }
        if (mine.disliked.add(c.longParam("follower_team_id", -1))) {
            store.heartsUsed.merge(caller(c), 1, Integer::sum);
        }
        c.json(ok(value("ok")));
    }

    /** Other teams the caller's team has not liked or passed on, most liked first. */
    private List<JsonObject> recommend(long uid) {
        Store.Team mine = teamOf(uid);
        List<Store.Team> candidates = new ArrayList<>();
        for (Store.Team t : store.teams.values()) {
            if (t != mine && (mine == null || (!t.likedBy.contains(mine.id) && !mine.disliked.contains(t.id)))) {
                candidates.add(t);
            }
        }
        candidates.sort(Comparator.comparingInt((Store.Team t) -> -t.likedBy.size()).thenComparingLong(t -> -t.createTime));
        List<JsonObject> teams = new ArrayList<>();
        for (Store.Team t : candidates) {
            teams.add(team(t, uid));
        }
        return teams;
    }

    /** The app's rule (MatchBalanceViewModel): the base score plus the each score for every finished task. */
    private int balance(long uid) {
        return BASE_SCORE + tasksDone(uid) * EACH_SCORE;
    }

    /** The balance screen's tasks: profile filled in with a photo, three photos, a team of three or more. */
    private int tasksDone(long uid) {
        JsonObject p = store.profiles.get(uid);
        int pics = p != null && p.has("pic") ? p.getAsJsonArray("pic").size() : 0;
        boolean info = pics > 0;
        for (String key : new String[]{"birthday", "des", "nickname", "company", "job", "school"}) {
            info &= Json.str(p, key) != null && !Json.str(p, key).isEmpty();
        }
        Store.Team team = teamOf(uid);
        return (info ? 1 : 0) + (pics >= 3 ? 1 : 0) + (team != null && team.members.size() >= 3 ? 1 : 0);
    }

    private int hearts(long uid) {
        return balance(uid) - store.heartsUsed.getOrDefault(uid, 0) * EACH_SCORE;
    }

    private Map<String, Object> rules(long uid) {
        int tasks = tasksDone(uid);
        // the balance screen shows the base plus the tasks' scores, so the base is what the likes and passes sent left of it
        Map<String, Object> m = Json.obj("baseScore", hearts(uid) - tasks * EACH_SCORE, "dataScore", DATA_SCORE, "eachScore", EACH_SCORE,
                "identScore", IDENT_SCORE, "picScore", PIC_SCORE, "teamScore", TEAM_SCORE);
        m.put("totalBalance", hearts(uid));
        m.put("taskCompleteBalance", tasks * EACH_SCORE);
        m.put("taskCompleteCount", tasks);
        return m;
    }

    // ---- hangouts

    private void saveHangout(Call c, boolean create) throws IOException {
        JsonObject dto = c.json;
        long uid = caller(c);
        if (dto == null) {
            c.json(Json.app(FAIL, "参数错误", null));
            return;
        }
        if (dto.has("uid") && !dto.get("uid").isJsonNull()) {
            uid = dto.get("uid").getAsLong();
        }
        long now = System.currentTimeMillis();
        JsonObject h;
        if (create) {
            h = new JsonObject();
            h.addProperty("aid", store.nextId());
            h.addProperty("createTime", now);
            h.addProperty("createUid", uid);
        } else {
            h = dto.has("aid") && !dto.get("aid").isJsonNull() ? store.hangouts.get(dto.get("aid").getAsLong()) : null;
            if (h == null) {
                c.json(Json.app(FAIL, "活动不存在", null));
                return;
            }
        }
        for (Map.Entry<String, JsonElement> field : dto.entrySet()) {
            if (!field.getValue().isJsonNull() && !field.getKey().equals("aid") && !field.getKey().startsWith("create")) {
                h.add(field.getKey(), field.getValue());
            }
        }
        h.addProperty("updateTime", now);
        h.addProperty("updateUid", uid);
        Store.Team team = h.has("teamId") ? store.teams.get(h.get("teamId").getAsLong()) : teamOf(uid);
        if (team != null) {
            h.addProperty("teamId", team.id);
            if (team.aid != null && !team.aid.equals(h.get("aid").getAsLong())) {
                store.hangouts.remove(team.aid); // a team has one hangout at a time
            }
            team.aid = h.get("aid").getAsLong();
        }
        store.hangouts.put(h.get("aid").getAsLong(), h);
        c.json(ok(value(h.get("aid").getAsString())));
    }

    private void deleteHangout(Call c) throws IOException {
        long aid = c.longParam("aid", -1);
        long uid = caller(c);
        JsonObject h = store.hangouts.get(aid);
        Store.Team team = h != null && h.has("teamId") ? store.teams.get(h.get("teamId").getAsLong()) : null;
        boolean allowed = h != null && (h.get("createUid").getAsLong() == uid || (team != null && team.members.contains(uid)));
        if (!allowed) {
            c.json(Json.app(FAIL, "无法取消该活动", null));
            return;
        }
        store.hangouts.remove(aid);
        if (team != null && Long.valueOf(aid).equals(team.aid)) {
            team.aid = null;
        }
        c.json(ok(value(String.valueOf(aid))));
    }

    /**
     * The map's place search (AMap's answer form): the places whose name or address holds the keywords, in the city
     * (its name or code; empty: any) and of one of the "|"-separated types (empty: any).
     */
    private void places(Call c) throws IOException {
        String keywords = c.param("keywords", ""), city = c.param("city", ""), types = c.param("types", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : store.places) {
            String cityName = Json.str(p, "cityname");
            if ((Json.str(p, "name").contains(keywords) || Json.str(p, "address").contains(keywords))
                    && (city.isEmpty() || city.equals(Json.str(p, "citycode")) || city.contains(cityName) || cityName.contains(city))
                    && (types.isEmpty() || List.of(types.split("\\|")).contains(Json.str(p, "type")))) {
                found.add(p);
            }
        }
        c.json(Json.obj("status", "1", "info", "OK", "count", String.valueOf(found.size()), "pois", found));
    }

    private void listTemplates(Call c) throws IOException {
        long type = c.longParam("type", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : store.templates) {
            if (type == 0 || t.get("type").getAsLong() == type) {
                found.add(t);
            }
        }
        c.json(ok(page(found, c.param("cursor"), (int) c.longParam("count", 50))));
    }

    // ---- emoticons and IM

    private void insertEmoji(Call c) throws IOException {
        String url = c.json == null ? null : Json.str(c.json, "picUrl");
        if (url == null || url.isEmpty()) {
            c.json(Json.app(FAIL, "缺少图片地址", null));
            return;
        }
        long uid = caller(c);
        JsonObject emoji = null;
        for (JsonObject e : store.emojis.values()) {
            if (url.equals(Json.str(e, "picUrl"))) {
                emoji = e;
            }
        }
        if (emoji == null) {
            emoji = new JsonObject();
            emoji.addProperty("id", store.nextId());
            emoji.addProperty("picName", Json.str(c.json, "picName"));
            emoji.addProperty("picUrl", url);
            emoji.addProperty("useCount", 0);
            store.emojis.put(emoji.get("id").getAsLong(), emoji);
        }
        List<Long> liked = store.likedEmojis.computeIfAbsent(uid, k -> new ArrayList<>());
        liked.remove(emoji.get("id").getAsLong());
        liked.add(0, emoji.get("id").getAsLong());
        c.json(ok(emoji));
    }

    /** An IM user sig: HMAC-SHA256 over the uid, app id and times, as the IM service checks it. */
    static String imSig(String uid) {
        long time = System.currentTimeMillis() / 1000;
        long expire = 180L * 24 * 3600;
        String content = "TLS.identifier:" + uid + "\nTLS.sdkappid:" + IM_SDK_APP_ID + "\nTLS.time:" + time + "\nTLS.expire:" + expire + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(IM_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String hmac = Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
            String doc = Json.toJson(Json.obj("TLS.ver", "2.0", "TLS.identifier", uid, "TLS.sdkappid", IM_SDK_APP_ID,
                    "TLS.time", time, "TLS.expire", expire, "TLS.sig", hmac));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(doc.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- wrappers

    private static Map<String, Object> ok(Object data) {
        return data == null ? Json.app(FAIL, "不存在", null) : Json.app(0, "", data);
    }

    private static Map<String, Object> value(String value) {
        return Json.obj("value", value);
    }

    /** CommonListBean page: the cursor is the offset of the first item. */
    static <T> Map<String, Object> page(List<T> all, String cursor, int count) {
        int from = 0;
        try {
            from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException ignored) {
            // unknown cursor: first page
        }
        int size = count <= 0 ? 20 : count;
        int to = Math.min(all.size(), from + size);
        List<T> items = from >= all.size() ? List.of() : new ArrayList<>(all.subList(from, to));
        return Json.obj("items", items, "nextCursor", to < all.size() ? String.valueOf(to) : null);
    }
}
