package com.valrobex.dodo.topic.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentRemindModel {
    public String momentId = null;
    public String commentId = null;

    public String avatarUrl = null;
    public String content = null;
    public String time = null;
    public String userName = null;

    public ArrayList<String> images = null;

    public static ArrayList<MomentRemindModel>parseList(JSONArray moments) throws JSONException{
        ArrayList<MomentRemindModel> models = new ArrayList<MomentRemindModel>();
        int size = moments.length();
        for (int i = 0;i < size;++i){
            final MomentRemindModel model = MomentRemindModel.parseFromJson(moments.getJSONObject(i));
            models.add(model);
        }
        return models;
    }

    public static MomentRemindModel parseFromJson(final JSONObject moment) throws JSONException{
        return new MomentRemindModel(){
            {
                setupPropertiesFrom(moment);
            }
        };
    }

    protected void setupPropertiesFrom(JSONObject moment) throws JSONException {
        momentId = moment.getString("moment_id");
        if (!moment.isNull("reply_id")){
            commentId = moment.getString("reply_id");
        }
        avatarUrl = moment.getString("avatar");
        content = moment.getString("content");
        time = moment.getString("time");
        userName = moment.getString("name");

        JSONArray imagejsonarray = moment.getJSONArray("images");
        int size = imagejsonarray.length();
        images = new ArrayList<>();
        for (int i = 0;i < size;++i){
            images.add(imagejsonarray.getString(i));
        }
    }
}
