/*
 * Stand-in for the app's HTTP backend, for tests and the start command: wealth (coins). The
 * balance is the sum of the user's ledger; tasks, history, payments to shop terminals and shops,
 * and the web pages the app opens for it: the daily check-in game, the wealth ranking and the
 * print shops near the user.
 */
package com.valrobex.dodo.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

final class WealthRoutes extends Area {
    static final int PAGE = 20;
    static final int CHECK_IN_BONUS = 5;

    WealthRoutes(Store store) {
        super(store);
    }

    @Override
    void register() {
        member("user/wealth", this::wealth);
        member("user/wealth/history", this::history);
        member("pay/payment", this::pay);
        member("pay/static_payment", this::payShop);
        open("game/raffle", this::raffle);
        open("wealthRank", this::rank);
        open("printShops", this::printShops);
    }

    private JSONObject wealth(Req req) {
        JSONObject u = store.needUser(actor(req, "id"));
        return Reply.ok("wealth", store.wealth(u.optString("id")), "code", u.optString("invite_code"),
                "info", store.incompleteInfo(u).isEmpty() ? 1 : 0, "resume", store.incompleteResume(u).isEmpty() ? 1 : 0,
                "avatar", u.optString("avatar").isEmpty() ? 0 : 1);
    }

    private JSONObject history(Req req) {
        String userId = actor(req, "id");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject h : store.all("wealth_history")) {
            if (h.optString("user_id").equals(userId)) {
                mine.add(h);
            }
        }
        mine.sort(Comparator.comparing((JSONObject h) -> Store.millis(h, "time")).thenComparing(Store::idNumber).reversed());
        int last = req.integer("last", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject h : Store.page(mine, last, PAGE)) {
            list.add(Json.obj("id", h.optString("id"), "user_id", userId, "change", h.optInt("change"),
                    "time", Store.timeText(Store.millis(h, "time")), "description", h.optString("description"),
                    "image", h.optString("image")));
        }
        return Reply.ok("list", list, "last", last + list.size());
    }

    private JSONObject charge(String userId, int amount, JSONObject shop) {
        if (amount <= 0) {
            return Reply.error("支付金额无效");
        }
        if (store.wealth(userId) < amount) {
            return Reply.error("财富值不足");
        }
        store.addWealth(userId, -amount, "支付给" + shop.optString("name"));
        Json.put(shop, "income", shop.optInt("income") + amount);
        return Reply.ok("wealth", store.wealth(userId));
    }

    /** Pays what a shop terminal asked for (see StubServer.requestPayment). */
    private JSONObject pay(Req req) {
        String userId = actor(req, "user_id");
        for (JSONObject p : store.all("payments")) {
            if (p.optString("socket_id").equals(req.str("socket_id")) && p.optString("key").equals(req.str("key"))) {
                if (!p.optString("paid_by").isEmpty()) {
                    return Reply.error("该订单已支付");
                }
                JSONObject shop = store.get("shops", p.optString("shop_id"));
                if (shop == null) {
                    return Reply.error("商户不存在");
                }
                JSONObject result = charge(userId, p.optInt("amount"), shop);
                if (result.optInt("status") == 0) {
                    Json.put(p, "paid_by", userId);
                    Json.put(p, "paid_time", Store.now());
                }
                return result;
            }
        }
        return Reply.error("支付请求无效或已过期");
    }

    /** Pays a shop from its printed QR code: money is yuan, 100 coins a yuan. */
    private JSONObject payShop(Req req) {
        String userId = actor(req, "user_id");
        JSONObject shop = store.get("shops", req.str("shop_id"));
        if (shop == null) {
            return Reply.error("商户不存在");
        }
        return charge(userId, (int) Math.round(req.decimal("money", 0) * 100), shop);
    }

    /** Hands "checked in" back to the app's BrowserActivity (its WebResult object), which returns it to MomentsFragment. */
    private static final String CHECKED_IN_SCRIPT = "<script>if (window.WebResult) WebResult.setResult(\"true\");</script>";

    /** The daily check-in game; the key is the user's IM token, as MomentsFragment builds the URL. */
    private Reply raffle(Req req) {
        JSONObject u = store.user(req.str("id"));
        if (u == null || u.optString("token").isEmpty() || !u.optString("token").equals(req.str("key"))) {
            return Reply.html("每日签到", "<p id=\"result\">请先登录</p>");
        }
        String today = Store.today();
        if (Json.contains(u.optJSONArray("checkins"), today)) {
            return Reply.html("每日签到", "<p id=\"result\">今天已经签到过了</p><p>财富值：" + store.wealth(u.optString("id")) + "</p>"
                    + CHECKED_IN_SCRIPT);
        }
        Json.array(u, "checkins").put(today);
        store.addWealth(u.optString("id"), CHECK_IN_BONUS, "每日签到");
        return Reply.html("每日签到", "<p id=\"result\">签到成功，财富值 +" + CHECK_IN_BONUS + "</p><p>财富值："
                + store.wealth(u.optString("id")) + "</p>" + CHECKED_IN_SCRIPT);
    }

    private Reply rank(Req req) {
        List<JSONObject> users = new ArrayList<>(store.all("users"));
        users.sort(Comparator.comparing((JSONObject u) -> -store.wealth(u.optString("id"))).thenComparing(Store::idNumber));
        int number = Math.max(1, req.integer("number", 20));
        StringBuilder rows = new StringBuilder("<ol>");
        int mine = -1;
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.get(i);
            if (u.optString("id").equals(req.str("id"))) {
                mine = i + 1;
            }
            if (i < number) {
                rows.append("<li>").append(Reply.escape(u.optString("name"))).append(" ")
                        .append(store.wealth(u.optString("id"))).append("</li>");
            }
        }
        rows.append("</ol>");
        if (mine > 0) {
            rows.append("<p id=\"mine\">我的排名：").append(mine).append("</p>");
        }
        return Reply.html("财富排行榜", rows.toString());
    }

    private Reply printShops(Req req) {
        double lng = req.decimal("longitude", -1);
        double lat = req.decimal("latitude", -1);
        if (Math.abs(lng) <= 90 && Math.abs(lat) > 90) {
            // MyWealthFragment passes the latitude as longitude and the other way round
            double t = lng;
            lng = lat;
            lat = t;
        }
        final double myLat = lat;
        final double myLng = lng;
        List<JSONObject> shops = new ArrayList<>(store.all("shops"));
        shops.sort(Comparator.comparing((JSONObject s) -> {
            int d = Store.distance(myLat, myLng, s.optDouble("lat", -1), s.optDouble("lng", -1));
            return d < 0 ? Integer.MAX_VALUE : d;
        }));
        StringBuilder rows = new StringBuilder("<ul>");
        for (JSONObject s : shops) {
            if (!s.optBoolean("print")) {
                continue;
            }
            int d = Store.distance(myLat, myLng, s.optDouble("lat", -1), s.optDouble("lng", -1));
            rows.append("<li>").append(Reply.escape(s.optString("name"))).append(" ").append(Reply.escape(s.optString("address")));
            if (d >= 0) {
                rows.append(" ").append(d).append("米");
            }
            rows.append("</li>");
        }
        rows.append("</ul>");
        return Reply.html("附近的打印店", rows.toString());
    }
}
