package com.valrobex.dodo.topic.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindMomentModel {
    public String id = null;
    public String replyId = null;

    public String avatar = null;
    public String content = null;
    public String time = null;
    public String name = null;

    public ArrayList<String> images = null;

    public static ArrayList<RemindMomentModel>parseFromJson(JSONArray moments) throws JSONException{
        ArrayList<RemindMomentModel> models = new ArrayList<RemindMomentModel>();
        int size = moments.length();
        for (int i = 0;i < size;++i){
            final RemindMomentModel model = RemindMomentModel.parseFromJson(moments.getJSONObject(i));
            models.add(model);
        }
        return models;
    }

    public static RemindMomentModel parseFromJson(final JSONObject moment) throws JSONException{
        return new RemindMomentModel(){
            {
                setupPropertiesFrom(moment);
            }
        };
    }

    protected void setupPropertiesFrom(JSONObject moment) throws JSONException {
        id = moment.getString("moment_id");
        if (!moment.isNull("reply_id")){
            replyId = moment.getString("reply_id");
        }
        avatar = moment.getString("avatar");
        content = moment.getString("content");
        time = moment.getString("time");
        name = moment.getString("name");

        JSONArray imagejsonarray = moment.getJSONArray("images");
        int size = imagejsonarray.length();
        images = new ArrayList<>();
        for (int i = 0;i < size;++i){
            images.add(imagejsonarray.getString(i));
        }
    }
}
