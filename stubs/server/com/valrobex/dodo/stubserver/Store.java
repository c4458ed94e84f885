/*
 * Stand-in for the app's HTTP backend, for tests and the start command: the in-memory data. It
 * starts from the seed file (stubs/seed.json) and holds every record as a JSON object in a table
 * keyed by id. The views the app reads (user card, position item, topic status, comment...) are
 * built here from the records, so every answer is computed from the current data.
 */
package com.valrobex.dodo.stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Store {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** The default avatar the app itself names (TopicStatusViewHolder): anonymous posts and users without a picture. */
    static final String ANONYMOUS_AVATAR = "http://avatar-images.example/default_avatar";
    static final String DEFAULT_GROUP_IMAGE = "http://cdn.app.example/default_group";

    /** Tables of the seed file whose items carry an "id". */
    static final String[] TABLES = {"users", "companies", "positions", "applications", "company_comments",
            "events", "friend_requests", "recommendations", "platform_messages", "topic_groups", "topics",
            "topic_replies", "moments", "moment_comments", "wealth_history", "shops", "banners", "feedback",
            "reports", "payments"};

    private final Map<String, LinkedHashMap<String, JSONObject>> tables = new HashMap<>();
    /** Seed parts that are not tables: app, hot_words, quiz, resources, provinces, protocol... */
    JSONObject config = new JSONObject();
    /** Login key to user id. */
    final Map<String, String> loginKeys = new HashMap<>();
    /** Phone to the last verification code sent: {code, time, verified}. */
    final Map<String, JSONObject> smsCodes = new HashMap<>();
    /** Upload key to the stored file. */
    final Map<String, Req.Part> uploads = new LinkedHashMap<>();
    final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    Store(String seedText) {
        JSONObject seed = Json.parse(seedText);
        for (String name : TABLES) {
            LinkedHashMap<String, JSONObject> table = new LinkedHashMap<>();
            for (JSONObject record : Json.objects(seed.optJSONArray(name))) {
                String id = record.optString("id");
                if (id.isEmpty()) {
                    id = String.valueOf(table.size() + 1);
                    Json.put(record, "id", id);
                }
                for (String key : new String[]{"time", "register_time"}) {
                    if (record.opt(key) instanceof String) {
                        // seed files write times as text; records keep epoch millis
                        Json.put(record, key, millis(record, key));
                    }
                }
                table.put(id, record);
                try {
                    nextId = Math.max(nextId, Long.parseLong(id) + 1);
                } catch (NumberFormatException ignored) {
                    // a non-numeric seed id takes no part in numbering
                }
            }
            tables.put(name, table);
            seed.remove(name);
        }
        config = seed;
    }

    /** Takes over the data of another store (a fresh one from the seed), dropping everything held. */
    void replaceWith(Store fresh) {
        tables.clear();
        tables.putAll(fresh.tables);
        config = fresh.config;
        loginKeys.clear();
        smsCodes.clear();
        uploads.clear();
        nextId = fresh.nextId;
    }

    static String readSeed(Path path) throws java.io.IOException {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    // ---- tables -------------------------------------------------------------------------------

    LinkedHashMap<String, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    Collection<JSONObject> all(String name) {
        return table(name).values();
    }

    JSONObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** Stores a new record under a fresh id and returns it. */
    JSONObject insert(String table, JSONObject record) {
        String id = newId();
        Json.put(record, "id", id);
        table(table).put(id, record);
        return record;
    }

    JSONObject user(String id) {
        return get("users", id);
    }

    /** The user, or a business error when the id names nobody. */
    JSONObject needUser(String id) {
        JSONObject u = user(id);
        if (u == null) {
            throw Reply.fail("用户不存在");
        }
        return u;
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : all("users")) {
            if (u.optString("phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    // ---- time ---------------------------------------------------------------------------------

    static long now() {
        return Instant.now().toEpochMilli();
    }

    /** A record's time as epoch milliseconds; seed files may write it as "yyyy-MM-dd HH:mm:ss". */
    static long millis(JSONObject o, String key) {
        Object v = o.opt(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        String s = v == null ? "" : v.toString();
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            // a date text
        }
        try {
            if (s.length() <= 10) {
                return LocalDate.parse(s, DATE).atStartOfDay(ZONE).toInstant().toEpochMilli();
            }
            return LocalDateTime.parse(s.length() == 16 ? s + ":00" : s, TIME).atZone(ZONE).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String timeText(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).format(TIME);
    }

    static String dateText(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).format(DATE);
    }

    static String today() {
        return dateText(now());
    }

    // ---- helpers ------------------------------------------------------------------------------

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String sha1Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean containsIgnoreCase(String text, String query) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    /** Metres between two points, or -1 when a point is unknown. */
    static int distance(double lat1, double lng1, double lat2, double lng2) {
        if (!validPoint(lat1, lng1) || !validPoint(lat2, lng2)) {
            return -1;
        }
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static boolean validPoint(double lat, double lng) {
        return !(lat == -1 && lng == -1) && !(lat == 0 && lng == 0) && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }

    /** One page of a list: "last" is the offset of the page (0 or absent for the first). */
    static <T> List<T> page(List<T> items, int last, int size) {
        int from = Math.max(0, Math.min(last, items.size()));
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    /** A record's id as a number (ids are numeric), for ordering records made at the same time. */
    static long idNumber(JSONObject o) {
        try {
            return Long.parseLong(o.optString("id"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int age(String birthday) {
        if (birthday == null || birthday.length() < 10) {
            return -1;
        }
        try {
            return Period.between(LocalDate.parse(birthday.substring(0, 10), DATE), LocalDate.now(ZONE)).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---- users --------------------------------------------------------------------------------

    boolean areFriends(String a, String b) {
        JSONObject u = user(a);
        return u != null && Json.contains(u.optJSONArray("friends"), b);
    }

    List<String> friendIds(String userId) {
        JSONObject u = user(userId);
        return u == null ? new ArrayList<>() : Json.strings(u.optJSONArray("friends"));
    }

    List<String> mutualFriends(String a, String b) {
        List<String> out = new ArrayList<>(friendIds(a));
        out.retainAll(friendIds(b));
        return out;
    }

    JSONObject firstEducation(JSONObject u) {
        List<JSONObject> list = Json.objects(u.optJSONArray("education"));
        return list.isEmpty() ? null : list.get(0);
    }

    String school(JSONObject u) {
        JSONObject e = firstEducation(u);
        return e == null ? "" : e.optString("school");
    }

    String major(JSONObject u) {
        JSONObject e = firstEducation(u);
        return e == null ? "" : e.optString("major");
    }

    int degree(JSONObject u) {
        JSONObject e = firstEducation(u);
        return e == null ? 0 : e.optInt("degree_id", 0);
    }

    String company(JSONObject u) {
        JSONObject w = u.optJSONObject("work");
        return w == null ? "" : w.optString("company");
    }

    /** "school major" for a student, "company position" for someone in work. */
    String description(JSONObject u) {
        JSONObject w = u.optJSONObject("work");
        if (u.optInt("state", 1) == 2 && w != null) {
            return (w.optString("company") + " " + w.optString("position")).trim();
        }
        return (school(u) + " " + major(u)).trim();
    }

    /** Résumé sections still empty (user/confirm/resume, the wealth task "résumé"). */
    List<String> incompleteResume(JSONObject u) {
        List<String> items = new ArrayList<>();
        if (u.optJSONArray("education") == null || u.optJSONArray("education").length() == 0) {
            items.add("教育经历");
        }
        if (u.optJSONObject("objective") == null) {
            items.add("求职意向");
        }
        if (u.optJSONObject("introduction") == null) {
            items.add("自我评价");
        }
        return items;
    }

    /** Basic-info items still empty (user/confirm/info, the wealth task "basic info"). */
    List<String> incompleteInfo(JSONObject u) {
        List<String> items = new ArrayList<>();
        if (u.optString("avatar").isEmpty()) {
            items.add("头像");
        }
        if (u.optInt("sex", -1) != 1 && u.optInt("sex", -1) != 2) {
            items.add("性别");
        }
        if (u.optString("birthday").isEmpty()) {
            items.add("生日");
        }
        if (u.optString("city_id", "0").equals("0")) {
            items.add("家乡");
        }
        if (school(u).isEmpty()) {
            items.add("学校");
        }
        return items;
    }

    int wealth(String userId) {
        int sum = 0;
        for (JSONObject h : all("wealth_history")) {
            if (h.optString("user_id").equals(userId)) {
                sum += h.optInt("change");
            }
        }
        return sum;
    }

    JSONObject addWealth(String userId, int change, String description) {
        JSONObject record = insert("wealth_history", Json.obj("user_id", userId, "change", change, "time", now(),
                "description", description, "image", ""));
        ImNotices.system(userId, ImNotices.WEALTH_CHANGED);
        return record;
    }

    /** FriendModel as the app parses it. */
    JSONObject friendModel(JSONObject u, String viewerId) {
        JSONObject o = Json.obj("id", u.optString("id"), "name", u.optString("name"), "avatar", u.optString("avatar"),
                "description", description(u), "age", age(u.optString("birthday")), "sex", u.optInt("sex", -1),
                "is_friend", viewerId != null && areFriends(viewerId, u.optString("id")));
        if (viewerId != null && !viewerId.equals(u.optString("id"))) {
            int mutual = mutualFriends(viewerId, u.optString("id")).size();
            if (mutual > 0) {
                Json.put(o, "extra_description", mutual + "个共同好友");
            }
        }
        return o;
    }

    /** UserLabelModel (position provider, request senders). */
    JSONObject userLabel(JSONObject u) {
        return Json.obj("id", u.optString("id"), "name", u.optString("name"), "avatar", u.optString("avatar"),
                "gender", u.optInt("sex", -1), "age", age(u.optString("birthday")), "caption", description(u));
    }

    /** UserBasicInfo (v2/user/info "detail", v3/user/detail "basic_info"). */
    JSONObject basicInfo(JSONObject u, String viewerId) {
        String id = u.optString("id");
        String relationship = id.equals(viewerId) ? "self" : viewerId != null && areFriends(viewerId, id) ? "friend" : "stranger";
        int topics = 0;
        for (JSONObject t : all("topics")) {
            if (t.optString("user_id").equals(id) && t.optInt("anonymous") == 0) {
                topics++;
            }
        }
        int moments = 0;
        for (JSONObject m : all("moments")) {
            if (m.optString("user_id").equals(id)) {
                moments++;
            }
        }
        int comments = 0;
        for (JSONObject c : all("topic_replies")) {
            if (c.optString("user_id").equals(id)) {
                comments++;
            }
        }
        for (JSONObject c : all("moment_comments")) {
            if (c.optString("user_id").equals(id)) {
                comments++;
            }
        }
        int published = 0;
        for (JSONObject p : all("positions")) {
            if (p.optString("publisher_id").equals(id)) {
                published++;
            }
        }
        int recommended = 0;
        for (JSONObject r : all("recommendations")) {
            if (r.optString("to").equals(id) && r.optBoolean("accepted")) {
                recommended++;
            }
        }
        List<String> visitors = new ArrayList<>();
        for (JSONObject v : Json.objects(u.optJSONArray("visitors"))) {
            if (!visitors.contains(v.optString("user_id"))) {
                visitors.add(v.optString("user_id"));
            }
        }
        boolean invited = false;
        for (JSONObject r : all("friend_requests")) {
            invited |= r.optString("from").equals(id) && r.optString("to").equals(viewerId) && r.optInt("handled") == 0;
        }
        boolean showPhone = relationship.equals("self") || relationship.equals("friend");
        // a recruiter sees the phone of those who applied to a position of theirs
        for (JSONObject a : all("applications")) {
            JSONObject p = get("positions", a.optString("position_id"));
            showPhone |= a.optString("user_id").equals(id) && p != null && p.optString("publisher_id").equals(viewerId);
        }
        // a user who has set no avatar shows the default picture (the app's IM user info needs one)
        JSONObject o = Json.obj("id", id, "name", u.optString("name"), "avatar", avatar(u),
                "phone", showPhone ? u.optString("phone") : "", "sex", u.optInt("sex", -1),
                "age", age(u.optString("birthday")), "birthday", u.optString("birthday"),
                "city_id", u.optString("city_id", "0"), "activity", topics + moments + comments,
                "wealth", wealth(id), "friend_num", friendIds(id).size(), "recommend_num", recommended,
                "visitor_num", visitors.size(), "skills", u.optJSONArray("skills") == null ? new JSONArray() : u.optJSONArray("skills"),
                "hobby", u.optJSONArray("hobby") == null ? new JSONArray() : u.optJSONArray("hobby"),
                "state", u.optInt("state", 1), "relationship", relationship,
                "mutual_friend_num", viewerId == null || relationship.equals("self") ? 0 : mutualFriends(viewerId, id).size(),
                "moment_num", moments, "topic_num", topics, "position_num", published,
                "invited", invited);
        JSONObject e = firstEducation(u);
        if (e != null) {
            Json.put(o, "education", Json.obj("education_id", e.optString("id"), "school", e.optString("school"),
                    "major", e.optString("major")));
        }
        JSONObject w = u.optJSONObject("work");
        if (w != null) {
            Json.put(o, "work", Json.obj("work_id", w.optString("work_id"), "company", w.optString("company"),
                    "position", w.optString("position")));
        }
        return o;
    }

    // ---- positions and companies --------------------------------------------------------------

    JSONObject salary(JSONObject p) {
        JSONObject s = p.optJSONObject("salary");
        return Json.obj("type", s == null ? 1 : s.optInt("type", 1), "min", s == null ? 0 : s.optInt("min"),
                "max", s == null ? 0 : s.optInt("max"));
    }

    String companyLogo(JSONObject p) {
        JSONObject c = get("companies", p.optString("company_id"));
        if (c != null) {
            return c.optString("logo");
        }
        JSONObject publisher = user(p.optString("publisher_id"));
        return p.optString("company_logo", publisher == null ? "" : publisher.optString("avatar"));
    }

    String companyName(JSONObject p) {
        JSONObject c = get("companies", p.optString("company_id"));
        return c != null ? c.optString("name") : p.optString("company_name");
    }

    boolean isFavorite(String userId, String positionId) {
        JSONObject u = user(userId);
        return u != null && Json.contains(u.optJSONArray("favorites"), positionId);
    }

    /** PositionListItemModel. */
    JSONObject positionItem(JSONObject p, String viewerId, double lat, double lng) {
        JSONObject publisher = user(p.optString("publisher_id"));
        JSONObject o = Json.obj("id", p.optString("id"), "company_id", p.optString("company_id"),
                "company_logo", companyLogo(p), "title", p.optString("title"), "company_name", companyName(p),
                "publisher_id", p.optString("publisher_id"), "publisher_avatar", publisher == null ? "" : publisher.optString("avatar"),
                "salary", salary(p), "city_id", p.optString("city_id", "0"),
                "tags", p.optJSONArray("tags") == null ? new JSONArray() : p.optJSONArray("tags"),
                "publish_date", p.optString("publish_date"), "education_id", p.optInt("education_id"),
                "type", p.optInt("type", 1), "start_date", p.optString("start_date"), "end_date", p.optString("end_date"),
                "is_favorite", isFavorite(viewerId, p.optString("id")));
        int d = distance(lat, lng, p.optDouble("lat", -1), p.optDouble("lng", -1));
        if (d >= 0) {
            Json.put(o, "distance_me", d);
        }
        if (p.optString("company_id").isEmpty() && publisher != null) {
            Json.put(o, "provider", userLabel(publisher));
        }
        return o;
    }

    /** CompanyListModel (famous companies, company search). */
    JSONObject companyListItem(JSONObject c) {
        int open = 0;
        for (JSONObject p : all("positions")) {
            if (p.optString("company_id").equals(c.optString("id")) && p.optInt("status", 1) == 1) {
                open++;
            }
        }
        return Json.obj("id", c.optString("id"), "name", c.optString("name"), "logo", c.optString("logo"),
                "position_number", open, "category_id", c.optString("category_id"), "city_id", c.optString("city_id", "0"),
                "type", c.optInt("type"), "scale", c.optInt("scale"));
    }

    // ---- topics and moments -------------------------------------------------------------------

    /**
     * A comment (topic reply or moment comment) as CommentModel reads it. hiddenUserId is the
     * creator of an anonymous topic, whose own comments stay anonymous too.
     */
    JSONObject comment(JSONObject c, String commentTable, String hiddenUserId) {
        boolean hidden = hiddenUserId != null && hiddenUserId.equals(c.optString("user_id"));
        JSONObject u = hidden ? null : user(c.optString("user_id"));
        long time = millis(c, "time");
        JSONObject o = Json.obj("id", c.optString("id"), "user_id", hidden ? "" : c.optString("user_id"),
                "user_name", hidden ? "匿名" : u == null ? "" : u.optString("name"),
                "avatar", hidden ? ANONYMOUS_AVATAR : avatar(u),
                "content", c.optString("content"), "time", timeText(time), "create_time", timeText(time),
                "type", c.optString("reply_to").isEmpty() ? 1 : 2, "anonymous", hidden ? 1 : 0,
                "sex", u == null ? -1 : u.optInt("sex", -1), "age", u == null ? -1 : age(u.optString("birthday")),
                "company", u == null ? "" : company(u), "position", u == null || u.optJSONObject("work") == null ? ""
                        : u.optJSONObject("work").optString("position"));
        JSONObject target = get(commentTable, c.optString("reply_to"));
        if (target != null) {
            boolean targetHidden = hiddenUserId != null && hiddenUserId.equals(target.optString("user_id"));
            JSONObject tu = targetHidden ? null : user(target.optString("user_id"));
            Json.put(o, "reply_to", Json.obj("to", target.optString("id"), "user_id", targetHidden ? "" : target.optString("user_id"),
                    "user_name", targetHidden ? "匿名" : tu == null ? "" : tu.optString("name")));
        } else {
            Json.put(o, "reply_to", null);
        }
        return o;
    }

    /** The avatar a topic or moment shows for a user: the default picture for one who has set none. */
    static String avatar(JSONObject u) {
        return u == null || u.optString("avatar").isEmpty() ? ANONYMOUS_AVATAR : u.optString("avatar");
    }

    List<JSONObject> commentsOf(String commentTable, String parentKey, String parentId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : all(commentTable)) {
            if (c.optString(parentKey).equals(parentId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** TopicStatusModel for a topic ("topics") or a moment ("moments"). */
    JSONObject status(JSONObject s, boolean moment, String viewerId, double lat, double lng, List<JSONObject> replies) {
        String commentTable = moment ? "moment_comments" : "topic_replies";
        String parentKey = moment ? "moment_id" : "topic_id";
        boolean anonymous = s.optInt("anonymous") == 1;
        JSONObject u = user(s.optString("user_id"));
        JSONArray zan = s.optJSONArray("zan") == null ? new JSONArray() : s.optJSONArray("zan");
        JSONObject creator;
        if (anonymous) {
            creator = Json.obj("user_id", "", "user_name", "匿名", "sex", -1, "avatar", ANONYMOUS_AVATAR,
                    "description", "", "age", -1, "is_friend_or_self", false);
        } else {
            String uid = s.optString("user_id");
            creator = Json.obj("user_id", uid, "user_name", u == null ? "" : u.optString("name"),
                    "sex", u == null ? -1 : u.optInt("sex", -1), "avatar", avatar(u),
                    "description", u == null ? "" : description(u), "age", u == null ? -1 : age(u.optString("birthday")),
                    "is_friend_or_self", uid.equals(viewerId) || (viewerId != null && areFriends(viewerId, uid)));
            if (u != null) {
                int d = distance(lat, lng, u.optDouble("lat", -1), u.optDouble("lng", -1));
                if (d >= 0) {
                    Json.put(creator, "distance", d);
                }
                JSONObject w = u.optJSONObject("work");
                if (w != null) {
                    Json.put(creator, "desarray", Json.arr(w.optString("company"), w.optString("position")));
                }
            }
        }
        List<JSONObject> zanPeople = new ArrayList<>();
        for (String uid : Json.strings(zan)) {
            JSONObject z = user(uid);
            if (z != null) {
                zanPeople.add(Json.obj("user_id", uid, "user_name", z.optString("name"), "avatar", avatar(z)));
            }
        }
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject c : replies == null ? commentsOf(commentTable, parentKey, s.optString("id")) : replies) {
            shown.add(comment(c, commentTable, anonymous ? s.optString("user_id") : null));
        }
        JSONObject o = Json.obj("id", s.optString("id"), "content", s.optString("content"),
                "create_time", timeText(millis(s, "time")), "forward_num", s.optInt("forward_num"),
                "zan_num", zan.length(), "reply_num", commentsOf(commentTable, parentKey, s.optString("id")).size(),
                "zan", viewerId != null && Json.contains(zan, viewerId) ? 1 : 0, "creator", creator,
                "anonymous", anonymous ? 1 : 0, "images", s.optJSONArray("images") == null ? new JSONArray() : s.optJSONArray("images"),
                "replies", shown, "zan_people", zanPeople);
        if (s.optJSONObject("location") != null) {
            Json.put(o, "location", s.optJSONObject("location"));
        }
        if (!moment) {
            JSONObject g = get("topic_groups", s.optString("group_id"));
            Json.put(o, "group_id", s.optString("group_id"));
            Json.put(o, "group_name", g == null ? "" : g.optString("name"));
        }
        return o;
    }

    /** TopicGroupModel. */
    JSONObject topicGroup(JSONObject g, String viewerId) {
        int total = 0;
        int fresh = 0;
        long dayAgo = now() - 24L * 3600 * 1000;
        for (JSONObject t : all("topics")) {
            if (t.optString("group_id").equals(g.optString("id"))) {
                total++;
                if (millis(t, "time") > dayAgo) {
                    fresh++;
                }
            }
        }
        // a group without its own picture shows the default one, as a new group from topicgroup/add has
        return Json.obj("id", g.optString("id"), "name", g.optString("name"),
                "image", g.optString("image").isEmpty() ? DEFAULT_GROUP_IMAGE : g.optString("image"),
                "description", g.optString("description"), "new", fresh, "total", total);
    }
}
