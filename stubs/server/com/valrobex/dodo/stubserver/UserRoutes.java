/*
 * Stand-in for the app's HTTP backend, for tests and the start command: user profiles and the
 * résumé. Profile card (v2/user/info, which also records a visit), full résumé, field updates,
 * completeness checks, visitors, and the résumé sections (education, projects, introduction,
 * certificates, skill tags, social work, honours, job objective).
 */
package com.valrobex.dodo.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserRoutes extends Area {
    private static final Pattern DAY = Pattern.compile("(\\d{4})-(\\d{1,2})(?:-(\\d{1,2}))?.*");

    UserRoutes(Store store) {
        super(store);
    }

    @Override
    void register() {
        open("v2/user/info", this::info);
        open("v3/user/detail", this::detail);
        member("v2/user/basic_info", this::updateBasicInfo);
        member("user/confirm/resume", this::incompleteResume);
        member("user/confirm/info", this::incompleteInfo);
        member("user/visitors", this::visitors);

        member("v2/user/education/add", req -> add(req, "education", "id", Section.EDUCATION));
        member("v2/user/education/update", req -> update(req, "education", "user_id", "edu_id", Section.EDUCATION));
        member("v2/user/education/remove", req -> remove(req, "education", "user_id", "edu_id"));
        member("user/projectexp/add", req -> add(req, "projectexp", "user_id", Section.PROJECT));
        member("user/projectexp/update", req -> update(req, "projectexp", "user_id", "id", Section.PROJECT));
        member("user/projectexp/remove", req -> remove(req, "projectexp", "user_id", "id"));
        member("user/skill/add", req -> add(req, "certs", "user_id", Section.CERTIFICATE));
        member("user/skill/update", req -> update(req, "certs", "user_id", "id", Section.CERTIFICATE));
        member("user/skill/remove", req -> remove(req, "certs", "user_id", "id"));
        member("user/social_work/add", req -> add(req, "social_work", "user_id", Section.SOCIAL_WORK));
        member("user/social_work/update", req -> update(req, "social_work", "user_id", "id", Section.SOCIAL_WORK));
        member("user/social_work/remove", req -> remove(req, "social_work", "user_id", "id"));
        member("user/honor/add", req -> add(req, "honor", "user_id", Section.HONOR));
        member("user/honor/update", req -> update(req, "honor", "user_id", "id", Section.HONOR));
        member("user/honor/remove", req -> remove(req, "honor", "user_id", "id"));
        member("user/introduction/update", this::updateIntroduction);
        member("user/introduction/remove", this::removeIntroduction);
        member("v2/user/skill/add", this::addSkillTag);
        member("v2/user/skill/delete", this::deleteSkillTag);
        member("v2/user/objective", this::objective);
        member("user/objective/update", this::updateObjective);
    }

    /** The fields of a résumé section: request names; the first is required; dates are normalised. */
    enum Section {
        EDUCATION(new String[]{"school", "major", "degree_id", "grade", "description", "admission", "graduation"}, "admission", "graduation"),
        PROJECT(new String[]{"name", "content", "start_date", "end_date", "task"}, "start_date", "end_date"),
        CERTIFICATE(new String[]{"cert", "date", "content"}, "date", null),
        SOCIAL_WORK(new String[]{"organization", "duty", "start_date", "end_date", "content"}, "start_date", "end_date"),
        HONOR(new String[]{"name", "date", "content"}, "date", null);

        final String[] fields;
        final String start;
        final String end;

        Section(String[] fields, String start, String end) {
            this.fields = fields;
            this.start = start;
            this.end = end;
        }
    }

    /** "2014-09-1" as "2014-09-01"; anything else unchanged. */
    static String day(String text) {
        Matcher m = DAY.matcher(text == null ? "" : text.trim());
        if (!m.matches()) {
            return text == null ? "" : text.trim();
        }
        int month = Integer.parseInt(m.group(2));
        int dayOfMonth = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
        return String.format("%s-%02d-%02d", m.group(1), month, dayOfMonth);
    }

    private JSONObject info(Req req) {
        String viewerId = viewer(req, "user_id");
        String targetId = req.str("target_id", viewerId);
        JSONObject target = store.user(targetId);
        if (target == null) {
            // the IM accounts of the built-in conversations have a card too (name and avatar)
            for (JSONObject account : Json.objects(store.config.optJSONArray("im_accounts"))) {
                if (account.optString("id").equals(targetId)) {
                    return Reply.ok("detail", store.basicInfo(account, viewerId));
                }
            }
            return Reply.error("用户不存在");
        }
        if (viewerId != null && store.user(viewerId) != null && !viewerId.equals(targetId)) {
            Json.array(target, "visitors").put(Json.obj("user_id", viewerId, "time", Store.now()));
        }
        return Reply.ok("detail", store.basicInfo(target, viewerId));
    }

    private JSONObject detail(Req req) {
        String viewerId = viewer(req, "user_id");
        JSONObject u = store.user(req.str("target_id", viewerId));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        JSONObject intro = u.optJSONObject("introduction");
        return Reply.ok("basic_info", store.basicInfo(u, viewerId),
                "education", list(u, "education"), "projectexp", list(u, "projectexp"),
                "social_work", list(u, "social_work"), "honor", list(u, "honor"), "skill", certificates(u),
                "introduction", intro == null ? null : intro, "objective", objectiveOf(u));
    }

    private static JSONArray list(JSONObject u, String key) {
        JSONArray a = u.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static List<JSONObject> certificates(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : Json.objects(u.optJSONArray("certs"))) {
            JSONObject o = Json.copy(c);
            Json.put(o, "name", c.optString("cert"));
            out.add(o);
        }
        return out;
    }

    /** The objective, with the city and category id lists under both names the app's readers use. */
    private static Object objectiveOf(JSONObject u) {
        JSONObject o = u.optJSONObject("objective");
        if (o == null) {
            return null;
        }
        JSONArray cities = list(o, "cities");
        JSONArray categories = list(o, "categories");
        return Json.obj("type", o.optInt("type"), "cities", cities, "city", cities, "categories", categories,
                "category", categories);
    }

    private JSONObject updateBasicInfo(Req req) {
        JSONObject u = store.needUser(actor(req, "id"));
        if (req.params.containsKey("name")) {
            String name = req.str("name", "").trim();
            if (name.isEmpty()) {
                return Reply.error("姓名不能为空");
            }
            Json.put(u, "name", name);
        }
        if (req.params.containsKey("sex")) {
            Json.put(u, "sex", req.integer("sex", -1));
        }
        if (req.params.containsKey("birthday")) {
            Json.put(u, "birthday", day(req.str("birthday", "")));
        }
        if (req.params.containsKey("city_id")) {
            Json.put(u, "city_id", req.str("city_id", "0"));
        }
        if (req.params.containsKey("avatar")) {
            Json.put(u, "avatar", req.str("avatar", ""));
        }
        if (req.params.containsKey("company") || req.params.containsKey("position")) {
            JSONObject w = u.optJSONObject("work");
            if (w == null) {
                w = Json.obj("work_id", store.newId(), "company", "", "position", "");
                Json.put(u, "work", w);
            }
            if (req.params.containsKey("company")) {
                Json.put(w, "company", req.str("company", ""));
            }
            if (req.params.containsKey("position")) {
                Json.put(w, "position", req.str("position", ""));
            }
        }
        if (req.params.containsKey("school") || req.params.containsKey("major")) {
            JSONObject e = find(u, "education", req.str("education_id"));
            if (e == null) {
                e = store.firstEducation(u);
            }
            if (e == null) {
                int year = java.time.LocalDate.now(Store.ZONE).getYear();
                e = Json.obj("id", store.newId(), "school", "", "major", "", "degree_id", 0, "grade", 1,
                        "description", "", "admission", year + "-09-01", "graduation", "");
                Json.array(u, "education").put(e);
            }
            if (req.params.containsKey("school")) {
                Json.put(e, "school", req.str("school", ""));
            }
            if (req.params.containsKey("major")) {
                Json.put(e, "major", req.str("major", ""));
            }
        }
        List<String> hobbies = req.list("hobby");
        if (!hobbies.isEmpty()) {
            JSONArray tags = new JSONArray();
            for (String h : hobbies) {
                if (!h.equals("_del") && !h.trim().isEmpty()) {
                    tags.put(Json.obj("id", store.newId(), "content", h.trim()));
                }
            }
            Json.put(u, "hobby", tags);
        }
        return Reply.ok();
    }

    private JSONObject incompleteResume(Req req) {
        return Reply.ok("incomplete_items", store.incompleteResume(store.needUser(actor(req, "id"))));
    }

    private JSONObject incompleteInfo(Req req) {
        return Reply.ok("incomplete_items", store.incompleteInfo(store.needUser(actor(req, "id"))));
    }

    private JSONObject visitors(Req req) {
        String me = req.signedUser;
        JSONObject u = store.needUser(req.str("user_id", me));
        List<JSONObject> visits = Json.objects(u.optJSONArray("visitors"));
        List<String> seen = new ArrayList<>();
        List<JSONObject> friends = new ArrayList<>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            String id = visits.get(i).optString("user_id");
            JSONObject v = store.user(id);
            if (v != null && !seen.contains(id)) {
                seen.add(id);
                friends.add(store.friendModel(v, me));
            }
        }
        return Reply.ok("friends", friends);
    }

    // ---- résumé sections ----------------------------------------------------------------------

    private static JSONObject find(JSONObject u, String key, String id) {
        for (JSONObject o : Json.objects(u.optJSONArray(key))) {
            if (o.optString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private void fill(JSONObject record, Req req, Section section, boolean creating) {
        for (String f : section.fields) {
            if (creating || req.params.containsKey(f)) {
                String v = req.str(f, "");
                if (f.equals(section.start) || f.equals(section.end)) {
                    v = day(v);
                }
                if (f.equals("degree_id") || f.equals("grade")) {
                    Json.put(record, f, req.integer(f, f.equals("grade") ? 1 : 0));
                } else {
                    Json.put(record, f, v);
                }
            }
        }
        if (record.optString(section.fields[0]).trim().isEmpty()) {
            throw Reply.fail("请填写完整信息");
        }
        if (section.end != null && !record.optString(section.start).isEmpty() && !record.optString(section.end).isEmpty()
                && record.optString(section.start).compareTo(record.optString(section.end)) > 0) {
            throw Reply.fail("开始时间不能晚于结束时间");
        }
    }

    private JSONObject add(Req req, String key, String userParam, Section section) {
        JSONObject u = store.needUser(actor(req, userParam));
        JSONObject record = Json.obj("id", store.newId());
        fill(record, req, section, true);
        Json.array(u, key).put(record);
        return Reply.ok("id", record.optString("id"));
    }

    private JSONObject update(Req req, String key, String userParam, String idParam, Section section) {
        JSONObject u = store.needUser(actor(req, userParam));
        JSONObject record = find(u, key, req.str(idParam));
        if (record == null) {
            return Reply.error("记录不存在");
        }
        JSONObject changed = Json.copy(record);
        fill(changed, req, section, false);
        for (String f : Json.keys(changed)) {
            Json.put(record, f, changed.opt(f));
        }
        return Reply.ok("id", record.optString("id"));
    }

    private JSONObject remove(Req req, String key, String userParam, String idParam) {
        JSONObject u = store.needUser(actor(req, userParam));
        JSONArray list = list(u, key);
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString("id").equals(req.str(idParam))) {
                list.remove(i);
                return Reply.ok();
            }
        }
        return Reply.error("记录不存在");
    }

    private JSONObject updateIntroduction(Req req) {
        JSONObject u = store.needUser(actor(req, "user_id"));
        String content = req.str("content", "").trim();
        if (content.isEmpty() || content.length() > 500) {
            return Reply.error("自我评价须为1-500字");
        }
        JSONObject intro = u.optJSONObject("introduction");
        if (intro == null) {
            intro = Json.obj("id", store.newId());
            Json.put(u, "introduction", intro);
        }
        Json.put(intro, "content", content);
        return Reply.ok("id", intro.optString("id"));
    }

    private JSONObject removeIntroduction(Req req) {
        JSONObject u = store.needUser(actor(req, "user_id"));
        JSONObject intro = u.optJSONObject("introduction");
        if (intro == null || (req.has("id") && !intro.optString("id").equals(req.str("id")))) {
            return Reply.error("记录不存在");
        }
        u.remove("introduction");
        return Reply.ok();
    }

    private JSONObject addSkillTag(Req req) {
        JSONObject u = store.needUser(actor(req, "user_id"));
        String content = need(req, "content");
        for (JSONObject tag : Json.objects(u.optJSONArray("skills"))) {
            if (tag.optString("content").equals(content)) {
                return Reply.ok("id", tag.optString("id"));
            }
        }
        JSONObject tag = Json.obj("id", store.newId(), "content", content);
        Json.array(u, "skills").put(tag);
        return Reply.ok("id", tag.optString("id"));
    }

    private JSONObject deleteSkillTag(Req req) {
        return remove(req, "skills", "user_id", "id");
    }

    private JSONObject objective(Req req) {
        JSONObject u = store.needUser(actor(req, "user_id"));
        Object o = objectiveOf(u);
        return Reply.ok("objective", o == null ? Json.obj("type", 0, "cities", new JSONArray(), "city", new JSONArray(),
                "categories", new JSONArray(), "category", new JSONArray()) : o);
    }

    private JSONObject updateObjective(Req req) {
        JSONObject u = store.needUser(actor(req, "user_id"));
        List<String> cities = new ArrayList<>();
        for (String c : req.list("city")) {
            if (!c.equals("0") && !c.isEmpty() && !cities.contains(c)) {
                cities.add(c);
            }
        }
        List<String> categories = new ArrayList<>();
        for (String c : req.list("category")) {
            if (!c.equals("0") && !c.isEmpty() && !categories.contains(c)) {
                categories.add(c);
            }
        }
        Json.put(u, "objective", Json.obj("type", req.integer("type", 0), "cities", cities, "categories", categories));
        return Reply.ok();
    }
}
