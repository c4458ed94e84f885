/*
 * Holds one remind topic as parsed from a JSON object, together with its optional replied-to pair,
 * creator and reply list. The array overload calls the single-object overload once per element, in
 * array order. Parsing stops at the first missing required key and throws JSONException, so a
 * partly bad array yields no list at all.
 */
package com.valrobex.dodo.topic.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindTopicModel {
    public String topicId = null;
    public int zanNum = 0;
    public int replyNum = 0;

    public boolean hasReply = false;
    public int anonymous = 0;

    public String groupId = null;
    public String groupName = null;

    public String time = null;

    public String repliedId = null;
    public String repliedContent = null;
    public String repliedUserId = null;
    public String repliedAvatar = null;
    public String repliedToId = null;
    public String repliedToContent = null;

    public String image = null;
    public String content = null;

    public String userId = null;
    public String userName = null;

    public ArrayList<CommentModel> comments = null;

    /**
     * An empty array gives an empty list, never null; the first element that fails to parse aborts
     * the whole call.
     */
    public static ArrayList<RemindTopicModel> parseFromJson(JSONArray topics) throws JSONException{
        ArrayList<RemindTopicModel> models = new ArrayList<>();
        int size = topics.length();
        for (int i = 0 ;i < size;++i){
            final JSONObject topic = topics.getJSONObject(i);
            final RemindTopicModel model = RemindTopicModel.parseFromJson(topic);
            models.add(model);
        }
        return models;
    }

    public static RemindTopicModel parseFromJson(final JSONObject topic) throws JSONException{
        // The anonymous subclass's instance initializer runs setupPropertiesFrom during
        // construction, so a JSONException escapes from here. The returned object's runtime class
        // is that subclass.
        return new RemindTopicModel(){
            {
                setupPropertiesFrom(topic);
            }
        };
    }

    /**
     * The getString, getInt and getBoolean calls throw if their key is absent, so each of those
     * keys is required.
     */
    protected void setupPropertiesFrom(JSONObject topic) throws JSONException{
        topicId = topic.getString("topic_id");
        zanNum = topic.getInt("zan_num");
        replyNum = topic.getInt("reply_num");
        hasReply = topic.getBoolean("has_reply");
        anonymous = topic.getInt("anonymous");
        groupId = topic.getString("group_id");
        groupName = topic.getString("group_name");
        time = topic.getString("time");

        // The replied fields stay null unless has_reply is true and replied is present and not
        // JSON null. Once replied is read, its nested to object is required as well.
        if (hasReply && !topic.isNull("replied")){
            JSONObject replied = topic.getJSONObject("replied");
            repliedId = replied.getString("id");
            repliedContent = replied.getString("content");
            repliedUserId = replied.getString("user_id");
            repliedAvatar = replied.getString("avatar");

            JSONObject repliedto = replied.getJSONObject("to");
            repliedToId = repliedto.getString("id");
            repliedToContent = repliedto.getString("content");
        }

        // A missing or null image leaves image as null rather than throwing.
        if (!topic.isNull("image")){
            image = topic.getString("image");
        }

        content = topic.getString("content");

        JSONObject creator = topic.getJSONObject("creator");
        userId = creator.getString("user_id");
        userName = creator.getString("user_name");

        // The replies key is required even when the topic has no replies.
        JSONArray replies = topic.getJSONArray("replies");
        comments = CommentModel.fromJsonArray(replies);
    }
}
