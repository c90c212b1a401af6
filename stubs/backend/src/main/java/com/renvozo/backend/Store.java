// Stands in for the app's backend servers, which can't be reached here.
package com.renvozo.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the backend replacement has been told, in memory. Handlers change it under the
 * server's lock; tests read it through {@link BackendServer#store()}.
 */
public final class Store {

    /** An account of the account API; its id is the uid every other group uses. */
    public static final class Account {
        public long id;
        public String phoneCc;
        public String phone;
        public String email;
        public String password;
        public String screenName;
        public String avatar = "";
        public String gender = "n";
        public String birthday = "";
        public long createdAt;
        public boolean loggedOff;
    }

    /** A login session: access token, refresh token and their lifetimes (seconds). */
    public static final class Session {
        public String accessToken;
        public String refreshToken;
        public String webviewToken;
        public long uid;
        public long expiresAt;
        public long refreshExpiresAt;
        public boolean revoked;
    }

    /** A team of the dating app. */
    public static final class Team {
        public long id;
        public String code;
        public String desc;
        public long leaderUid;
        public final List<Long> members = new ArrayList<>();
        public final Set<Long> likedBy = new LinkedHashSet<>();   // team ids that liked this team
        public final Set<Long> disliked = new LinkedHashSet<>();  // team ids this team passed on
        public Long aid;                                          // its current hangout
        public long createTime;
    }

    /** One file taken by the upload endpoint. */
    public static final class StoredFile {
        public String key;
        public String mimeType;
        public byte[] data;
        public String url;
    }

    final AtomicLong ids = new AtomicLong(10_000);

    // account API
    public final Map<Long, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();      // by access token
    public final Map<String, String> verifyCodes = new LinkedHashMap<>();    // "cc:phone" or email -> code
    public final Map<String, Long> registerTokens = new LinkedHashMap<>();   // register_token -> uid
    public final Map<String, Account> pendingRegistrations = new LinkedHashMap<>(); // e-mail register_token -> account to create
    public final Map<String, Long> devicePasswords = new LinkedHashMap<>();  // device_login_pwd -> uid
    public final Set<String> recaptchaTokens = new LinkedHashSet<>();        // sign-up checks the account web UI passed, not yet used
    public final List<Map<String, String>> accountEvents = new ArrayList<>();
    public final Map<String, String> clientApps = new LinkedHashMap<>();     // client id -> name of the app registered with it

    // app API (dating)
    public final Map<Long, JsonObject> profiles = new LinkedHashMap<>();     // uid -> UserBean fields
    public final Map<Long, Team> teams = new LinkedHashMap<>();
    public final Map<Long, JsonObject> hangouts = new LinkedHashMap<>();     // aid -> HangoutBean fields
    public final List<JsonObject> matches = new ArrayList<>();
    public final Map<Long, Integer> heartsUsed = new LinkedHashMap<>();      // uid -> likes and passes sent
    public final List<JsonObject> templates = new ArrayList<>();
    public final Map<Integer, String> templateTypes = new LinkedHashMap<>();
    public final List<JsonObject> places = new ArrayList<>();                // map place search: AMap POI fields
    public final Map<Long, JsonObject> emojis = new LinkedHashMap<>();       // id -> EmojiBean fields
    public final Map<Long, List<Long>> likedEmojis = new LinkedHashMap<>();  // uid -> emoji ids
    public final Map<String, List<Long>> emojiCategories = new LinkedHashMap<>();
    public final List<JsonObject> music = new ArrayList<>();                 // MusicBean fields
    public final Map<String, String> imSigs = new LinkedHashMap<>();         // uid -> last sig given
    public final List<String> guidSyncs = new ArrayList<>();

    // app API (manhattan stories)
    public final Map<Long, JsonObject> conversations = new LinkedHashMap<>();  // id -> ConversationBean fields, as published
    public final Map<Long, JsonObject> comments = new LinkedHashMap<>();       // id -> CommentBean fields (+ "idConversation")
    public final Map<Long, JsonObject> subComments = new LinkedHashMap<>();    // id -> CommentSubBean fields (+ "idComment")
    public final Map<Long, Set<Long>> follows = new LinkedHashMap<>();         // uid -> uids followed
    public final Map<Long, Set<Long>> likes = new LinkedHashMap<>();           // conversation id -> uids that liked
    public final Map<Long, Set<Long>> dislikes = new LinkedHashMap<>();        // conversation id -> uids that disliked
    public final Map<Long, Set<Long>> commentLikes = new LinkedHashMap<>();    // comment or sub comment id -> uids
    public final Map<Long, Long> views = new LinkedHashMap<>();                // conversation id -> view count
    public final Map<Long, JsonObject> storyProfiles = new LinkedHashMap<>();  // uid -> UserBean fields set by the user
    public final Map<Long, String> invitedBy = new LinkedHashMap<>();          // uid -> inviter uid
    public final List<JsonObject> bonuses = new ArrayList<>();                 // BonusBean fields (its "uid" the paid user)
    public final List<JsonObject> banners = new ArrayList<>();                 // BannerBean fields
    public final List<JsonObject> virtualSpeakers = new ArrayList<>();         // VirtualSpeakerBean fields
    public final List<JsonObject> musicCategories = new ArrayList<>();         // MusicCategoryBean fields
    public final List<JsonObject> channels = new ArrayList<>();                // ChannelBean fields of the hot and guessed channels
    public JsonObject billboardConfig = Json.parseObject(                       // RankingConfigBean fields the operator set: rules, bonus per rank and its pictures
            "{\"bonusDesc\":\"\",\"countDown\":0,\"feedCount\":1,\"openDesc\":\"\",\"rules\":\"按点赞数排名\",\"status\":1}");
    public JsonObject appVersion;                                               // VersionInfoBean fields of the newest release, null until one is out

    // upload
    public final Map<String, String> uploadTokens = new LinkedHashMap<>();   // token -> key
    public final Map<String, StoredFile> files = new LinkedHashMap<>();      // key -> file
    public final Map<String, byte[]> blocks = new LinkedHashMap<>();         // ctx -> block bytes

    // analytics, A/B, APM, push
    public final Map<String, String> gids = new LinkedHashMap<>();           // device id -> gid
    public final List<Map<String, Object>> gidRequests = new ArrayList<>();
    public final List<byte[]> eventBatches = new ArrayList<>();              // decrypted "plain" payloads
    public final List<String> eventIds = new ArrayList<>();                  // event ids read from them
    public final Map<String, List<Integer>> abCodes = new LinkedHashMap<>(); // device -> allotted codes
    public final List<int[]> abExperiments = new ArrayList<>();              // each: the codes of one experiment
    public final Map<String, Integer> cloudSwitches = new LinkedHashMap<>(); // "control" switches an operator set (applist_switch, gps_switch), 0 unless set
    public final List<byte[]> apmRecords = new ArrayList<>();
    public final Map<String, Map<String, String>> pushTokens = new LinkedHashMap<>(); // device_token -> params
    public final Map<String, String> pushAliases = new LinkedHashMap<>();    // device_token -> aliases json
    public final List<Map<String, String>> pushReports = new ArrayList<>();  // ack, clicked, stats
    public final Map<String, String> pushClients = new LinkedHashMap<>();    // own-channel client id -> token
    public final List<String> mqttAddresses = new ArrayList<>();             // "host:port" of a broker, if a test runs one
    public final List<String> feedback = new ArrayList<>();

    Store() {
        // Catalogue content an operator would have entered: hangout template types and templates,
        // emoji categories and A/B experiments. Tests may add more.
        templateTypes.put(1, "吃饭");
        templateTypes.put(2, "运动");
        templateTypes.put(3, "看展");
        addTemplate(1, "周末火锅局", "老码头火锅", "解放西路 12 号", "一起吃火锅，AA");
        addTemplate(2, "羽毛球双打", "体育中心羽毛球馆", "体育路 3 号", "自带球拍");
        addTemplate(3, "现代艺术展", "市美术馆", "文化路 88 号", "看完一起喝咖啡");
        addPlace("餐饮服务", "老码头火锅", "解放西路 12 号", "116.40,39.91", "010", "北京市");
        addPlace("餐饮服务", "小龙坎火锅", "三里屯路 19 号", "116.45,39.93", "010", "北京市");
        addPlace("体育休闲服务", "体育中心羽毛球馆", "体育路 3 号", "116.42,39.90", "010", "北京市");
        addPlace("餐饮服务", "湖畔火锅", "延安路 98 号", "120.17,30.27", "0571", "杭州市");
        addPlace("风景名胜", "西湖", "龙井路 1 号", "120.14,30.25", "0571", "杭州市");
        emojiCategories.put("热门", new ArrayList<>());
        emojiCategories.put("搞笑", new ArrayList<>());
        abExperiments.add(new int[]{101, 102});
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** Adds a hangout template to the catalogue and returns its fields. */
    public synchronized JsonObject addTemplate(int type, String name, String place, String address, String explain) {
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId());
        t.addProperty("templateId", t.get("id").getAsLong());
        t.addProperty("type", type);
        t.addProperty("name", name);
        t.addProperty("place", place);
        t.addProperty("address", address);
        t.addProperty("explain", explain);
        t.add("pic", new com.google.gson.JsonArray());
        templates.add(t);
        return t;
    }

    /** Adds a place that the map's place search finds; location is "longitude,latitude". */
    public synchronized JsonObject addPlace(String type, String name, String address, String location, String cityCode, String cityName) {
        JsonObject p = new JsonObject();
        p.addProperty("id", "B" + nextId());
        p.addProperty("type", type);
        p.addProperty("name", name);
        p.addProperty("address", address);
        p.addProperty("location", location);
        p.addProperty("citycode", cityCode);
        p.addProperty("cityname", cityName);
        places.add(p);
        return p;
    }

    /** Adds an emoji to a category of the catalogue (its picture is any URL, e.g. an uploaded file). */
    public synchronized JsonObject addCategoryEmoji(String category, String picName, String picUrl) {
        JsonObject emoji = new JsonObject();
        long id = nextId();
        emoji.addProperty("id", id);
        emoji.addProperty("picName", picName);
        emoji.addProperty("picUrl", picUrl);
        emoji.addProperty("useCount", 0);
        emojis.put(id, emoji);
        emojiCategories.computeIfAbsent(category, k -> new ArrayList<>()).add(id);
        return emoji;
    }

    /** Adds a track of a music category to the catalogue (list, search and detail serve it). */
    public synchronized JsonObject addMusic(long cid, String mid, String name, String singer, String url) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId());
        m.addProperty("cid", cid);
        m.addProperty("mid", mid);
        m.addProperty("name", name);
        m.addProperty("singer", singer);
        m.addProperty("url", url);
        music.add(m);
        return m;
    }

    public synchronized Account accountByPhone(String phoneCc, String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone) && (phoneCc == null || phoneCc.equals(a.phoneCc)) && !a.loggedOff) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountByEmail(String email) {
        for (Account a : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(a.email) && !a.loggedOff) {
                return a;
            }
        }
        return null;
    }

    /** The account of a live access token, or null. */
    public synchronized Account accountByToken(String accessToken) {
        Session s = accessToken == null ? null : sessions.get(accessToken);
        if (s == null || s.revoked || s.expiresAt < System.currentTimeMillis() / 1000) {
            return null;
        }
        return accounts.get(s.uid);
    }
}
