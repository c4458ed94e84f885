/*
 * Stand-in for the app's HTTP backend, for tests and the start command: small helpers that build
 * org.json values without the checked JSONException of Android's org.json.
 */
package com.valrobex.dodo.stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Json {

    private Json() {
    }

    /** An object from key/value pairs; a null value is written as JSON null. */
    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            put(o, (String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value instanceof Collection ? arr((Collection<?>) value) : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return o;
    }

    static JSONArray arr(Collection<?> values) {
        JSONArray a = new JSONArray();
        for (Object v : values) {
            a.put(v == null ? JSONObject.NULL : v);
        }
        return a;
    }

    static JSONArray arr(Object... values) {
        JSONArray a = new JSONArray();
        for (Object v : values) {
            a.put(v);
        }
        return a;
    }

    static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad JSON", e);
        }
    }

    /** A copy, so a stored record is never handed out and changed by a caller. */
    static JSONObject copy(JSONObject o) {
        return parse(o.toString());
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.optJSONObject(i);
                if (o != null) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    static List<String> strings(JSONArray a) {
        List<String> list = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                list.add(a.optString(i));
            }
        }
        return list;
    }

    static List<String> keys(JSONObject o) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    /** The array under key, created and stored when missing. */
    static JSONArray array(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            put(o, key, a);
        }
        return a;
    }

    static boolean contains(JSONArray a, String value) {
        return strings(a).contains(value);
    }

    static void add(JSONArray a, String value) {
        if (!contains(a, value)) {
            a.put(value);
        }
    }

    static void remove(JSONArray a, String value) {
        for (int i = a.length() - 1; i >= 0; i--) {
            if (value.equals(a.optString(i))) {
                a.remove(i);
            }
        }
    }
}
