/*
 * Stand-in for the app's HTTP backend, for tests and the start command: one HTTP answer. API paths
 * answer 200 with a JSON object ("status" 0 for success, 1000 with a "message" for an error);
 * uploads and web pages answer with their own content.
 */
package com.valrobex.dodo.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

final class Reply {
    final int code;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(int code, JSONObject body) {
        return new Reply(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Success: "status" 0 and an empty "message", then the payload's pairs. */
    static JSONObject ok(Object... keyValues) {
        JSONObject o = Json.obj("status", 0, "message", "");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Json.put(o, (String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    /** A business error the app shows to the user. */
    static JSONObject error(String message) {
        return error(1000, message);
    }

    static JSONObject error(int status, String message) {
        return Json.obj("status", status, "message", message);
    }

    /** Thrown by a handler to end the request with a business error. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final JSONObject body;
        final int httpCode;

        Failure(int httpCode, JSONObject body) {
            super(body.optString("message"));
            this.httpCode = httpCode;
            this.body = body;
        }
    }

    static Failure fail(String message) {
        return new Failure(200, error(message));
    }
}
