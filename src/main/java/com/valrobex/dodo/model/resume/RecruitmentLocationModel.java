package com.valrobex.dodo.model.resume;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宣讲会筛选用的省份及其学校
 */
public class RecruitmentLocationModel {
    public String id;
    public String name;
    public ArrayList<String> schools = new ArrayList<>();

    public static ArrayList<RecruitmentLocationModel> fromJsonArray(JSONArray array) throws JSONException {
        ArrayList<RecruitmentLocationModel> locations = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            RecruitmentLocationModel location = new RecruitmentLocationModel();
            location.id = obj.getString("id");
            location.name = obj.getString("name");
            JSONArray schools = obj.optJSONArray("schools");
            if (schools != null) {
                for (int j = 0; j < schools.length(); j++) {
                    location.schools.add(schools.getString(j));
                }
            }
            locations.add(location);
        }
        return locations;
    }
}
