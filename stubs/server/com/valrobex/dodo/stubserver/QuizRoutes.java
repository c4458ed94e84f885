/*
 * Stand-in for the app's HTTP backend, for tests and the start command: the career tests. The
 * question sets come from the seed; a submission is scored by the server: FIRST (interest test)
 * sums each choice's points per interest code and links a result page for the highest code, MBTI
 * counts the poles of each of the four scales and describes the resulting type.
 */
package com.valrobex.dodo.stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

final class QuizRoutes extends Area {
    private static final String[][] SCALES = {{"E", "I"}, {"S", "N"}, {"T", "F"}, {"J", "P"}};

    QuizRoutes(Store store) {
        super(store);
    }

    @Override
    void register() {
        open("quiz", this::quiz);
        open("quiz/result", this::resultPage);
    }

    private JSONObject quizOf(String type) {
        JSONObject all = store.config.optJSONObject("quiz");
        JSONObject q = all == null ? null : all.optJSONObject(type.toUpperCase(Locale.ROOT));
        if (q == null) {
            throw Reply.fail("测试不存在");
        }
        return q;
    }

    private JSONObject quiz(Req req) {
        String type = req.str("type", "FIRST");
        JSONObject quiz = quizOf(type);
        Map<String, String> answers = req.numericParams();
        if (answers.isEmpty()) {
            JSONObject problems = new JSONObject();
            for (JSONObject q : Json.objects(quiz.optJSONArray("questions"))) {
                JSONObject choices = new JSONObject();
                for (JSONObject a : Json.objects(q.optJSONArray("answers"))) {
                    Json.put(choices, a.optString("id"), a.optString("content"));
                }
                Json.put(problems, q.optString("id"), Json.obj("content", q.optString("content"), "answers", choices));
            }
            return Reply.ok("problems", problems);
        }
        Map<String, JSONObject> chosen = new LinkedHashMap<>();
        for (JSONObject q : Json.objects(quiz.optJSONArray("questions"))) {
            String choice = answers.get(q.optString("id"));
            JSONObject picked = null;
            for (JSONObject a : Json.objects(q.optJSONArray("answers"))) {
                if (a.optString("id").equals(choice)) {
                    picked = a;
                }
            }
            if (picked == null) {
                return Reply.error("请回答全部问题");
            }
            chosen.put(q.optString("id"), picked);
        }
        return type.equalsIgnoreCase("MBTI") ? mbti(req, quiz, chosen) : interests(req, quiz, chosen);
    }

    private JSONObject interests(Req req, JSONObject quiz, Map<String, JSONObject> chosen) {
        Map<String, Integer> scores = new LinkedHashMap<>();
        for (String code : Json.keys(quiz.optJSONObject("results") == null ? new JSONObject() : quiz.optJSONObject("results"))) {
            scores.put(code, 0);
        }
        for (JSONObject a : chosen.values()) {
            JSONObject points = a.optJSONObject("score");
            if (points != null) {
                for (String code : Json.keys(points)) {
                    scores.merge(code, points.optInt(code), Integer::sum);
                }
            }
        }
        String best = null;
        for (Map.Entry<String, Integer> e : scores.entrySet()) {
            if (best == null || e.getValue() > scores.get(best)) {
                best = e.getKey();
            }
        }
        JSONObject result = store.insert("quiz_results", Json.obj("user_id", req.str("user_id", ""), "type", "FIRST",
                "code", best, "scores", new JSONObject(scores), "time", Store.now()));
        return Reply.ok("url", "http://www.app.example/quiz/result?id=" + result.optString("id"), "code", best);
    }

    private JSONObject mbti(Req req, JSONObject quiz, Map<String, JSONObject> chosen) {
        Map<String, Integer> poles = new LinkedHashMap<>();
        for (JSONObject a : chosen.values()) {
            poles.merge(a.optString("pole"), 1, Integer::sum);
        }
        StringBuilder code = new StringBuilder();
        StringBuilder feature = new StringBuilder();
        JSONObject traits = quiz.optJSONObject("traits") == null ? new JSONObject() : quiz.optJSONObject("traits");
        for (String[] scale : SCALES) {
            String pole = poles.getOrDefault(scale[0], 0) >= poles.getOrDefault(scale[1], 0) ? scale[0] : scale[1];
            code.append(pole);
            if (feature.length() > 0) {
                feature.append("；");
            }
            feature.append(traits.optString(pole));
        }
        String type = code.toString();
        String temperament = type.substring(1, 2).equals("N") ? "N" + type.charAt(2) : "S" + type.charAt(3);
        JSONObject group = quiz.optJSONObject("temperaments") == null ? new JSONObject()
                : quiz.optJSONObject("temperaments").optJSONObject(temperament);
        if (group == null) {
            group = new JSONObject();
        }
        store.insert("quiz_results", Json.obj("user_id", req.str("user_id", ""), "type", "MBTI", "code", type,
                "scores", new JSONObject(poles), "time", Store.now()));
        return Reply.ok("string", type + " " + group.optString("title"), "data", Json.obj("person", group.optString("person"),
                "feature", feature.toString(), "position", group.optString("position")));
    }

    private Reply resultPage(Req req) {
        JSONObject result = store.get("quiz_results", req.str("id"));
        if (result == null) {
            return Reply.html("测试结果", "<p>没有找到测试结果</p>");
        }
        JSONObject quiz = quizOf(result.optString("type"));
        JSONObject text = quiz.optJSONObject("results") == null ? null : quiz.optJSONObject("results").optJSONObject(result.optString("code"));
        StringBuilder body = new StringBuilder();
        body.append("<h2 id=\"code\">").append(Reply.escape(result.optString("code"))).append(" ")
                .append(Reply.escape(text == null ? "" : text.optString("title"))).append("</h2>");
        body.append("<p>").append(Reply.escape(text == null ? "" : text.optString("description"))).append("</p>");
        List<String> keys = Json.keys(result.optJSONObject("scores"));
        body.append("<ul>");
        for (String k : keys) {
            body.append("<li>").append(Reply.escape(k)).append(": ").append(result.optJSONObject("scores").optInt(k)).append("</li>");
        }
        body.append("</ul>");
        // the app's result screen hands the page a "native" object whose share() shares the result
        body.append("<p><button id=\"share\" onclick=\"native.share()\">分享结果</button></p>");
        return Reply.html("职业兴趣测试结果", body.toString());
    }
}
