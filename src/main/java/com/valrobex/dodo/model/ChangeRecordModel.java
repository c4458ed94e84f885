/*
 * Holds one change record and builds a list of them from a JSON array by copying six string fields
 * from each element.
 */
package com.valrobex.dodo.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeRecordModel {
    public String recordId;
    public String userId;
    public String changeContent;
    public String description;
    public String timestamp;
    public String imageUrl;
    /**
     * Reads elements in array order; getString throws JSONException when a key is missing, which
     * aborts the whole list rather than skipping that element.
     */
    public static ArrayList<ChangeRecordModel> parseList(JSONArray data) throws JSONException {
        int length = data.length();
        ArrayList<ChangeRecordModel> result=new ArrayList<ChangeRecordModel>();
        for (int i=0;i<length;i++){
            final JSONObject jsonObject= data.getJSONObject(i);
            // The double-brace initializer makes an anonymous subclass per record; jsonObject is
            // final so the initializer can read it.
            ChangeRecordModel recordModel=new ChangeRecordModel(){{
                recordId=jsonObject.getString("id");
                userId=jsonObject.getString("user_id");
                changeContent=jsonObject.getString("change");
                timestamp=jsonObject.getString("time");
                description=jsonObject.getString("description");
                imageUrl=jsonObject.getString("image");
            }};
            result.add(recordModel);
        }
        return result;
    }
}
