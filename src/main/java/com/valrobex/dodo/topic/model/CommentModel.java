package com.valrobex.dodo.topic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentModel implements Parcelable {
    public String id = null;
    public String userId = null;
    public String userName = null;
    public String avatar = null;
    public String content = null;
    public String createTime = null;
    /**
     * 1: 评论, 2: 回复别人的评论
     */
    public int type = 1;
    public String replyToId = null;
    public String replyUserId = null;
    public String replyToName = null;

    public int anonymous = 0;
    public int sex = -1;
    public int age = -1;
    public String company = null;
    public String position = null;

    public CommentModel() {

    }

    protected CommentModel(Parcel in) {
        id = in.readString();
        userId = in.readString();
        userName = in.readString();
        avatar = in.readString();
        content = in.readString();
        createTime = in.readString();
        type = in.readInt();
        replyToId = in.readString();
        replyUserId = in.readString();
        replyToName = in.readString();
        anonymous = in.readInt();
        sex = in.readInt();
        age = in.readInt();
        company = in.readString();
        position = in.readString();
    }

    public static CommentModel fromJson(final JSONObject json) throws JSONException {
        CommentModel comment = new CommentModel();
        comment.id = json.getString("id");
        comment.userId = json.getString("user_id");
        comment.userName = json.getString("user_name");
        if (!json.isNull("avatar"))
            comment.avatar = json.getString("avatar");
        comment.content = json.getString("content");
        comment.createTime = json.getString("time");
        if (json.has("anonymous"))
            comment.anonymous = json.getInt("anonymous");
        if (json.has("sex"))
            comment.sex = json.getInt("sex");
        if (json.has("age"))
            comment.age = json.getInt("age");
        if (json.has("company"))
            comment.company = json.getString("company");
        if (json.has("position"))
            comment.position = json.getString("position");
        if (json.has("reply_to") && !json.isNull("reply_to")) {
            JSONObject replyTo = json.getJSONObject("reply_to");
            comment.type = 2;
            comment.replyToId = replyTo.getString("to");
            comment.replyUserId = replyTo.getString("user_id");
            comment.replyToName = replyTo.getString("user_name");
        }
        return comment;
    }

    public static ArrayList<CommentModel> fromJsonArray(JSONArray array) throws JSONException {
        ArrayList<CommentModel> comments = new ArrayList<>();
        int size = array.length();
        for (int i = 0; i < size; i++) {
            comments.add(fromJson(array.getJSONObject(i)));
        }
        return comments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(avatar);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeInt(type);
        dest.writeString(replyToId);
        dest.writeString(replyUserId);
        dest.writeString(replyToName);
        dest.writeInt(anonymous);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeString(company);
        dest.writeString(position);
    }

    public static final Creator<CommentModel> CREATOR = new Creator<CommentModel>() {
        public CommentModel createFromParcel(Parcel in) {
            return new CommentModel(in);
        }

        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };
}
