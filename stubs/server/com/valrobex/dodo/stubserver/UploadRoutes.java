/*
 * Stand-in for the app's HTTP backend, for tests and the start command: image uploads. It hands
 * out Qiniu-style upload tokens (accessKey:sign:policy, signed with HMAC-SHA1), takes the Qiniu
 * SDK's form upload (multipart POST of token, key and file to its upload host, which stubs/hosts
 * maps here), stores the file and answers its key and hash with the headers the SDK checks, and
 * serves stored files again by key, as the CDN hosts do (a thumbnail query is ignored).
 */
package com.valrobex.dodo.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

final class UploadRoutes extends Area {
    static final String ACCESS_KEY = "dodo-stub";
    static final long TOKEN_LIFETIME_SECONDS = 7200;
    /** The signing key: kept across a restart, as a real account's key is, so tokens handed out stay valid. */
    private static byte[] secret;

    UploadRoutes(Store store) {
        super(store);
        if (secret == null) {
            secret = store.randomHex(20).getBytes(StandardCharsets.UTF_8);
        }
    }

    @Override
    void register() {
        member("uploadToken", this::token);
        open("", this::upload);
        open("cdn/*", this::file);
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject token(Req req) {
        String type = req.str("type", "image");
        if (!type.equals("image") && !type.equals("avatar")) {
            return Reply.error("上传类型无效");
        }
        JSONObject policy = Json.obj("scope", "dodo-" + type, "deadline", Store.now() / 1000 + TOKEN_LIFETIME_SECONDS,
                "user", req.signedUser == null ? "" : req.signedUser);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return Reply.ok("token", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded, "expires", TOKEN_LIFETIME_SECONDS);
    }

    private static Reply qiniu(int code, JSONObject body) {
        Reply r = Reply.json(code, body);
        r.headers.put("X-Reqid", Long.toHexString(Double.doubleToLongBits(Math.random())));
        r.headers.put("X-Log", "stub");
        return r;
    }

    private Object upload(Req req) {
        Req.Part file = req.files.get("file");
        if (file == null) {
            return Reply.json(404, Reply.error(404, "no such path: /"));
        }
        String[] token = req.str("token", "").split(":");
        if (token.length != 3 || !token[0].equals(ACCESS_KEY) || !sign(token[2]).equals(token[1])) {
            return qiniu(401, Json.obj("error", "bad token"));
        }
        JSONObject policy = Json.parse(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8));
        if (policy.optLong("deadline") < Store.now() / 1000) {
            return qiniu(401, Json.obj("error", "expired token"));
        }
        String hash = hash(file.data);
        String key = req.str("key", hash);
        if (store.uploads.containsKey(key)) {
            return qiniu(614, Json.obj("error", "file exists"));
        }
        store.uploads.put(key, file);
        return qiniu(200, Json.obj("hash", hash, "key", key));
    }

    private static String hash(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(data);
            return "F" + Base64.getUrlEncoder().withoutPadding().encodeToString(d);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply file(Req req) {
        Req.Part part = store.uploads.get(req.path);
        String type = part.contentType == null || part.contentType.isEmpty() ? "application/octet-stream" : part.contentType;
        return new Reply(200, type, part.data);
    }
}
