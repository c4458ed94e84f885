package com.valrobex.dodo.topic.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicGroupModel {
    public String id = null;
    public String name = null;
    public String image = null;
    public int newStatus = 0;
    public int totalStatus = 0;

    public TopicGroupModel() {

    }

    public static TopicGroupModel parse(JSONObject json) throws JSONException {
        TopicGroupModel group = new TopicGroupModel();
        group.id = json.getString("id");
        group.name = json.getString("name");
        if (!json.isNull("image"))
            group.image = json.getString("image");
        group.newStatus = json.optInt("new", 0);
        group.totalStatus = json.optInt("total", 0);
        return group;
    }

    public static ArrayList<TopicGroupModel> parseList(JSONArray array) throws JSONException {
        ArrayList<TopicGroupModel> groups = new ArrayList<>();
        int size = array.length();
        for (int i = 0; i < size; i++) {
            groups.add(parse(array.getJSONObject(i)));
        }
        return groups;
    }
}
