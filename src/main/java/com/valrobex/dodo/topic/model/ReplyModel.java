package com.valrobex.dodo.topic.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题提醒 (topic/message)
 */
public class ReplyModel {
    /**
     * topic id
     */
    public String id = null;
    /**
     * 回复我的评论的id
     */
    public String replyTo = null;
    /**
     * group id ("4" 为匿名组)
     */
    public String type = null;
    public String title = null;
    public String image = null;
    public int likeCount = 0;
    public int commentCount = 0;
    public String groupName = null;
    public int anonymousFlag = 0;

    public boolean hasReply = false;
    public String replyAvatar = null;
    public String replyUserName = null;
    public String replyContent = null;

    public ArrayList<CommentModel> comments = null;

    public static ArrayList<ReplyModel> fromJsonArray(JSONArray array) throws JSONException {
        ArrayList<ReplyModel> models = new ArrayList<>();
        int size = array.length();
        for (int i = 0; i < size; i++) {
            models.add(fromJson(array.getJSONObject(i)));
        }
        return models;
    }

    public static ReplyModel fromJson(JSONObject json) throws JSONException {
        ReplyModel model = new ReplyModel();
        model.id = json.getString("topic_id");
        model.type = json.getString("group_id");
        model.groupName = json.getString("group_name");
        model.title = json.getString("content");
        if (!json.isNull("image"))
            model.image = json.getString("image");
        model.likeCount = json.getInt("zan_num");
        model.commentCount = json.getInt("reply_num");
        model.anonymousFlag = json.getInt("anonymous");
        model.hasReply = json.getBoolean("has_reply");
        if (model.hasReply && !json.isNull("replied")) {
            JSONObject replied = json.getJSONObject("replied");
            model.replyTo = replied.getString("id");
            model.replyAvatar = replied.getString("avatar");
            model.replyUserName = replied.getString("content");
            model.replyContent = replied.getJSONObject("to").getString("content");
        }
        model.comments = CommentModel.fromJsonArray(json.getJSONArray("replies"));
        return model;
    }
}
