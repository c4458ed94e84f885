/*
 * Stand-in for the app's HTTP backend, for tests and the start command: companies. Detail, open
 * positions, follow (a follow shows in the followed list), comments (a comment shows under its
 * company), friends and other people working there, the famous-company list and company search.
 */
package com.valrobex.dodo.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

final class CompanyRoutes extends Area {
    static final int PAGE = 10;

    CompanyRoutes(Store store) {
        super(store);
    }

    @Override
    void register() {
        open("v2/company/detail", this::detail);
        open("v2/company/position/valid-list", this::openPositions);
        member("v2/company/follow", this::follow);
        member("v2/company/followed", this::followed);
        open("company/comment", this::comment);
        member("company/friend", req -> people(req, true));
        member("company/related_people", req -> people(req, false));
        open("v2/company/vip", req -> list(req, true));
        open("v2/company/search", req -> list(req, false));
    }

    private JSONObject company(String id) {
        JSONObject c = store.get("companies", id);
        if (c == null) {
            throw Reply.fail("公司不存在");
        }
        return c;
    }

    /** CompanyModel; WillPreachActivity reads it from the root, CompanyDetailFragment from "company". */
    private JSONObject detail(Req req) {
        JSONObject c = company(req.any("id", "company_id"));
        String viewerId = viewer(req, "user_id");
        JSONObject viewer = store.user(viewerId);
        int comments = store.commentsOf("company_comments", "company_id", c.optString("id")).size();
        JSONObject model = Json.obj("id", c.optString("id"), "name", c.optString("name"), "logo", c.optString("logo"),
                "tel", c.optString("tel"), "email", c.optString("email"), "city_id", c.optString("city_id", "0"),
                "site", c.optString("site"), "description", c.optString("description"), "scale", c.optInt("scale", -1),
                "category_id", c.optString("category_id"), "type", c.optInt("type", -1),
                "followed", viewer != null && Json.contains(viewer.optJSONArray("followed_companies"), c.optString("id")),
                "comment_number", comments);
        JSONObject out = Reply.ok("company", model);
        for (String k : Json.keys(model)) {
            Json.put(out, k, model.opt(k));
        }
        return out;
    }

    private JSONObject openPositions(Req req) {
        JSONObject c = company(req.any("company_id", "id"));
        String viewerId = viewer(req, "user_id");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject p : store.all("positions")) {
            if (p.optString("company_id").equals(c.optString("id")) && p.optInt("status", 1) == 1) {
                items.add(store.positionItem(p, viewerId, -1, -1));
            }
        }
        return Reply.ok("positions", items);
    }

    private JSONObject follow(Req req) {
        JSONObject u = store.needUser(actor(req, "user_id"));
        JSONObject c = company(req.str("company_id"));
        if (req.str("action", "1").equals("0")) {
            Json.remove(Json.array(u, "followed_companies"), c.optString("id"));
        } else {
            Json.add(Json.array(u, "followed_companies"), c.optString("id"));
        }
        return Reply.ok("followed", Json.contains(u.optJSONArray("followed_companies"), c.optString("id")));
    }

    private JSONObject followed(Req req) {
        JSONObject u = store.needUser(req.any("target_id", "user_id") == null ? actor(req) : req.any("target_id", "user_id"));
        List<JSONObject> list = new ArrayList<>();
        for (String id : Json.strings(u.optJSONArray("followed_companies"))) {
            JSONObject c = store.get("companies", id);
            if (c != null) {
                list.add(Json.obj("id", id, "logo", c.optString("logo"), "name", c.optString("name"),
                        "category_id", c.optString("category_id"), "city_id", c.optString("city_id", "0"),
                        "type", c.optInt("type"), "scale", c.optInt("scale")));
            }
        }
        return Reply.ok("companies", list);
    }

    private JSONObject comment(Req req) {
        if (req.params.containsKey("content")) {
            requireSigned(req);
            String userId = actor(req, "user_id");
            JSONObject c = company(req.str("company_id"));
            String content = req.str("content", "").trim();
            if (content.isEmpty()) {
                return Reply.error("评论内容不能为空");
            }
            JSONObject ratings = Json.obj();
            for (String k : new String[]{"company_welfare", "work_environment", "work_stress", "prospects"}) {
                Json.put(ratings, k, Math.max(1, Math.min(5, req.integer(k, 4))));
            }
            JSONObject saved = store.insert("company_comments", Json.obj("company_id", c.optString("id"), "user_id", userId,
                    "content", content, "time", Store.now(), "ratings", ratings,
                    "anonymous", req.str("anonymous", "0").equals("1") ? 1 : 0));
            return Reply.ok("id", saved.optString("id"));
        }
        JSONObject c = company(req.any("id", "company_id"));
        List<JSONObject> stored = store.commentsOf("company_comments", "company_id", c.optString("id"));
        stored.sort(Comparator.comparing((JSONObject o) -> Store.millis(o, "time")).thenComparing(Store::idNumber).reversed());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : stored) {
            boolean anonymous = o.optInt("anonymous") == 1;
            JSONObject u = store.user(o.optString("user_id"));
            list.add(Json.obj("id", o.optString("id"), "user_id", anonymous ? "" : o.optString("user_id"),
                    "user_avatar", anonymous || u == null ? "" : u.optString("avatar"),
                    "user_name", anonymous ? "匿名用户" : u == null ? "" : u.optString("name"),
                    "time", Store.timeText(Store.millis(o, "time")), "contents", o.optString("content"),
                    "anonymous", anonymous ? 1 : 0, "ratings", o.optJSONObject("ratings")));
        }
        return Reply.ok("comments", list);
    }

    /** Friends of mine who work at the company (level 0), or the other people there (level 1). */
    private JSONObject people(Req req, boolean friends) {
        String me = actor(req, "user_id");
        JSONObject c = store.get("companies", req.str("company_id"));
        String name = c != null ? c.optString("name") : req.str("company_name", "");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : store.all("users")) {
            String id = u.optString("id");
            if (id.equals(me) || name.isEmpty() || !store.company(u).equals(name)) {
                continue;
            }
            if (store.areFriends(me, id) == friends) {
                list.add(store.friendModel(u, me));
            }
        }
        return Reply.ok("list", list);
    }

    private JSONObject list(Req req, boolean vipOnly) {
        String query = req.str("query", "").trim();
        if (!vipOnly) {
            if (query.isEmpty()) {
                return Reply.error("请输入搜索内容");
            }
            SearchRoutes.record(store, "2", query);
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : store.all("companies")) {
            if (vipOnly && !c.optBoolean("vip")) {
                continue;
            }
            if (!query.isEmpty() && !Store.containsIgnoreCase(c.optString("name"), query)
                    && !Store.containsIgnoreCase(c.optString("description"), query)) {
                continue;
            }
            if (req.has("city_id") && !req.str("city_id").equals("0") && !c.optString("city_id").equals(req.str("city_id"))) {
                continue;
            }
            if (req.has("category_id") && !req.str("category_id").equals("0")
                    && !c.optString("category_id").equals(req.str("category_id"))) {
                continue;
            }
            if (req.has("type") && !req.str("type").equals("0") && c.optInt("type") != req.integer("type", 0)) {
                continue;
            }
            found.add(c);
        }
        found.sort(Comparator.comparing((JSONObject c) -> -store.companyListItem(c).optInt("position_number"))
                .thenComparing(Store::idNumber));
        int last = req.integer("last", 0);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : Store.page(found, last, PAGE)) {
            items.add(store.companyListItem(c));
        }
        return Reply.ok("last", String.valueOf(last + items.size()), "list", items);
    }
}
