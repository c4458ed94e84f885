/*
 * Stand-in for the app's HTTP backend, for tests and the start command: search. Hot words are
 * counted from the searches people make (1 positions, 2 companies), starting from the seed's
 * words; the universal search looks through positions, companies, people (as their privacy
 * settings allow) and moments, marking the keyword in each name it lists.
 */
package com.valrobex.dodo.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

final class SearchRoutes extends Area {
    static final int HOT_WORDS = 8;
    static final int PER_CARD = 5;

    SearchRoutes(Store store) {
        super(store);
    }

    @Override
    void register() {
        open("utility/top_search", this::hotWords);
        open("utility/search", this::search);
    }

    /** Counts a search for the hot words of its kind ("1" positions, "2" companies). */
    static void record(Store store, String kind, String query) {
        JSONObject counts = store.config.optJSONObject("search_counts");
        if (counts == null) {
            counts = new JSONObject();
            Json.put(store.config, "search_counts", counts);
        }
        JSONObject ofKind = counts.optJSONObject(kind);
        if (ofKind == null) {
            ofKind = new JSONObject();
            Json.put(counts, kind, ofKind);
        }
        Json.put(ofKind, query, ofKind.optInt(query) + 1);
    }

    private JSONObject hotWords(Req req) {
        String kind = req.str("type", "1");
        JSONObject hot = store.config.optJSONObject("hot_words");
        JSONObject seed = hot == null ? null : hot.optJSONObject(kind);
        Map<String, Integer> counts = new LinkedHashMap<>();
        if (seed != null) {
            List<String> words = Json.strings(seed.optJSONArray("words"));
            for (int i = 0; i < words.size(); i++) {
                counts.put(words.get(i), words.size() - i);
            }
        }
        JSONObject searched = store.config.optJSONObject("search_counts") == null ? null
                : store.config.optJSONObject("search_counts").optJSONObject(kind);
        if (searched != null) {
            for (String w : Json.keys(searched)) {
                counts.merge(w, searched.optInt(w) * 10, Integer::sum);
            }
        }
        if (counts.isEmpty()) {
            return Reply.ok();
        }
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort(Comparator.comparing((String w) -> -counts.get(w)));
        return Reply.ok("category", Json.obj("name", seed == null ? "热门搜索" : seed.optString("name", "热门搜索"),
                "words", words.subList(0, Math.min(HOT_WORDS, words.size()))));
    }

    /** UniversalSearchResultModel cards: 1 positions, 2 companies, 3 people, 4 moments. */
    private JSONObject search(Req req) {
        String me = viewer(req, "id");
        String query = req.str("query", "").trim();
        if (query.isEmpty()) {
            return Reply.error("请输入搜索内容");
        }
        List<JSONObject> positions = new ArrayList<>();
        for (JSONObject p : store.all("positions")) {
            if (p.optInt("status", 1) == 1 && (Store.containsIgnoreCase(p.optString("title"), query)
                    || Store.containsIgnoreCase(store.companyName(p), query))) {
                positions.add(Json.obj("id", p.optString("id"), "name", mark(p.optString("title"), query), "logo", store.companyLogo(p),
                        "position_type", p.optInt("type", 1)));
            }
        }
        List<JSONObject> companies = new ArrayList<>();
        for (JSONObject c : store.all("companies")) {
            if (Store.containsIgnoreCase(c.optString("name"), query)) {
                companies.add(Json.obj("id", c.optString("id"), "name", mark(c.optString("name"), query), "logo", c.optString("logo"),
                        "position_type", 0));
            }
        }
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject u : store.all("users")) {
            JSONObject settings = u.optJSONObject("settings") == null ? new JSONObject() : u.optJSONObject("settings");
            boolean byName = !"0".equals(settings.optString("find_through_name", "1")) && Store.containsIgnoreCase(u.optString("name"), query);
            boolean byPhone = !"0".equals(settings.optString("find_through_phone", "1")) && u.optString("phone").equals(query);
            if (!u.optString("id").equals(me) && (byName || byPhone)) {
                people.add(Json.obj("id", u.optString("id"), "name", mark(u.optString("name"), query), "logo", u.optString("avatar"),
                        "position_type", 0));
            }
        }
        List<JSONObject> moments = new ArrayList<>();
        for (JSONObject m : store.all("moments")) {
            if (Store.containsIgnoreCase(m.optString("content"), query)) {
                JSONObject u = store.user(m.optString("user_id"));
                moments.add(Json.obj("id", m.optString("id"), "name", mark(m.optString("content"), query),
                        "logo", u == null ? "" : u.optString("avatar"), "position_type", 0));
            }
        }
        List<JSONObject> cards = new ArrayList<>();
        Object[][] kinds = {{1, positions}, {2, companies}, {3, people}, {4, moments}};
        for (Object[] k : kinds) {
            @SuppressWarnings("unchecked")
            List<JSONObject> items = (List<JSONObject>) k[1];
            if (!items.isEmpty()) {
                cards.add(Json.obj("type", k[0], "items", items.subList(0, Math.min(PER_CARD, items.size()))));
            }
        }
        return Reply.ok("list", cards);
    }

    /** Marks each occurrence of the query in a result's name as the search engine does: {@code <em>...</em>}. */
    static String mark(String text, String query) {
        return text.replaceAll("(?i)(" + Pattern.quote(query) + ")", "<em>$1</em>");
    }
}
