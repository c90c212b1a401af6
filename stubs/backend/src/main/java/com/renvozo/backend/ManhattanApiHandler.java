// Stands in for the app's backend servers, which can't be reached here.
package com.renvozo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The story app API (manhattan BillboardApi, paths under /v1/): stories ("conversations") that users
 * publish feed every list; comments and replies attach to a story; likes, dislikes and views are
 * counted per story; follow and fans lists follow the follows; search finds stories, users and topics
 * by text; notifications are the comments and likes on the caller's stories and the others' stories
 * whose publisher linked a speaker to the caller (a mark). Answers are the
 * BaseResponse wrapper {"code":0,"msg":"","data":...}; lists are {"items":[...],"nextCursor":"..."}.
 * The caller is the owner of the Access-Token header.
 */
final class ManhattanApiHandler implements BackendServer.Handler {

    static final int FAIL = 1;

    private final Store store;

    ManhattanApiHandler(BackendServer server) {
        this.store = server.store();
    }

    @Override
    public boolean handle(Call c) throws IOException {
        if (!c.path.startsWith("/v1/")) {
            return false;
        }
        long me = caller(c);
        String cursor = c.param("cursor");
        int count = (int) c.longParam("count", 20);
        switch (c.path.substring(3)) {
            // feeds
            case "/recommend/hot":
            case "/billboard/latest":
            case "/billboard/recent":
                c.json(ok(page(stories(me, s -> true), cursor, count))); break;
            case "/recommend/friend": {
                Set<Long> followed = store.follows.getOrDefault(me, Set.of());
                c.json(ok(page(stories(me, s -> followed.contains(uid(s))), cursor, count)));
                break;
            }
            case "/billboard/list":
            case "/billboard/weekly":
            case "/billboard/monthly": {
                List<JsonObject> ranked = stories(me, s -> true);
                ranked.sort(Comparator.comparingLong(s -> -likeCount(s)));
                c.json(ok(page(ranked, cursor, count)));
                break;
            }
            case "/bonus/works": {
                Set<Long> won = new LinkedHashSet<>();
                for (JsonObject b : bonuses(me)) {
                    won.add(b.get("conversationId").getAsLong());
                }
                c.json(ok(page(stories(me, s -> won.contains(id(s))), cursor, count)));
                break;
            }
            case "/channel/conversation": {
                List<String> ids = java.util.Arrays.asList(c.param("channel_ids", "").split(","));
                c.json(ok(page(stories(me, s -> hasChannel(s, ids)), cursor, count)));
                break;
            }
            case "/topic/conversation": {
                String topic = c.param("topic_name", "");
                c.json(ok(page(stories(me, s -> hasTopic(s, topic)), cursor, count)));
                break;
            }
            case "/banner/list": c.json(ok(page(stories(me, s -> true), cursor, count))); break;
            case "/user/timeline": {
                long visit = c.longParam("visit_uid", me);
                c.json(ok(page(stories(me, s -> uid(s) == visit), cursor, count)));
                break;
            }
            case "/user/likes": {
                long visit = c.longParam("visit_uid", me);
                c.json(ok(page(stories(me, s -> liked(store.likes, id(s), visit)), cursor, count)));
                break;
            }
            case "/user/marks": {
                long visit = c.longParam("visit_uid", me);
                c.json(ok(page(stories(me, s -> marks(s, visit)), cursor, count)));
                break;
            }
            case "/user/champions": {
                long visit = c.longParam("visit_uid", me);
                c.json(ok(page(stories(me, s -> uid(s) == visit && likeCount(s) > 0), null, 100)));
                break;
            }
            case "/search/conversation": {
                String word = c.param("word", "");
                c.json(ok(page(stories(me, s -> matches(s, word)), cursor, count)));
                break;
            }
            // one story
            case "/conversation/create": publish(c, me); break;
            case "/conversation/update": update(c, me); break;
            case "/conversation/show": {
                JsonObject s = store.conversations.get(c.longParam("id", -1));
                c.json(s == null ? Json.app(FAIL, "内容不存在", null) : ok(story(s, me)));
                break;
            }
            case "/conversation/delete": delete(c, me); break;
            case "/conversation/view": {
                long id = c.longParam("id", -1);
                long views = store.views.merge(id, c.longParam("count", 1), Long::sum);
                c.json(ok(value(String.valueOf(views))));
                break;
            }
            case "/conversation/like":
                c.json(ok(value(String.valueOf(toggle(store.likes, store.dislikes, c.longParam("id_conversation", -1), me, bool(c, "liked")))))); break;
            case "/conversation/dislike":
                c.json(ok(value(String.valueOf(toggle(store.dislikes, store.likes, c.longParam("id_conversation", -1), me, bool(c, "disliked")))))); break;
            // comments
            case "/comment/send": sendComment(c, me); break;
            case "/comment/reply": reply(c, me); break;
            case "/comment/list":
                c.json(ok(page(comments(c.longParam("id_conversation", -1), me, (int) c.longParam("count_sub_preview", 3)), cursor, count))); break;
            case "/comment/sub/list": { // the cursor is the id of the last reply shown, the next one the id of the page's last
                long parent = c.longParam("id_comment", -1);
                long after = c.longParam("cursor", 0);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject sub : store.subComments.values()) {
                    if (sub.get("idComment").getAsLong() == parent && sub.get("id").getAsLong() > after) {
                        list.add(withLikes(sub, me));
                    }
                }
                List<JsonObject> items = list.subList(0, Math.min(count, list.size()));
                String next = items.size() < list.size() ? items.get(items.size() - 1).get("id").getAsString() : null;
                c.json(ok(Json.obj("items", items, "nextCursor", next)));
                break;
            }
            case "/comment/delete": {
                long id = c.longParam("id_comment", -1);
                JsonObject comment = store.comments.get(id);
                if (comment == null || (uidOf(comment, "user") != me && ownerOf(comment) != me)) {
                    c.json(Json.app(FAIL, "无权删除", null));
                } else {
                    store.comments.remove(id);
                    store.subComments.values().removeIf(sub -> sub.get("idComment").getAsLong() == id);
                    c.json(ok(value("ok")));
                }
                break;
            }
            case "/comment/sub/delete": {
                JsonObject sub = store.subComments.get(c.longParam("id_sub_comment", -1));
                if (sub == null || uidOf(sub, "createUser") != me) {
                    c.json(Json.app(FAIL, "无权删除", null));
                } else {
                    store.subComments.remove(sub.get("id").getAsLong());
                    c.json(ok(value("ok")));
                }
                break;
            }
            case "/comment/like": // "liked" is the comment's state before the tap: a liked comment is unliked
                c.json(ok(value(String.valueOf(toggle(store.commentLikes, null, c.longParam("id_comment", -1), me, !bool(c, "liked")))))); break;
            case "/comment/sub/like":
                c.json(ok(value(String.valueOf(toggle(store.commentLikes, null, c.longParam("id_sub_comment", -1), me, bool(c, "liked")))))); break;
            case "/comment/dislike":
                c.json(ok(value(String.valueOf(toggle(store.commentLikes, null, c.longParam("id_comment", -1), me, false))))); break;
            // users and friendship
            case "/user/self": c.json(me == 0 ? Json.app(FAIL, "未登录", null) : ok(user(me, me))); break;
            case "/user/show": c.json(ok(user(c.longParam("visit_uid", me), me))); break;
            case "/user/self/update":
            case "/user/background/set": {
                JsonObject profile = store.storyProfiles.computeIfAbsent(me, k -> new JsonObject());
                if (c.json != null) {
                    for (Map.Entry<String, JsonElement> e : c.json.entrySet()) {
                        if (!e.getKey().equals("uid")) {
                            profile.add(e.getKey().equals("urls") ? "backgrounds" : e.getKey(), e.getValue());
                        }
                    }
                }
                c.json(c.path.endsWith("update") ? ok(user(me, me)) : ok(value("ok")));
                break;
            }
            case "/friendship/follow": {
                long followed = c.longParam("followed_uid", 0);
                if (me == 0 || followed == me) {
                    c.json(Json.app(FAIL, "不能关注", null));
                } else {
                    store.follows.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(followed);
                    c.json(ok(value(user(followed, me).get("friendshipStatus").getAsString())));
                }
                break;
            }
            case "/friendship/unfollow":
                store.follows.getOrDefault(me, new LinkedHashSet<>()).remove(c.longParam("unfollowed_uid", 0));
                c.json(ok(value(user(c.longParam("unfollowed_uid", 0), me).get("friendshipStatus").getAsString())));
                break;
            case "/friendship/follow/list": {
                List<JsonObject> users = new ArrayList<>();
                for (Long uid : store.follows.getOrDefault(c.longParam("visit_uid", me), Set.of())) {
                    users.add(user(uid, me));
                }
                c.json(ok(page(users, cursor, count)));
                break;
            }
            case "/friendship/fans/list": c.json(ok(page(fans(c.longParam("visit_uid", me), me), cursor, count))); break;
            case "/search/user": {
                String word = c.param("word", "").toLowerCase(Locale.ROOT);
                List<JsonObject> users = new ArrayList<>();
                for (Long uid : knownUsers()) {
                    JsonObject u = user(uid, me);
                    if (String.valueOf(Json.str(u, "nickname")).toLowerCase(Locale.ROOT).contains(word)) {
                        users.add(u);
                    }
                }
                c.json(ok(page(users, cursor, count)));
                break;
            }
            // topics, search words, channels, config
            case "/topic/top": c.json(ok(topics(""))); break;
            case "/search/topic": c.json(ok(page(topics(c.param("word", "")), cursor, count))); break;
            case "/topic/info": {
                String name = c.param("topic_name", "");
                List<Map<String, Object>> found = topics(name);
                found.removeIf(t -> !name.equals(t.get("topicName")));
                c.json(found.isEmpty() ? Json.app(FAIL, "话题不存在", null) : ok(found.get(0)));
                break;
            }
            case "/search/associate":
            case "/search/relate": c.json(ok(words(c.param("word", "")))); break;
            case "/search/top/words": {
                List<Object> hot = new ArrayList<>();
                for (String w : words("")) {
                    hot.add(Json.obj("word", w));
                }
                c.json(ok(hot));
                break;
            }
            case "/search/hint": {
                List<String> words = words("");
                c.json(ok(value(words.isEmpty() ? "" : words.get(0))));
                break;
            }
            case "/channel/hot": c.json(ok(store.channels)); break;
            case "/channel/guess": c.json(ok(Json.obj("recommend", store.channels))); break;
            case "/config": c.json(ok(Json.obj("toggles", Map.of(), "versionInfo", store.appVersion))); break;
            case "/banner/all": c.json(ok(store.banners)); break;
            case "/billboard/config": c.json(ok(store.billboardConfig)); break;
            case "/bonus/list": c.json(ok(page(bonuses(me), cursor, count))); break;
            case "/bonus/total":
                c.json(ok(value(String.valueOf(bonuses(me).stream().mapToLong(b -> b.get("bonus").getAsLong()).sum())))); break;
            // notifications
            case "/notification/comment": c.json(ok(page(commentNotices(me), cursor, count))); break;
            case "/notification/like": c.json(ok(page(likeNotices(me), cursor, count))); break;
            case "/notification/mark": c.json(ok(page(markNotices(me), cursor, count))); break;
            case "/notification/unread":
                c.json(ok(Json.obj("commentCount", commentNotices(me).size(), "followCount", fans(me, me).size(),
                        "likeCount", likeNotices(me).size(), "markCount", markNotices(me).size()))); break;
            // invitations
            // a user's code is the id in base 36, six characters as the start gate takes them
            case "/invite/code": c.json(ok(value(String.format("%6s", Long.toString(me, 36)).replace(' ', '0').toUpperCase(Locale.ROOT)))); break;
            case "/invite/validate":
                c.json(inviter(c.param("code", "")) != 0 ? ok(value("true")) : Json.app(FAIL, "邀请码无效", null)); break;
            case "/invite/add": {
                long inviter = inviter(c.param("invite_uid", ""));
                if (inviter == 0) {
                    c.json(Json.app(FAIL, "邀请码无效", null));
                    break;
                }
                store.invitedBy.put(me, String.valueOf(inviter));
                c.json(ok(value("ok")));
                break;
            }
            case "/invite/info": {
                long uid = c.longParam("uid", me);
                List<JsonObject> invited = new ArrayList<>();
                store.invitedBy.forEach((who, by) -> {
                    if (by.equals(String.valueOf(uid))) {
                        invited.add(user(who, me));
                    }
                });
                String by = store.invitedBy.get(uid);
                c.json(ok(Json.obj("inviteUseList", invited, "inviteUser", by == null ? null : user(parse(by), me))));
                break;
            }
            // making stories
            case "/screenshot/create": {
                JsonArray shots = Json.GSON.fromJson(c.text(), JsonArray.class);
                for (JsonElement shot : shots) {
                    shot.getAsJsonObject().addProperty("id", String.valueOf(store.nextId()));
                }
                c.json(ok(shots));
                break;
            }
            case "/screenshot/delete/all": c.json(ok(value("ok"))); break;
            case "/ocr": ocr(c, false); break;
            case "/ocr/nonchat": ocr(c, true); break;
            case "/speaker/random": {
                List<Map<String, Object>> speakers = new ArrayList<>();
                for (int i = 0; i < Math.max(1, c.longParam("left_count", 1)); i++) {
                    speakers.add(Json.obj("id", i + 1, "nickname", "路人" + (i + 1), "gender", i % 2 + 1));
                }
                c.json(ok(speakers));
                break;
            }
            case "/speaker/virtual": c.json(ok(store.virtualSpeakers)); break;
            // catalogues the operators fill: music and emoji
            case "/music/category": c.json(ok(store.musicCategories)); break;
            case "/music/list": {
                String category = c.param("cid");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject m : store.music) {
                    if (category == null || category.equals(Json.str(m, "cid"))) {
                        found.add(m);
                    }
                }
                c.json(ok(page(found, cursor, count)));
                break;
            }
            case "/music/search": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject m : store.music) {
                    if (String.valueOf(Json.str(m, "name")).contains(c.param("name", ""))) {
                        found.add(m);
                    }
                }
                c.json(ok(page(found, cursor, count)));
                break;
            }
            case "/music/detail": {
                JsonObject found = null;
                for (JsonObject m : store.music) {
                    if (c.param("mid", "").equals(Json.str(m, "mid"))) {
                        found = m;
                    }
                }
                c.json(found == null ? Json.app(FAIL, "音乐不存在", null) : ok(found));
                break;
            }
            case "/emoji/category": c.json(ok(new ArrayList<>(store.emojiCategories.keySet()))); break;
            case "/emoji/category/search": {
                List<JsonObject> found = new ArrayList<>();
                for (Long id : store.emojiCategories.getOrDefault(c.param("category", ""), List.of())) {
                    found.add(store.emojis.get(id));
                }
                c.json(ok(page(found, cursor, count)));
                break;
            }
            case "/emoji/keyword/search": {
                String keyword = c.param("keyword", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject e : store.emojis.values()) {
                    if (String.valueOf(Json.str(e, "picName")).contains(keyword)) {
                        found.add(e);
                    }
                }
                c.json(ok(page(found, cursor, count)));
                break;
            }
            case "/emoji/insert": {
                JsonObject e = store.addCategoryEmoji("我的", Json.str(c.json, "picName"), Json.str(c.json, "picUrl"));
                c.json(ok(e));
                break;
            }
            case "/emoji/use": {
                JsonObject e = store.emojis.get(c.longParam("id", -1));
                if (e == null) {
                    c.json(Json.app(FAIL, "表情不存在", null));
                } else {
                    e.addProperty("useCount", e.get("useCount").getAsInt() + 1);
                    c.json(ok(value(e.get("useCount").getAsString())));
                }
                break;
            }
            default:
                return false;
        }
        return true;
    }

    // ---- stories

    private void publish(Call c, long me) throws IOException {
        JsonObject s = c.json;
        // a story made on this device (a shared chat record) has no author yet: create_uid=0 is the caller
        long uid = c.longParam("create_uid", 0) == 0 ? me : c.longParam("create_uid", 0);
        if (s == null || uid == 0) {
            c.json(Json.app(FAIL, "发布失败", null));
            return;
        }
        long id = c.longParam("id", 0);
        if (id == 0 || !store.conversations.containsKey(id)) {
            id = store.nextId();
        }
        long now = System.currentTimeMillis();
        s.addProperty("id", id);
        s.addProperty("createUid", uid);
        s.addProperty("createTime", now);
        s.addProperty("updateTime", now);
        s.addProperty("status", 1);
        store.conversations.put(id, s);
        c.json(ok(value(String.valueOf(id))));
    }

    private void update(Call c, long me) throws IOException {
        JsonObject old = c.json == null ? null : store.conversations.get(c.json.has("id") ? c.json.get("id").getAsLong() : -1);
        if (old == null || uid(old) != me) {
            c.json(Json.app(FAIL, "内容不存在", null));
            return;
        }
        for (Map.Entry<String, JsonElement> e : c.json.entrySet()) {
            if (!e.getKey().equals("createUid") && !e.getKey().equals("createTime")) {
                old.add(e.getKey(), e.getValue());
            }
        }
        old.addProperty("updateTime", System.currentTimeMillis());
        c.json(ok(value("ok")));
    }

    private void delete(Call c, long me) throws IOException {
        JsonObject s = store.conversations.get(c.longParam("id", -1));
        if (s == null || uid(s) != me) {
            c.json(Json.app(FAIL, "无权删除", null));
            return;
        }
        store.conversations.remove(id(s));
        store.comments.values().removeIf(comment -> comment.get("idConversation").getAsLong() == id(s));
        c.json(ok(Json.obj("createUid", uid(s), "id", id(s), "sourcePublisher", 0, "status", -1)));
    }

    /** Published stories that pass the filter, newest first, as the caller sees them. */
    private List<JsonObject> stories(long me, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : store.conversations.values()) {
            if (filter.test(s)) {
                list.add(0, story(s, me));
            }
        }
        return list;
    }

    private JsonObject story(JsonObject s, long me) {
        JsonObject out = s.deepCopy();
        long id = id(s);
        out.add("publisher", user(uid(s), me));
        if (!out.has("specialChannels")) {
            out.add("specialChannels", new JsonArray());
        }
        List<JsonObject> comments = comments(id, me, 3);
        out.addProperty("commentCount", comments.size());
        // the detail's foot shows up to four comments before its "all comments" entry
        out.add("topComments", Json.toTree(comments.subList(0, Math.min(4, comments.size()))));
        JsonObject counters = new JsonObject();
        counters.add("CONVERSATION", Json.toTree(Json.obj("likeCount", likeCount(s),
                "dislikeCount", store.dislikes.getOrDefault(id, Set.of()).size(), "viewCount", store.views.getOrDefault(id, 0L))));
        out.add("counters", counters);
        out.add("behaviorDto", Json.toTree(Json.obj("liked", liked(store.likes, id, me), "disliked", liked(store.dislikes, id, me), "marked", false)));
        return out;
    }

    private long likeCount(JsonObject s) {
        return store.likes.getOrDefault(id(s), Set.of()).size();
    }

    /** Adds (on) or removes the user in the set of a thing; a like clears the user's dislike and back. */
    private int toggle(Map<Long, Set<Long>> sets, Map<Long, Set<Long>> opposite, long id, long me, boolean on) {
        Set<Long> set = sets.computeIfAbsent(id, k -> new LinkedHashSet<>());
        if (on && me != 0) {
            set.add(me);
            if (opposite != null) {
                opposite.getOrDefault(id, new LinkedHashSet<>()).remove(me);
            }
        } else {
            set.remove(me);
        }
        return set.size();
    }

    private static boolean liked(Map<Long, Set<Long>> sets, long id, long uid) {
        return sets.getOrDefault(id, Set.of()).contains(uid);
    }

    private static boolean matches(JsonObject s, String word) {
        if (word.isEmpty()) {
            return false;
        }
        StringBuilder text = new StringBuilder().append(Json.str(s, "name")).append(' ').append(Json.str(s, "summary"));
        if (s.has("messages") && s.get("messages").isJsonArray()) {
            for (JsonElement m : s.getAsJsonArray("messages")) {
                text.append(' ').append(Json.str(m.getAsJsonObject(), "body"));
            }
        }
        return text.toString().contains(word);
    }

    private static boolean hasTopic(JsonObject s, String topic) {
        return s.has("topicNames") && s.get("topicNames").isJsonArray()
                && s.getAsJsonArray("topicNames").contains(new com.google.gson.JsonPrimitive(topic));
    }

    private static boolean hasChannel(JsonObject s, List<String> ids) {
        if (!s.has("channels") || !s.get("channels").isJsonArray()) {
            return false;
        }
        for (JsonElement ch : s.getAsJsonArray("channels")) {
            // the channel pages ask with the channel's tags, the story detail with its id
            if (ids.contains(Json.str(ch.getAsJsonObject(), "id")) || ids.contains(Json.str(ch.getAsJsonObject(), "tags"))) {
                return true;
            }
        }
        return false;
    }

    /** Topics named by published stories, most used first; only those containing the word. */
    private List<Map<String, Object>> topics(String word) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject s : store.conversations.values()) {
            if (s.has("topicNames") && s.get("topicNames").isJsonArray()) {
                for (JsonElement t : s.getAsJsonArray("topicNames")) {
                    counts.merge(t.getAsString(), 1, Integer::sum);
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .filter(e -> e.getKey().contains(word))
                .forEach(e -> list.add(Json.obj("id", (long) e.getKey().hashCode() & 0xffffffL, "count", e.getValue(),
                        "topicName", e.getKey(), "topicType", "normal")));
        return list;
    }

    /** Search words: story names that contain the word, then topics. */
    private List<String> words(String word) {
        List<String> words = new ArrayList<>();
        for (JsonObject s : store.conversations.values()) {
            String name = Json.str(s, "name");
            if (name != null && name.contains(word) && !words.contains(name)) {
                words.add(0, name);
            }
        }
        for (Map<String, Object> t : topics(word)) {
            words.add(String.valueOf(t.get("topicName")));
        }
        return words.size() > 10 ? words.subList(0, 10) : words;
    }

    // ---- comments

    private void sendComment(Call c, long me) throws IOException {
        JsonObject p = c.json;
        long conversation = p == null ? -1 : p.get("idConversation").getAsLong();
        String body = p == null ? null : Json.str(p, "body");
        if (!store.conversations.containsKey(conversation) || body == null || body.isBlank()) {
            c.json(Json.app(FAIL, "评论失败", null));
            return;
        }
        long author = p.has("uid") && p.get("uid").getAsLong() != 0 ? p.get("uid").getAsLong() : me;
        JsonObject comment = new JsonObject();
        long id = store.nextId();
        comment.addProperty("id", id);
        comment.addProperty("idConversation", conversation);
        comment.addProperty("body", body);
        comment.addProperty("createTime", System.currentTimeMillis());
        comment.add("user", user(author, author));
        if (p.has("idMessage") && !p.get("idMessage").isJsonNull()) {
            comment.addProperty("idMessage", p.get("idMessage").getAsLong()); // the story line it quotes
        }
        store.comments.put(id, comment);
        c.json(ok(value(String.valueOf(id))));
    }

    private void reply(Call c, long me) throws IOException {
        JsonObject p = c.json;
        JsonObject parent = p == null ? null : store.comments.get(p.get("idComment").getAsLong());
        String body = p == null ? null : Json.str(p, "body");
        if (parent == null || body == null || body.isBlank()) {
            c.json(Json.app(FAIL, "回复失败", null));
            return;
        }
        long author = p.has("uid") && p.get("uid").getAsLong() != 0 ? p.get("uid").getAsLong() : me;
        long replied = p.has("repliedUid") && !p.get("repliedUid").isJsonNull() ? p.get("repliedUid").getAsLong() : uidOf(parent, "user");
        JsonObject sub = new JsonObject();
        long id = store.nextId();
        sub.addProperty("id", id);
        sub.addProperty("idComment", parent.get("id").getAsLong());
        sub.addProperty("body", body);
        sub.addProperty("createTime", System.currentTimeMillis());
        sub.add("createUser", user(author, author));
        sub.add("repliedUser", user(replied, author));
        store.subComments.put(id, sub);
        c.json(ok(value(String.valueOf(id))));
    }

    /** A story's comments, newest first, each with its first replies. */
    private List<JsonObject> comments(long conversation, long me, int preview) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : store.comments.values()) {
            if (comment.get("idConversation").getAsLong() == conversation) {
                list.add(0, comment(comment, me, preview));
            }
        }
        return list;
    }

    private JsonObject comment(JsonObject comment, long me, int preview) {
        JsonObject out = withLikes(comment, me);
        JsonArray subs = new JsonArray();
        for (JsonObject sub : store.subComments.values()) {
            if (sub.get("idComment").getAsLong() == comment.get("id").getAsLong() && subs.size() < preview) {
                subs.add(withLikes(sub, me));
            }
        }
        out.add("subCommentVos", subs);
        JsonObject quoted = quotedLine(comment);
        if (quoted != null) {
            out.add("messageDto", quoted);
        }
        return out;
    }

    /** The story line a comment quotes, as the story holds it now, or null. */
    private JsonObject quotedLine(JsonObject comment) {
        JsonObject s = store.conversations.get(comment.get("idConversation").getAsLong());
        if (!comment.has("idMessage") || s == null || !s.has("messages") || !s.get("messages").isJsonArray()) {
            return null;
        }
        for (JsonElement m : s.getAsJsonArray("messages")) {
            JsonObject line = m.getAsJsonObject();
            if (line.has("id") && line.get("id").getAsLong() == comment.get("idMessage").getAsLong()) {
                return line;
            }
        }
        return null;
    }

    private JsonObject withLikes(JsonObject item, long me) {
        JsonObject out = item.deepCopy();
        long id = item.get("id").getAsLong();
        out.addProperty("likeCount", store.commentLikes.getOrDefault(id, Set.of()).size());
        out.add("behaviorDto", Json.toTree(Json.obj("liked", liked(store.commentLikes, id, me), "disliked", false, "marked", false)));
        return out;
    }

    private long ownerOf(JsonObject comment) {
        JsonObject s = store.conversations.get(comment.get("idConversation").getAsLong());
        return s == null ? 0 : uid(s);
    }

    // ---- notifications

    private List<Map<String, Object>> commentNotices(long me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject comment : store.comments.values()) {
            JsonObject s = store.conversations.get(comment.get("idConversation").getAsLong());
            long from = uidOf(comment, "user");
            if (s != null && uid(s) == me && from != me) {
                list.add(0, Json.obj("id", comment.get("id").getAsLong(), "uid", from, "contentId", id(s),
                        "createTime", comment.get("createTime").getAsLong(),
                        "body", Json.obj("comment", comment, "conversation", story(s, me), "user", user(from, me))));
            }
        }
        return list;
    }

    private List<Map<String, Object>> likeNotices(long me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject s : store.conversations.values()) {
            if (uid(s) != me) {
                continue;
            }
            for (Long from : store.likes.getOrDefault(id(s), Set.of())) {
                if (from != me) {
                    list.add(0, Json.obj("id", id(s) * 31 + from, "uid", from, "contentId", id(s), "createTime", System.currentTimeMillis(),
                            "body", Json.obj("conversation", story(s, me), "user", user(from, me))));
                }
            }
        }
        return list;
    }

    private List<Map<String, Object>> markNotices(long me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject s : store.conversations.values()) {
            if (marks(s, me)) {
                list.add(0, Json.obj("id", id(s), "uid", uid(s), "contentId", id(s), "createTime", s.has("createTime") ? s.get("createTime").getAsLong() : 0,
                        "body", Json.obj("conversation", story(s, me), "user", user(uid(s), me))));
            }
        }
        return list;
    }

    /** Whether another user's story links one of its speakers to the user (a mark). */
    private static boolean marks(JsonObject s, long uid) {
        if (uid(s) == uid || !s.has("speakers") || !s.get("speakers").isJsonArray()) {
            return false;
        }
        for (JsonElement speaker : s.getAsJsonArray("speakers")) {
            if (speaker.isJsonObject() && uidOf(speaker.getAsJsonObject(), "user") == uid) {
                return true;
            }
        }
        return false;
    }

    /** The bonus rows the billboard paid the user, newest first. */
    private List<JsonObject> bonuses(long me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : store.bonuses) {
            if (b.get("uid").getAsLong() == me) {
                list.add(0, b);
            }
        }
        return list;
    }

    // ---- users

    private long caller(Call c) {
        Store.Account a = store.accountByToken(AccountHandler.token(c));
        return a == null ? 0 : a.id;
    }

    private Set<Long> knownUsers() {
        Set<Long> uids = new LinkedHashSet<>(store.accounts.keySet());
        uids.addAll(store.storyProfiles.keySet());
        for (JsonObject s : store.conversations.values()) {
            uids.add(uid(s));
        }
        return uids;
    }

    private List<JsonObject> fans(long uid, long me) {
        List<JsonObject> fans = new ArrayList<>();
        store.follows.forEach((fan, followed) -> {
            if (followed.contains(uid)) {
                fans.add(user(fan, me));
            }
        });
        return fans;
    }

    /** UserBean fields: the account's name, avatar and gender, what the user set, and the counts. */
    private JsonObject user(long uid, long me) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        Store.Account a = store.accounts.get(uid);
        u.addProperty("nickname", a != null && a.screenName != null ? a.screenName : "用户" + uid);
        u.addProperty("avatar", a == null ? "" : a.avatar);
        u.addProperty("gender", a == null ? 0 : "f".equals(a.gender) ? 1 : "m".equals(a.gender) ? 2 : 0);
        JsonObject profile = store.storyProfiles.get(uid);
        if (profile != null) {
            profile.entrySet().forEach(e -> u.add(e.getKey(), e.getValue()));
        }
        long feeds = store.conversations.values().stream().filter(s -> uid(s) == uid).count();
        long liked = store.conversations.values().stream().filter(s -> uid(s) == uid).mapToLong(this::likeCount).sum();
        long likes = store.likes.values().stream().filter(set -> set.contains(uid)).count();
        u.addProperty("fanCount", store.follows.values().stream().filter(f -> f.contains(uid)).count());
        u.addProperty("followCount", store.follows.getOrDefault(uid, Set.of()).size());
        u.addProperty("feedCount", feeds);
        u.addProperty("likeCount", likes);
        u.addProperty("likedCount", liked);
        // the app's codes: "0" none, "1" following, "2" both ways, "3" a fan of the caller
        boolean following = store.follows.getOrDefault(me, Set.of()).contains(uid);
        boolean fan = store.follows.getOrDefault(uid, Set.of()).contains(me);
        u.addProperty("friendshipStatus", following ? (fan ? "2" : "1") : (fan ? "3" : "0"));
        return u;
    }

    private static long uid(JsonObject s) {
        return s.has("createUid") ? s.get("createUid").getAsLong() : 0;
    }

    private static long id(JsonObject s) {
        return s.get("id").getAsLong();
    }

    private static long uidOf(JsonObject item, String userField) {
        return item.has(userField) && item.get(userField).isJsonObject() ? item.getAsJsonObject(userField).get("uid").getAsLong() : 0;
    }

    private static boolean bool(Call c, String name) {
        return Boolean.parseBoolean(c.param(name, "false"));
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads the uploaded screenshots (JSON array of their URLs) with Debian's tesseract, words and their boxes: each
     * line is a message, said by the other speaker when it sits left of the picture's middle, by the user when right
     * of it (every line the user's for a picture that is not a chat).
     */
    private void ocr(Call c, boolean nonChat) throws IOException {
        List<Map<String, Object>> messages = new ArrayList<>();
        List<Map<String, Object>> shots = new ArrayList<>();
        for (JsonElement url : Json.GSON.fromJson(c.text(), JsonArray.class)) {
            int at = url.getAsString().indexOf(UploadHandler.FILES_PATH);
            Store.StoredFile file = at < 0 ? null : store.files.get(url.getAsString().substring(at + UploadHandler.FILES_PATH.length()));
            String tsv = file == null ? null : tesseract(file.data);
            if (tsv == null) {
                c.json(Json.app(FAIL, "识别失败", null));
                return;
            }
            int width = 0;
            Map<String, Integer> centers = new LinkedHashMap<>();
            Map<String, StringBuilder> lines = new LinkedHashMap<>();
            // level page block par line word left top width height conf text
            for (String row : tsv.split("\n")) {
                String[] col = row.split("\t", -1);
                if (col.length < 12 || !col[0].matches("[1-5]")) {
                    continue;
                }
                String line = col[2] + "/" + col[3] + "/" + col[4];
                if (col[0].equals("1")) {
                    width = Integer.parseInt(col[8]);
                    shots.add(Json.obj("url", url.getAsString(), "orderInConversation", shots.size(), "width", width, "height", Integer.parseInt(col[9])));
                } else if (col[0].equals("4")) {
                    centers.put(line, Integer.parseInt(col[6]) + Integer.parseInt(col[8]) / 2);
                } else if (col[0].equals("5") && !col[11].isBlank()) {
                    lines.computeIfAbsent(line, k -> new StringBuilder()).append(' ').append(col[11].trim());
                }
            }
            for (Map.Entry<String, StringBuilder> line : lines.entrySet()) {
                String body = line.getValue().toString().trim().replaceAll("(?<=\\p{IsHan}) (?=\\p{IsHan})", "");
                boolean mine = nonChat || centers.getOrDefault(line.getKey(), 0) >= width / 2;
                messages.add(Json.obj("id", store.nextId(), "idSpeaker", mine ? 2 : 1, "body", body, "type", 0, "indexConversation", messages.size()));
            }
        }
        c.json(ok(Json.obj("groupChat", 0, "messages", messages, "originalScreenshots", shots, "speakers", List.of(
                Json.obj("id", 1, "nickname", "对方", "position", 0), Json.obj("id", 2, "nickname", "我", "position", 1)))));
    }

    /** tesseract's words with their boxes (TSV) for an image, or null when it can't read it. */
    private static String tesseract(byte[] image) throws IOException {
        java.nio.file.Path file = java.nio.file.Files.createTempFile("ocr", ".img");
        try {
            java.nio.file.Files.write(file, image);
            ProcessBuilder run = new ProcessBuilder("tesseract", file.toString(), "-", "-l", "chi_sim+eng", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            run.environment().put("OMP_THREAD_LIMIT", "1"); // one thread: many threads on a busy machine take seconds
            Process p = run.start();
            String out = new String(p.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            return p.waitFor() == 0 ? out : null;
        } catch (IOException | InterruptedException e) {
            return null;
        } finally {
            java.nio.file.Files.deleteIfExists(file);
        }
    }

    /** The user who holds the invitation code, or 0. */
    private long inviter(String code) {
        long inviter = parseCode(code);
        return inviter != 0 && knownUsers().contains(inviter) ? inviter : 0;
    }

    private static long parseCode(String code) {
        try {
            return Long.parseLong(code.toLowerCase(Locale.ROOT), 36);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> ok(Object data) {
        return Json.app(0, "", data);
    }

    private static Map<String, Object> value(String value) {
        return Json.obj("value", value);
    }

    private static <T> Map<String, Object> page(List<T> all, String cursor, int count) {
        return AppApiHandler.page(all, cursor, count);
    }
}
