/*
 * Stand-in for the app's HTTP backend, for tests and the start command: everything else. Update
 * check against the seed's app version and the download of that release, the user's location, privacy switches, feedback, the
 * static data files (position_category, major, school) with their versions, and the user
 * protocol page.
 */
package com.valrobex.dodo.stubserver;

import org.json.JSONObject;

final class MiscRoutes extends Area {

    MiscRoutes(Store store) {
        super(store);
    }

    @Override
    void register() {
        open("updateCheck", this::updateCheck);
        open("download/*", this::download);
        member("user/upload_position", this::uploadPosition);
        member("user/settings", this::settings);
        member("feedback", this::feedback);
        open("resource/version", this::resourceVersion);
        open("resource/*", this::resource);
        open("userProtocol", req -> Reply.html("用户协议", "<p>" + Reply.escape(store.config.optString("protocol")) + "</p>"));
    }

    /** Compares dotted versions ("1.2.10" after "1.2.9"); text after the numbers is ignored. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private JSONObject updateCheck(Req req) {
        JSONObject app = store.config.optJSONObject("app") == null ? new JSONObject() : store.config.optJSONObject("app");
        String latest = app.optString("version", "1.0");
        boolean newer = compareVersions(latest, req.str("version", "0")) > 0;
        if (!newer) {
            return Reply.ok("new", false);
        }
        return Reply.ok("new", true, "version", latest, "changelog", app.optString("changelog"),
                "download", String.format(app.optString("download"), latest));
    }

    /**
     * The release archive of the seed's latest app version, under the name its "download" link gives
     * (an APK is a zip; this one holds the package name and version); other versions are gone.
     */
    private Reply download(Req req) throws java.io.IOException {
        JSONObject app = store.config.optJSONObject("app") == null ? new JSONObject() : store.config.optJSONObject("app");
        String latest = app.optString("version", "1.0");
        String link = String.format(app.optString("download"), latest);
        if (!link.endsWith("/" + req.path)) {
            return Reply.json(404, Reply.error(404, "no such release: " + req.path));
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("release.properties"));
            zip.write(("package=com.valrobex.dodo\nversionName=" + latest + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    private JSONObject uploadPosition(Req req) {
        JSONObject u = store.needUser(actor(req, "user_id"));
        double lat = req.decimal("lat", -1);
        double lng = req.decimal("lng", -1);
        if (!Store.validPoint(lat, lng)) {
            return Reply.error("位置无效");
        }
        Json.put(u, "lat", lat);
        Json.put(u, "lng", lng);
        Json.put(u, "location_time", Store.now());
        return Reply.ok();
    }

    private JSONObject settings(Req req) {
        JSONObject u = store.needUser(actor(req, "id"));
        String key = req.str("key", "");
        if (!key.equals("find_through_name") && !key.equals("find_through_phone")) {
            return Reply.error("设置项无效");
        }
        JSONObject settings = u.optJSONObject("settings");
        if (settings == null) {
            settings = new JSONObject();
            Json.put(u, "settings", settings);
        }
        Json.put(settings, key, req.str("value", "1").equals("0") ? "0" : "1");
        return Reply.ok();
    }

    private JSONObject feedback(Req req) {
        String userId = actor(req, "user", "id");
        String content = req.str("content", "").trim();
        if (content.isEmpty()) {
            return Reply.error("反馈内容不能为空");
        }
        store.insert("feedback", Json.obj("user_id", userId, "content", content, "time", Store.now()));
        return Reply.ok();
    }

    private JSONObject document(String name) {
        JSONObject resources = store.config.optJSONObject("resources");
        return resources == null ? null : resources.optJSONObject(name);
    }

    private JSONObject resourceVersion(Req req) {
        JSONObject doc = document(req.str("name", ""));
        if (doc == null) {
            return Reply.error("资源不存在");
        }
        return Reply.ok("version", doc.optString("version"));
    }

    /** The whole document, as the app saves it to a file: its "version" stands at the top. */
    private Reply resource(Req req) {
        String file = req.path.substring("resource/".length());
        JSONObject doc = document(file.endsWith(".json") ? file.substring(0, file.length() - 5) : file);
        if (doc == null) {
            return Reply.json(404, Reply.error(404, "no such resource: " + file));
        }
        return Reply.json(200, doc);
    }
}
