/*
 * Stand-in for the app's HTTP backend, for tests and the start command: friends. A friend request
 * shows in the other user's requests (message/friendRequest) and accepting makes both friends;
 * friend lists, people of interest, friends of friends, recommendations, the phone book upload
 * and its match, mutual friends.
 */
package com.valrobex.dodo.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

final class FriendRoutes extends Area {
    static final int LIMIT = 20;

    FriendRoutes(Store store) {
        super(store);
    }

    @Override
    void register() {
        member("friend/add", this::add);
        member("friend/accept", this::accept);
        member("friend/list", this::list);
        member("friend/interest", this::interest);
        member("friend/friend_of_my_friend", this::friendsOfFriends);
        member("friend/recommend_friends", this::recommend);
        member("friend/uploadContact", this::uploadContacts);
        member("friend/checkContact", this::checkContacts);
        member("user/common_friends", this::common);
    }

    private JSONObject pendingRequest(String from, String to) {
        for (JSONObject r : store.all("friend_requests")) {
            if (r.optString("from").equals(from) && r.optString("to").equals(to) && r.optInt("handled") == 0) {
                return r;
            }
        }
        return null;
    }

    private void befriend(String a, String b) {
        Json.add(Json.array(store.user(a), "friends"), b);
        Json.add(Json.array(store.user(b), "friends"), a);
    }

    private JSONObject add(Req req) {
        String me = actor(req, "id");
        JSONObject self = store.user(me);
        int sent = 0;
        for (String target : req.list("friend_id")) {
            if (target.equals(me) || store.user(target) == null || store.areFriends(me, target)) {
                continue;
            }
            JSONObject theirs = pendingRequest(target, me);
            if (theirs != null) {
                Json.put(theirs, "handled", 1);
                befriend(me, target);
            } else {
                JSONObject mine = pendingRequest(me, target);
                if (mine == null) {
                    store.insert("friend_requests", Json.obj("from", me, "to", target, "time", Store.now(),
                            "body", "我是" + self.optString("name") + "，请求添加你为好友", "handled", 0));
                } else {
                    Json.put(mine, "time", Store.now());
                }
                ImNotices.notice(target, ImNotices.FRIEND_REQUESTS, self.optString("name") + "请求添加你为好友");
            }
            sent++;
        }
        return Reply.ok("sent", sent);
    }

    /** Accepts the pending request between the two users, whichever way round the ids come. */
    private JSONObject accept(Req req) {
        String a = req.str("id", req.signedUser);
        String b = req.str("friend_id");
        JSONObject request = pendingRequest(b, a);
        if (request == null) {
            request = pendingRequest(a, b);
        }
        if (request == null) {
            if (a != null && b != null && store.areFriends(a, b)) {
                return Reply.ok();
            }
            return Reply.error("没有该好友请求");
        }
        if (req.signedUser != null && !req.signedUser.equals(request.optString("to"))) {
            return Reply.error("只能接受发给自己的好友请求");
        }
        Json.put(request, "handled", 1);
        befriend(request.optString("from"), request.optString("to"));
        return Reply.ok();
    }

    private List<JSONObject> models(List<JSONObject> users, String viewerId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : users) {
            out.add(store.friendModel(u, viewerId));
        }
        return out;
    }

    private JSONObject list(Req req) {
        String me = actor(req, "id");
        JSONObject whose = store.needUser(req.str("userId", me));
        List<JSONObject> friends = new ArrayList<>();
        for (String id : Json.strings(whose.optJSONArray("friends"))) {
            if (store.user(id) != null) {
                friends.add(store.user(id));
            }
        }
        return Reply.ok("friends", models(friends, me));
    }

    /** How close another user is: same school, same hometown, same company, mutual friends. */
    private int closeness(JSONObject me, JSONObject other) {
        int score = store.mutualFriends(me.optString("id"), other.optString("id")).size();
        if (!store.school(me).isEmpty() && store.school(me).equals(store.school(other))) {
            score += 3;
        }
        if (!me.optString("city_id", "0").equals("0") && me.optString("city_id").equals(other.optString("city_id"))) {
            score += 2;
        }
        if (!store.company(me).isEmpty() && store.company(me).equals(store.company(other))) {
            score += 3;
        }
        return score;
    }

    private List<JSONObject> strangers(JSONObject me) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : store.all("users")) {
            String id = u.optString("id");
            if (!id.equals(me.optString("id")) && !store.areFriends(me.optString("id"), id)) {
                out.add(u);
            }
        }
        out.sort(Comparator.comparing((JSONObject u) -> -closeness(me, u)).thenComparing(Store::idNumber));
        return out;
    }

    private JSONObject interest(Req req) {
        JSONObject me = store.needUser(actor(req, "id"));
        String type = req.str("type", "all");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : strangers(me)) {
            boolean schoolmate = !store.school(me).isEmpty() && store.school(me).equals(store.school(u));
            boolean fellow = !me.optString("city_id", "0").equals("0") && me.optString("city_id").equals(u.optString("city_id"));
            if (type.equals("schoolmate") ? schoolmate : type.equals("fellow") ? fellow : closeness(me, u) > 0) {
                found.add(u);
            }
        }
        return Reply.ok("friends", models(found.subList(0, Math.min(LIMIT, found.size())), me.optString("id")));
    }

    private JSONObject friendsOfFriends(Req req) {
        String me = actor(req, "id");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : strangers(store.user(me))) {
            if (!store.mutualFriends(me, u.optString("id")).isEmpty()) {
                found.add(u);
            }
        }
        int last = req.integer("last", 0);
        List<JSONObject> page = Store.page(found, last, LIMIT);
        return Reply.ok("last", String.valueOf(last + page.size()), "friends", models(page, me));
    }

    private JSONObject recommend(Req req) {
        JSONObject me = store.needUser(actor(req, "id"));
        List<String> phones = new ArrayList<>();
        for (JSONObject c : Json.objects(me.optJSONArray("contacts"))) {
            phones.add(c.optString("phone"));
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : strangers(me)) {
            if (closeness(me, u) > 0 || (phones.contains(u.optString("phone")) && findableByPhone(u))) {
                found.add(u);
            }
        }
        return Reply.ok("friends", models(found.subList(0, Math.min(LIMIT, found.size())), me.optString("id")));
    }

    /** The privacy switch find_through_phone (user/settings). */
    static boolean findableByPhone(JSONObject u) {
        JSONObject settings = u.optJSONObject("settings");
        return settings == null || !"0".equals(settings.optString("find_through_phone", "1"));
    }

    private JSONObject uploadContacts(Req req) {
        Req.Part part = req.files.get("contacts");
        String text = part != null ? new String(part.data, StandardCharsets.UTF_8) : req.str("contacts", "");
        JSONObject doc;
        try {
            doc = Json.parse(text);
        } catch (IllegalArgumentException e) {
            return Reply.error("通讯录格式错误");
        }
        String me = doc.optString("user", req.signedUser);
        JSONObject u = store.needUser(me == null || me.isEmpty() ? req.signedUser : me);
        List<JSONObject> contacts = new ArrayList<>();
        for (JSONObject c : Json.objects(doc.optJSONArray("contacts"))) {
            String phone = c.optString("phone").replaceAll("\\D", "");
            if (phone.length() > 11) {
                phone = phone.substring(phone.length() - 11);
            }
            if (!phone.isEmpty()) {
                contacts.add(Json.obj("name", c.optString("name"), "phone", phone));
            }
        }
        Json.put(u, "contacts", contacts);
        return Reply.ok("count", contacts.size());
    }

    private JSONObject checkContacts(Req req) {
        String me = actor(req, "user", "id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : Json.objects(store.user(me).optJSONArray("contacts"))) {
            JSONObject u = store.userByPhone(c.optString("phone"));
            boolean findable = u != null && !u.optString("id").equals(me) && findableByPhone(u);
            if (!findable) {
                if (u == null) {
                    list.add(Json.obj("flag", "invite", "phone", c.optString("phone"), "name", c.optString("name")));
                }
                continue;
            }
            list.add(Json.obj("flag", store.areFriends(me, u.optString("id")) ? "added" : "unadded",
                    "phone", c.optString("phone"), "name", c.optString("name"), "id", u.optString("id"),
                    "description", store.description(u), "avatar", u.optString("avatar")));
        }
        return Reply.ok("list", list);
    }

    private JSONObject common(Req req) {
        String me = actor(req, "user_id");
        String target = need(req, "target_id");
        List<JSONObject> list = new ArrayList<>();
        for (String id : store.mutualFriends(me, target)) {
            JSONObject u = store.user(id);
            if (u != null) {
                list.add(Json.obj("id", id, "name", u.optString("name"), "avatar", u.optString("avatar"),
                        "school", store.school(u), "major", store.major(u),
                        "common_number", store.mutualFriends(me, target).size()));
            }
        }
        return Reply.ok("friends", list);
    }
}
