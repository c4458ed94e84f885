/*
 * Builds wealth history records from JSON. The array overload calls the object overload on each
 * element in array order and collects the results. The object overload creates an anonymous
 * subclass whose instance initializer runs setupPropertiesFrom, which copies six string fields
 * from the object.
 */
package com.valrobex.dodo.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WealthHistoryModel {
    public String id;
    public String userId;
    public String time;
    public String description;
    public String image;
    /**
     * The change amount is kept as a string, exactly as read from the JSON.
     */
    public String change;

    public static ArrayList<WealthHistoryModel> parseFromJson(JSONArray jsonArray) throws JSONException {
        int length = jsonArray.length();
        ArrayList<WealthHistoryModel> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            WealthHistoryModel wealthHistoryModel = parseFromJson(jsonArray.getJSONObject(i));
            list.add(wealthHistoryModel);
        }
        return list;
    }

    public static WealthHistoryModel parseFromJson(final JSONObject jsonObject) throws JSONException {
        // The anonymous subclass means getClass() of the result is not WealthHistoryModel itself;
        // its initializer runs after the superclass constructor.
        return new WealthHistoryModel() {
            {
                setupPropertiesFrom(jsonObject);
            }
        };
    }

    /**
     * All six keys are required; if any is missing a JSONException is thrown, which also aborts
     * the array overload.
     */
    protected void setupPropertiesFrom(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getString("id");
        userId = jsonObject.getString("user_id");
        change = jsonObject.getString("change");
        time = jsonObject.getString("time");
        description = jsonObject.getString("description");
        image = jsonObject.getString("image");
    }

}
