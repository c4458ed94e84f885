/*
 * Holds the four texts of a result and builds them from JSON. The type comes from the top-level
 * key string, and the other three come from person, feature and position inside data. A missing
 * key, or a data value that is not an object, makes org.json throw JSONException, so no partial
 * model is returned. The class is Serializable so it can travel in fragment arguments.
 */
package com.valrobex.dodo.career_test.result.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CareerTestResultModernModel implements java.io.Serializable {
    public String personalityType = null;
    public String representatives = null;
    public String personality = null;
    public String suitable_positions = null;


    public static CareerTestResultModernModel parseFromJson(JSONObject json) throws JSONException {
        CareerTestResultModernModel model = new CareerTestResultModernModel();
        model.personalityType = json.getString("string");
        JSONObject data = json.getJSONObject("data");
        model.representatives = data.getString("person");
        model.personality = data.getString("feature");
        model.suitable_positions = data.getString("position");
        return model;
    }
}
