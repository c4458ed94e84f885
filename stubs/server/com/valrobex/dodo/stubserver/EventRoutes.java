/*
 * Stand-in for the app's HTTP backend, for tests and the start command: campus talks (type 1,
 * "will_preach") and job fairs (type 2, "job_fair"). Filtered list, detail (which counts the
 * view), the province/school filter, and attending (GET tells who attends, POST attends).
 */
package com.valrobex.dodo.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class EventRoutes extends Area {
    static final int PAGE = 10;

    EventRoutes(Store store) {
        super(store);
    }

    @Override
    void register() {
        open("recruitment_meeting/list", this::list);
        open("recruitment_meeting/detail", this::detail);
        open("recruitment_meeting/locations", this::locations);
        open("recruitment_meeting/attend", this::attend);
    }

    /** RecruitmentDetailModel. */
    private JSONObject model(JSONObject e) {
        JSONObject company = store.get("companies", e.optString("company_id"));
        return Json.obj("id", e.optString("id"), "type", e.optInt("type", 1), "title", e.optString("title"),
                "logo", e.optString("logo", company == null ? "" : company.optString("logo")),
                "start_time", e.optString("start_time"), "end_time", e.optString("end_time"),
                "location", e.optString("location"), "school", e.optString("school"), "province", e.optString("province"),
                "content", e.optString("content"), "view_number", e.optInt("view_number"),
                "company_id", e.optString("company_id"), "attend_number", e.optJSONArray("attendees") == null ? 0
                        : e.optJSONArray("attendees").length());
    }

    private JSONObject list(Req req) {
        long now = Store.now();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : store.all("events")) {
            if (req.has("type") && e.optInt("type", 1) != req.integer("type", 0)) {
                continue;
            }
            if (req.has("province") && !req.str("province").equals("0") && !e.optString("province").equals(req.str("province"))) {
                continue;
            }
            if (req.has("school") && !e.optString("school").equals(req.str("school"))) {
                continue;
            }
            long start = Store.millis(e, "start_time");
            if (req.has("date") && !Store.dateText(start).equals(req.str("date").trim())) {
                continue;
            }
            int tense = req.integer("tense", 0);
            if ((tense == 1 && start < now) || (tense == 2 && start >= now)) {
                continue;
            }
            found.add(e);
        }
        Comparator<JSONObject> byStart = Comparator.comparing((JSONObject e) -> Store.millis(e, "start_time"));
        found.sort(req.integer("tense", 0) == 2 ? byStart.reversed() : byStart);
        int last = req.integer("last", 0);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject e : Store.page(found, last, PAGE)) {
            items.add(model(e));
        }
        return Reply.ok("last", String.valueOf(last + items.size()), "list", items);
    }

    private JSONObject event(String id) {
        JSONObject e = store.get("events", id);
        if (e == null) {
            throw Reply.fail("活动不存在");
        }
        return e;
    }

    private JSONObject detail(Req req) {
        JSONObject e = event(req.str("id"));
        Json.put(e, "view_number", e.optInt("view_number") + 1);
        return Reply.ok("detail", model(e));
    }

    private JSONObject locations(Req req) {
        List<JSONObject> provinces = new ArrayList<>();
        for (JSONObject p : Json.objects(store.config.optJSONArray("provinces"))) {
            List<String> schools = new ArrayList<>(Json.strings(p.optJSONArray("schools")));
            for (JSONObject e : store.all("events")) {
                if (e.optString("province").equals(p.optString("id")) && !e.optString("school").isEmpty()
                        && !schools.contains(e.optString("school"))) {
                    schools.add(e.optString("school"));
                }
            }
            provinces.add(Json.obj("id", p.optString("id"), "name", p.optString("name"), "schools", schools));
        }
        return Reply.ok("provinces", provinces);
    }

    private JSONObject attend(Req req) {
        JSONObject e = event(req.str("id"));
        String type = req.str("type", "");
        if ((type.equals("job_fair") && e.optInt("type", 1) != 2) || (type.equals("will_preach") && e.optInt("type", 1) != 1)) {
            return Reply.error("活动类型不符");
        }
        JSONArray attendees = Json.array(e, "attendees");
        if (req.method.equals("POST")) {
            requireSigned(req);
            Json.add(attendees, actor(req, "user_id"));
            return Reply.ok("attended", 1);
        }
        String me = viewer(req, "user_id");
        List<JSONObject> list = new ArrayList<>();
        for (String id : Json.strings(attendees)) {
            JSONObject u = store.user(id);
            if (u != null) {
                list.add(Json.obj("id", id, "name", u.optString("name"), "avatar", u.optString("avatar"),
                        "school", store.school(u), "major", store.major(u)));
            }
        }
        return Reply.ok("attended", me != null && Json.contains(attendees, me) ? 1 : 0, "list", list);
    }
}
