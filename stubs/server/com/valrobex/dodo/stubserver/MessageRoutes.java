/*
 * Stand-in for the app's HTTP backend, for tests and the start command: the message boxes. Each
 * box is computed from the data: friend requests sent to me, requests to recommend someone (and
 * answering them), platform announcements, the progress of my applications, news of the
 * companies I follow, and new applicants to the positions I published. Times are epoch millis.
 */
package com.valrobex.dodo.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

final class MessageRoutes extends Area {
    static final int PAGE = 20;

    MessageRoutes(Store store) {
        super(store);
    }

    @Override
    void register() {
        member("message/friendRequest", this::friendRequests);
        member("message/recommendRequest", this::recommendRequests);
        member("recommendation/accept", req -> answerRecommendation(req, true));
        member("recommendation/reject", req -> answerRecommendation(req, false));
        open("message/platformHelper", this::platformHelper);
        member("message/applyProcess", this::applyProcess);
        member("message/companyNews", this::companyNews);
        member("message/recruitmentHelper", this::recruitmentHelper);
    }

    private static void sortNewest(List<JSONObject> messages) {
        messages.sort(Comparator.comparing((JSONObject m) -> m.optLong("time")).reversed());
    }

    private JSONObject paged(Req req, List<JSONObject> messages) {
        sortNewest(messages);
        int last = req.integer("last", 0);
        List<JSONObject> page = Store.page(messages, last, PAGE);
        return Reply.ok("messages", page, "last", String.valueOf(last + page.size()));
    }

    private JSONObject fromUser(JSONObject sender, long time) {
        return Json.obj("time", time, "userId", sender.optString("id"), "avatarURL", Store.avatar(sender),
                "name", sender.optString("name"), "gender", sender.optInt("sex", -1),
                "age", Store.age(sender.optString("birthday")), "caption", store.description(sender));
    }

    private JSONObject friendRequests(Req req) {
        String me = actor(req, "userId", "id");
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject r : store.all("friend_requests")) {
            JSONObject sender = store.user(r.optString("from"));
            if (r.optString("to").equals(me) && sender != null) {
                JSONObject m = fromUser(sender, Store.millis(r, "time"));
                Json.put(m, "body", r.optString("body"));
                Json.put(m, "handled", r.optInt("handled"));
                messages.add(m);
            }
        }
        return paged(req, messages);
    }

    private JSONObject recommendRequests(Req req) {
        String me = actor(req, "userId", "id");
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject r : store.all("recommendations")) {
            JSONObject sender = store.user(r.optString("from"));
            if (r.optString("to").equals(me) && sender != null) {
                JSONObject m = fromUser(sender, Store.millis(r, "time"));
                Json.put(m, "eventId", r.optString("id"));
                Json.put(m, "positionId", r.optString("position_id"));
                Json.put(m, "body", r.optString("body"));
                Json.put(m, "handled", r.optInt("handled"));
                messages.add(m);
            }
        }
        return paged(req, messages);
    }

    private JSONObject answerRecommendation(Req req, boolean accept) {
        String me = actor(req, "id");
        JSONObject r = store.get("recommendations", req.str("recommendation_id"));
        if (r == null || !r.optString("to").equals(me)) {
            return Reply.error("推荐请求不存在");
        }
        if (r.optInt("handled") == 1) {
            return Reply.error("该推荐请求已处理");
        }
        String reason = req.str("reason", "").trim();
        if (accept && reason.isEmpty()) {
            return Reply.error("请填写推荐理由");
        }
        Json.put(r, "handled", 1);
        Json.put(r, "accepted", accept);
        Json.put(r, "reason", accept ? reason : "");
        Json.put(r, "answer_time", Store.now());
        return Reply.ok();
    }

    private JSONObject platformHelper(Req req) {
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject p : store.all("platform_messages")) {
            messages.add(Json.obj("time", Store.millis(p, "time"), "title", p.optString("title"),
                    "imageURL", p.optString("image"), "caption", p.optString("caption"), "link", p.optString("link")));
        }
        return paged(req, messages);
    }

    private JSONObject applyProcess(Req req) {
        String me = actor(req, "userId", "id");
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject a : store.all("applications")) {
            JSONObject p = store.get("positions", a.optString("position_id"));
            if (!a.optString("user_id").equals(me) || p == null) {
                continue;
            }
            for (JSONObject step : Json.objects(a.optJSONArray("timeline"))) {
                messages.add(Json.obj("time", Store.millis(step, "time"), "eventId", a.optString("id"),
                        "title", step.optString("content"), "id", p.optString("id"), "imageURL", store.companyLogo(p),
                        "name", store.companyName(p), "caption", p.optString("title"),
                        "extraCaption", PositionRoutes.STATUS_TEXT[Math.max(0, Math.min(3, a.optInt("status")))],
                        "positionType", String.valueOf(p.optInt("type", 1))));
            }
        }
        return paged(req, messages);
    }

    private JSONObject companyNews(Req req) {
        JSONObject me = store.needUser(actor(req, "userId", "id"));
        List<JSONObject> messages = new ArrayList<>();
        for (String companyId : Json.strings(me.optJSONArray("followed_companies"))) {
            JSONObject c = store.get("companies", companyId);
            if (c == null) {
                continue;
            }
            for (JSONObject p : store.all("positions")) {
                if (p.optString("company_id").equals(companyId) && p.optInt("status", 1) == 1) {
                    JSONObject s = store.salary(p);
                    messages.add(Json.obj("time", Store.millis(p, "publish_date"), "id", p.optString("id"),
                            "name", c.optString("name"), "title", "发布了新职位", "imageURL", c.optString("logo"),
                            "caption", p.optString("title"), "extraCaption", s.optInt("min") + "-" + s.optInt("max"),
                            "type", -1, "positionType", String.valueOf(p.optInt("type", 1))));
                }
            }
            for (JSONObject u : store.all("users")) {
                if (!u.optString("id").equals(me.optString("id")) && store.company(u).equals(c.optString("name"))) {
                    messages.add(Json.obj("time", Store.millis(u, "register_time"), "id", u.optString("id"),
                            "name", u.optString("name"), "title", c.optString("name") + "的新成员", "imageURL", Store.avatar(u),
                            "caption", store.description(u), "extraCaption", "", "type", 0, "positionType", ""));
                    for (JSONObject t : store.all("topics")) {
                        if (t.optString("user_id").equals(u.optString("id")) && t.optInt("anonymous") == 0) {
                            messages.add(Json.obj("time", Store.millis(t, "time"), "id", t.optString("id"),
                                    "name", u.optString("name"), "title", "发表了新话题", "imageURL", Store.avatar(u),
                                    "caption", t.optString("content"), "extraCaption", c.optString("name"), "type", 1,
                                    "positionType", ""));
                        }
                    }
                }
            }
        }
        return paged(req, messages);
    }

    private JSONObject recruitmentHelper(Req req) {
        String me = actor(req, "userId", "id");
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject a : store.all("applications")) {
            JSONObject p = store.get("positions", a.optString("position_id"));
            JSONObject applicant = store.user(a.optString("user_id"));
            if (p == null || applicant == null || !p.optString("publisher_id").equals(me)) {
                continue;
            }
            messages.add(Json.obj("time", Store.millis(a, "time"), "title", "收到新的简历", "imageURL", applicant.optString("avatar"),
                    "id", applicant.optString("id"), "name", applicant.optString("name"), "caption", p.optString("title"),
                    "eventId", a.optString("id"), "positionType", String.valueOf(p.optInt("type", 1)),
                    "status", a.optInt("status")));
        }
        return paged(req, messages);
    }
}
