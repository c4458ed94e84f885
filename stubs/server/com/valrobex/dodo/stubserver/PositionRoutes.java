/*
 * Stand-in for the app's HTTP backend, for tests and the start command: positions. Search and
 * recommendation (filtered, sorted and paged from the stored positions), detail, favourites,
 * hiding, publishing (ground/recruit) and status changes, applications (an apply shows up in the
 * recruiter's resumes and in the applicant's applied list) and the recruiter's handling of them.
 */
package com.valrobex.dodo.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class PositionRoutes extends Area {
    static final int PAGE = 10;
    static final String[] STATUS_TEXT = {"未读", "被查看", "面试通知", "不合适"};

    PositionRoutes(Store store) {
        super(store);
    }

    @Override
    void register() {
        open("v3/position/search", req -> search(req, false));
        member("v2/position/recommend", req -> search(req, true));
        open("v2/position/detail", this::detail);
        open("position/type_existed", this::typeExisted);
        member("v2/position/favorite", this::favorite);
        member("position/no_interest", this::noInterest);
        member("v2/position/update_status", this::updateStatus);
        member("ground/recruit", this::publish);
        member("v2/work/apply", this::apply);
        member("v2/work/list", this::applied);
        member("work/detail", this::applicationDetail);
        member("v2/work/update", this::updateApplication);
        member("position/published", this::published);
        member("position/resumes", this::resumes);
        member("work/recommend_info", this::recommendInfo);
        member("recommendation/request", this::requestRecommendation);
    }

    // ---- categories ---------------------------------------------------------------------------

    /** Category id to the ids below it (itself included), from the position_category resource. */
    private Map<String, Set<String>> categoryTree() {
        Map<String, Set<String>> tree = new LinkedHashMap<>();
        JSONObject res = store.config.optJSONObject("resources");
        JSONObject doc = res == null ? null : res.optJSONObject("position_category");
        if (doc != null) {
            for (JSONObject c : Json.objects(doc.optJSONArray("list"))) {
                collect(c, tree);
            }
        }
        return tree;
    }

    private static Set<String> collect(JSONObject node, Map<String, Set<String>> tree) {
        Set<String> ids = new HashSet<>();
        ids.add(node.optString("id"));
        for (JSONObject child : Json.objects(node.optJSONArray("list"))) {
            ids.addAll(collect(child, tree));
        }
        tree.put(node.optString("id"), ids);
        return ids;
    }

    private static boolean inCategory(JSONObject p, String category, Map<String, Set<String>> tree) {
        String own = p.optString("category");
        return own.equals(category) || (tree.containsKey(category) && tree.get(category).contains(own));
    }

    // ---- search -------------------------------------------------------------------------------

    private JSONObject search(Req req, boolean recommend) {
        String viewerId = viewer(req, "user_id");
        JSONObject viewer = store.user(viewerId);
        double lat = req.decimal("latitude", -1);
        double lng = req.decimal("longitude", -1);
        String sort = req.str("sort", "default");
        if (sort.equals("distance") && !Store.validPoint(lat, lng)) {
            return Reply.error("无法获取您的位置，不能按距离排序");
        }
        String query = req.str("query", "").trim();
        if (!query.isEmpty()) {
            SearchRoutes.record(store, "1", query);
        }
        Map<String, Set<String>> tree = categoryTree();
        List<String> hidden = viewer == null ? new ArrayList<>() : Json.strings(viewer.optJSONArray("no_interest"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : store.all("positions")) {
            if (p.optInt("status", 1) != 1 || hidden.contains(p.optString("id"))) {
                continue;
            }
            if (recommend && viewerId != null && viewerId.equals(p.optString("publisher_id"))) {
                continue;
            }
            if (req.has("type") && !req.str("type").equals("0") && p.optInt("type", 1) != req.integer("type", 0)) {
                continue;
            }
            if (req.has("city_id") && !req.str("city_id").equals("0") && !p.optString("city_id").equals(req.str("city_id"))) {
                continue;
            }
            JSONObject s = store.salary(p);
            int min = req.integer("salary_min", 0);
            int max = req.integer("salary_max", 0);
            if ((min > 0 && s.optInt("max") < min) || (max > 0 && s.optInt("min") > max)) {
                continue;
            }
            if (req.has("category") && !req.str("category").equals("0") && !inCategory(p, req.str("category"), tree)) {
                continue;
            }
            if (!query.isEmpty() && !(Store.containsIgnoreCase(p.optString("title"), query)
                    || Store.containsIgnoreCase(store.companyName(p), query)
                    || Store.containsIgnoreCase(p.optString("description"), query)
                    || Json.strings(p.optJSONArray("tags")).stream().anyMatch(t -> Store.containsIgnoreCase(t, query)))) {
                continue;
            }
            found.add(p);
        }
        Comparator<JSONObject> newest = Comparator.comparing((JSONObject p) -> p.optString("publish_date"))
                .thenComparing(Store::idNumber).reversed();
        Comparator<JSONObject> order;
        if (recommend && viewer != null && viewer.optJSONObject("objective") != null) {
            JSONObject objective = viewer.optJSONObject("objective");
            order = Comparator.comparing((JSONObject p) -> -matchScore(p, objective, tree)).thenComparing(newest);
        } else if (sort.equals("distance")) {
            order = Comparator.comparing((JSONObject p) -> {
                int d = Store.distance(lat, lng, p.optDouble("lat", -1), p.optDouble("lng", -1));
                return d < 0 ? Integer.MAX_VALUE : d;
            });
        } else if (sort.equals("salary")) {
            order = Comparator.comparing((JSONObject p) -> -store.salary(p).optInt("max")).thenComparing(newest);
        } else {
            order = newest;
        }
        found.sort(order);
        int last = req.integer("last", 0);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject p : Store.page(found, last, PAGE)) {
            items.add(store.positionItem(p, viewerId, lat, lng));
        }
        return Reply.ok("last", String.valueOf(last + items.size()), "list", items);
    }

    private static int matchScore(JSONObject p, JSONObject objective, Map<String, Set<String>> tree) {
        int score = 0;
        for (String c : Json.strings(objective.optJSONArray("categories"))) {
            if (inCategory(p, c, tree)) {
                score += 2;
                break;
            }
        }
        if (Json.contains(objective.optJSONArray("cities"), p.optString("city_id"))) {
            score++;
        }
        if (objective.optInt("type") != 0 && objective.optInt("type") == p.optInt("type", 1)) {
            score++;
        }
        return score;
    }

    private JSONObject typeExisted(Req req) {
        Map<String, Set<String>> tree = categoryTree();
        JSONObject res = store.config.optJSONObject("resources");
        JSONObject doc = res == null ? null : res.optJSONObject("position_category");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject top : Json.objects(doc == null ? null : doc.optJSONArray("list"))) {
            for (JSONObject p : store.all("positions")) {
                if (p.optInt("status", 1) == 1 && inCategory(p, top.optString("id"), tree)) {
                    list.add(Json.obj("id", top.optInt("id"), "name", top.optString("name")));
                    break;
                }
            }
        }
        return Reply.ok("list", list);
    }

    // ---- one position -------------------------------------------------------------------------

    private JSONObject position(Req req) {
        JSONObject p = store.get("positions", req.str("position_id"));
        if (p == null) {
            throw Reply.fail("职位不存在");
        }
        return p;
    }

    private JSONObject applicationOf(String userId, String positionId) {
        for (JSONObject a : store.all("applications")) {
            if (a.optString("user_id").equals(userId) && a.optString("position_id").equals(positionId)) {
                return a;
            }
        }
        return null;
    }

    private List<JSONObject> applicationsTo(String positionId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : store.all("applications")) {
            if (a.optString("position_id").equals(positionId)) {
                out.add(a);
            }
        }
        return out;
    }

    /** PositionDetailModel, under "detail". */
    private JSONObject detail(Req req) {
        JSONObject p = position(req);
        String viewerId = viewer(req, "user_id");
        JSONObject company = store.get("companies", p.optString("company_id"));
        JSONObject d = Json.obj("id", p.optString("id"), "company_id", company == null ? "" : company.optString("id"),
                "company_logo", store.companyLogo(p), "title", p.optString("title"), "company_name", store.companyName(p),
                "education_id", p.optInt("education_id"), "address", p.optString("address"),
                "description", p.optString("description"), "category", p.optString("category"),
                "company_type", company == null ? p.optInt("company_type") : company.optInt("type"), "status", p.optInt("status", 1),
                "type", p.optInt("type", 1), "city_id", p.optString("city_id", "0"), "salary", store.salary(p),
                "skills_requirement", p.optJSONArray("skills_requirement") == null ? new JSONArray() : p.optJSONArray("skills_requirement"),
                "features", p.optJSONArray("features") == null ? new JSONArray() : p.optJSONArray("features"),
                "applied", viewerId != null && applicationOf(viewerId, p.optString("id")) != null ? 2 : 0,
                "is_favorite", store.isFavorite(viewerId, p.optString("id")), "capacity", p.optString("capacity"),
                "applied_number", applicationsTo(p.optString("id")).size(),
                "questions", p.optJSONArray("questions") == null ? new JSONArray() : p.optJSONArray("questions"),
                "start_date", p.optString("start_date"), "end_date", p.optString("end_date"),
                "publish_date", p.optString("publish_date"), "publisher_id", p.optString("publisher_id"),
                "latitude", p.optDouble("lat", -1), "longitude", p.optDouble("lng", -1));
        if (company != null) {
            Json.put(d, "company_employee_number", company.optInt("employees"));
        } else if (store.user(p.optString("publisher_id")) != null) {
            Json.put(d, "provider", store.userLabel(store.user(p.optString("publisher_id"))));
        }
        // under "detail" only: the position's own "status" would hide the answer's status at the root
        return Reply.ok("detail", d);
    }

    private JSONObject favorite(Req req) {
        JSONObject u = store.needUser(actor(req, "user_id"));
        if (!req.params.containsKey("favorite")) {
            List<JSONObject> list = new ArrayList<>();
            for (String id : Json.strings(u.optJSONArray("favorites"))) {
                JSONObject p = store.get("positions", id);
                if (p != null) {
                    list.add(store.positionItem(p, u.optString("id"), -1, -1));
                }
            }
            return Reply.ok("list", list);
        }
        // "favorite" is the state asked for: 1 keeps the position, 0 lets it go
        JSONObject p = position(req);
        JSONArray favorites = Json.array(u, "favorites");
        if (req.str("favorite").equals("1")) {
            Json.add(favorites, p.optString("id"));
        } else {
            Json.remove(favorites, p.optString("id"));
        }
        return Reply.ok("favorite", Json.contains(favorites, p.optString("id")));
    }

    private JSONObject noInterest(Req req) {
        JSONObject u = store.needUser(actor(req, "user_id"));
        JSONObject p = position(req);
        Json.add(Json.array(u, "no_interest"), p.optString("id"));
        Json.remove(Json.array(u, "favorites"), p.optString("id"));
        return Reply.ok();
    }

    private JSONObject updateStatus(Req req) {
        JSONObject p = position(req);
        String actorId = req.signedUser != null ? req.signedUser : req.str("provider_id");
        if (actorId == null || !actorId.equals(p.optString("publisher_id"))) {
            return Reply.error("只有发布者可以修改职位状态");
        }
        String value = req.str("newStatus", req.str("status", ""));
        int status;
        if (value.equals("1") || value.equalsIgnoreCase("active")) {
            status = 1;
        } else if (value.equals("2") || value.equalsIgnoreCase("inactive") || value.equalsIgnoreCase("outdated")) {
            status = 2;
        } else {
            return Reply.error("职位状态无效");
        }
        Json.put(p, "status", status);
        return Reply.ok("status_value", status);
    }

    /**
     * A member's job post from the square or the publish-position form: it becomes a position with
     * the member as provider. With a position_id, the publisher's own position is updated instead.
     */
    private JSONObject publish(Req req) {
        String userId = actor(req, "user_id");
        String title = req.str("position_name", "").trim();
        if (title.isEmpty() || req.str("company_name", "").trim().isEmpty()) {
            return Reply.error("请填写公司和职位名称");
        }
        int min = req.integer("salary_min", 0);
        int max = req.integer("salary_max", 0);
        if (max > 0 && min > max) {
            return Reply.error("最低薪资不能高于最高薪资");
        }
        JSONObject editing = null;
        if (req.has("position_id")) {
            editing = position(req);
            if (!userId.equals(editing.optString("publisher_id"))) {
                return Reply.error("只有发布者可以修改职位");
            }
        }
        JSONObject fields = Json.obj("title", title, "company_id", "",
                "company_name", req.str("company_name").trim(), "publisher_id", userId, "category", req.str("category", ""),
                "type", req.integer("position_type", 1), "education_id", req.integer("education_id", 0),
                "company_type", req.integer("company_type", 0),
                "city_id", req.str("city_id", "0"), "address", req.str("location", ""),
                "description", req.str("description", ""),
                "salary", Json.obj("type", req.integer("salary_type", 1), "min", min, "max", max));
        if (editing != null) {
            for (String k : Json.keys(fields)) {
                Json.put(editing, k, fields.opt(k));
            }
            return Reply.ok("id", editing.optString("id"));
        }
        Json.put(fields, "skills_requirement", new JSONArray());
        Json.put(fields, "features", new JSONArray());
        Json.put(fields, "tags", new JSONArray());
        Json.put(fields, "capacity", "");
        Json.put(fields, "status", 1);
        Json.put(fields, "publish_date", Store.today());
        Json.put(fields, "images", req.list("images"));
        Json.put(fields, "questions", new JSONArray());
        JSONObject p = store.insert("positions", fields);
        // a recruit is posted to the ground too: it shows in the publisher's moments (TopicFragment refreshes them)
        String description = req.str("description", "").trim();
        store.insert("moments", Json.obj("user_id", userId, "content", req.str("company_name").trim() + "招聘" + title
                + (description.isEmpty() ? "" : "：" + description), "images", req.list("images"),
                "time", Store.now(), "zan", new JSONArray(), "forward_num", 0));
        return Reply.ok("id", p.optString("id"));
    }

    // ---- applications -------------------------------------------------------------------------

    private JSONObject apply(Req req) {
        String userId = actor(req, "user_id");
        JSONObject p = position(req);
        if (p.optInt("status", 1) != 1) {
            return Reply.error("该职位已停止招聘");
        }
        if (userId.equals(p.optString("publisher_id"))) {
            return Reply.error("不能申请自己发布的职位");
        }
        if (applicationOf(userId, p.optString("id")) != null) {
            return Reply.error("您已申请过该职位");
        }
        List<String> questions = req.list("questions");
        List<String> answers = req.list("answers");
        List<JSONObject> asked = Json.objects(p.optJSONArray("questions"));
        if (!asked.isEmpty() && (questions.size() < asked.size() || answers.size() < asked.size()
                || answers.stream().anyMatch(a -> a.trim().isEmpty()))) {
            return Reply.error("请先回答职位的全部问题");
        }
        List<JSONObject> answered = new ArrayList<>();
        for (int i = 0; i < Math.min(questions.size(), answers.size()); i++) {
            answered.add(Json.obj("question_id", questions.get(i), "answer", answers.get(i)));
        }
        long now = Store.now();
        store.insert("applications", Json.obj("position_id", p.optString("id"), "user_id", userId, "status", 0,
                "time", now, "answers", answered, "timeline", Json.arr(Json.obj("content", "投递简历", "time", Store.timeText(now)))));
        if (store.user(p.optString("publisher_id")) != null) {
            ImNotices.notice(p.optString("publisher_id"), ImNotices.RECRUITMENT_HELPER,
                    store.user(userId).optString("name") + "申请了你发布的职位：" + p.optString("title"));
        }
        return Reply.ok();
    }

    private String recommenderName(JSONObject a) {
        JSONObject r = acceptedRecommendation(a);
        JSONObject u = r == null ? null : store.user(r.optString("to"));
        return u == null ? "" : u.optString("name");
    }

    JSONObject acceptedRecommendation(JSONObject a) {
        for (JSONObject r : store.all("recommendations")) {
            if (r.optBoolean("accepted") && r.optString("from").equals(a.optString("user_id"))
                    && r.optString("position_id").equals(a.optString("position_id"))) {
                return r;
            }
        }
        return null;
    }

    /** AppliedPositionListItemModel. */
    private JSONObject appliedItem(JSONObject a) {
        JSONObject p = store.get("positions", a.optString("position_id"));
        JSONObject o = Json.obj("id", a.optString("id"), "status", a.optInt("status"),
                "position", Json.obj("id", p.optString("id"), "title", p.optString("title"),
                        "company_logo", store.companyLogo(p), "company_name", store.companyName(p),
                        "salary", store.salary(p), "city_id", p.optString("city_id", "0"),
                        "education_id", p.optInt("education_id"), "type", p.optInt("type", 1)),
                "recommender", recommenderName(a), "date", Store.dateText(Store.millis(a, "time")),
                "timeline", a.optJSONArray("timeline") == null ? new JSONArray() : a.optJSONArray("timeline"));
        if (a.optJSONObject("message") != null) {
            Json.put(o, "message", a.optJSONObject("message"));
        }
        return o;
    }

    private JSONObject applied(Req req) {
        String userId = actor(req, "user_id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : store.all("applications")) {
            if (a.optString("user_id").equals(userId) && store.get("positions", a.optString("position_id")) != null
                    && (!req.has("status") || a.optInt("status") == req.integer("status", -1))) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((JSONObject a) -> Store.millis(a, "time")).reversed());
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject a : list) {
            items.add(appliedItem(a));
        }
        return Reply.ok("apply", items);
    }

    private JSONObject applicationDetail(Req req) {
        String userId = actor(req, "user_id");
        JSONObject a = store.get("applications", req.str("id"));
        if (a == null || store.get("positions", a.optString("position_id")) == null) {
            return Reply.error("申请不存在");
        }
        JSONObject p = store.get("positions", a.optString("position_id"));
        if (!userId.equals(a.optString("user_id")) && !userId.equals(p.optString("publisher_id"))) {
            return Reply.error("无权查看该申请");
        }
        return Reply.ok("apply", appliedItem(a));
    }

    private JSONObject updateApplication(Req req) {
        JSONObject a = store.get("applications", req.str("id"));
        if (a == null) {
            return Reply.error("申请不存在");
        }
        JSONObject p = store.get("positions", a.optString("position_id"));
        String recruiter = req.signedUser != null ? req.signedUser : req.str("user_id");
        if (p == null || recruiter == null || !recruiter.equals(p.optString("publisher_id"))) {
            return Reply.error("只有职位发布者可以处理简历");
        }
        int status = req.integer("status", -1);
        if (status < 1 || status > 3) {
            return Reply.error("状态无效");
        }
        int current = a.optInt("status");
        if (status == 1 && current != 0) {
            return Reply.ok("status_value", current);
        }
        Json.put(a, "status", status);
        Json.put(a, "status_time", Store.now());
        String[] events = {"", "简历被查看", "收到面试通知", "不合适"};
        Json.array(a, "timeline").put(Json.obj("content", events[status], "time", Store.timeText(Store.now())));
        ImNotices.notice(a.optString("user_id"), ImNotices.APPLY_PROCESS, p.optString("title") + "：" + events[status]);
        if (status == 2) {
            Json.put(a, "message", Json.obj("content", req.str("content", "您好，邀请您参加面试"), "time", req.str("time", ""),
                    "location", req.str("location", ""), "contact", req.str("contact", ""), "phone", req.str("phone", "")));
        }
        return Reply.ok("status_value", status);
    }

    private JSONObject published(Req req) {
        String userId = actor(req, "user_id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : store.all("positions")) {
            if (!p.optString("publisher_id").equals(userId)) {
                continue;
            }
            List<JSONObject> apps = applicationsTo(p.optString("id"));
            boolean unread = apps.stream().anyMatch(a -> a.optInt("status") == 0);
            list.add(Json.obj("position_id", p.optString("id"), "logo", store.companyLogo(p), "name", p.optString("title"),
                    "applied_number", apps.size(), "publish_date", p.optString("publish_date"), "unRead", unread,
                    "salary", store.salary(p), "city_id", p.optString("city_id", "0"), "company_name", store.companyName(p),
                    "education_id", p.optInt("education_id"), "type", p.optInt("type", 1), "status", p.optInt("status", 1),
                    "features", p.optJSONArray("features") == null ? new JSONArray() : p.optJSONArray("features")));
        }
        return Reply.ok("positions", list);
    }

    private static boolean filterMatches(String filter, int status) {
        switch (filter) {
            case "unread":
            case "0":
                return status == 0;
            case "read":
            case "1":
                return status == 1 || status == 2;
            case "interview":
            case "2":
                return status == 2;
            case "dislike":
            case "3":
                return status == 3;
            default:
                return true;
        }
    }

    private JSONObject resumes(Req req) {
        String recruiter = req.signedUser != null ? req.signedUser : actor(req, "user_id");
        JSONObject p = position(req);
        if (!recruiter.equals(p.optString("publisher_id"))) {
            return Reply.error("只有职位发布者可以查看简历");
        }
        String filter = req.str("type", "all");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : applicationsTo(p.optString("id"))) {
            JSONObject u = store.user(a.optString("user_id"));
            if (u == null || !filterMatches(filter, a.optInt("status"))) {
                continue;
            }
            list.add(Json.obj("id", a.optString("id"), "recommended", acceptedRecommendation(a) != null,
                    "status", a.optInt("status"), "user", Json.obj("id", u.optString("id"), "name", u.optString("name"),
                            "sex", u.optInt("sex", -1), "age", Store.age(u.optString("birthday")),
                            "description", store.description(u), "avatar", Store.avatar(u),
                            "city_id", u.optString("city_id", "0"), "education_id", store.degree(u))));
        }
        return Reply.ok("resumes", list);
    }

    /** Asks one's friends to recommend one for a position: each gets a recommend request (message/recommendRequest). */
    private JSONObject requestRecommendation(Req req) {
        String userId = actor(req, "id", "user_id");
        JSONObject p = position(req);
        List<String> friends = store.friendIds(userId);
        if (friends.isEmpty()) {
            return Reply.error("您还没有好友，无法请求推荐");
        }
        for (JSONObject r : store.all("recommendations")) {
            if (r.optString("from").equals(userId) && r.optString("position_id").equals(p.optString("id")) && r.optInt("handled") == 0) {
                return Reply.error("您已请求过推荐，请等待好友回复");
            }
        }
        for (String friend : friends) {
            store.insert("recommendations", Json.obj("from", userId, "to", friend, "position_id", p.optString("id"),
                    "time", Store.now(), "body", req.str("content", ""), "handled", 0, "accepted", false, "reason", ""));
            ImNotices.notice(friend, ImNotices.RECOMMEND_REQUESTS,
                    store.user(userId).optString("name") + "请你推荐：" + p.optString("title"));
        }
        return Reply.ok();
    }

    private JSONObject recommendInfo(Req req) {
        JSONObject a = store.get("applications", req.str("id"));
        JSONObject r = a == null ? null : acceptedRecommendation(a);
        JSONObject u = r == null ? null : store.user(r.optString("to"));
        if (u == null) {
            return Reply.error("没有推荐信息");
        }
        return Reply.ok("recommend", Json.obj("user_name", u.optString("name"), "user_id", u.optString("id"),
                "reason", r.optString("reason")));
    }
}
