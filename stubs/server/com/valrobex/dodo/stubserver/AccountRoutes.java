/*
 * Stand-in for the app's HTTP backend, for tests and the start command: accounts. Phone check,
 * verification codes (kept by the server; tests read them through StubServer.lastSmsCode),
 * registration, login with a login key, password change and reset, invitation codes.
 */
package com.valrobex.dodo.stubserver;

import java.util.Locale;

import org.json.JSONObject;

final class AccountRoutes extends Area {
    /** How long a verification code is valid, as ConfirmCodeManager assumes. */
    static final long CODE_VALIDITY = 180_000L;
    /** How long a checked code allows a password reset. */
    static final long RESET_WINDOW = 600_000L;
    static final int REGISTER_BONUS = 50;
    static final int INVITE_BONUS = 20;

    AccountRoutes(Store store) {
        super(store);
    }

    @Override
    void register() {
        open("user/check_registered", this::checkRegistered);
        open("user/code", req -> sendCode(req, false));
        open("v2/user/voice-code", req -> sendCode(req, true));
        open("user/code/check", this::checkCode);
        open("user/register", this::register);
        open("user/login", this::login);
        open("user/password", this::password);
        member("user/inviter", this::inviter);
        member("user/invite/code", this::useInviteCode);
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    static boolean validPassword(String password) {
        return password != null && password.matches("[a-zA-Z0-9_]{6,25}");
    }

    private JSONObject checkRegistered(Req req) {
        String phone = need(req, "phone");
        if (store.userByPhone(phone) != null) {
            return Reply.error("该手机号已注册");
        }
        return Reply.ok();
    }

    private JSONObject sendCode(Req req, boolean voice) {
        String phone = need(req, "phone");
        if (!validPhone(phone)) {
            return Reply.error("手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", store.random.nextInt(1_000_000));
        store.smsCodes.put(phone, Json.obj("code", code, "time", Store.now(), "verified", false, "voice", voice));
        // The SMS variant's caller keeps the code to check it locally; a voice code is only spoken.
        return voice ? Reply.ok() : Reply.ok("code", code);
    }

    private JSONObject checkCode(Req req) {
        String phone = need(req, "phone");
        String code = req.str("code", "");
        JSONObject sent = store.smsCodes.get(phone);
        if (sent == null || !sent.optString("code").equals(code.trim())) {
            return Reply.error("验证码错误");
        }
        if (Store.now() - sent.optLong("time") > CODE_VALIDITY) {
            return Reply.error("验证码已过期");
        }
        Json.put(sent, "verified", true);
        Json.put(sent, "verified_time", Store.now());
        return Reply.ok();
    }

    /** name, school and major arrive URL-encoded once more by the app (RegisterInfoActivity). */
    private static String decodedTwice(Req req, String name) {
        String v = req.str(name, "");
        return v.contains("%") ? Req.decode(v) : v;
    }

    private JSONObject register(Req req) {
        String phone = need(req, "phone");
        String password = req.str("password", "");
        String name = decodedTwice(req, "name").trim();
        if (!validPhone(phone)) {
            return Reply.error("手机号格式不正确");
        }
        if (store.userByPhone(phone) != null) {
            return Reply.error("该手机号已注册");
        }
        if (!validPassword(password)) {
            return Reply.error("密码须为6-25位字母、数字或下划线");
        }
        if (name.isEmpty()) {
            return Reply.error("请填写姓名");
        }
        JSONObject inviter = null;
        String inviteCode = req.str("invite_code", "").trim();
        if (!inviteCode.isEmpty()) {
            inviter = byInviteCode(inviteCode);
            if (inviter == null) {
                return Reply.error("邀请码无效");
            }
        }
        boolean inWork = "inwork".equals(req.str("state"));
        JSONObject user = Json.obj("phone", phone, "password", password, "name", name, "avatar", "",
                "sex", req.integer("sex", -1), "birthday", "", "city_id", "0", "state", inWork ? 2 : 1,
                "invite_code", newInviteCode(), "inviter", inviter == null ? "" : inviter.optString("id"),
                "friends", new java.util.ArrayList<String>(), "settings", Json.obj("find_through_name", "1", "find_through_phone", "1"),
                "device_id", req.str("deviceId", ""), "register_time", Store.now());
        String school = decodedTwice(req, "school").trim();
        String major = decodedTwice(req, "major").trim();
        if (!school.isEmpty() || !major.isEmpty()) {
            int year = java.time.LocalDate.now(Store.ZONE).getYear();
            Json.put(user, "education", Json.arr(Json.obj("id", store.newId(), "school", school, "major", major,
                    "degree_id", 0, "grade", 1, "description", "", "admission", year + "-09-01", "graduation", "")));
        }
        if (inWork) {
            Json.put(user, "work", Json.obj("work_id", store.newId(), "company", req.str("company", ""),
                    "position", req.str("position", "")));
        }
        store.insert("users", user);
        // the checked code served this registration and cannot reset the password later
        store.smsCodes.remove(phone);
        store.addWealth(user.optString("id"), REGISTER_BONUS, "注册奖励");
        if (inviter != null) {
            store.addWealth(inviter.optString("id"), INVITE_BONUS, "邀请好友 " + name);
        }
        return Reply.ok("id", user.optString("id"));
    }

    private JSONObject byInviteCode(String code) {
        for (JSONObject u : store.all("users")) {
            if (u.optString("invite_code").equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    private String newInviteCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(letters.charAt(store.random.nextInt(letters.length())));
            }
            if (byInviteCode(sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    /** The raw password (util/UserAuth) and its SHA-1 hex (utils/UserUtil) are both accepted. */
    static boolean passwordMatches(JSONObject user, String given) {
        String stored = user.optString("password");
        return !given.isEmpty() && (stored.equals(given) || Store.sha1Hex(stored).equalsIgnoreCase(given));
    }

    private JSONObject login(Req req) {
        JSONObject user = store.userByPhone(req.str("phone", "").trim());
        if (user == null || !passwordMatches(user, req.str("password", ""))) {
            return Reply.error("手机号或密码错误");
        }
        String key = store.randomHex(16);
        store.loginKeys.put(key, user.optString("id"));
        if (user.optString("token").isEmpty()) {
            // the IM stand-in takes its token as the user id that connects
            Json.put(user, "token", user.optString("id"));
        }
        if (req.has("deviceId")) {
            Json.put(user, "device_id", req.str("deviceId"));
        }
        return Reply.ok("id", user.optString("id"), "name", user.optString("name"), "avatar", user.optString("avatar"),
                "token", user.optString("token"), "key", key);
    }

    private JSONObject password(Req req) {
        if (req.has("id")) {
            // change, from the settings screen: acts for a member
            String id = req.str("id");
            requireSigned(req);
            if (req.signedUser != null && !req.signedUser.equals(id)) {
                return Reply.error("只能修改自己的密码");
            }
            JSONObject user = store.needUser(id);
            if (!passwordMatches(user, req.str("old", ""))) {
                return Reply.error(1002, "原密码错误");
            }
            String fresh = req.str("new", "");
            if (!validPassword(fresh)) {
                return Reply.error("密码须为6-25位字母、数字或下划线");
            }
            Json.put(user, "password", fresh);
            return Reply.ok();
        }
        // reset, after the phone's code was checked
        String phone = need(req, "phone");
        JSONObject user = store.userByPhone(phone);
        if (user == null) {
            return Reply.error("该手机号未注册");
        }
        JSONObject sent = store.smsCodes.get(phone);
        if (sent == null || !sent.optBoolean("verified") || Store.now() - sent.optLong("verified_time") > RESET_WINDOW) {
            return Reply.error("请先验证手机号");
        }
        String fresh = req.str("new", "");
        if (!validPassword(fresh)) {
            return Reply.error("密码须为6-25位字母、数字或下划线");
        }
        Json.put(user, "password", fresh);
        store.smsCodes.remove(phone);
        return Reply.ok();
    }

    private JSONObject inviter(Req req) {
        JSONObject user = store.needUser(actor(req, "id"));
        JSONObject inviter = store.user(user.optString("inviter"));
        return Reply.ok("inviter", inviter == null ? null : store.friendModel(inviter, user.optString("id")));
    }

    private JSONObject useInviteCode(Req req) {
        JSONObject user = store.needUser(actor(req, "id"));
        String id = user.optString("id");
        JSONObject inviter = store.user(user.optString("inviter"));
        if (inviter == null) {
            JSONObject candidate = byInviteCode(req.str("code", "").trim());
            if (candidate != null && !candidate.optString("id").equals(id)) {
                inviter = candidate;
                Json.put(user, "inviter", inviter.optString("id"));
                store.addWealth(inviter.optString("id"), INVITE_BONUS, "邀请好友 " + user.optString("name"));
            }
        }
        return Reply.ok("inviter", inviter == null ? null : store.friendModel(inviter, id));
    }
}
