/*
 * Stand-in for the app's HTTP backend, for tests and the start command: topics in topic groups,
 * and moments ("ground"). Lists, details, publishing, comments (a comment shows up under its topic
 * or moment), likes (a like shows in the count), reports, deletes, reminders of replies, groups,
 * banners, moment search and the daily check-in state.
 */
package com.valrobex.dodo.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class TopicRoutes extends Area {
    static final int PAGE = 10;
    static final int COMMENT_PAGE = 20;
    static final int GROUP_PAGE = 30;
    static final String ANONYMOUS_GROUP = "4";

    TopicRoutes(Store store) {
        super(store);
    }

    @Override
    void register() {
        open("topic", this::topics);
        open("topic/detail", this::topicDetail);
        member("topic/add", this::addTopic);
        member("topic/reply", this::reply);
        member("topic/zan", req -> like(req, "topics", req.str("topic_id"), !"cancel".equals(req.str("action"))));
        member("topic/report", req -> report(req, req.has("reply_id") ? "topic_reply" : "topic",
                req.has("reply_id") ? req.str("reply_id") : req.str("topic_id")));
        member("topic/deleteTopic", this::deleteTopic);
        member("topic/reply/delete", req -> deleteComment(req, "topic_replies", "topics", "topic_id"));
        member("topic/message", this::topicMessages);
        open("topic/banner", this::banners);
        open("topicgroup", this::groups);
        open("topicgroup/search", this::searchGroups);
        member("topicgroup/add", this::addGroup);
        member("topicgroup/created", this::createdGroups);

        open("ground/fetch", this::moments);
        open("ground/moment", this::moment);
        open("ground/comment", this::momentComment);
        member("ground/comment/delete", req -> deleteComment(req, "moment_comments", "moments", "moment_id"));
        member("ground/zan", req -> like(req, "moments", req.str("message_id", req.str("moment_id")), !"0".equals(req.str("action"))));
        member("ground/delete", this::deleteMoment);
        member("ground/report", req -> report(req, req.has("reply_id") ? "moment_comment" : "moment",
                req.has("reply_id") ? req.str("reply_id") : req.str("moment_id")));
        member("ground/post", this::postMoment);
        member("ground/messages", this::momentMessages);
        member("ground/messages/count", this::momentMessageCount);
        open("ground/search", this::searchMoments);
        member("user/checked_in", this::checkedIn);
    }

    private static Comparator<JSONObject> newest() {
        return Comparator.comparing((JSONObject o) -> Store.millis(o, "time")).thenComparing(Store::idNumber).reversed();
    }

    private static Comparator<JSONObject> oldest() {
        return Comparator.comparing((JSONObject o) -> Store.millis(o, "time")).thenComparing(Store::idNumber);
    }

    /** The latest few comments, oldest first, as a list shows them under each status. */
    private List<JSONObject> preview(String table, String key, String id) {
        List<JSONObject> all = store.commentsOf(table, key, id);
        all.sort(oldest());
        return new ArrayList<>(all.subList(Math.max(0, all.size() - 3), all.size()));
    }

    private List<JSONObject> statuses(List<JSONObject> records, boolean moment, Req req, String viewerId) {
        double lat = req.decimal("latitude", -1);
        double lng = req.decimal("longitude", -1);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : records) {
            out.add(store.status(s, moment, viewerId, lat, lng,
                    preview(moment ? "moment_comments" : "topic_replies", moment ? "moment_id" : "topic_id", s.optString("id"))));
        }
        return out;
    }

    // ---- topics -------------------------------------------------------------------------------

    private JSONObject topics(Req req) {
        String viewerId = viewer(req, "id");
        String action = req.str("action", "2");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : store.all("topics")) {
            if (action.equals("3")) {
                boolean own = t.optString("user_id").equals(req.str("target_id"));
                if (!own || (t.optInt("anonymous") == 1 && !t.optString("user_id").equals(viewerId))) {
                    continue;
                }
            } else if (req.has("group_id") && !t.optString("group_id").equals(req.str("group_id"))) {
                continue;
            }
            found.add(t);
        }
        String sort = req.str("sort_by", "all");
        if (sort.equals("hot")) {
            found.sort(Comparator.comparing((JSONObject t) -> -(zan(t).length()
                    + store.commentsOf("topic_replies", "topic_id", t.optString("id")).size())).thenComparing(newest()));
        } else if (sort.equals("city")) {
            double lat = req.decimal("latitude", -1);
            double lng = req.decimal("longitude", -1);
            found.sort(Comparator.comparing((JSONObject t) -> {
                JSONObject u = store.user(t.optString("user_id"));
                int d = u == null ? -1 : Store.distance(lat, lng, u.optDouble("lat", -1), u.optDouble("lng", -1));
                return d < 0 ? Integer.MAX_VALUE : d;
            }).thenComparing(newest()));
        } else {
            found.sort(newest());
        }
        int last = req.integer("last", 0);
        List<JSONObject> page = Store.page(found, last, PAGE);
        return Reply.ok("list", statuses(page, false, req, viewerId), "last", last + page.size());
    }

    private static JSONArray zan(JSONObject s) {
        return Json.array(s, "zan");
    }

    private JSONObject topic(String id) {
        JSONObject t = store.get("topics", id);
        if (t == null) {
            throw Reply.fail("话题不存在或已删除");
        }
        return t;
    }

    private JSONObject topicDetail(Req req) {
        String viewerId = viewer(req, "id");
        JSONObject t = topic(req.str("topic_id"));
        List<JSONObject> comments = store.commentsOf("topic_replies", "topic_id", t.optString("id"));
        comments.sort(oldest());
        int last = req.integer("last", 0);
        List<JSONObject> page = Store.page(comments, last, COMMENT_PAGE);
        return Reply.ok("topic", store.status(t, false, viewerId, req.decimal("latitude", -1), req.decimal("longitude", -1), page),
                "last", last + page.size());
    }

    private JSONObject addTopic(Req req) {
        String userId = actor(req, "id");
        JSONObject group = store.get("topic_groups", req.str("group_id"));
        if (group == null) {
            return Reply.error("话题组不存在");
        }
        String content = req.str("content", "").trim();
        List<String> images = req.list("images");
        if (content.isEmpty() && images.isEmpty()) {
            return Reply.error("内容不能为空");
        }
        boolean anonymous = req.str("anonymous", "0").equals("1") || req.str("action", "0").equals("1")
                || ANONYMOUS_GROUP.equals(group.optString("id"));
        JSONObject t = store.insert("topics", Json.obj("group_id", group.optString("id"), "user_id", userId,
                "content", content, "images", images, "anonymous", anonymous ? 1 : 0, "action", req.integer("action", 0),
                "time", Store.now(), "zan", new JSONArray(), "forward_num", 0));
        if (req.integer("action", 0) == 2 && !anonymous) {
            // "sync to moments" (PublishTopicActivity): the topic shows in the author's moments too
            store.insert("moments", Json.obj("user_id", userId, "content", content, "images", images,
                    "time", Store.now(), "zan", new JSONArray(), "forward_num", 0));
        }
        return Reply.ok("id", t.optString("id"));
    }

    private JSONObject reply(Req req) {
        String userId = actor(req, "id");
        JSONObject t = topic(req.str("topic_id"));
        String content = req.str("content", "").trim();
        if (content.isEmpty()) {
            return Reply.error("评论内容不能为空");
        }
        String replyTo = req.str("reply_to", "");
        JSONObject target = store.get("topic_replies", replyTo);
        if (!replyTo.isEmpty() && (target == null || !target.optString("topic_id").equals(t.optString("id")))) {
            return Reply.error("回复的评论不存在");
        }
        JSONObject r = store.insert("topic_replies", Json.obj("topic_id", t.optString("id"), "user_id", userId,
                "content", content, "time", Store.now(), "reply_to", replyTo));
        if (!t.optString("user_id").equals(userId) && store.user(t.optString("user_id")) != null) {
            ImNotices.system(t.optString("user_id"), ImNotices.TOPIC_REPLY);
        }
        return Reply.ok("reply_id", r.optString("id"));
    }

    private JSONObject like(Req req, String table, String id, boolean like) {
        String userId = actor(req, "id");
        JSONObject s = store.get(table, id);
        if (s == null) {
            return Reply.error("内容不存在或已删除");
        }
        if (like) {
            Json.add(zan(s), userId);
        } else {
            Json.remove(zan(s), userId);
        }
        return Reply.ok("zan_num", zan(s).length(), "zan", Json.contains(zan(s), userId) ? 1 : 0);
    }

    private JSONObject report(Req req, String kind, String targetId) {
        String userId = actor(req, "id", "user_id");
        if (targetId == null || targetId.isEmpty()) {
            return Reply.error("举报对象不存在");
        }
        store.insert("reports", Json.obj("user_id", userId, "kind", kind, "target_id", targetId, "time", Store.now()));
        return Reply.ok();
    }

    private JSONObject deleteTopic(Req req) {
        String userId = actor(req, "userID", "id", "user_id");
        JSONObject t = topic(req.any("topicID", "topic_id"));
        if (!t.optString("user_id").equals(userId)) {
            return Reply.error("只能删除自己的话题");
        }
        store.table("topics").remove(t.optString("id"));
        store.table("topic_replies").values().removeIf(r -> r.optString("topic_id").equals(t.optString("id")));
        return Reply.ok();
    }

    /** The comment's author or the owner of what it comments on may delete it. */
    private JSONObject deleteComment(Req req, String table, String parentTable, String parentKey) {
        String userId = actor(req, "user_id", "id");
        JSONObject c = store.get(table, req.any("comment_id", "reply_id"));
        if (c == null) {
            return Reply.error("评论不存在");
        }
        JSONObject parent = store.get(parentTable, c.optString(parentKey));
        if (!c.optString("user_id").equals(userId) && (parent == null || !parent.optString("user_id").equals(userId))) {
            return Reply.error("无权删除该评论");
        }
        store.table(table).remove(c.optString("id"));
        return Reply.ok();
    }

    /** Replies by others to my topics and to my replies, newest first. */
    private JSONObject topicMessages(Req req) {
        String me = actor(req, "id");
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject r : store.all("topic_replies")) {
            JSONObject t = store.get("topics", r.optString("topic_id"));
            JSONObject target = store.get("topic_replies", r.optString("reply_to"));
            if (t == null || r.optString("user_id").equals(me)) {
                continue;
            }
            if (t.optString("user_id").equals(me) || (target != null && target.optString("user_id").equals(me))) {
                events.add(r);
            }
        }
        events.sort(newest());
        int last = req.integer("last", 0);
        List<JSONObject> page = Store.page(events, last, COMMENT_PAGE);
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject r : page) {
            JSONObject t = store.get("topics", r.optString("topic_id"));
            JSONObject creator = store.user(t.optString("user_id"));
            JSONObject group = store.get("topic_groups", t.optString("group_id"));
            JSONObject target = store.get("topic_replies", r.optString("reply_to"));
            JSONObject author = store.user(r.optString("user_id"));
            JSONArray images = t.optJSONArray("images");
            boolean anonymous = t.optInt("anonymous") == 1;
            JSONObject m = Json.obj("id", r.optString("id"), "reply_to", r.optString("reply_to"), "type", "reply",
                    "topic_id", t.optString("id"), "zan_num", zan(t).length(),
                    "reply_num", store.commentsOf("topic_replies", "topic_id", t.optString("id")).size(),
                    "has_reply", target != null, "anonymous", anonymous ? 1 : 0, "group_id", t.optString("group_id"),
                    "group_name", group == null ? "" : group.optString("name"), "time", Store.timeText(Store.millis(r, "time")),
                    "content", t.optString("content"), "image", images == null || images.length() == 0 ? null : images.optString(0),
                    "creator", Json.obj("user_id", anonymous ? "" : t.optString("user_id"),
                            "user_name", anonymous || creator == null ? "匿名" : creator.optString("name")),
                    "replies", Json.arr(store.comment(r, "topic_replies", anonymous ? t.optString("user_id") : null)));
            if (target != null) {
                boolean hidden = anonymous && r.optString("user_id").equals(t.optString("user_id"));
                Json.put(m, "replied", Json.obj("id", r.optString("id"), "content", r.optString("content"),
                        "user_id", hidden ? "" : r.optString("user_id"),
                        "avatar", hidden ? Store.ANONYMOUS_AVATAR : Store.avatar(author),
                        "to", Json.obj("id", target.optString("id"), "content", target.optString("content"))));
            }
            messages.add(m);
        }
        return Reply.ok("messages", messages, "last", last + page.size());
    }

    private JSONObject banners(Req req) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : store.all("banners")) {
            list.add(Json.obj("image", b.optString("image"), "link", b.optString("link"), "type", b.optInt("type")));
        }
        return Reply.ok("banner", list);
    }

    // ---- groups -------------------------------------------------------------------------------

    private List<JSONObject> groupModels(List<JSONObject> groups, String viewerId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : groups) {
            out.add(store.topicGroup(g, viewerId));
        }
        return out;
    }

    private JSONObject groups(Req req) {
        List<JSONObject> all = new ArrayList<>(store.all("topic_groups"));
        all.sort(Comparator.comparing((JSONObject g) -> -store.topicGroup(g, null).optInt("total")).thenComparing(Store::idNumber));
        return Reply.ok("list", groupModels(all, viewer(req, "id")), "last", all.size());
    }

    private JSONObject searchGroups(Req req) {
        String query = req.str("query", "").trim();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : store.all("topic_groups")) {
            if (query.isEmpty() || Store.containsIgnoreCase(g.optString("name"), query)
                    || Store.containsIgnoreCase(g.optString("description"), query)) {
                found.add(g);
            }
        }
        int last = req.integer("last", 0);
        List<JSONObject> page = Store.page(found, last, GROUP_PAGE);
        return Reply.ok("list", groupModels(page, viewer(req, "id")), "last", last + page.size());
    }

    private JSONObject addGroup(Req req) {
        String userId = actor(req, "id");
        String name = req.str("name", "").trim();
        if (name.isEmpty()) {
            return Reply.error("话题组名称不能为空");
        }
        for (JSONObject g : store.all("topic_groups")) {
            if (g.optString("name").equalsIgnoreCase(name)) {
                return Reply.error("话题组已存在");
            }
        }
        JSONObject g = store.insert("topic_groups", Json.obj("name", name, "image", "", "description", "",
                "creator", userId, "time", Store.now()));
        return Reply.ok("id", g.optString("id"));
    }

    private JSONObject createdGroups(Req req) {
        String userId = actor(req, "id");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject g : store.all("topic_groups")) {
            if (g.optString("creator").equals(userId)) {
                mine.add(g);
            }
        }
        int last = req.integer("last", 0);
        List<JSONObject> page = Store.page(mine, last, GROUP_PAGE);
        return Reply.ok("list", groupModels(page, userId), "last", last + page.size());
    }

    // ---- moments ------------------------------------------------------------------------------

    private JSONObject moments(Req req) {
        String action = req.str("action", "2");
        String id = req.str("id");
        String viewerId;
        List<JSONObject> found = new ArrayList<>();
        if (action.equals("3")) {
            viewerId = req.signedUser;
            for (JSONObject m : store.all("moments")) {
                if (m.optString("user_id").equals(id)) {
                    found.add(m);
                }
            }
        } else {
            requireSigned(req);
            viewerId = actor(req, "id");
            List<String> circle = store.friendIds(viewerId);
            circle.add(viewerId);
            for (JSONObject m : store.all("moments")) {
                if (circle.contains(m.optString("user_id"))) {
                    found.add(m);
                }
            }
        }
        found.sort(newest());
        int last = req.integer("last", 0);
        List<JSONObject> page = Store.page(found, last, PAGE);
        return Reply.ok("list", statuses(page, true, req, viewerId), "last", last + page.size());
    }

    private JSONObject momentRecord(String id) {
        JSONObject m = store.get("moments", id);
        if (m == null) {
            throw Reply.fail("动态不存在或已删除");
        }
        return m;
    }

    private JSONObject moment(Req req) {
        JSONObject m = momentRecord(req.any("moment_id", "message_id"));
        return Reply.ok("moment", store.status(m, true, viewer(req, "id"), req.decimal("latitude", -1),
                req.decimal("longitude", -1), null));
    }

    private JSONObject momentComment(Req req) {
        if (req.params.containsKey("content")) {
            requireSigned(req);
            String userId = actor(req, "id");
            JSONObject m = momentRecord(req.any("message_id", "moment_id"));
            String content = req.str("content", "").trim();
            if (content.isEmpty()) {
                return Reply.error("评论内容不能为空");
            }
            String replyTo = req.str("reply_to", "");
            JSONObject target = store.get("moment_comments", replyTo);
            if (!replyTo.isEmpty() && (target == null || !target.optString("moment_id").equals(m.optString("id")))) {
                return Reply.error("回复的评论不存在");
            }
            JSONObject c = store.insert("moment_comments", Json.obj("moment_id", m.optString("id"), "user_id", userId,
                    "content", content, "time", Store.now(), "reply_to", replyTo));
            if (!m.optString("user_id").equals(userId) && store.user(m.optString("user_id")) != null) {
                ImNotices.system(m.optString("user_id"), ImNotices.MOMENT_COMMENT);
            }
            return Reply.ok("reply_id", c.optString("id"));
        }
        JSONObject m = momentRecord(req.any("moment_id", "message_id"));
        List<JSONObject> comments = store.commentsOf("moment_comments", "moment_id", m.optString("id"));
        comments.sort(oldest());
        int last = req.integer("last", 0);
        List<JSONObject> page = Store.page(comments, last, COMMENT_PAGE);
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject c : page) {
            replies.add(store.comment(c, "moment_comments", null));
        }
        return Reply.ok("replies", replies, "last", last + page.size());
    }

    private JSONObject deleteMoment(Req req) {
        String userId = actor(req, "user_id", "id");
        JSONObject m = momentRecord(req.str("moment_id"));
        if (!m.optString("user_id").equals(userId)) {
            return Reply.error("只能删除自己的动态");
        }
        store.table("moments").remove(m.optString("id"));
        store.table("moment_comments").values().removeIf(c -> c.optString("moment_id").equals(m.optString("id")));
        return Reply.ok();
    }

    private JSONObject postMoment(Req req) {
        String userId = actor(req, "id");
        String content = req.str("content", "").trim();
        List<String> images = req.list("images");
        if (content.isEmpty() && images.isEmpty()) {
            return Reply.error("内容不能为空");
        }
        JSONObject location = null;
        String where = req.str("location", "");
        if (!where.isEmpty()) {
            String[] parts = where.split("\\|", -1);
            location = Json.obj("city", parts[0], "name", parts.length > 1 ? parts[1] : "", "address", parts.length > 2 ? parts[2] : "");
        }
        JSONObject m = store.insert("moments", Json.obj("user_id", userId, "content", content, "images", images,
                "location", location, "time", Store.now(), "zan", new JSONArray(), "forward_num", 0));
        return Reply.ok("id", m.optString("id"));
    }

    /** Comments by others on my moments and replies to my comments. */
    private List<JSONObject> momentEvents(String me) {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject c : store.all("moment_comments")) {
            JSONObject m = store.get("moments", c.optString("moment_id"));
            JSONObject target = store.get("moment_comments", c.optString("reply_to"));
            if (m == null || c.optString("user_id").equals(me)) {
                continue;
            }
            if (m.optString("user_id").equals(me) || (target != null && target.optString("user_id").equals(me))) {
                events.add(c);
            }
        }
        events.sort(newest());
        return events;
    }

    private JSONObject momentMessages(Req req) {
        JSONObject me = store.needUser(actor(req, "id"));
        long readUntil = me.optLong("moment_read_time", 0);
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject c : momentEvents(me.optString("id"))) {
            if (!req.str("action", "2").equals("1") || Store.millis(c, "time") > readUntil) {
                events.add(c);
            }
        }
        if (req.str("action", "2").equals("1")) {
            Json.put(me, "moment_read_time", Store.now());
        }
        int last = req.integer("last", 0);
        List<JSONObject> page = Store.page(events, last, COMMENT_PAGE);
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject c : page) {
            JSONObject m = store.get("moments", c.optString("moment_id"));
            JSONObject author = store.user(c.optString("user_id"));
            messages.add(Json.obj("moment_id", m.optString("id"), "reply_id", c.optString("id"),
                    "avatar", Store.avatar(author), "name", author == null ? "" : author.optString("name"),
                    "content", c.optString("content"), "time", Store.timeText(Store.millis(c, "time")),
                    "images", m.optJSONArray("images") == null ? new JSONArray() : m.optJSONArray("images")));
        }
        return Reply.ok("messages", messages, "last", last + page.size());
    }

    private JSONObject momentMessageCount(Req req) {
        JSONObject me = store.needUser(actor(req, "id"));
        long readUntil = me.optLong("moment_read_time", 0);
        int count = 0;
        for (JSONObject c : momentEvents(me.optString("id"))) {
            if (Store.millis(c, "time") > readUntil) {
                count++;
            }
        }
        return Reply.ok("count", count);
    }

    private JSONObject searchMoments(Req req) {
        String query = req.str("query", "").trim();
        if (query.isEmpty()) {
            return Reply.error("请输入搜索内容");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : store.all("moments")) {
            if (Store.containsIgnoreCase(m.optString("content"), query)) {
                found.add(m);
            }
        }
        found.sort(newest());
        int last = req.integer("last", 0);
        List<JSONObject> page = Store.page(found, last, PAGE);
        return Reply.ok("list", statuses(page, true, req, viewer(req, "id")), "last", last + page.size());
    }

    private JSONObject checkedIn(Req req) {
        JSONObject me = store.needUser(actor(req, "id"));
        return Reply.ok("result", Json.contains(me.optJSONArray("checkins"), Store.today()));
    }
}
